/*
 * Hides every unit's frame, then polls units 0 to 7 in turn while owner.running holds, flagging
 * each enabled during its status request.
 */
package app.dalvimex;

final class SerialPollTask implements Runnable {
	private MainFrame owner;

	SerialPollTask(MainFrame owner) {
		this.owner = owner;
	}

	public final void run() {
        for (IrmsDisplay display : owner.units) {
            display.setFrameVisible(false);
        }
		while (owner.running) {
			for (int i = 0; i < 8; ++i) {
				owner.units[i].enabled = true;
				owner.repaint();
				owner.serialProtocol.requestStatus(i);
				owner.units[i].enabled = false;
				owner.repaint();
				try {
					// Eight units at 50 ms each make every pass last at least 400 ms.
					Thread.sleep(50);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}
}
