package app.serial;

import Serialio.SerInputStream;
import Serialio.SerOutputStream;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Vector;

/*
 * CommandRunner.java
 */
final class CommandRunner extends Thread {

  private byte[] urgentCommand;
  private byte[][] commands;
  private byte[][] scheduled;
  private Vector pending = new Vector();
  private int delay;
  private boolean running = false;
  private boolean urgentOnce;
  private volatile boolean urgentPending = false;
  private boolean retryOnError;
  private SerialioConnection owner;
  private InputStream input;
  private PrintStream log;



  /**
   * Creación de un nuevo ejecutor de comandos.
   *
   * @param owner conexión padre
   * @param inputStream flujo de entrada
   * @param outputStream flujo de salida
   * @param log salida para log
   */
  CommandRunner(SerialioConnection owner, SerInputStream inputStream,
      SerOutputStream outputStream, PrintStream log) {

    this.owner = owner;
    input = inputStream;
    this.log = log;

    // set status and initialize watchdog
    owner.open = true;
    // open must be true before the watchdog starts, because its loop ends as soon as open is
    // false.
    owner.watchdog = new Watchdog(owner, owner.watchdogLimit);
    owner.watchdog.start();
    
  }

  public final void configure(byte[][] commands, byte[][] scheduled, int delay,
      boolean retryOnError) {

    this.commands = commands;
    this.scheduled = scheduled;
    this.delay = delay;
    this.retryOnError = retryOnError;
   

    // run() waits while awaitingStart is set before sending the initialization commands.
    owner.awaitingStart = false;

  }

  /**
   * Removes and returns the oldest pending command, and the argument is ignored. pending must not
   * be empty, since elementAt(0) throws on an empty Vector.
   */
  private synchronized byte[] takePending(byte[] command) {

    byte[] top = (byte[]) pending.elementAt(0);
    pending.removeElementAt(0);
    return top;
  }

  /**
   * Add an urgent command to the thread execution.
   */
  public final synchronized void sendUrgent(byte[] command) throws
      InterruptedException {

    // Blocks the caller, polling every 100 ms, until run() has sent the command and cleared
    // urgentPending. urgentOnce selects the single-attempt path in run().
    urgentOnce = true;

    urgentCommand = command;
    urgentPending = true;
    while (urgentPending) {
      Thread.sleep(100);
    }

  }

 /**
  * Returns 0 on success and 1 on failure or watchdog expiry. Other values come straight from
  * protocol.readFrame. A null command sends nothing but still waits for a response.
  */
 private int sendCommand(byte[] cmd) {

    try {

     // Restart the timeout so it measures only this command.
     owner.watchdog.reset();

      if (cmd != null) {
        owner.port.putString(new String(cmd));

      }

      // this provides buffering for response data
      BufferedInputStream buffer = new BufferedInputStream(input);

      int result;
      // Each round first waits delay ms. protocol.readFrame returning 1 means try again, until the
      // watchdog expires.
      do {
       // give port numerous opportunities to respond
        try {
          Thread.sleep(delay);
        } catch (Exception e) {
          e.printStackTrace();
        }
        // if the watchdog expires then this command is considered an error
        if (owner.watchdog.expired()) {
          return 1;
        }
        // send the command and check result
      } while ((result = owner.protocol.readFrame(cmd, buffer)) == 1);
      return result;

    } catch (Exception e) {
      e.printStackTrace();
      return 1;
    }

  }

@Override
  public final void run() {

    try {

      // Gives the device 600 ms to emit its plug-and-play string. Bytes are masked to 7 bits, and
      // reading stops once another 600 ms brings nothing new. Errors here are ignored.
      Thread.sleep(600);

      System.out.print("PnP String: ");

      if (input.available() == 0) {
        System.out.println("n/a");
      } else {
        while (true) {
          for (int i = 0; i < input.available(); i++) {
            System.out.print((char) (input.read() & 0x007f));
          }
          Thread.sleep(600);
          if (input.available() <= 0) {
            break;
          }
        }
      }

    } catch (Exception e) {
    }

    while (owner.awaitingStart) {

      boolean retry = true;
      while (retry && owner.awaitingStart) {
        while (owner.awaitingStart) {
          try {
            Thread.sleep(100);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        log.println("Executing: null");
        retry = sendCommand(null) != 0;
        try {
          Thread.sleep(100);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

    }

    // normal operation: send initialization commands
    for (owner.initIndex = 0; owner.initIndex < commands.length; owner.initIndex++) {

      byte[] command = commands[owner.initIndex];
      log.println("Executing: " + new String(command));

      if (sendCommand(command) != 0) {
        // -1 becomes 0 after the loop's increment, so any failure restarts the whole
        // initialization list from the first command.
        owner.initIndex = -1;
      }

    }

    // Walks scheduled round-robin. The empty-schedule branch below keeps the modulo from dividing
    // by zero.
    int scheduledIndex = 0;

    // process async commands or schedule
    while (owner.running) {
      System.gc();
      // Priority order is the urgent command, then queued pending commands, then one scheduled
      // command per pass.
      if (urgentPending) {

        log.println("Executing: " + new String(urgentCommand));

        if (urgentOnce) {
          if (sendCommand(urgentCommand) != 0) {
            owner.protocol.handleTimeout();
            log.println("Unscheduled sync command error, ignoring");
          }
        } else {
          while (sendCommand(urgentCommand) != 0) {
            owner.protocol.handleTimeout();
            log.println(
                "Unscheduled sync command error, retrying");
          }
        }

        // Clearing this releases the caller blocked in sendUrgent().
        urgentPending = false;

      } else if (pending.isEmpty() && scheduled.length == 0) {

        try {
          Thread.sleep(100);
        } catch (InterruptedException ignore) {
        }

      } else if (pending.isEmpty()) {

        log.println("Executing: " + new String(scheduled[scheduledIndex]));

        if (sendCommand( scheduled[scheduledIndex]) != 0) {

          // if we are repeating commands, attempt to reset
          if (retryOnError) {
            owner.protocol.handleTimeout();
          }
          log.println("Scheduled command error, ignoring");

        }

        scheduledIndex = (scheduledIndex + 1) % scheduled.length;

      } else {

        byte[] command = takePending(null);
        log.println("Executing: " + new String(command));
        // Pending commands are retried until they succeed or the connection is stopped, so a
        // failing one holds back the scheduled commands.
        while (owner.running && sendCommand(command) != 0) {
          owner.protocol.handleTimeout();
          log.println("Unscheduled async command error, retrying");
        }

      }
    }

  }

    
}
