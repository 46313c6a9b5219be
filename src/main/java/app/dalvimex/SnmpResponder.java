/*
 * Receives SNMP results for MainFrame and writes them into the unit display of the sending host,
 * found through indexOfAddress. onResponse marks the unit online. Replies that used the write
 * community stop there; for other replies, each binding's OID is compared with a fixed set, and
 * its value is stored as phaseB, counter, line state, input voltage, or a socket's current, state
 * or label. onError opens a password prompt for status 16, and onTimeout marks the unit offline
 * and logs the OIDs that were asked for. The static helpers map raw values to the display's state
 * codes: 0 lines OK, 1 blackout A, 2 blackout B, 3 phase shift.
 */
package app.dalvimex;

import java.net.InetAddress;
import java.util.Vector;

import app.asn1.ResponseListener;
import app.asn1.SnmpMessage;
import app.asn1.VarBind;
import app.guard.ui.SnmpSettings;

public final class SnmpResponder implements ResponseListener {
    private MainFrame frame;

    public SnmpResponder(MainFrame frame) {
        this.frame = frame;
    }

    /**
     * Only status and address are used; the index argument is ignored.
     */
    @Override
    public final void onError(int status, int index, InetAddress address) {
        IrmsDisplay ird = this.frame.units[this.frame.indexOfAddress(address)];
        switch (status) {
            // Only status 16 is handled here; it asks for the password over that unit's display and
            // keeps it for the repeated command, as a refused set does.
            case 16 :
                new Thread(new PasswordPrompt(this.frame, ird)).start();
        }
    }

    @Override
    public final void onResponse(SnmpMessage msg, SnmpSettings context) {
        // No-op hook in MainFrame, paired with endUpdate in onTimeout.
        MainFrame.beginUpdate();
        // The responder's address, not the request, decides which of the eight displays is
        // updated.
        IrmsDisplay ird = this.frame.units[this.frame.indexOfAddress(context.address)];
        // Set before the community check, so confirmations of set commands also mark the unit as
        // reachable.
        ird.online = true;

        // Replies sent with the write community confirm a command and carry nothing to show. If
        // the read and write communities are the same string, every reply takes this path and no
        // values are ever applied.
        if (context.community.equals(MainFrame.writeCommunity)) {
            System.out.println("Comando eseguito");
            return;
        }
        // Where the values came from: the responder's numeric host address.
        ird.sourceName = context.address.getHostAddress();
            
        // Each binding is handled on its own: a parse error is printed and the loop goes on with
        // the next binding. The unchecked cast assumes the bindings are VarBinds.
        for (VarBind vb : (Vector<VarBind>) msg.pdu.bindings) {
            String oid;
            try {
                oid = vb.name.getOid().toString();
                // A standalone check outside the else-if chain below, so this OID is also compared
                // against the chain's OIDs and matches none of them.
                if (oid.equals("1.3.6.1.4.1.5491.5.1.1.6.0" )) {
                    ird.phaseB = Integer.parseInt(vb.value.value.toString());             
                }



                // Start of the else-if chain; at most one of the branches below runs per binding.
                if (oid.equals("1.3.6.1.4.1.5491.5.1.1.7.0" )) {
                    ird.counter = Integer.parseInt(vb.value.value.toString());             
                }
                               
                else if (oid.equals("1.3.6.1.4.1.5491.5.1.2.5.1.0")) {
                    // A value of 1 sets blackout A. A 0 clears it only when the unit is in
                    // blackout A, so a 0 here never clears blackout B or phase shift.
                    if (Integer.parseInt(vb.value.value.toString()) == 1) setOutletState(ird, 1);
                    if (Integer.parseInt(vb.value.value.toString()) == 0 &&
                            ird.state == 1) setOutletState(ird, 0);
                }
                else if (oid.equals("1.3.6.1.4.1.5491.5.1.2.5.2.0")) {
                    // Same rule for line B: 1 sets blackout B, and 0 returns to lines OK only from
                    // blackout B.
                    if (Integer.parseInt(vb.value.value.toString()) == 1) setOutletState(ird, 2);
                    if (Integer.parseInt(vb.value.value.toString()) == 0 && 
                            ird.state == 2) setOutletState(ird, 0);
                }
                else if (oid.equals("1.3.6.1.4.1.5491.5.1.2.5.5.0")) {
                    // Integer division drops the last digit, so 2304 becomes 230.
                    ird.vinA = Integer.parseInt(vb.value.value.toString()) / 10;
                }                
                else if (oid.equals("1.3.6.1.4.1.5491.5.1.2.5.6.0")) {
                    ird.vinB = Integer.parseInt(vb.value.value.toString()) / 10;
                }
                else if (oid.equals("1.3.6.1.4.1.5491.5.1.2.5.7.0")) {
                    // A value above 100 while lines are OK gives phase shift; below 100 while in
                    // phase shift returns to OK. Exactly 100 changes nothing, and blackout states
                    // are never overridden here.
                    if (Integer.parseInt(vb.value.value.toString()) > 100 &&
                            ird.state == 0) setOutletState(ird, 3);
                    if (Integer.parseInt(vb.value.value.toString()) < 100 &&
                            ird.state == 3) setOutletState(ird, 0);
                }

                else if (oid.equals("1.3.6.1.4.1.5491.5.1.2.6.1.1")) {
                    // The last OID digit is the socket number counted from 1. The value is divided
                    // as a float, so 123 becomes 12.3.
                    ird.sockets[0].current = Integer.parseInt(vb.value.value.toString())/10f;
                } 
                else if (oid.equals("1.3.6.1.4.1.5491.5.1.2.6.1.2")) {
                    ird.sockets[1].current = Integer.parseInt(vb.value.value.toString())/10f;
                } 
                else if (oid.equals("1.3.6.1.4.1.5491.5.1.2.6.1.3")) {
                    ird.sockets[2].current = Integer.parseInt(vb.value.value.toString())/10f;
                } 
                else if (oid.equals("1.3.6.1.4.1.5491.5.1.2.6.1.4")) {
                    ird.sockets[3].current = Integer.parseInt(vb.value.value.toString())/10f;
                } 
                else if (oid.equals("1.3.6.1.4.1.5491.5.1.2.6.1.5")) {
                    ird.sockets[4].current = Integer.parseInt(vb.value.value.toString())/10f;
                } 
                else if (oid.equals("1.3.6.1.4.1.5491.5.1.2.6.1.6")) {
                    ird.sockets[5].current = Integer.parseInt(vb.value.value.toString())/10f;
                } 
                else if (oid.equals("1.3.6.1.4.1.5491.5.1.2.6.1.7")) {
                    ird.sockets[6].current = Integer.parseInt(vb.value.value.toString())/10f;
                } 
                else if (oid.equals("1.3.6.1.4.1.5491.5.1.2.6.1.8")) {
                    ird.sockets[7].current = Integer.parseInt(vb.value.value.toString())/10f;
                }

                else if (oid.equals("1.3.6.1.4.1.5491.5.1.2.6.3.1")) {
                    // These OIDs also end in the socket number; the new state comes from
                    // nextOutletStateOn, given the value and the socket's current state.
                    ird.sockets[0].state = nextOutletStateOn(Integer.parseInt(
                            vb.value.value.toString()),ird.sockets[0].state);
                }
                else if (oid.equals("1.3.6.1.4.1.5491.5.1.2.6.3.2")) {
                    ird.sockets[1].state = nextOutletStateOn(Integer.parseInt(
                            vb.value.value.toString()),ird.sockets[1].state);
                }
                else if (oid.equals("1.3.6.1.4.1.5491.5.1.2.6.3.3")) {
                    ird.sockets[2].state = nextOutletStateOn(Integer.parseInt(
                            vb.value.value.toString()),ird.sockets[2].state);
                }
                else if (oid.equals("1.3.6.1.4.1.5491.5.1.2.6.3.4")) {
                    ird.sockets[3].state = nextOutletStateOn(Integer.parseInt(
                            vb.value.value.toString()),ird.sockets[3].state);
                }
                else if (oid.equals("1.3.6.1.4.1.5491.5.1.2.6.3.5")) {
                    ird.sockets[4].state = nextOutletStateOn(Integer.parseInt(
                            vb.value.value.toString()),ird.sockets[4].state);
                }
                else if (oid.equals("1.3.6.1.4.1.5491.5.1.2.6.3.6")) {
                    ird.sockets[5].state = nextOutletStateOn(Integer.parseInt(
                            vb.value.value.toString()),ird.sockets[5].state);
                }
                else if (oid.equals("1.3.6.1.4.1.5491.5.1.2.6.3.7")) {
                    ird.sockets[6].state = nextOutletStateOn(Integer.parseInt(
                            vb.value.value.toString()),ird.sockets[6].state);
                }
                else if (oid.equals("1.3.6.1.4.1.5491.5.1.2.6.3.8")) {
                    ird.sockets[7].state = nextOutletStateOn(Integer.parseInt(
                            vb.value.value.toString()),ird.sockets[7].state);
                }
                
                else if (oid.equals("1.3.6.1.4.1.5491.5.1.2.6.4.1")) {
                    // These OIDs feed nextOutletStateOff, which only moves a socket between states
                    // 1 and 2.
                    ird.sockets[0].state = nextOutletStateOff(Integer.parseInt(
                            vb.value.value.toString()),ird.sockets[0].state);
                }
                else if (oid.equals("1.3.6.1.4.1.5491.5.1.2.6.4.2")) {
                    ird.sockets[1].state = nextOutletStateOff(Integer.parseInt(
                            vb.value.value.toString()),ird.sockets[1].state);
                }
                else if (oid.equals("1.3.6.1.4.1.5491.5.1.2.6.4.3")) {
                    ird.sockets[2].state = nextOutletStateOff(Integer.parseInt(
                            vb.value.value.toString()),ird.sockets[2].state);
                }
                else if (oid.equals("1.3.6.1.4.1.5491.5.1.2.6.4.4")) {
                    ird.sockets[3].state = nextOutletStateOff(Integer.parseInt(
                            vb.value.value.toString()),ird.sockets[3].state);
                }
                else if (oid.equals("1.3.6.1.4.1.5491.5.1.2.6.4.5")) {
                    ird.sockets[4].state = nextOutletStateOff(Integer.parseInt(
                            vb.value.value.toString()),ird.sockets[4].state);
                }
                else if (oid.equals("1.3.6.1.4.1.5491.5.1.2.6.4.6")) {
                    ird.sockets[5].state = nextOutletStateOff(Integer.parseInt(
                            vb.value.value.toString()),ird.sockets[5].state);
                }
                else if (oid.equals("1.3.6.1.4.1.5491.5.1.2.6.4.7")) {
                    ird.sockets[6].state = nextOutletStateOff(Integer.parseInt(
                            vb.value.value.toString()),ird.sockets[6].state);
                }
                else if (oid.equals("1.3.6.1.4.1.5491.5.1.2.6.4.8")) {
                    ird.sockets[7].state = nextOutletStateOff(Integer.parseInt(
                            vb.value.value.toString()),ird.sockets[7].state);
                }
                
                else if (oid.equals("1.3.6.1.4.1.5491.5.1.2.6.6.1")) 
                    ird.sockets[0].label = vb.value.value.toString();
                else if (oid.equals("1.3.6.1.4.1.5491.5.1.2.6.6.2")) 
                    ird.sockets[1].label = vb.value.value.toString();
                else if (oid.equals("1.3.6.1.4.1.5491.5.1.2.6.6.3")) 
                    ird.sockets[2].label = vb.value.value.toString();
                else if (oid.equals("1.3.6.1.4.1.5491.5.1.2.6.6.4")) 
                    ird.sockets[3].label = vb.value.value.toString();
                else if (oid.equals("1.3.6.1.4.1.5491.5.1.2.6.6.5")) 
                    ird.sockets[4].label = vb.value.value.toString();
                else if (oid.equals("1.3.6.1.4.1.5491.5.1.2.6.6.6")) 
                    ird.sockets[5].label = vb.value.value.toString();
                else if (oid.equals("1.3.6.1.4.1.5491.5.1.2.6.6.7")) 
                    ird.sockets[6].label = vb.value.value.toString();
                else if (oid.equals("1.3.6.1.4.1.5491.5.1.2.6.6.8")) 
                    ird.sockets[7].label = vb.value.value.toString();

                    
            } catch (Exception exc) {
                // The unit keeps any values already stored from bindings processed before the
                // failing one.
                System.out.println("Resphandler:");
                exc.printStackTrace();
            }
        }
        // Set again after the loop, so the unit counts as online even when every binding failed.
        ird.online = true;
    }

    /**
     * Sets the unit's line state and its status text. A state outside 0 to 3 is stored, but the
     * previous text stays.
     */
    public static void setOutletState(IrmsDisplay unit, int state) {
        unit.state = state;
        switch (state) {
            case 0 :
                unit.statusText = "Input lines OK";
                break;
            case 1:
                unit.statusText = "Blackout A";
                break;
            case 2:
                unit.statusText = "Blackout B";
                break;
            case 3:
                unit.statusText = "Phase shift";
                break;               
        }
    }

    @Override
    public final void onTimeout(SnmpMessage msg, InetAddress address) {
        // The unit is found from the address the request went to and is marked offline.
        IrmsDisplay ird = this.frame.units[this.frame.indexOfAddress(address)];
        ird.online = false;
        MainFrame.endUpdate();
        System.out.println("Request number " + msg.pdu.requestId + " timed out:");            
        // The requested names are only logged; no unit value is cleared on timeout.
        for (VarBind vb : (Vector<VarBind>) msg.pdu.bindings) {
            String cOid;
            try {
                cOid = vb.name.value.toString();
                System.out.println("Requested varbind: " + cOid + " / "
                    + vb.name.value);
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }
    }

    /**
     * Nothing is done when the manager reports it has finished.
     */
    @Override
    public final void onFinished() {}



    /**
     * A power value of 1 always gives state 0. Otherwise state 0 becomes 1 and any other state is
     * kept: starting from 0, values 0 then 1 give 1 then 0.
     */
    public static int nextOutletStateOn(int power, int currentState) {
        if (power == 1) return 0;
        if (currentState == 0) return 1;
        return currentState;
    }

    /**
     * Power 0 moves state 2 to 1, and power 1 moves state 1 to 2. Every other pair, such as state
     * 0 with any value, leaves the state unchanged.
     */
    public static int nextOutletStateOff(int power, int currentState) {
        if (power == 0 &&
                currentState == 2) return 1;
        if (power == 1 &&
            currentState == 1) return 2;
        return currentState;
    }    



}
