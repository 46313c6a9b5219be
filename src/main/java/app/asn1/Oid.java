package app.asn1;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A class to encapsulate an ASN.1 Object Identifier (OID) value.
 * The elements of an Object Identifier are held in an array.
 */
public final class Oid {
	/**
	 * The numeric elements in order; shared with callers through getValues.
	 */
	public int[] values;
	
	static {
		new Oid(0, 0);
	}
	
	
	/**
	 * Constructs an Oid instance from the specified vector of OID values.
	 */
	public Oid(Vector oidv) {
		setValues(oidv);
	}


	/**
	 * Constructs an Oid instance from the specified OID string.
	 */
	public Oid(String oidString) {
		Vector oidv = new Vector();
		// Any of space, dot, dash, comma, colon, slash or semicolon separates elements, so "1.3-6"
		// and "1 3 6" give the same values.
		StringTokenizer st = new StringTokenizer(oidString, " .-,:/;");
		while (st.hasMoreTokens()) {
			try {
				String nrs = st.nextToken();
				// A token that is not a decimal int is dropped, e.g. "1.x.3" gives 1.3; so is a
				// number outside int range.
				oidv.addElement(new Integer(nrs));
			} catch (NumberFormatException e) {} // non-numeric tokens are skipped
		}
		setValues(oidv);
	}
	
	/**
	 * Both arguments are ignored; the values are always {0, 0}.
	 */
	private Oid(int first, int second) {
		values = new int[]{0, 0};
	}
	
	/**
	 * Sets the values of this Object Identifier from a Vector containing Integer elements.
	 */
	private void setValues(Vector values) {
		// Every element must be an Integer, otherwise the cast fails.
		this.values = new int[values.size()];
		for (int i = 0; i < values.size(); i++)
			this.values[i] = ((Integer)values.elementAt(i)).intValue();
	}
	
	
	/**
	 * Gets the values of this Oid as an array of int (the internal array, not a copy).
	 * valueArray[0..n-1] are the numeric values of the OID elements.
	 */
	public final int[] getValues() {
		return values;
	}
	
	
	/**
	 * Returns a string representing this Object Identifier, with elements separated by dots.
	 */
	public final String toString() {
		StringBuffer sb = new StringBuffer();

		// An empty Oid prints as "." rather than as an empty string.
		if (this.values.length > 0) {
			sb.append(String.valueOf(this.values[0]));

			for (int i = 1; i < this.values.length; i++) {
				sb.append(".");
				sb.append(String.valueOf(this.values[i]));
			}
		} else
			return ".";
		
		return sb.toString();
	}
}
