/*
 * Collects written bytes into a frame: a value of 2 restarts it at index 0, and a value of 3 is
 * appended and the frame is passed to the device's a(buffer, length).
 */
package app.serial;

import java.io.OutputStream;

public final class DeviceOutputStream extends OutputStream {

  private UsbDevice device;
  private byte length;
  private byte[] buffer = new byte[100];

  DeviceOutputStream(UsbDevice device) {
    this.device = device;
  }

  @Override
  public final void write(int b) {

    if (b == 2) {
      buffer[0] = (byte) b;
      length = 1;
    } else {
      buffer[length] = (byte) b;
      length++;
    }

    if (b == 3) {
      device.a(buffer, length);
    }

  }

}
