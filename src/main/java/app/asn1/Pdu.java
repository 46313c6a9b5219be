package app.asn1;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Captures the contents of a SNMP Pdu; the type is the tag of the encoded Pdu.
 */
public final class Pdu {
	/**
	 * 160 is the GetRequest tag, used when no type is given.
	 */
	private int type = 160;
	public int requestId = 0;
	public int errorStatus = 0;
	public int errorIndex = 0;
	public Vector bindings;
	
	/**
	 * Shared by all Pdu instances. Ids start at 1, and sendRequest uses them to match replies.
	 */
	private static int requestCounter = 0;
	
	/**
	 * Creates a Pdu instance of the specified type.
	 */
	private Pdu(int type, int requestId, int errorStatus, int errorIndex, Vector varBinds) {
		this.type = type;
		this.requestId = requestId;
		this.errorStatus = errorStatus;
		this.errorIndex = errorIndex;
		this.bindings = new Vector();
		this.addVarBinds(varBinds);
	}
	
	
	/**
	 * Creates a Pdu instance of the specified type; the second argument is not used.
	 */
	private Pdu(int type, int requestId) {
		this(type, 0, 0, 0, null);
	}
	
	/**
	 * Creates a Pdu instance of the specified type with a new request id.
	 */
	public Pdu(int type) {
		this(type, 0);
		// Pre-increment, so the first id is 1; past Integer.MAX_VALUE it wraps to a negative
		// value.
		this.requestId = ++requestCounter;
	}

	/**
	 * Leaves bindings null; getVarBinds then returns null.
	 */
	public Pdu() {
	}

	/**
	 * Adds the bindings object vector to the bindings collection.
	 * 
	 * @param  binds a Vector of VarBind objects, or values that may be transformed into VarBind instances.
	 */
	public final void addVarBinds(Vector binds) {
		if (binds != null) {
			for (Enumeration elements = binds.elements(); elements.hasMoreElements(); ) {
				Object value = elements.nextElement();
				// Null entries are skipped. Every other entry goes through VarBind(Object), so an
				// unrecognised type becomes a binding with null name and value.
				if (value == null)
					continue;
				// adds the optional binding object to the collection
				this.bindings.addElement(new VarBind(value));
			}
		}
	}
	
	
	/**
	 * Encodes this Pdu in a sequence whose tag denotes the Pdu type.
	 */
	public final Asn1Value encode() {
		Asn1Value[] bindValues = new Asn1Value[this.bindings.size()];
		for (int i = 0; i < bindValues.length; i++) {
			VarBind vb = (VarBind)this.bindings.elementAt(i);
			bindValues[i] = new Asn1Value(vb.getPair());
		}
		
		// Request id, error status, error index, bindings: the order decode reads back by index 0
		// to 3.
		Asn1Value[] pduValue = {
			new Asn1Value(this.requestId),
			new Asn1Value(this.errorStatus),
			new Asn1Value(this.errorIndex),
			new Asn1Value(bindValues)
		};
	
		// create a Pdu Asn1Value
		return new Asn1Value(this.type, pduValue);
	}

	/**
	 * Gets an array of VarBind objects extracted from the bindings collection.
	 * Each VarBind object contains a pair of name-value Asn1Value objects.
	 */
	public final VarBind[] getVarBinds() {
		if (this.bindings == null)
			return null;
		VarBind[] vbl = new VarBind[this.bindings.size()];
		// A new array each call, but the VarBind objects are shared with this Pdu.
		this.bindings.copyInto(vbl);
		
		return vbl;
	}
	
	
	/**
	 * Decodes the given Asn1Value object and initializes a Pdu instance with the decoded data.
	 * 
	 * @throws SnmpFormatException
	 */
	public static Pdu decode(Asn1Value pdu) throws SnmpFormatException {
		if (!(pdu.value instanceof Vector)) {
			throw new SnmpFormatException("pdu content");
		}
		
		try {
			Asn1Value requestIdv = (Asn1Value)((Vector)pdu.value).elementAt(0);
			Asn1Value errorStatusv = (Asn1Value)((Vector)pdu.value).elementAt(1);
			Asn1Value errorIndexv = (Asn1Value)((Vector)pdu.value).elementAt(2);
			Asn1Value varBindsv = (Asn1Value)((Vector)pdu.value).elementAt(3);

			// The received tag becomes the type. A bindings entry that is not a name/value pair
			// also ends here as "pdu structure".
			return new Pdu(pdu.tag, requestIdv.getInt(), errorStatusv.getInt(), errorIndexv.getInt(), VarBind.decodeList(varBindsv));
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new SnmpFormatException("pdu structure");
		}
	}
}
