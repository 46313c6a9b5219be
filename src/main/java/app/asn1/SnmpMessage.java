package app.asn1;

import java.util.Vector;

/**
 * Captures the contents of a SNMP message.
 */
public final class SnmpMessage {
	private String community;
	public Pdu pdu;
	/**
	 * Version element, always encoded as 0; decode rejects any other version.
	 */
	private static Asn1Value zero = new Asn1Value(0L);
	
	/**
	 * Creates an SnmpMessage with the specified community and Pdu contents.
	 */
	public SnmpMessage(String community, Pdu pdu) {
		this.community = community;
		this.pdu = pdu;
	}

	public SnmpMessage() {
	}
	
	/**
	 * Encodes this SNMP message into an Asn1Value object.
	 */
	public final Asn1Value encode() {
		// Version, community, pdu: the order decode reads back by index 0, 1, 2.
		Asn1Value[] msgValue = {
			zero,
			new Asn1Value(this.community),
		    this.pdu.encode()
		};

		return new Asn1Value(msgValue);
	}

	
	/**
	 * Decodes an Asn1Value object and constructs a SnmpMessage instance from it.
	 * 
	 * @throws SnmpFormatException
	 */
	public static SnmpMessage decode(Asn1Value root) throws SnmpFormatException {
		// The top level must be a sequence; decoded sequences are held as a Vector.
		if (!(root.value instanceof Vector)) {
			throw new SnmpFormatException("message");
		}
		
		Vector v = (Vector)root.value;

		Asn1Value version;
		try {
			// elementAt throws ArrayIndexOutOfBoundsException past the end, so a short message
			// becomes a format error.
			version = (Asn1Value)v.elementAt(0);
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new SnmpFormatException("version");
		}
		
		if (version.getInt() != 0) {
			throw new SnmpFormatException("illegal version");
		}

		Asn1Value communityv;
		try {
			communityv = (Asn1Value)v.elementAt(1);
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new SnmpFormatException("community");
		}
		
		Asn1Value pduv;
		try {
			pduv = (Asn1Value)v.elementAt(2);
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new SnmpFormatException("pdu missing");
		}
		
		return new SnmpMessage(communityv.getString(), Pdu.decode(pduv));
	}
}
