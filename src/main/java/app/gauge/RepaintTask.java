/*
 * A Runnable that endlessly steps FillGauge's shared outline width and repaints one gauge.
 */
package app.gauge;

import java.util.logging.Level;
import java.util.logging.Logger;

final class RepaintTask implements Runnable {

  private FillGauge gauge;

  RepaintTask(FillGauge gauge) {
    this.gauge = gauge;
  }

  // Cycles the outline width between 2 and 10 and repaints every 20 ms.
  @Override
  public final void run() {
    while (true) {
      // The pre-increment gives widths 3 to 10; reaching 11 resets the width to 2.
      if (++app.gauge.FillGauge.strokeWidth > 10) {
        app.gauge.FillGauge.strokeWidth = 2;
      }
      try {
        Thread.sleep(20);
        gauge.repaint();
      } catch (InterruptedException ex) {
        // An interrupt is only logged, and the loop keeps running.
        Logger.getLogger(FillGauge.class.getName()).log(Level.SEVERE, null, ex);
      }
    }
  }

}
