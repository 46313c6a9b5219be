/*
 * Handles a missed reply for DeviceProtocol. A pending acknowledgement only clears ackPending;
 * otherwise an address above 7 marks the status panel unpowered and a lower one marks that unit
 * offline. dataReceived is cleared every time.
 */
package app.serial;

import app.dalvimex.MainFrame;

public class TimeoutHandler {
    final DeviceProtocol protocol;
    final MainFrame      panel;

    public void onTimeout() {
        System.out.println("Timeout!");
        if (!protocol.ackPending) {
            if (protocol.address > 7) {
                panel.statusPanel.powered = false;
            } else {
                panel.units[protocol.address].online = false;
            }
        } else {
            protocol.ackPending = false;
        }
        protocol.dataReceived = false;
    }

    TimeoutHandler(DeviceProtocol protocol, MainFrame app) {
        this.protocol = protocol;
        this.panel = app;
    }
}
