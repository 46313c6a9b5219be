package app.asn1;

import Venus.manager.ManagerUI;

import app.guard.ui.SnmpSettings;
import app.mib.OidLookup;

import java.io.IOException;
import java.net.NoRouteToHostException;
import java.util.Enumeration;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Sends one request, with one attempt per retry timeout, and reports the outcome to the client's
 * listeners.
 */
public final class RequestTask implements Runnable {
	
	private SnmpSettings settings;
	private SnmpMessage request;
	private ThreadPoolExecutor pool;
	private SnmpClient client;
	
	public RequestTask(SnmpClient client, SnmpMessage requestMessage, SnmpSettings settings, ThreadPoolExecutor pool) {
		request = requestMessage;
		this.settings = settings;
		this.client = client;
		this.pool = pool;
	}
	
	public final void run() {
		byte[] requestData = request.encode().toBytes();
		client.setRequestData(requestData);
		// An empty timeout array sends nothing and notifies no listener.
		for (int iRetry = 0; iRetry < client.settings.retryTimeouts.length; iRetry++) {
			
			ManagerUI.counter = iRetry;
			
			try {
				client.send();
				System.out.println("Send " + iRetry + " di " + (client.settings.retryTimeouts.length));
				try {
					// Attempt n waits retryTimeouts[n]; an expired wait is an IOException and
					// moves on to the next attempt.
					SnmpMessage response = client.receive(client.settings.retryTimeouts[iRetry]);
					
					// A nonzero errorStatus is a reported error. The first binding's name must be
					// an Oid; otherwise the cast fails, the general catch handles it, and no
					// listener is told.
					if (response.pdu.errorStatus != 0) {
						Asn1Value errorv = response.pdu.getVarBinds()[0].getPair()[0];
						int[] values = ((Oid)errorv.value).getValues();
						String v = ""+values[0];
						for (int i=1; i<values.length; i++)
							v += "."+values[i];
						
						System.out.println(OidLookup.lookup(v));
						
						throw new SnmpErrorException(response.pdu);
					}
					
					// handle response
					
					notifyReply(response);
					return;
				} catch (IOException e) { // receive exception
					// Only after the last attempt times out do listeners get onTimeout, and
					// they get the original request, not a reply.
					if (iRetry == client.settings.retryTimeouts.length - 1) {
						notifyTimeout(request);
						
						break;
					}
				}
			} catch (SnmpErrorException e) {
				System.out.println("error");
				notifyError(e.errorStatus, e.errorIndex);
				return;
			} catch (NoRouteToHostException e) {
				System.out.println("Rete asssente!");
				
				try {
					Thread.sleep(1000);
				} catch (InterruptedException ex) {
				}
				
				// Listeners get status 255, index 255 one second after each attempt that finds no
				// route, and the loop goes on. A request can therefore report several errors.
				notifyError(255, 255);
			} catch (Exception e) {
				// Any other failure ends the loop with no notification and without calling
				// finishTask.
				e.printStackTrace();
				break;
			}
		}			
		
	}
	
	private void notifyTimeout(SnmpMessage request) {
		for (Enumeration elements = client.listeners.elements(); elements.hasMoreElements(); ) {
			ResponseListener listener = (ResponseListener)elements.nextElement();
			listener.onTimeout(request, settings.address);
		}
		finishTask();
	}
	
	private void notifyError(int errorStatus, int errorIndex) {
		for (Enumeration elements = client.listeners.elements(); elements.hasMoreElements(); ) {
			ResponseListener listener = (ResponseListener)elements.nextElement();
			listener.onError(errorStatus, errorIndex, settings.address);
		}
		finishTask();
	}
	
	private void notifyReply(SnmpMessage response) {
		for (Enumeration elements = client.listeners.elements(); elements.hasMoreElements(); ) {
			ResponseListener listener = (ResponseListener)elements.nextElement();
			listener.onResponse(response, settings);
		}
		finishTask();
	}


	private void finishTask() {
		/*
		 * Reports the number of tasks still pending (this task is still counted
		 * by the pool, hence the -1). When this is the last task and no walk is
		 * in progress, the client signals that all requests are done.
		 */
		client.setPendingCount((int)(pool.getTaskCount() - pool.getCompletedTaskCount() - 1));
		if ((pool.getTaskCount() - pool.getCompletedTaskCount() == 1) && client.ready) {
			client.signalReady();
		}
	}

}
