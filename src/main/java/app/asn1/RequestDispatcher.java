package app.asn1;

import app.guard.ui.SnmpSettings;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Handles asynchronous SNMP requests on behalf of an SnmpClient.
 */
public final class RequestDispatcher {
	
	/**
	 * A single worker runs submitted requests one at a time, in submission order.
	 */
	ExecutorService executor = Executors.newFixedThreadPool(1);
	
	private SnmpClient client;
	private SnmpSettings settings;
	
	public RequestDispatcher(SnmpClient client, SnmpSettings settings) {
		System.out.println("COLLEGATO A: " + settings.address);
		this.settings = settings;
		
		this.client = client;
	}
	
	public final void submit(SnmpMessage requestMessage) {
		System.out.println("AGGIUNTA RICHIESTA!");
		// After close() has shut the pool down, a new one is created so that later requests still
		// run.
		if (executor.isShutdown())
			executor = Executors.newFixedThreadPool(1);
		// The task keeps the pool so it can read the task counts when it finishes. It runs under
		// the client's exchange lock, so a set meanwhile waits for its end.
		RequestTask task = new RequestTask(client, requestMessage, settings, (ThreadPoolExecutor)executor);
		executor.execute(() -> { synchronized (client.exchange) { task.run(); } });
	}

}
