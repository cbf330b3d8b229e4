/*
 * Forwards each device SDK message to every observer of the owning configurator.
 */
package ricoh.rxop.rxconf;

import java.util.Observer;

import jp.co.ricoh.dsdk.osgi.service.comManager.MessageListener;

/**
 * Hands each message the device SDK sends to a local configurator on to the configurator's observers.
 */
final class ConfigMessageListener implements MessageListener {

	private final Configurator configurator;

	ConfigMessageListener(ConfigHttpClient client) {
		configurator = client.configurator;
	}

	public void onMessage(Object message) {
		Object[] observers;
		synchronized(configurator) {
			// The observers are copied under the configurator's lock, so they run unlocked, and
			// adding or dropping observers does not disturb this delivery.
			observers = configurator.observers.toArray();
		}
		for(Object observer : observers) ((Observer) observer).update(configurator, message);
	}
}
