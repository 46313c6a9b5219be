/*
 * Runs one background thread that moves a single SNMP client from managed node to managed node,
 * handling traps, walks, pings and periodic polls. Other threads only queue work through
 * scheduleTrap, scheduleWalk, schedulePing, requestFlush and configurePolling. The loop then
 * serves it in a fixed order on each pass: a queued trap, then a pending walk, then a queued ping,
 * then polling and a pending flush, then a sleep of pollIntervalMs. Every change of node goes
 * through connectTo, which checks the host, creates or reconfigures the client, copies the node's
 * communities into Community and makes the node currentManager. Waits spin in 50 ms steps on
 * responseReceived, which allDone sets; the outlet and bank commands likewise block their caller
 * until currentManager carries the target's name, then send one SNMP set.
 */
package app.asn1;

import app.guard.ui.SnmpSettings;
import app.dalvimex.ConnectionDialog;
import app.dalvimex.MainFrame;
import app.dalvimex.SnmpResponder;
import app.mib.OidLookup;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Passed as the listener to the SnmpClient it creates, and used as the Runnable of the thread the
 * constructor starts, so the allDone callbacks and the loop share this object's fields.
 */
public final class ManagerScheduler implements PendingRequestsListener, Runnable
{
    /**
     * Null until the first connectTo that gets past host resolution, then kept for the life of the
     * scheduler; it is closed before each node switch and reused through reconfigure rather than
     * replaced.
     */
    private SnmpClient _client;

    /**
     * FIFO of nodes from schedulePing; the head is removed after its ping branch runs, whether or
     * not a ping was actually sent.
     */
    private Vector pollQueue = new Vector();
    /**
     * FIFO of nodes from scheduleTrap; the head stays queued until its alarm walk is answered, so
     * a node trapped twice is walked twice.
     */
    private Vector trapQueue = new Vector();

    /**
     * May be null; a null window selects the other responder type in connectTo and suppresses the
     * unknown-host dialog there.
     */
    private MainFrame parentWindow;
    private ResponseListener statusView;
    /**
     * Fixed list of 22 objects built once in the constructor and sent as one getAsync on each poll
     * pass for nodes that are not critical.
     */
    private Vector pollOids;
    /**
     * Zero until configurePolling is called, so until then each pass sleeps 0 ms and the loop
     * spins without a pause.
     */
    private int pollIntervalMs;

    /**
     * Fills pollOids before starting the thread; if any Oid constructor throws, the exception is
     * printed, the thread never starts and no queued work is ever served.
     */
    public ManagerScheduler(MainFrame p)
    {
        parentWindow = p;
        try
        {
            pollOids = new Vector();

            pollOids.addElement(new Oid("1.3.6.1.4.1.5491.5.1.1.7.0"));
            pollOids.addElement(new Oid("1.3.6.1.4.1.5491.5.1.2.5.1.0"));
            pollOids.addElement(new Oid("1.3.6.1.4.1.5491.5.1.2.5.2.0"));
            pollOids.addElement(new Oid("1.3.6.1.4.1.5491.5.1.2.5.5.0"));
            pollOids.addElement(new Oid("1.3.6.1.4.1.5491.5.1.2.5.6.0"));
            pollOids.addElement(new Oid("1.3.6.1.4.1.5491.5.1.2.5.7.0"));
            
            pollOids.addElement(new Oid("1.3.6.1.4.1.5491.5.1.2.6.3.1"));
            pollOids.addElement(new Oid("1.3.6.1.4.1.5491.5.1.2.6.3.2"));
            pollOids.addElement(new Oid("1.3.6.1.4.1.5491.5.1.2.6.3.3"));
            pollOids.addElement(new Oid("1.3.6.1.4.1.5491.5.1.2.6.3.4"));
            pollOids.addElement(new Oid("1.3.6.1.4.1.5491.5.1.2.6.3.5"));
            pollOids.addElement(new Oid("1.3.6.1.4.1.5491.5.1.2.6.3.6"));
            pollOids.addElement(new Oid("1.3.6.1.4.1.5491.5.1.2.6.3.7"));
            pollOids.addElement(new Oid("1.3.6.1.4.1.5491.5.1.2.6.3.8"));

            pollOids.addElement(new Oid("1.3.6.1.4.1.5491.5.1.2.6.4.1"));
            pollOids.addElement(new Oid("1.3.6.1.4.1.5491.5.1.2.6.4.2"));
            pollOids.addElement(new Oid("1.3.6.1.4.1.5491.5.1.2.6.4.3"));
            pollOids.addElement(new Oid("1.3.6.1.4.1.5491.5.1.2.6.4.4"));
            pollOids.addElement(new Oid("1.3.6.1.4.1.5491.5.1.2.6.4.5"));
            pollOids.addElement(new Oid("1.3.6.1.4.1.5491.5.1.2.6.4.6"));
            pollOids.addElement(new Oid("1.3.6.1.4.1.5491.5.1.2.6.4.7"));
            pollOids.addElement(new Oid("1.3.6.1.4.1.5491.5.1.2.6.4.8"));            
            
            Thread t = new Thread(this);
            t.start();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Checked once at the top of each pass, so the thread ends only after finishing its current
     * pass, including any response wait and the final sleep.
     */
    private boolean running = true;

    /**
     * Closing the client here does not clear currentManager or the queues; the loop just stops at
     * its next check of running.
     */
    public final void stop()
    {
        running = false;
        if(_client != null)
        {
            _client.close();
        }
	}
    
    /**
     * Makes manager the current node. With a window, an unknown host shows an error, opens the
     * connection dialog and returns early. Without one, the first catch falls through, the second
     * lookup throws again and the outer catch prints it; either way currentManager keeps its
     * previous value.
     */
    private void connectTo(ManagedNode manager)
    {
    	try
    	{
    		// The resolved address is discarded; this lookup only exists to raise
    		// UnknownHostException before any client state is touched.
    		InetAddress.getByName(manager.name);
    	}
		catch(UnknownHostException e)
        {
        	if (parentWindow != null)
            {
        		JOptionPane.showMessageDialog(
				    parentWindow,
				    manager.name + " doesn't exists. Please check your connection settings.",
				    "IRMSTools",
				    JOptionPane.ERROR_MESSAGE
				);
                ConnectionDialog connDialog = new ConnectionDialog(parentWindow);
                connDialog.setVisible(true);
                return;
            }
        }

        try
        {
            SnmpSettings settings = new SnmpSettings(InetAddress.getByName(manager.name),
                manager.port);
            // One client and one status listener are created for the lifetime of the scheduler.
            // Later connections reconfigure that same client instead of replacing it. Without a
            // parent window this is the manager's scheduler, whose replies go to its window.
            if(_client == null)
            {
                // first time we create a new snmp client
                _client = new SnmpClient(settings, this);
                statusView = parentWindow == null ? (ResponseListener) new Venus.manager.UpsResponder()
                    : new SnmpResponder(parentWindow);
                _client.addListener(statusView);
            }
            else
            {
                // Reconfiguring keeps the listener registered on the existing client, so
                // statusView keeps receiving replies from the new node.
                _client.reconfigure(settings);
                statusView.onFinished();
            }
            // set communities
            
            Community.publicCommunity = manager.getData().readCommunity;
            // Community holds static fields, so these values are shared process-wide and are
            // overwritten on each connectTo that reaches this point.
            Community.privateCommunity = manager.getData().writeCommunity;
            
            // Set last, only after client setup succeeded; the set and send methods wait on this
            // field's name to know the switch is complete.
            currentManager = manager;
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }
    }

    @Override
	public final void run()
    {
        // The trap and walk branches end with continue, so a pass that serves one of them skips
        // polling, the flush and the sleep; the ping branch falls through to them.
        while(running)
        {
            try
            {
                // The head trap node is served before anything else, so a steady stream of traps
                // delays walks, pings and polling.
                if(!trapQueue.isEmpty())
                {
                    if(_client != null)
                    {                        
                        _client.close();
                    }

                    ManagedNode manager = (ManagedNode)trapQueue.firstElement();
                    connectTo(manager);
                    // The status text comes from the i18n/ManagerBundle resource bundle under the
                    // key trap1.
                    Venus.UpsController.ui.progressPanel.setStatus(
                        ResourceBundle.getBundle("i18n/ManagerBundle").getString("trap1"));
                    // Cleared before the walk so the wait below ends on the allDone of this walk;
                    // a scheduleWalk call from another thread also sets it and ends this wait
                    // early.
                    responseReceived = false;
                    statusView.onFinished();
                    // The walk bounds are given as names, not numeric OIDs; the client resolves
                    // them.
                    _client.walk("upsAlarmTable","upsShutdownType.0");
                    try
                    {
                        while (responseReceived == false)
                        Thread.sleep(50);
                    }
                    catch (InterruptedException ex)
                    { }
                    // Removed only after the wait, so a trap queued meanwhile for the same node is
                    // served as a separate pass.
                    trapQueue.remove(0);
                    continue;
                }
                else if(walkTarget != null)
                {
                    if(_client != null)
                    {
                        // stop current works
                        currentManager.data.reset();
                        // The outgoing node's data is reset first, while currentManager still
                        // points at it, because connectTo replaces currentManager.
                        _client.close();
                    }

                    // From here on the walked node is also the node polled on each later pass
                    // while polling is enabled.
                    polledManager = walkTarget;

                    connectTo(walkTarget);

                    // Only a disabled or selected node is walked; otherwise the branch just
                    // switches to it. scheduleWalk sets selected from its doSelect argument.
                    if(walkTarget.data.enabled == false || walkTarget.selected == true)
                    {
                        // The node's type picks the batch: 10 walks the UPS-MIB, 12 sends the
                        // enterprise batch, and 11 (an outlet unit) the default batch.
                        int mode = walkTarget.data.nodeType; // walk totale

                        try
                        {
                            System.out.println("walk");
                            responseReceived = false;
                            // After a successful connectTo this is walkTarget; if the connection
                            // failed it is still the previous node.
                            this.currentManager.visible = true;
                            currentManager.setDate(new Date());
                            queryBatch(mode);
                            while(responseReceived == false)
                            {
                                Thread.sleep(50);
                            }
                            // Runs only after the batch is answered, so the window is refreshed
                            // with the complete result of the walk.
                            Venus.UpsController.ui.flush();

                        }
                        catch(Exception e)
                        {
                        	e.printStackTrace();
                        }
                    }

                    // A node chosen during the walk stays the target of the next pass
                    if(walkTarget == polledManager)
                    {
                        walkTarget = null;
                    }
                    continue;
                }
                else if(!pollQueue.isEmpty())
                {
                    // Only peeks at the head; it stays queued until the ping below finishes. Nodes
                    // are compared by reference, so an equal but separate node object still causes
                    // a reconnect.
                    ManagedNode manager = (ManagedNode)pollQueue.firstElement();

                    if(manager != this.currentManager)
                    {
                        // scheduling a control on another manager
                        // prima di distaccare il client resetto le statistiche
                        if(_client != null)
                        {
                            currentManager.data.reset();
                            _client.close();
                        }

                        connectTo(manager);
                    }

                    /* Se il manager corrente non e' abilitato forza un ping
                     * anche se e' stata effettuata una richiesta di poll
                     */
                    if(manager.data.enabled == false || manager.selected == true)
                    {
                        pingManager(false);
                    }

                    // Removed even when the node was enabled and not selected, in which case it
                    // was connected to but never pinged.
                    pollQueue.remove(0);
                }

                // Each polling pass closes and reconnects polledManager even when it is already
                // current, and does not wait for the reply before sleeping.
                if (_pollingEnabled)
                {
                    if (polledManager != null)
                    {
                        System.out.println("Polling di 1Â° livello");
                        // Clears the statistics of the node being left; when currentManager is
                        // polledManager, its own data is cleared on every poll pass.
                        currentManager.data.reset();
                        _client.close();
                        connectTo(polledManager);
                        // A UPS is polled with the batch of its walk, an outlet unit with the
                        // poll list.
                        if (polledManager.data.isCritical())
                            queryBatch(polledManager.data.nodeType);
                        else
                            _client.getAsync(pollOids);
                    }
                }

                // A flush asked for by the window shows the current node's values again.
                if (flushPending && currentManager != null)
                {
                    // Cleared before flushing, so a request made during the flush stays pending
                    // for the next pass. If currentManager is null, the request waits until a node
                    // is connected.
                    flushPending = false;
                    Venus.UpsController.ui.flush();
                }
                
                // Example: configurePolling(false, 5) gives 5000, so a pass that reaches here
                // waits five seconds before looking at the queues again.
                Thread.sleep(pollIntervalMs);
            }
            catch(Exception e)
            {
            	// Any exception, including an interrupted sleep, is printed and the loop continues
            	// with the next pass; only running ends it.
            	e.printStackTrace();
            }
        }
    }
    
    /**
     * Read by caller threads in the set and send methods; until the first successful connectTo it
     * is null, and those methods then throw NullPointerException on .name.
     */
    public ManagedNode currentManager;
    /**
     * Holds one pending walk; a second scheduleWalk before the loop reads it replaces the first.
     */
    private ManagedNode walkTarget;
    
    private boolean _pollingEnabled;
    /**
     * Null until the first walk, so polling does nothing before a node has been walked.
     */
    private ManagedNode polledManager = null;
    private boolean flushPending = false;

    /**
     * The flag is inverted: disable true turns polling off. The interval is in seconds, so 3
     * becomes 3000 ms; values above 2147483 overflow to negative, and Thread.sleep then throws
     * IllegalArgumentException, which run prints on every pass.
     */
    public final void configurePolling(boolean disable, int pollInterval)
    {
        _pollingEnabled = !disable;
        pollIntervalMs = pollInterval * 1000;
    }

    public final void requestFlush()
    {
        flushPending = true;
    }

    /**
     * Setting responseReceived releases any response wait in run or pingManager, so the loop can
     * reach the new walk without waiting for the previous request.
     */
    public final void scheduleWalk(ManagedNode node, boolean doSelect)
    {
        walkTarget = node;
        node.selected = doSelect;
        responseReceived = true;
   }

    /** A trap from the node: the next pass walks its alarm table. */
    public final void scheduleTrap(ManagedNode node)
    {
        trapQueue.add(node);
    }

    public final void schedulePing(ManagedNode node, boolean doSelect)
    {
        System.out.println("managerscheduler: " + node.name + " scheduled for ping");
        pollQueue.add(node);
        // Marking the node selected makes the ping branch ping it even when its data is enabled.
        node.selected = true;
    }

    /**
     * Expects currentManager and _client to be set by an earlier connectTo; it waits with no time
     * limit and returns once allDone or scheduleWalk sets the flag.
     */
    private void pingManager(boolean checkInOut)
    {
        try
        {
            System.out.println("managerscheduler: eseguo ping");
            // in questo metodo forziamo un solo test di presenza

            responseReceived = false;
            // The timestamp is stamped when the request is sent, not when its answer arrives.
            currentManager.setDate(new Date());

            // With checkInOut, a single object is fetched. Otherwise two of the objects from the
            // poll list are fetched. Either way, the call blocks until allDone.
            if(checkInOut)
            {
                Vector oids = new Vector();
                oids.addElement(new Oid("1.3.6.1.2.1.33.1.6.1.0"));
                _client.getAsync(oids);
            }
            else
            {
                Vector oids = new Vector();
                oids.addElement(new Oid("1.3.6.1.4.1.5491.5.1.2.5.1.0"));
                oids.addElement(new Oid("1.3.6.1.4.1.5491.5.1.2.5.2.0"));
                _client.getAsync(oids);
            }
            while (responseReceived == false)
            {
                Thread.sleep(50); // pausa
            }
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }
	}

    /** Set once the pending request has been answered. */
    public boolean responseReceived;

    /**
     * Counts of pending requests are ignored; only the allDone signal drives the waits.
     */
    @Override
    public final void pendingChanged(int value)
    {
    }

    /**
     * The single completion signal every response wait in this class spins on.
     */
    @Override
    public final void allDone()
    {
        responseReceived = true;
    }

    /**
     * mode picks one of three batches: 10 walks the range from OidLookup, 12 sends its fixed list,
     * any other value sends the default batch. All return without waiting; completion arrives
     * through allDone.
     */
    private void queryBatch(int mode)
    {
        if(mode == 10)
        {
        	
            _client.walk(OidLookup.startOid(), OidLookup.endOid());
            return;
        }
        if(mode == 12)
        {
            // Sends 40 separate getAsync calls of one object each. Unlike the default batch, this
            // branch does not touch _client.ready and does not call endBatch.
            Vector oids;
            oids = new Vector();
            oids.addElement(new Oid("1.3.6.1.4.1.534.1.1.1.0"));
            _client.getAsync(oids);
            oids = new Vector();
            oids.addElement(new Oid("1.3.6.1.4.1.534.1.1.2.0"));
            _client.getAsync(oids);
            oids = new Vector();
            oids.addElement(new Oid("1.3.6.1.4.1.534.1.1.3.0"));
            _client.getAsync(oids);
            oids = new Vector();
            oids.addElement(new Oid("1.3.6.1.4.1.534.1.1.4.0"));
            _client.getAsync(oids);
            oids = new Vector();
            oids.addElement(new Oid("1.3.6.1.4.1.534.1.2.1.0"));
            _client.getAsync(oids);
            oids = new Vector();
            oids.addElement(new Oid("1.3.6.1.4.1.534.1.2.2.0"));
            _client.getAsync(oids);
            oids = new Vector();
            oids.addElement(new Oid("1.3.6.1.4.1.534.1.2.3.0"));
            _client.getAsync(oids);
            oids = new Vector();
            oids.addElement(new Oid("1.3.6.1.4.1.534.1.2.4.0"));
            _client.getAsync(oids);
            oids = new Vector();
            oids.addElement(new Oid("1.3.6.1.4.1.534.1.2.5.0"));
            _client.getAsync(oids);
            oids = new Vector();
            oids.addElement(new Oid("1.3.6.1.4.1.534.1.2.6.0"));
            _client.getAsync(oids);
            oids = new Vector();
            oids.addElement(new Oid("1.3.6.1.4.1.534.1.3.1.0"));
            _client.getAsync(oids);
            oids = new Vector();
            oids.addElement(new Oid("1.3.6.1.4.1.534.1.3.2.0"));
            _client.getAsync(oids);
            oids = new Vector();
            oids.addElement(new Oid("1.3.6.1.4.1.534.1.3.3.0"));
            _client.getAsync(oids);
            oids = new Vector();
            oids.addElement(new Oid("1.3.6.1.4.1.534.1.3.4.1.2.1"));
            _client.getAsync(oids);
            oids = new Vector();
            oids.addElement(new Oid("1.3.6.1.4.1.534.1.3.4.1.2.2"));
            _client.getAsync(oids);
            oids = new Vector();
            oids.addElement(new Oid("1.3.6.1.4.1.534.1.3.4.1.2.3"));
            _client.getAsync(oids);
            oids = new Vector();
            oids.addElement(new Oid("1.3.6.1.4.1.534.1.3.4.1.3.1"));
            _client.getAsync(oids);
            oids = new Vector();
            oids.addElement(new Oid("1.3.6.1.4.1.534.1.3.4.1.3.2"));
            _client.getAsync(oids);
            oids = new Vector();
            oids.addElement(new Oid("1.3.6.1.4.1.534.1.3.4.1.3.3"));
            _client.getAsync(oids);
            oids = new Vector();
            oids.addElement(new Oid("1.3.6.1.4.1.534.1.3.4.1.4.1"));
            _client.getAsync(oids);
            oids = new Vector();
            oids.addElement(new Oid("1.3.6.1.4.1.534.1.3.4.1.4.2"));
            _client.getAsync(oids);
            oids = new Vector();
            oids.addElement(new Oid("1.3.6.1.4.1.534.1.3.4.1.4.3"));
            _client.getAsync(oids);
            oids = new Vector();
            oids.addElement(new Oid("1.3.6.1.4.1.534.1.3.5.0"));
            _client.getAsync(oids);
            oids = new Vector();
            oids.addElement(new Oid("1.3.6.1.4.1.534.1.4.1.0"));
            _client.getAsync(oids);
            oids = new Vector();
            oids.addElement(new Oid("1.3.6.1.4.1.534.1.4.2.0"));
            _client.getAsync(oids);
            oids = new Vector();
            oids.addElement(new Oid("1.3.6.1.4.1.534.1.4.3.0"));
            _client.getAsync(oids);
            oids = new Vector();
            oids.addElement(new Oid("1.3.6.1.4.1.534.1.4.4.1.2.1"));
            _client.getAsync(oids);
            oids = new Vector();
            oids.addElement(new Oid("1.3.6.1.4.1.534.1.4.4.1.2.2"));
            _client.getAsync(oids);
            oids = new Vector();
            oids.addElement(new Oid("1.3.6.1.4.1.534.1.4.4.1.2.3"));
            _client.getAsync(oids);
            oids = new Vector();
            oids.addElement(new Oid("1.3.6.1.4.1.534.1.4.4.1.3.1"));
            _client.getAsync(oids);
            oids = new Vector();
            oids.addElement(new Oid("1.3.6.1.4.1.534.1.4.4.1.3.2"));
            _client.getAsync(oids);
            oids = new Vector();
            oids.addElement(new Oid("1.3.6.1.4.1.534.1.4.4.1.3.3"));
            _client.getAsync(oids);
            oids = new Vector();
            oids.addElement(new Oid("1.3.6.1.4.1.534.1.4.4.1.4.1"));
            _client.getAsync(oids);
            oids = new Vector();
            oids.addElement(new Oid("1.3.6.1.4.1.534.1.4.4.1.4.2"));
            _client.getAsync(oids);
            oids = new Vector();
            oids.addElement(new Oid("1.3.6.1.4.1.534.1.4.4.1.4.3"));
            _client.getAsync(oids);
            oids = new Vector();
            oids.addElement(new Oid("1.3.6.1.4.1.534.1.4.5.0"));
            _client.getAsync(oids);
            oids = new Vector();
            oids.addElement(new Oid("1.3.6.1.4.1.534.1.5.1.0"));
            _client.getAsync(oids);
            oids = new Vector();
            oids.addElement(new Oid(".1.3.6.1.4.1.534.1.5.3.1.2.1"));
            _client.getAsync(oids);
            oids = new Vector();
            oids.addElement(new Oid(".1.3.6.1.4.1.534.1.5.3.1.2.2"));
            _client.getAsync(oids);
            oids = new Vector();
            oids.addElement(new Oid(".1.3.6.1.4.1.534.1.5.3.1.2.3"));
            _client.getAsync(oids);

            return;
        }

        // ready stays false while the default batch is sent. The batch is ended afterwards, even
        // when a request throws, because that line comes after the catch.
        _client.ready = false;
        try
        {
            Vector oids;
            oids = new Vector();
            oids.addElement(new Oid("1.3.6.1.4.1.5491.5.1.2.6.6.1"));
            _client.getAsync(oids);
            oids = new Vector();
            oids.addElement(new Oid("1.3.6.1.4.1.5491.5.1.2.6.6.2"));
            _client.getAsync(oids);
            oids = new Vector();
            oids.addElement(new Oid("1.3.6.1.4.1.5491.5.1.2.6.6.3"));
            _client.getAsync(oids);
            oids = new Vector();
            oids.addElement(new Oid("1.3.6.1.4.1.5491.5.1.2.6.6.4"));
            _client.getAsync(oids);
            oids = new Vector();
            oids.addElement(new Oid("1.3.6.1.4.1.5491.5.1.2.6.6.5"));
            _client.getAsync(oids);
            oids = new Vector();
            oids.addElement(new Oid("1.3.6.1.4.1.5491.5.1.2.6.6.6"));
            _client.getAsync(oids);
            oids = new Vector();
            oids.addElement(new Oid("1.3.6.1.4.1.5491.5.1.2.6.6.7"));
            _client.getAsync(oids);
            oids = new Vector();
            oids.addElement(new Oid("1.3.6.1.4.1.5491.5.1.2.6.6.8"));
            _client.getAsync(oids);

            oids = new Vector();

            oids.addElement(new Oid("1.3.6.1.4.1.5491.5.1.1.3.0"));
            oids.addElement(new Oid("1.3.6.1.4.1.5491.5.1.2.5.1.0"));
            oids.addElement(new Oid("1.3.6.1.4.1.5491.5.1.2.5.2.0"));
            oids.addElement(new Oid("1.3.6.1.4.1.5491.5.1.2.5.5.0"));
            oids.addElement(new Oid("1.3.6.1.4.1.5491.5.1.2.5.6.0"));
            oids.addElement(new Oid("1.3.6.1.4.1.5491.5.1.2.5.7.0"));
            
            oids.addElement(new Oid("1.3.6.1.4.1.5491.5.1.2.6.1.1"));
            oids.addElement(new Oid("1.3.6.1.4.1.5491.5.1.2.6.1.2"));
            oids.addElement(new Oid("1.3.6.1.4.1.5491.5.1.2.6.1.3"));
            oids.addElement(new Oid("1.3.6.1.4.1.5491.5.1.2.6.1.4"));
            oids.addElement(new Oid("1.3.6.1.4.1.5491.5.1.2.6.1.5"));
            oids.addElement(new Oid("1.3.6.1.4.1.5491.5.1.2.6.1.6"));
            oids.addElement(new Oid("1.3.6.1.4.1.5491.5.1.2.6.1.7"));
            oids.addElement(new Oid("1.3.6.1.4.1.5491.5.1.2.6.1.8"));
            
            oids.addElement(new Oid("1.3.6.1.4.1.5491.5.1.2.6.3.1"));
            oids.addElement(new Oid("1.3.6.1.4.1.5491.5.1.2.6.3.2"));
            oids.addElement(new Oid("1.3.6.1.4.1.5491.5.1.2.6.3.3"));
            oids.addElement(new Oid("1.3.6.1.4.1.5491.5.1.2.6.3.4"));
            oids.addElement(new Oid("1.3.6.1.4.1.5491.5.1.2.6.3.5"));
            oids.addElement(new Oid("1.3.6.1.4.1.5491.5.1.2.6.3.6"));
            oids.addElement(new Oid("1.3.6.1.4.1.5491.5.1.2.6.3.7"));
            oids.addElement(new Oid("1.3.6.1.4.1.5491.5.1.2.6.3.8"));
            
            oids.addElement(new Oid("1.3.6.1.4.1.5491.5.1.2.6.4.1"));
            oids.addElement(new Oid("1.3.6.1.4.1.5491.5.1.2.6.4.2"));
            oids.addElement(new Oid("1.3.6.1.4.1.5491.5.1.2.6.4.3"));
            oids.addElement(new Oid("1.3.6.1.4.1.5491.5.1.2.6.4.4"));
            oids.addElement(new Oid("1.3.6.1.4.1.5491.5.1.2.6.4.5"));
            oids.addElement(new Oid("1.3.6.1.4.1.5491.5.1.2.6.4.6"));
            oids.addElement(new Oid("1.3.6.1.4.1.5491.5.1.2.6.4.7"));
            oids.addElement(new Oid("1.3.6.1.4.1.5491.5.1.2.6.4.8"));
           
            _client.getAsync(oids);
                       
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }
        _client.endBatch();
    }

    /**
     * Sends the caller's bindings straight away, with no wait for a target node, and passes null
     * as the community.
     */
    public final void sendVarBinds(Vector addedList)
    {
        _client.setAsync(addedList, null);
    }

    /**
     * Holds the target while a command waits. The send methods reset it to null after their set,
     * unless set throws SnmpErrorException, which propagates and leaves it unchanged.
     */
    public String currentTarget;
    
    /**
     * This blocks without a time limit until the scheduler has made target the current manager,
     * and only then sends; the send methods wait in the same way.
     */
    public final void setOutletOn(String target,int outletId, String community) throws SnmpErrorException
    {
    	// Waits for the switch itself, then calls sendOutletOn, whose own identical wait passes at
    	// once unless the current node changes in between. A null target throws
    	// NullPointerException.
    	currentTarget = target;
    	while (!target.equals(currentManager.name))
    	{
    	  try
    	  {
    	    Thread.sleep(50);
    	  }
    	  catch (InterruptedException ex)
    	  { }
    	}
    	sendOutletOn(target,outletId,community);
    }
    

    /**
     * Same wait as setOutletOn, then hands over to sendTimerOn.
     */
    public final void setOutletTimerOn(String target,int outletId, String community) throws SnmpErrorException
    {
    	currentTarget = target;
    	while (!target.equals(currentManager.name))
    	{
    	  try
    	  {
    	    Thread.sleep(50);
    	  }
    	  catch (InterruptedException ex)
    	  { }
    	}
    	sendTimerOn(target,outletId,community);
    }
    
    
    /**
     * Same wait as setOutletOn, then hands over to sendBankOn.
     */
    public final void setBankOn(String target, int bank, String community) throws SnmpErrorException
    {
    	currentTarget = target;
    	while (!target.equals(currentManager.name))
    	{
    	  try
    	  {
    	    Thread.sleep(50);
    	  }
    	  catch (InterruptedException ex)
    	  { }
    	}
    	sendBankOn(target,bank,community);
    }

    /**
     * Same wait as setOutletOn, then hands over to sendBankOff.
     */
    public final void setBankOff(String target, int bank, String community) throws SnmpErrorException
    {
    	currentTarget = target;
    	while (!target.equals(currentManager.name))
    	{
    	  try
    	  {
    	    Thread.sleep(50);
    	  }
    	  catch (InterruptedException ex)
    	  { }
    	}
    	sendBankOff(target,bank,community);
    }    
    
    /**
     * Same wait as setOutletOn, then hands over to sendOutletOff.
     */
    public final void setOutletOff(String target, int outletId, String community) throws SnmpErrorException
    {
    	currentTarget = target;
    	while (!target.equals(currentManager.name))
    	{
    	  try
    	  {
    	    Thread.sleep(50);
    	  }
    	  catch (InterruptedException ex)
    	  { }
    	}
    	sendOutletOff(target,outletId,community);
    }  

        
    /**
     * Writes 1 to the outlet's object with a blocking set, using the community argument rather
     * than Community's static fields. IOException and SnmpFormatException are printed and
     * swallowed; SnmpErrorException reaches the caller.
     */
    public final void sendOutletOn(String target,int outletId, String community) throws SnmpErrorException
    {
    	currentTarget = target;
    	
        //Forza l'attesa al thread che invoca l'accensione finche' non e' stato correttamente
        //selezionata la UPS di interesse
    	while (!target.equals(currentManager.name))
        {
          try
          {
            Thread.sleep(50);
          }
          catch (InterruptedException ex)
          { }
    	}
        System.out.println("Via libera " + currentManager.name);
        
    	Vector vb = new Vector();

        // The outlet number is appended as the last arc: outletId 3 gives
        // 1.3.6.1.4.1.5491.5.1.2.6.3.3, one of the eight 6.3 objects in pollOids and the default
        // batch, so ids 1 to 8 are the ones read back.
        String outletOid = "1.3.6.1.4.1.5491.5.1.2.6.3." + outletId;

    	vb.addElement(
    	    new VarBind(
    	        new Asn1Value( new Oid(outletOid)), new Asn1Value(1L)));            
    	try
        {
    	    _client.set(vb, community);
    	}
        catch (IOException ex)
        {
    		ex.printStackTrace();
    	}
        catch (SnmpFormatException f)
        {
    		f.printStackTrace();
    	}
        currentTarget = null;
    }
    
    /**
     * Same wait and error handling as sendOutletOn, but writes 1 to the 6.7 group.
     */
    public final void sendTimerOn(String target,int outletId, String community) throws SnmpErrorException
    {
    	currentTarget = target;
    	
        //Forza l'attesa al thread che invoca l'accensione finche' non e' stato correttamente
        //selezionata la UPS di interesse

        while (!target.equals(currentManager.name))
        {
          try
          {
            Thread.sleep(50);
          }
          catch (InterruptedException ex)
          { }
        } 
        
    	Vector vb = new Vector();

        // outletId 2 gives 1.3.6.1.4.1.5491.5.1.2.6.7.2; this group is not in pollOids or either
        // batch.
        String outletOid = "1.3.6.1.4.1.5491.5.1.2.6.7." + outletId;

    	vb.addElement(
    	    new VarBind(
    	        new Asn1Value( new Oid(outletOid)), new Asn1Value(1L)));            
    	try
        {
    	    _client.set(vb, community);
    	}
        catch (IOException ex)
        {
    		ex.printStackTrace();
    	}
        catch (SnmpFormatException f)
        {
    		f.printStackTrace();
    	}
        currentTarget = null;
    }
       
    /**
     * Uses the same object as sendOutletOn and differs only in writing 0 instead of 1.
     */
    public final void sendOutletOff(String target,int outletId, String community) throws SnmpErrorException
    {
    	currentTarget = target;
    	
        //Forza l'attesa al thread che invoca lo spegnimento finche' non e' stato correttamente
        //selezionata la UPS di interesse

        while (!target.equals(currentManager.name))
    	{
          try
          {
            Thread.sleep(50);
          }
          catch (InterruptedException ex)
          { }
        }
        
        Vector vb = new Vector();

        String outletOid = "1.3.6.1.4.1.5491.5.1.2.6.3." + outletId;

    	vb.addElement(
    	    new VarBind(
    	        new Asn1Value( new Oid(outletOid)), new Asn1Value(0L)));            
    	try
        {
    	    _client.set(vb, community);
    	}
        catch (IOException ex)
        {
    		ex.printStackTrace();
    	}
        catch (SnmpFormatException f)
        {
    		f.printStackTrace();
    	}
    	currentTarget = null;
    }
    
    /**
     * Same wait and error handling as sendOutletOn, writing 1 to the 6.4 group, indexed by bank
     * instead of outlet.
     */
    public final void sendBankOn(String target, int bank, String community) throws SnmpErrorException
    {
    	currentTarget = target;
    	
        //Forza l'attesa al thread che invoca l'accensione finche' non e' stato correttamente
        //selezionata la UPS di interesse

        while (!target.equals(currentManager.name))
        {
          try
          {
            Thread.sleep(50);
          }
          catch (InterruptedException ex)
          { }
        }     	
        
    	Vector vb = new Vector();
    	

    	// bank 1 gives 1.3.6.1.4.1.5491.5.1.2.6.4.1; banks 1 to 8 are in pollOids and the default
    	// batch.
    	String outletOid = "1.3.6.1.4.1.5491.5.1.2.6.4." + bank;

    	vb.addElement(
    	    new VarBind(
    	        new Asn1Value(new Oid(outletOid)),
                new Asn1Value(1L)));
    	
    	try
        {
    	    _client.set(vb, community);
    	}
        catch (IOException ex)
        {
    		ex.printStackTrace();
    	}
        catch (SnmpFormatException f)
        {
    		f.printStackTrace();
    	}
    	currentTarget = null;    	
    }
    
    /**
     * Uses the same object as sendBankOn and differs only in writing 0 instead of 1.
     */
    public final void sendBankOff(String target, int bank, String community) throws SnmpErrorException
    {
    	currentTarget = target;
    	
        //Forza l'attesa al thread che invoca lo spegnimento finche' non e' stato correttamente
        //selezionata la UPS di interesse

        while (!target.equals(currentManager.name))
        {
          try
          {
            Thread.sleep(50);
          }
          catch (InterruptedException ex)
          { }
        }
          
    	Vector vb = new Vector();

    	String outletOid = "1.3.6.1.4.1.5491.5.1.2.6.4." + bank;

    	vb.addElement(
    	    new VarBind(
    	        new Asn1Value(new Oid(outletOid)),
                new Asn1Value(0L))); 
        try
        {
    	    _client.set(vb, community);
    	}
        catch (IOException ex)
        {
    		ex.printStackTrace();
    	}
        catch (SnmpFormatException f)
        {
    		f.printStackTrace();
    	}
        currentTarget = null;
    }
   
}
