package app.asn1;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Captures the contents of a SNMP VarBind, which consists of an Asn1Value object pair.
 */
public final class VarBind
{   public Asn1Value name;
	public Asn1Value value;

	public VarBind(){
	}
	
    /**
     * Creates a VarBind instance with the specified name and value Asn1Values
     */
    public VarBind (Asn1Value name, Asn1Value value)
    {   this.name = name;
        this.value = value;
    }

    /**
     * Creates a VarBind instance with the specified Oid and null value.
     */
    public VarBind (Oid oid)
    {   this(new Asn1Value(oid));
    }

    /**
     * Creates a VarBind instance
     * with an Asn1Value expected to be an Oid and out default NULL_VALUE.
     */
    private VarBind(Asn1Value oid)
    {   this.name = oid;
        // A NULL value, as a GetRequest binding carries.
        this.value = Asn1Value.NULL_VALUE;
    }


    /**
     * Creates a VarBind instance of the specified object.
     * The following object types are currently recognized:
     * <ul><li>VarBind           -- a new instance with the same value is created
     * <li>Oid               -- a new instance with the specified oid and with a NULL_VALUE value is instantiated
     * <li>Asn1Value[] array -- a new instance is instantiated from the first two elements of the array
     * <li>Asn1Value value   -- a new instance is instantiated based on the specified value and a NULL_VALUE value
     * <li>anything else		-- nothing is done
     * </ul>
     */
    public VarBind (Object object)
    {   if (object instanceof VarBind)
        setPair(((VarBind)object).name, ((VarBind)object).value);
        else
		if (object instanceof Oid)
			setPair(new Asn1Value((Oid)object), Asn1Value.NULL_VALUE);
		else
			if (object instanceof Asn1Value[])
				setPair(((Asn1Value[])object)[0], ((Asn1Value[])object)[1]);
			else
				if (object instanceof Asn1Value)
					setPair((Asn1Value)object, Asn1Value.NULL_VALUE);
    }


    /**
     * Sets the name and value of this VarBind.
     */
    private void setPair(Asn1Value name, Asn1Value value)
    {   this.name = name;
        // Called only by VarBind(Object). An object of any other type leaves name and value null,
        // and an Asn1Value[] shorter than two elements throws.
        this.value = value;
    }


    /**
     * Gets an array of Asn1Value objects representing the name and value bindings of this VarBind.
     */
    public final Asn1Value[] getPair()
    {   Asn1Value[] pair = { this.name, this.value };
        // A new array each call; replacing its entries does not change this VarBind.
        return pair;
    }


    /**
     * Decodes an Asn1Value hierarchy representing a SEQUENCE OF VarBind nodes.
     */
    public static Vector decodeList(Asn1Value data)
    {   Vector listv = data.getVector();

        Vector vbv = new Vector();

        for (Enumeration elements = listv.elements(); elements.hasMoreElements(); )
        {   Asn1Value elem = (Asn1Value)elements.nextElement();
            // Each element must be a name/value sequence. A shorter one throws
            // ArrayIndexOutOfBoundsException, which Pdu.decode reports as a format error.
            Vector pair = elem.getVector();
            Asn1Value value = (Asn1Value)pair.elementAt(1);
            // Rewrites the value in place before it is bound.
            formatValue(value);
            VarBind vb = new VarBind((Asn1Value)pair.elementAt(0), value);
            vbv.addElement(vb);
        }
        return vbv;
    }

    
    private static void formatValue(Asn1Value value) {
    	if (value.tag == 0x40) // IP address
    	{
    		byte[] bytes = (byte[])value.value;
    		value.value = formatByte(bytes, 0) + "." + formatByte(bytes, 1) + "." + formatByte(bytes, 2) + "." + formatByte(bytes, 3);
    		return;
        }
    	
    	// Counter, Gauge and TimeTicks contents are replaced by a Long. If reading fails, the raw
    	// bytes stay.
    	if ((value.tag == 0x41) || (value.tag == 0x42) || (value.tag == 0x43)) {
    		byte[] bytes = (byte[])value.value;
    		try {
    			value.value = new Long(Asn1Value.readInteger(new ByteArrayInputStream(bytes), bytes.length));
    		} catch (IOException e) {
    		}
        	return;
        }

    }
    
    
    private static String formatByte(byte[] bytes, int i) {
    	// Java bytes are signed; adding 256 maps -1 to 255, so each part is 0 to 255.
    	int vl = bytes[i];
    	if (vl < 0)
    		vl += 256;
    	return String.valueOf(vl);
    }
    
    
    public final String toString() {
    	return name.toString()+" = "+value.toString();
    }
}
