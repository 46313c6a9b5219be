/*
 * Serves the device's data one byte at a time. When position is 0 and a() is nonzero, it fetches a
 * whole array from a_3(), returns its bytes in order, and resets position after the last byte so
 * the next read fetches again.
 */
package app.serial;

import java.io.InputStream;

public final class DeviceInputStream extends InputStream {

  /**
   * USB device instance.
   */
  private UsbDevice device;

  /**
   * Number of cached bytes.
   */
  private int length;

  /**
   * Current byte index.
   */
  private int position;

  /**
   * Byte cache.
   */
  private byte[] buffer;

  DeviceInputStream(UsbDevice device) {
    this.device = device;
  }

  @Override
  public final int read() {

    try {

      if (position == 0) {

        if (device.a() == 0) {
          return -1;
        }
        buffer = device.a_3();
        length = buffer.length;

      }

      if (position >= length) {
        return -1;
      }

      position++;
      // For example, a length of 3 returns buffer[0], then buffer[1], then resets and returns
      // buffer[2].
      if (position == length) {
        position = 0;
        return buffer[length-1] & 0xFF;
      }
      return (buffer[position-1] & 0xFF);

    } catch (Exception e) {
      e.printStackTrace();
    }

    return -1;

  }

  @Override
  public final int available() {
    return device.a();
  }

}
