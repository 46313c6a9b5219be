/*
 * Loads the javausb native library when the class is initialised and calls native b() on
 * construction; each getInputStream or getOutputStream call wraps this device in a new stream.
 */
package app.serial;

/**
 * Allows access to USB device serial ports.
 */
public final class UsbDevice {

  static {
    System.loadLibrary("javausb");
  }

  private native int b();

  public final native int a();

  public final native byte[] a_3();


  public final native void a(byte[] bytes, int len);

  public UsbDevice() {
    b();
  }

  public final DeviceInputStream getInputStream() {
    return new DeviceInputStream(this);
  }

  public final DeviceOutputStream getOutputStream() {
    return new DeviceOutputStream(this);
  }

}
