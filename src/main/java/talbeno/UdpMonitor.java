/*
 * Discovers UPS devices over UDP and decodes their replies into shared static state. The
 * constructor opens the socket and prefills 255 browse slots. pollUps broadcasts a 22-byte request
 * and then sleeps, and receiveResponse waits up to 100 ms for one datagram, parses its 16-byte
 * header and passes the reply to handleCommand. handleCommand switches on the reply id.
 * Identification replies fill upsState.pending, which copyReceivedState then commits; device-data
 * replies update status through setOkStatus and updateShutdownTimer; browse replies append a
 * validated BrowseEntry; error replies mark the state as failed. Every field is static, so the
 * constructor must run before any other call, and clearBrowseList empties the browse list.
 */
package talbeno;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.JOptionPane;

public final class UdpMonitor extends Thread {
   /**
    * Six-character code copied into bytes 16 to 21 of every request.
    */
   private static String requestCode = "**0200";
   /**
    * Shared receive buffer that every parse in handleCommand reads from, so each new receive
    * overwrites the previous reply.
    */
   private static byte[] receiveBuffer = new byte[2000];
   /**
    * Length of the last datagram, or 0 after a timeout; handleCommand uses it to pick the revision
    * width and to bound the hex dump.
    */
   private static int receivedLength;
   private static byte[] sendBuffer = new byte[2000];
   static DatagramSocket socket;
   private static DatagramPacket sendPacket;
   private static DatagramPacket receivePacket;
   private static UpsState upsState;
   private static int responseId;
   private static int deviceNo;
   private static int requestFlag;
   private static int passwordFlag;
   /**
    * Sender address for each browse slot, kept in step with browseEntries by index.
    */
   private static String[] browseAddresses = new String[255];
   /**
    * 255 slots prefilled by the constructor; only the first browseCount of them hold accepted
    * entries.
    */
   public static BrowseEntry[] browseEntries = new BrowseEntry[255];
   static int browseCount;
   private static String senderAddress;
   private static ArrayList targetAddresses;

   /**
    * If the socket cannot be opened, a dialog is shown and the method returns before upsState and
    * the browse slots are created, so both stay null.
    */
   public UdpMonitor() {
      try {
         socket = new DatagramSocket();
      } catch (SocketException e) {
         JOptionPane.showMessageDialog(null, "UDP Port cannot to be opened!");
         return;
      }

      upsState = new UpsState();

      for(int i = 0; i < 255; ++i) {
         browseEntries[i] = new BrowseEntry();
         browseEntries[i].description = new String();
         browseEntries[i].ipAddress = new String();
         browseEntries[i].deviceName = new String();
         browseEntries[i].protocolVersion = 0;
         browseEntries[i].deviceNumber = 0;
         browseAddresses[i] = "";
      }

   }

   /**
    * Returns 9 for a null socket and 0 after sending. Packets always go to port 33000 at
    * TalbenoManager200.broadcastAddress with type byte 16; targetName appears only in the log.
    */
   static int sendBroadcastRequest(DatagramSocket udpSocket, short requestType, String targetName, int targetPort) throws IOException {
      if (udpSocket == null) {
         return 9;
      } else {
         // Zeroes the 16-byte header so any field not set below is sent as 0.
         for (int i = 0; i < 16; ++i) {
            sendBuffer[i] = 0;
         }

         // request header followed by the six-character request code
         sendBuffer[0] = 16;
         sendBuffer[1] = 0;
         sendBuffer[2] = -1;
         sendBuffer[3] = -1;
         sendBuffer[6] = 1;
         sendBuffer[14] = 0;
         sendBuffer[15] = 0;
         sendBuffer[16] = (byte)requestCode.charAt(0);
         sendBuffer[17] = (byte)requestCode.charAt(1);
         sendBuffer[18] = (byte)requestCode.charAt(2);
         sendBuffer[19] = (byte)requestCode.charAt(3);
         sendBuffer[20] = (byte)requestCode.charAt(4);
         sendBuffer[21] = (byte)requestCode.charAt(5);
         // The list starts empty on each call and gains one copy of the broadcast address per
         // local interface address; the inner loop sends to every entry so far. With two local
         // addresses that gives one send, then two, for three in all.
         targetAddresses = new ArrayList<InetAddress>();
         Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            for (NetworkInterface netInterface : Collections.list(interfaces))
                for (InetAddress inetAddress : Collections.list(netInterface.getInetAddresses())) {
                    
                    NetworkInterface iface = NetworkInterface.getByInetAddress(inetAddress);
                    System.out.println("Network interface: " + iface.getDisplayName());
                    targetAddresses.add(InetAddress.getByName(TalbenoManager200.broadcastAddress));
                    InetAddress.getByName("255.255.255.255");

                    for (Iterator it = targetAddresses.iterator(); it.hasNext();) {
                        InetAddress targetAddress = (InetAddress) it.next();
                       // Only the first 22 bytes are sent, which is the header plus the request
                       // code.
                       sendPacket = new DatagramPacket(sendBuffer, 22, targetAddress, 33000);
                       System.out.print("\nUDP  : Send REQUEST packet type " + 16 + " to [" + targetName + " - 65535" + " ] ... OK ");
                       System.out.print("\n");

                       // Logs bytes 0 to 22 in hex, adding 256 to negative bytes so each one
                       // prints as 0 to ff.
                       for(int i = 0; i < 25; ++i) {
                          if (22 >= i) {
                             int value;
                             if ((value = sendBuffer[i]) < 0) {
                                value += 256;
                             }
                             System.out.print(" " + Integer.toHexString(value));
                          }
                       }

                       udpSocket.send(sendPacket);
                    }
                }

         return 0;
      }
   }

   /**
    * Waits at most 100 ms for one datagram. Returns 9 for a null socket, 2 when nothing arrived,
    * and 0 once a reply has been processed.
    */
   static int receiveResponse(DatagramSocket udpSocket) throws IOException {
      if (udpSocket == null) {
         return 9;
      } else {
         try {
            receivePacket = new DatagramPacket(receiveBuffer, 2000);
            udpSocket.setSoTimeout(100);
            udpSocket.receive(receivePacket);
            receivedLength = receivePacket.getLength();
         } catch (InterruptedIOException | SocketException e) {
             receivedLength = 0;
         }

         if (receivedLength <= 0) {
            return 2;
         } else {
            // Header fields are little-endian 16-bit values: bytes 0-1 hold the reply id, 2-3 the
            // device number, 12-13 the password flag and 14-15 the request flag. For example,
            // bytes 04 00 give id 4.
            responseId = toUnsigned(receiveBuffer[0]) + 256 * toUnsigned(receiveBuffer[1]);
            deviceNo = toUnsigned(receiveBuffer[2]) + 256 * toUnsigned(receiveBuffer[3]);
            passwordFlag = toUnsigned(receiveBuffer[12]) + 256 * toUnsigned(receiveBuffer[13]);
            requestFlag = toUnsigned(receiveBuffer[14]) + 256 * toUnsigned(receiveBuffer[15]);
            InetAddress address;
            if ((address = receivePacket.getAddress()) != null) {
               senderAddress = address.getHostAddress();
            } else {
               senderAddress = "unknow";
            }

            // A zero request flag marks the datagram as a request, so it is logged and not
            // handled.
            if (requestFlag == 0) {
               System.out.print("\nUDP  : !!!!! Receive REQUEST from [" + senderAddress + "] ... Ignored ! ");
            } else {
               System.out.print("\nUDP  : Receive RESPONSE from [" + senderAddress + "] ... OK ");
               // A non-zero password flag sets status 251 and error code 255, and handleCommand is
               // not called.
               if (passwordFlag != 0) {
                  if (passwordFlag != 0) {
                     upsState.status =  251;
                    UpsState.errorCode =  255;
                     System.out.print("\nUDP  : Bad UDP password ");
                  } else {
                     handleCommand(responseId, deviceNo);
                  }
               } else {
                  handleCommand(responseId, deviceNo);
               }

               // Only ids 0 and 5 add a log suffix; every other id does nothing here.
               switch(responseId) {
               case 0:
                  System.out.print("<- RS \n");
                  break;
               case 1:
               case 2:
               case 6:
               case 8:
               case 9:
               case 10:
               case 11:
               case 12:
               case 13:
               default:
                  break;
               case 3:
                  break;
               case 4:
                  break;
               case 5:
                  System.out.print(" <- RS \n");
                  break;
               case 7:
                  break;
               case 14:
                  break;
               case 15:
                  break;
               case 16:
                  break;
               case 250:
               }
            }

            return 0;
         }
      }
   }

   /**
    * Parses the payload, which starts at offset 16 after the header; always returns 0.
    */
   private static int handleCommand(int id, int device) {
      int pos = 16;
      System.out.print("\nHeader-> ID: [" + id + "]   Device: [" + device + "]  Length: [" + receivedLength + "] \n");

      // Traces up to the first 25 received bytes in hex.
      for(int n = 0; n < 25; ++n) {
         if (receivedLength >= n) {
            int value;
            if ((value = receiveBuffer[n]) < 0) {
               value += 256;
            }
            System.out.print(" " + Integer.toHexString(value));
         }
      }

      switch(id) {
      case 0:
         break;
      case 1:
         System.out.print("\nReceive RS UDP GET_IDENTIF packet ... ");

         int i;
         // Fixed-width fields are read in order, each read advancing pos; the widths come from the
         // array lengths in pending.
         for(i = 0; i < upsState.pending.identifier.length; ++i) {
            upsState.pending.identifier[i] = (char)receiveBuffer[pos++];
         }

         for(i = 0; i < upsState.pending.name.length; ++i) {
            upsState.pending.name[i] = (char)receiveBuffer[pos++];
         }

         // longer packets carry a two-byte revision
         if (receivedLength >= 143 && receivedLength < 500) {
            upsState.pending.revision = toUnsigned(receiveBuffer[pos]) + 256 * toUnsigned(receiveBuffer[pos + 1]);
            pos += 2;
         } else {
            // Replies under 143 bytes, or of 500 bytes or more, use a single signed byte here, so
            // every later field sits one byte earlier.
            upsState.pending.revision = receiveBuffer[pos++];
         }

         upsState.pending.upsNumber = receiveBuffer[pos++];

         for(i = 0; i < upsState.pending.model.length; ++i) {
            upsState.pending.model[i] = (char)receiveBuffer[pos++];
         }

         upsState.pending.upsType = receiveBuffer[pos++];
         upsState.pending.flags = receiveBuffer[pos++];
         upsState.pending.serialNo = toUnsigned(receiveBuffer[pos]) + 256 * toUnsigned(receiveBuffer[pos + 1]);
         pos += 2;
         // Types 14 and 21 carry 14 more bytes before the shutdown time, and these are skipped.
         switch(upsState.pending.upsType) {
         case 14:
         case 21:
            pos += 14;
            break;
         default:
            break;
         }

         upsState.pending.timeToShutdown = toUnsigned(receiveBuffer[pos]) + 256 * toUnsigned(receiveBuffer[pos + 1]);
         pos += 2;
         System.out.print("\n   Received TimeToShutdown is " + upsState.pending.timeToShutdown + "sec.");
         // Skips 14 bytes between the shutdown time and the extra text.
         pos += 14;

         for(i = 0; i < upsState.pending.extra.length; ++i) {
            upsState.pending.extra[i] = (char)receiveBuffer[pos++];
         }

         // Commits the pending identification to the live fields; later device-data replies branch
         // on the upsType set here.
         copyReceivedState();
         break;
      case 2:
         break;
      case 3:
         System.out.print("\nReceive RS UDP GET_STATUS packet ... ");
        
         break;
      case 4:
         System.out.print("\nReceive RS UDP GET_DEVDATA packet ... ");
         // UpsState.getDeviceData does the field parsing from the whole buffer.
         upsState.getDeviceData(receiveBuffer);
         // Only types 14 and 21 take status and texts from the device data; any other type,
         // including one never identified, gets status 255.
         switch(upsState.upsType) {
         case 14:
         case 21:
            upsState.status = upsState.devData.upsStatus;

            for(i = 0; i < upsState.devData.errorText.length; ++i) {
               upsState.lastError[i] = upsState.devData.errorText[i];
            }

            for(i = 0; i < upsState.devData.message.length; ++i) {
               upsState.statusMessage[i] = upsState.devData.message[i];
            }
            break;
         default:
            upsState.status = 255;
         }

         // Device status 0 refreshes the live state as OK; a status above 200 runs the shutdown
         // timer update.
         if (upsState.devData.upsStatus == 0) {
            setOkStatus();
         }

         if (upsState.devData.upsStatus > 200) {
            updateShutdownTimer();
         }
         break;
      
      case 5:
         break;
      case 6:
         break;
      case 7:
         System.out.print("\nReceive RS UDP SET_SHUTDOWN packet ... ");
         
         break;
      case 8:
         break;
      case 9:
         break;
      case 10:
         break;
      case 11:
         break;
      case 12:
         break;
      case 13:
         break;
      case 14:
         System.out.print("\nReceive RS UDP SET_UPSSHUTDOWN packet ... ");
         
         break;
      case 15:
         System.out.print("\nReceive RS UDP SET_UPSCOMMAND packet ... ");
         
         break;
      case 16:
         System.out.print("\nReceive RS UDP GET_BROWSEDATA packet ... ");
         
         // Entries are added only while fewer than 255 are held; any further reply is logged and
         // dropped.
         if (browseCount < 255) {
            // Scratch buffer reused for each field: the bytes are copied in, a 0 is written after
            // them, and the result goes through decodeText.
            char[] text = new char[250];
            i = 0;

            int j;
            // Layout from offset 16: 32 bytes description, 72 text, 20 IP (bytes 120-139), 20 name
            // (140-159), protocol at 160, one skipped byte, 16 text, device number at 178-179,
            // then 20, 30 and 30 bytes of text.
            for(j = 0; j < 32; ++j) {
               text[i++] = (char)receiveBuffer[pos++];
            }

            text[i] = 0;
            browseEntries[browseCount].description = upsState.decodeText(text);
            i = 0;

            for(j = 0; j < 72; ++j) {
               text[i++] = (char)receiveBuffer[pos++];
            }

            text[i] = 0;
            upsState.decodeText(text);
            i = 0;

            for(j = 0; j < 20; ++j) {
               text[i++] = (char)receiveBuffer[pos++];
            }

            text[i] = 0;
            browseEntries[browseCount].ipAddress = upsState.decodeText(text);
            i = 0;

            for(j = 0; j < 20; ++j) {
               text[i++] = (char)receiveBuffer[pos++];
            }

            text[i] = 0;
            browseEntries[browseCount].deviceName = upsState.decodeText(text);
            browseEntries[browseCount].protocolVersion = receiveBuffer[pos++];
            ++pos;
            i = 0;

            for(j = 0; j < 16; ++j) {
               text[i++] = (char)receiveBuffer[pos++];
            }

            text[i] = 0;
            upsState.decodeText(text);
            browseEntries[browseCount].deviceNumber = toUnsigned(receiveBuffer[pos]) + 256 * toUnsigned(receiveBuffer[pos + 1]);
            pos += 2;
            i = 0;

            for(j = 0; j < 20; ++j) {
               text[i++] = (char)receiveBuffer[pos++];
            }

            text[i] = 0;
            upsState.decodeText(text);
            i = 0;

            for(j = 0; j < 30; ++j) {
               text[i++] = (char)receiveBuffer[pos++];
            }

            text[i] = 0;
            upsState.decodeText(text);
            i = 0;

            for(j = 0; j < 30; ++j) {
               text[i++] = (char)receiveBuffer[pos++];
            }

            text[i] = 0;
            upsState.decodeText(text);
            // The sender address is stored before validation. The slot counts only when
            // browseCount is incremented on a 0 result; otherwise the next reply overwrites it.
            browseAddresses[browseCount] = senderAddress;
            if (validateBrowseEntry(browseCount) == 0) {
               ++browseCount;
            }
         } else {
            System.out.print("\nError: Browse incoming buffer is full! ");
         }
         break;
      case 250:
         // Error number is read little-endian from bytes 17-18.
         int errorNo = toUnsigned(receiveBuffer[17]) + 256 * toUnsigned(receiveBuffer[18]);
         String message = "\nRS UDP ERROR [" + errorNo + "] : ";
         switch(errorNo) {
         case 0:
            message = message + "No error";
            break;
         case 1:
            message = message + "Bad device number";
            break;
         case 2:
            message = message + "Bad device";
            break;
         case 3:
            message = message + "Incompatible";
            break;
         case 4:
            message = message + "Wrong password";
            break;
         case 5:
            message = message + "RQ Lock";
            break;
         case 6:
            message = message + "Bad block number";
            break;
         case 7:
            message = message + "Bad IP address";
            break;
         case 8:
            message = message + "File error";
            break;
         default:
            message = message + "Unknow error";
         }

         System.out.print(message);
         // Clears the timestamp. A status below 200 becomes 255 with communication-error texts,
         // while a status of 200 or above is left as it is.
         upsState.timestamp = 0L;
         if (upsState.status < 200) {
            upsState.status = 255;
            upsState.setText(upsState.lastError, "TCPIP Error");
            upsState.setText(upsState.statusMessage, "Communication error!");
         }
         break;
      case 251:
      case 252:
      case 253:
      case 254:
      case 255:
      default:
         break;
      }

      return 0;
   }

   // converts a signed byte to its unsigned value
   private static short toUnsigned(byte value) {
      // Example: byte -1 gives 255 and 0x7f stays 127.
      int result = value;
      if (value < 0) {
         result = value + 256;
      }

      return (short)result;
   }

   /**
    * Does nothing once status is above 200. It zeroes the remaining time when the value-4 bit of
    * the device mode is clear; otherwise it counts a retry while the remaining time is zero.
    */
   private static void updateShutdownTimer() {
      if (upsState.status > 200) {
         return;
      } else if ((upsState.devData.mode & 4) == 0) {
         upsState.shutdownTimer.remaining = 0L;
         
      } else {
         if (upsState.shutdownTimer.remaining == 0L) {
            upsState.shutdownTimer.remaining = 0L;
            ++upsState.shutdownTimer.retries;
        
         }

      }
   }

   /**
    * Marks the state as OK, with status and error code 0 and the texts reset. Types 14 and 21 also
    * take the message and mode from the device data. Then it updates the shutdown timer and sets
    * updated to 1.
    */
   private static void setOkStatus() {
      upsState.requestFlagState = 1;
      upsState.status = 0;
      upsState.errorCode = 0;
      upsState.setText(upsState.lastError, "OK");
      upsState.timestamp = 0L;
      upsState.setText(upsState.lastMessage, "");
      switch(upsState.upsType) {
      case 14:
      case 21:
         for(int i = 0; i < upsState.statusMessage.length; ++i) {
            upsState.statusMessage[i] = upsState.devData.message[i];
         }

         upsState.mode = upsState.devData.mode;
         break;
      default:
         break;
      }

      updateShutdownTimer();
      upsState.updated = 1;
   }

   /**
    * Copies each pending array element by element. sequence and revision are reset to 0, and the
    * received revision is stored in version.
    */
   private static void copyReceivedState() {
      int i;
      for(i = 0; i < upsState.identifier.length; ++i) {
         upsState.identifier[i] = upsState.pending.identifier[i];
      }

      upsState.upsNumber = upsState.pending.upsNumber;
      upsState.sequence = 0;

      for(i = 0; i < upsState.name.length; ++i) {
         upsState.name[i] = upsState.pending.name[i];
      }

      for(i = 0; i < upsState.model.length; ++i) {
         upsState.model[i] = upsState.pending.model[i];
      }

      upsState.upsType = upsState.pending.upsType;
      upsState.flags = upsState.pending.flags;
      upsState.revision = 0;

      for(i = 0; i < upsState.location.length; ++i) {
         upsState.location[i] = upsState.pending.location[i];
      }

      upsState.serialNo = upsState.pending.serialNo;
      upsState.version = upsState.pending.revision;

      for(i = 0; i < upsState.extra.length; ++i) {
         upsState.extra[i] = upsState.pending.extra[i];
      }

   }

   /**
    * Broadcasts a browse request and sleeps 900 ms so replies can arrive; any exception,
    * interruption included, is printed, and 0 is always returned.
    */
   static int pollUps() {
      try {
         sendBroadcastRequest(socket, (short)16, "", 65535);
         Thread.sleep(900L);
      } catch (Exception e) {
          e.printStackTrace();
      }

      return 0;
   }

   /**
    * Resets all 255 slots and browseCount. The slot objects are reused, so the constructor must
    * have created them first.
    */
   static void clearBrowseList() {
      for(int i = 0; i < 255; ++i) {
         browseEntries[i].description = "";
         browseEntries[i].ipAddress = "";
         browseEntries[i].deviceName = "";
         browseEntries[i].protocolVersion = 0;
         browseEntries[i].deviceNumber = 0;
         browseAddresses[i] = "";
      }

      browseCount = 0;
   }

   /**
    * Returns the first failing check: 1 for an empty IP, 2 for an empty name, 3 for device number
    * 0, 4 for a protocol other than 14 or 21, and 99 when an accepted entry has the same IP and
    * device number. Otherwise it returns 0.
    */
   private static int validateBrowseEntry(int index) {
      if (browseEntries[index].ipAddress.length() == 0) {
         System.out.print("\n\rBrowse - IPAddress is zero !  From:[" + senderAddress + "]\n\r");
         return 1;
      } else if (browseEntries[index].deviceName.length() == 0) {
         System.out.print("\n\rBrowse - Name is zero !  From:" + browseEntries[index].ipAddress + "\n\r");
         return 2;
      } else if (browseEntries[index].deviceNumber == 0) {
         System.out.print("\n\rBrowse - DeviceNo is zero !  From:" + browseEntries[index].ipAddress + "\n\r");
         return 3;
      } else if (browseEntries[index].protocolVersion != 21 && browseEntries[index].protocolVersion != 14) {
         System.out.println("\n\rBrowse - UPS with old protocol !  From:" + browseEntries[index].ipAddress + " \n\r");
         return 4;
      }

      // Only indices below browseCount are compared, so the candidate in slot browseCount is never
      // matched against itself.
      for(int i = 0; i < browseCount; ++i) {
         if (browseEntries[i].ipAddress.equals(browseEntries[index].ipAddress) && browseEntries[i].deviceNumber == browseEntries[index].deviceNumber) {
            System.out.print("\n\rBrowse - Duplicate response from " + browseEntries[index].ipAddress + " [" + browseEntries[index].deviceNumber + "]\n\r");
            return 99;
         }
      }

      return 0;
   }

   static {
      // Resets the header fields and browseCount on class load, so the first accepted browse reply
      // goes into slot 0.
      responseId = 0;
      deviceNo = 0;
      requestFlag = 0;
      passwordFlag = 0;
      browseCount = 0;
   }
}
