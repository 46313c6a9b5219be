package app.asn1;

import app.guard.ui.SnmpSettings;

import java.net.InetAddress;

/**
 * Specifies an interface for receiving notifications about SNMP responses.
 */
public interface ResponseListener {
	
	void onResponse(SnmpMessage response, SnmpSettings settings);

	/**
	 * Called with the original request once every attempt has timed out.
	 */
	void onTimeout(SnmpMessage request, InetAddress address);
	
	/**
	 * Status and index are both 255 when no route to the host was found.
	 */
	void onError(int errorStatus, int errorIndex, InetAddress address);
	
	void onFinished();

}
