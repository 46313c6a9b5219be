package app.asn1;

import app.guard.ui.SnmpSettings;
import app.mib.OidLookup;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

/**
 * Sends SNMP requests over one UDP socket, either synchronously (set) or through a single-threaded
 * dispatcher whose outcomes go to the listeners.
 */
public final class SnmpClient
{   // communication elements
	public SnmpSettings settings;
    private byte[] buffer;
 	/**
 	 * The one outgoing packet; setRequestData replaces it and send() sends whatever it holds at
 	 * the time.
 	 */
 	private DatagramPacket packet = null;
 	private DatagramSocket socket;
	
 	public Vector listeners = new Vector();
	
	private RequestDispatcher dispatcher;
	
	private PendingRequestsListener pendingListener;

	/**
	 * False while walk is submitting requests. Tasks that finish meanwhile then do not signal the
	 * end.
	 */
	public boolean ready = true;
	
	/**
	 * Held for a whole exchange on the packet, socket and buffer: by the worker for each request it
	 * runs and by set, so that neither sends the other's data or takes the other's answer.
	 */
	final Object exchange = new Object();
	
	public SnmpClient(SnmpSettings settings, PendingRequestsListener pendingListener) throws SocketException  {
		this.settings = settings;
		this.pendingListener = pendingListener;
		socket = new DatagramSocket();
			
		// Fixed at construction; DatagramSocket discards the bytes of a reply longer than maxSize.
		this.buffer = new byte[settings.maxSize];
		
		dispatcher = new RequestDispatcher(this, settings);
	}
	
	
	/**
	 * Applies new settings, opening a new socket and a new request dispatcher.
	 * 
	 * @throws SocketException
	 */
	public final void reconfigure(SnmpSettings settings) throws SocketException {
		
		// all data that changes during configuration must be reset
		this.settings = settings;
		// The new socket and dispatcher take effect for requests sent from now on.
		socket = new DatagramSocket();
		
		dispatcher = new RequestDispatcher(this, settings);
	}
	
	
	public final void addListener(ResponseListener listener) {
		listeners.addElement(listener);
	}
	
	
	public final void setRequestData(byte[] data) {
		// Addressed to the host and port in the current settings.
		packet = new DatagramPacket(data, data.length, settings.address, settings.port);
	}
	
	
	public final void send() throws IOException {
		socket.send(packet);
	}
	
	
	public final SnmpMessage receive(int timeout) throws SnmpFormatException, IOException  {
		DatagramPacket rdp = new DatagramPacket(buffer, buffer.length);
		// The timeout is in milliseconds. Expiry throws SocketTimeoutException, an IOException,
		// which callers treat as "try again".
		socket.setSoTimeout(timeout);
		socket.receive(rdp);
		
		// Decodes only the received length, not the whole buffer.
		ByteArrayInputStream input = new ByteArrayInputStream(rdp.getData(), 0, rdp.getLength());
		Asn1Value root = Asn1Value.decode(input);
		return SnmpMessage.decode(root);
	}
	
	
	/**
	 * Sends a SNMP set request.
	 * 
	 * @param varBinds a vector of VarBind objects
	 * @param community set community to use for this request only
	 * @return a vector of VarBind instances; each VarBind instance contains an oid-value pair,
	 *         or null if the response has not been received
	 * @throws SnmpFormatException if the received data is not a valid Snmp response
	 * @throws SnmpErrorException if the response contains one or more errors
	 * @throws IOException
	 */
	public final VarBind[] set(Vector varBinds, String community) throws SnmpFormatException, SnmpErrorException, IOException {
		// SET request may have a specific non-default community
		if (community == null)
			settings.community = Community.privateCommunity;
		else
			settings.community = community;
	
		// The community is written into the shared settings, so it also applies to later requests
		// that do not set their own.
		Pdu setRequestPdu = new Pdu(163); // SetRequest
		setRequestPdu.addVarBinds(varBinds);

		// The exchange lock keeps the worker's request and this one apart.
		Pdu response;
		synchronized (exchange) {
			response = sendRequest(setRequestPdu);
		}
		
		// timeout trying to connect: fail
		if (response == null)
			return null;
		
		// Any nonzero errorStatus is an error, also one with index 0.
		if (response.errorStatus != 0)
			throw new SnmpErrorException(response);

		return response.getVarBinds();
	}
	
	
	public final void getAsync(Vector varBinds) {
		// Overwrites settings.community for every later request.
		settings.community = Community.publicCommunity;
		
		Pdu getRequestPdu = new Pdu(160); // GetRequest
		getRequestPdu.addVarBinds(varBinds);

		SnmpMessage requestMessage = new SnmpMessage(settings.community, getRequestPdu);
		dispatcher.submit(requestMessage);
	}
	
	
	public final void setAsync(Vector varBinds, String community) {
		settings.community = community == null ? Community.privateCommunity : community;
		
		Pdu setRequestPdu = new Pdu(163); // SetRequest
		setRequestPdu.addVarBinds(varBinds);

		SnmpMessage requestMessage = new SnmpMessage(settings.community, setRequestPdu);
		dispatcher.submit(requestMessage);
	}
	
	private Pdu sendRequest(Pdu requestPdu) throws SnmpFormatException, IOException {
		SnmpMessage requestMessage = new SnmpMessage(settings.community, requestPdu);
		byte[] data = requestMessage.encode().toBytes();
		setRequestData(data);
		for (int retry = 0; retry < settings.retryTimeouts.length; retry++) {
			send();
	
			try {
				SnmpMessage responseMessage = receive(settings.retryTimeouts[retry]);
				
				Pdu responsePdu = responseMessage.pdu;
				// A reply carrying another request id ends the exchange with null instead of
				// waiting for the matching one.
				if (responsePdu.requestId != requestPdu.requestId)
					return null;
				
				return responsePdu;
				
			} catch (IOException e) {
			}
		}
		return null; // timeout - no response
	}
	
	public final synchronized void close() {
		System.out.println("DESTROY!!!");
		// Interrupts the worker. Closing the socket also makes a blocked receive throw, so the
		// wait below usually ends early; it is capped at 5 s.
		dispatcher.executor.shutdownNow();
		socket.close();
		
		try {
			dispatcher.executor.awaitTermination(5, TimeUnit.SECONDS);
		} catch (InterruptedException ex) {
		}
	}
	
	/**
	 * Submits one GetRequest per key from oid1 up to but not including oid2, stepping with
	 * OidLookup.next. Equal keys submit nothing.
	 */
	public final void walk(String oid1, String oid2) {
		ready = false;
		String key1 = OidLookup.parse(oid1);
		String key2 = OidLookup.parse(oid2);
		String key = key1;
		while (!key.equals(key2)) {
			Vector getNext = new Vector();
			getNext.addElement(new VarBind(new Oid(key)));
			try {
				this.getAsync(getNext);
			} catch (Exception e) {
				e.printStackTrace();
			}
			key = OidLookup.next(key);
		}
		endBatch();
	}

	/**
	 * Ends requests sent with ready false: the one worker signals their end after the last answer,
	 * which may come before ready is set again.
	 */
	public final void endBatch() {
		dispatcher.executor.execute(this::signalReady);
		ready = true;
	}
	
	
	public final void setPendingCount(int pendingTasks) {
		// The number of requests still pending, as computed by the finishing task.
		pendingListener.pendingChanged(pendingTasks);
	}
	

	public final void signalReady() {
		pendingListener.allDone();
	}

}
