/*
 * Holds one device found by a browse reply; UdpMonitor fills it.
 */
package talbeno;

public final class BrowseEntry {
   public String description;
   public String ipAddress;
   public String deviceName;
   byte protocolVersion;
   public int deviceNumber;
}
