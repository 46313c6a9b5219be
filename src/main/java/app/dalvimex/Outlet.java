/*
 * Holds one outlet's state, measured current, label and limit for its owning IrmsDisplay. It also
 * provides two static helpers: one builds a one-pixel-high colour gradient, and the other sends a
 * Wake-on-LAN magic packet over UDP.
 */
package app.dalvimex;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class Outlet {
	/**
	 * IrmsDisplay and SocketPanel read this as 0 off, 1 line A, 2 line B.
	 */
	public int state;
	public float current;
	public String label;
	/**
	 * Starts at 0, so any positive current shows as over limit until resetLimits runs.
	 */
	public int limit;
//----------------------------------------------------------------------	
	IrmsDisplay owner;
//----------------------------------------------------------------------		
	public Outlet( IrmsDisplay _owner ) {
		owner = _owner;
		state=0;
		label="";
		limit=0;	
	}
	//----------------------------------------------------------------------
	public static BufferedImage createGradientImage( int width, Color col1, Color col2, double alfa) {
        BufferedImage ris = new BufferedImage( width, 1, BufferedImage.TYPE_INT_ARGB );
        // alfa 1.0 gives 255 (opaque), and 0.5 gives 127.
        int alfaInt = (int) (255 * alfa);
        for(int i = 0; i < width; i++) {
        	// The weight never reaches 1, so the last pixel falls short of col2. With width 4 from
        	// black to red, the red values are 0, 63, 127, 191.
        	double percentage = (double)i / (double)width;
        	int red =   (int)(col1.getRed()   + (percentage * (col2.getRed()   - col1.getRed())));
        	int green = (int)(col1.getGreen() + (percentage * (col2.getGreen() - col1.getGreen())));
        	int blue =  (int)(col1.getBlue()  + (percentage * (col2.getBlue()  - col1.getBlue())));
        	ris.setRGB( i, 0, alfaInt << 24 | red << 16 | green << 8 | blue );
        }
        return ris;
	}
	
	public static void sendWakeOnLan(String broadcastIP, String macStr) {
	    try {
	        // Convert MAC address string to byte array
	        byte[] macBytes = parseMac(macStr);

	        // Create magic packet
	        byte[] packet = new byte[6 + 16 * macBytes.length];
	        // Six 0xFF bytes followed by the MAC repeated 16 times, 102 bytes in all.
	        for (int i = 0; i < 6; i++) {
	            packet[i] = (byte) 0xFF;
	        }

	        for (int i = 6; i < packet.length; i += macBytes.length) {
	            System.arraycopy(macBytes, 0, packet, i, macBytes.length);
	        }

	        // Get network IP address
	        InetAddress address = InetAddress.getByName(broadcastIP);

	        // Create UDP packet
	        DatagramPacket datagramPacket = new DatagramPacket(packet, packet.length, address, 7);

	        // Send packet
	        DatagramSocket socket = new DatagramSocket();
	        socket.send(datagramPacket);
	        socket.close();

	        System.out.println("Wake-on-LAN packet sent.");
	    } catch (Exception e) {
	        // Failures, including a bad MAC from parseMac, are printed rather than passed to the
	        // caller.
	        System.out.println("Failed to send Wake-on-LAN packet: " + e);
	    }
	}

	private static byte[] parseMac(String macStr) {
	    byte[] macBytes = new byte[6];
	    // Colons and dashes are both accepted, even mixed. A part over two digits is cast down, so
	    // "1FF" (511) becomes 0xFF.
	    String[] macAddressParts = macStr.split("(\\:|\\-)");

	    // Validate macAddressParts
	    if (macAddressParts.length != 6) {
	        throw new IllegalArgumentException("Invalid MAC address.");
	    }

	    try {
	        // Convert hex string to byte values
	        for (int i = 0; i < 6; i++) {
	            int hex = Integer.parseInt(macAddressParts[i], 16);
	            macBytes[i] = (byte) hex;
	        }
	    } catch (NumberFormatException e) {
	        throw new IllegalArgumentException("Invalid hex digit in MAC address.");
	    }

	    return macBytes;
	}
}
