/*
 * Stand-in for the device SDK's ComManager, which can't be had here. It talks to no device: it only
 * keeps the handles registered with it and the listeners added for them.
 */
package jp.co.ricoh.dsdk.osgi.service.comManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComManager {
	private static final ComManager instance = new ComManager();
	private final Map<Object, List<MessageListener>> handles = new HashMap<>();

	public static ComManager getInstance() {
		return instance;
	}

	public synchronized void registry(Object handle) {
		handles.putIfAbsent(handle, new ArrayList<>());
	}

	public synchronized void unregistry(Object handle) {
		handles.remove(handle);
	}

	public synchronized void addListener(Object handle, MessageListener listener) {
		handles.computeIfAbsent(handle, h -> new ArrayList<>()).add(listener);
	}

	public synchronized void removeListener(Object handle, MessageListener listener) {
		List<MessageListener> listeners = handles.get(handle);
		if (listeners != null)
			listeners.remove(listener);
	}
}
