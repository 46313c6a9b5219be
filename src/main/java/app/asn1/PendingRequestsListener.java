/*
 * Callback pair: one method receives a pending count; the other takes no arguments.
 */
package app.asn1;

public interface PendingRequestsListener {

	void pendingChanged(int pending);

	void allDone();

}
