package talbeno;

/**
 * State of the UPS that answers the UDP monitor: the identification received from it, the last
 * device data and the texts shown for it. Texts are kept as NUL-terminated char arrays, as they
 * travel in the packets.
 */
public final class UpsState {
   static final int NAME_LENGTH = 20;
   static final int TEXT_LENGTH = 30;
   static final int MESSAGE_LENGTH = 80;

   // error code of the last reply (255 after a bad UDP password, 0 when the UPS reports OK)
   static int errorCode;

   int status;
   int requestFlagState;
   int mode;
   int updated;
   long timestamp;
   char[] lastError = new char[TEXT_LENGTH];
   char[] statusMessage = new char[MESSAGE_LENGTH];
   char[] lastMessage = new char[MESSAGE_LENGTH];

   // identification, copied from pending once a GET_IDENTIF reply has been read whole
   char[] identifier = new char[NAME_LENGTH];
   char[] name = new char[NAME_LENGTH];
   char[] model = new char[NAME_LENGTH];
   char[] location = new char[TEXT_LENGTH];
   char[] extra = new char[TEXT_LENGTH];
   int upsNumber;
   int upsType;
   int flags;
   int revision;
   int serialNo;
   int version;
   int sequence;

   Identification pending = new Identification();
   DeviceData devData = new DeviceData();
   ShutdownTimer shutdownTimer = new ShutdownTimer();

   /** Identification fields as a GET_IDENTIF reply carries them. */
   static final class Identification {
      char[] identifier = new char[NAME_LENGTH];
      char[] name = new char[NAME_LENGTH];
      char[] model = new char[NAME_LENGTH];
      char[] location = new char[TEXT_LENGTH];
      char[] extra = new char[TEXT_LENGTH];
      int revision;
      int upsNumber;
      int upsType;
      int flags;
      int serialNo;
      int timeToShutdown;
   }

   /** Values of a GET_DEVDATA reply. */
   static final class DeviceData {
      int upsStatus;
      int mode;
      char[] errorText = new char[TEXT_LENGTH];
      char[] message = new char[MESSAGE_LENGTH];
   }

   /** Countdown of a shutdown the UPS has announced. */
   static final class ShutdownTimer {
      long remaining;
      int retries;
   }

   /**
    * Reads a GET_DEVDATA reply: after the 16-byte header come the UPS status and the mode (two
    * bytes each, low byte first), then the error text and the status message.
    */
   final void getDeviceData(byte[] buffer) {
      int pos = 16;
      devData.upsStatus = (buffer[pos] & 0xFF) + 256 * (buffer[pos + 1] & 0xFF);
      pos += 2;
      devData.mode = (buffer[pos] & 0xFF) + 256 * (buffer[pos + 1] & 0xFF);
      pos += 2;
      for (int i = 0; i < devData.errorText.length; ++i) {
         devData.errorText[i] = (char)(buffer[pos++] & 0xFF);
      }
      for (int i = 0; i < devData.message.length; ++i) {
         devData.message[i] = (char)(buffer[pos++] & 0xFF);
      }
   }

   /**
    * Turns a text field of a packet into a String: the characters up to the first NUL, each
    * taken back to the byte it was read from.
    */
   final String decodeText(char[] text) {
      StringBuffer buffer = new StringBuffer();
      for (int i = 0; i < text.length && text[i] != 0; ++i) {
         buffer.append((char)(text[i] & 0xFF));
      }
      return buffer.toString();
   }

   /** Writes the text into the field, cut to its length and NUL-padded. */
   final void setText(char[] field, String text) {
      for (int i = 0; i < field.length; ++i) {
         field[i] = i < text.length() ? text.charAt(i) : 0;
      }
   }
}
