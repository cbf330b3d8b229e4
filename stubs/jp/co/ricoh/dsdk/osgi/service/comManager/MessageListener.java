/*
 * Stand-in for the device SDK's MessageListener, which can't be had here: what the SDK calls with a
 * message for a registered handle.
 */
package jp.co.ricoh.dsdk.osgi.service.comManager;

public interface MessageListener {
	void onMessage(Object message);
}
