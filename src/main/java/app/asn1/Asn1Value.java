package app.asn1;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Data type for encoding and decoding ASN.1 types.
 * Limited to primitive types and sequences.
 * The following tags values are used: 2, 4, 5, 6, 48.
 * 
 * 2: Integer -> java.lang.Long
 * 4: OctetString -> java.lang.String
 * 5: Null -> null
 * 6: Oid -> Oid
 * 48: SequenceOf -> java.util.Vector
 */
public final class Asn1Value {
	// asn.1 tag (2, 4, 5, 6, or 48)
	public int tag; 
	
	// converted value according to tag:
	// asn.1 Integer -> java.lang.Long
	// asn.1 OctetString -> java.lang.String
	// asm.1 Null -> null (immutable singleton)
	// asn.1 Oid -> Oid
	// asn.1 SequenceOf -> java.util.Vector
	public Object value = null;
	
	// useful reference to the "null" value
	public static final Asn1Value NULL_VALUE  = new Asn1Value(5, null);

	/**
	 * Integer/Oid/OctetString/Null value constructor.
	 * @param tag asn.1 tag
	 * @param value converted value according to tag:
	 * 2 -> java.lang.Long
	 * 4 -> java.lang.String
	 * 6 -> Oid
	 */
	public Asn1Value(int tag, Object value) {
		this.tag = tag;
		this.value = value;
	}

	/**
	 * Integer type constructor.
	 * @param value asn.1 Integer converted to java.lang.Long
	 */
	public Asn1Value(long value) {
        this.tag = 2;
		this.value = new Long(value);
	}

	/**
	 * OctetString type constructor.
	 * @param value asn.1 OctetString converted to java.lang.String
	 */
	public Asn1Value(String value) {
        this.tag = 4;
		this.value = value;
	}

	/**
	 * Oid type constructor.
	 * @param value asn.1 Oid converted to Oid
	 */
	public Asn1Value(Oid value) {
        this.tag = 6;
		this.value = value;
	}

	/**
	 * SequenceOf type constructor.
	 * @param value asn.1 SequenceOf as array
	 */
	public Asn1Value(Asn1Value[] value) {
        this.tag = 48;
        this.value = value;
	}

	/**
	 * Converts an Asn.1 Integer to java int.
	 * @return java int
	 */
	public final int getInt() {
		return (int) getLong();
	}

	/**
	 * Converts an Asn.1 Integer to java long.
	 * @return java long
	 */
	private long getLong() {
		if (value instanceof Long) {
			return ((Long) value).longValue();
		} else {
			return ((Integer) value).intValue();
		}
	}

	/**
	 * Converts an Asn.1 OctetString to java String.
	 * @return java String
	 */
	public final String getString() {
		return (String) value;
	}
	
	/**
	 * Converts Asn.1 SequenceOf to java Vector.
	 * @return java Vector
	 */
	public final Vector getVector() {
		return (Vector) value;
	}
	
	/**
	 * Converts Asn.1 Oid to java Oid.
	 * @return java Oid
	 */
	public final Oid getOid() {
		return (Oid) value;
	}
	
	/**
	 * Write an integer with "base 128" encoding to the stream.
	 * @param output output stream.
	 * @param value integer to encode.
	 * @throws IOException if a stream error occurs.
	 */
	private static void writeBase128(OutputStream output, int value)
			throws IOException {
		byte[] b = new byte[5];
		int i = 0;
		while (value != 0) {
			b[i++] = (byte) (value & 0x7f);
			value >>= 7;
		}
		for (i--; i > 0; i--) {
			output.write(b[i] | 0x80);
		}
		output.write(b[0]);
	}
	
	/**
	 * Write a length with "base 256" encoding to the stream.
	 * @param output output stream.
	 * @param value length to encode.
	 * @throws IOException if a stream error occurs.
	 */
	private static void writeLength(OutputStream output, int value)
			throws IOException {
		if (value < 128) {
			output.write((byte) value);
			return;
		}
		byte[] b = new byte[4];
		byte i = 0;
		while (value != 0) {
			b[i++] = (byte) value;
			value >>= 8;
		}
		output.write((byte) (0x80 | i));
		for (i--; i >= 0; i--) {
			output.write(b[i]);
		}
	}
	
	/**
	 * Write this object ASN.1 encoded to a stream.
	 * @param output output stream.
	 * @throws IOException if a stream error occurs.
	 */
	private void encode(OutputStream output) throws IOException {
		output.write((byte) tag);
		if (value instanceof Integer) {
			writeInteger(output, getInt());
		} else if (value instanceof Long) {
			writeInteger(output, getLong());
		} else if (value instanceof String) {
			writeLength(output, getString().length());
			// One byte a character, as decodeValue reads an OctetString back, so the length holds.
			OutputStreamWriter sid = new OutputStreamWriter(output, java.nio.charset.StandardCharsets.ISO_8859_1);
			sid.write(getString());
			sid.close();
		} else if (value instanceof byte[]) {
			byte[] b = (byte[]) value;
			writeLength(output, b.length);
			output.write(b);
		} else if (value instanceof Oid) {
			writeOid(output, getOid());
		} else if (value instanceof Vector) {
			writeSequence(output, getVector());
		} else if (value instanceof Asn1Value[]) {
			writeArray(output, (Asn1Value[]) value);
		} else if (value == null) {
			output.write(0);
		} else {
			throw new ClassCastException("invalid content class");
		}
	}

	/**
	 * Write a number (Asn.1 Integer) ASN.1 encoded to a stream.
	 * @param output output stream.
	 * @param value number to encode.
	 * @throws IOException if a stream error occurs.
	 */
	private static void writeInteger(OutputStream output, long value)
			throws IOException {
		byte[] b = new byte[8];
		long i = 0;
		// check if the integer is negative
		if (value < 0) {
			i = ~i; // == -1
		}
		// i contains now 0 or -1
		long j = i & (1 << 7);
		// =0x00 or 0x80 as mask for high bit of the last octet
		// (sign bit)
		int ix;
		for (ix = 0; ((ix == 0) || ((value != i) || ((b[ix - 1] & 0x80) != j))); ix++) {
			// mask out the lower 8 bits
			b[ix] = (byte) (value & 0xff); 
			value >>= 8;
		}
		// write number of octets
		output.write(ix);
		// write octets
		for (ix--; ix >= 0; ix--) { 
			output.write(b[ix]);
		}
	}

	/**
	 * Write an Oid (Asn.1 ObjectIdentifier) ASN.1 encoded to a stream.
	 * @param output output stream.
	 * @param oid oid to encode.
	 * @throws IOException if a stream error occurs.
	 * 
	 * @see Oid in app.asn1.
	 */
	private static void writeOid(OutputStream output, Oid oid)
			throws IOException {
		int[] id = oid.getValues();
		if (id.length < 2) {
			throw new IllegalArgumentException("OID has less than 2 numbers");
		}
		int value = 40 * id[0] + id[1];
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		writeBase128(buf, value);
		// buffered because the length must be written before the content
		for (int i = 2; i < id.length; i++) { 
			writeBase128(buf, id[i]);
		}
		byte[] b = buf.toByteArray();
		writeLength(output, b.length);
		output.write(b);
	}

	/**
	 * Write a sequence (Asn.1 SequenceOf) ASN.1 encoded to a stream.
	 * @param output output stream.
	 * @param sequence sequence (java Vector) to encode.
	 * @throws IOException if a stream error occurs.
	 * 
	 * Note: the sequence items are Asn1Value objects.
	 */
	private static void writeSequence(OutputStream output, Vector sequence)
			throws IOException {
		Vector seq = new Vector();
		int length = 0;
		Enumeration items = sequence.elements();
		while (items.hasMoreElements()) {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			((Asn1Value) items.nextElement()).encode(buf);
			seq.addElement(buf);
			length += buf.size();
		}
		writeLength(output, length);
		items = seq.elements();
		while (items.hasMoreElements()) {
			output.write(((ByteArrayOutputStream) items.nextElement())
					.toByteArray());
		}
	}

	/**
	 * Write a "sprecial" sequence (Asn.1 SequenceOf) ASN.1 encoded to a stream.
	 * @param output output stream.
	 * @param array array of Asn1Values to encode.
	 * @throws IOException if a stream error occurs.
	 */
	private static void writeArray(OutputStream output, Asn1Value[] array)
			throws IOException {
		ByteArrayOutputStream[] s = new ByteArrayOutputStream[array.length];
		int length = 0;
		for (int i = 0; i < array.length; i++) {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			array[i].encode(buf);
			s[i] = buf;
			length += buf.size();
		}
		writeLength(output, length);
		for (int i = 0; i < array.length; i++) {
			output.write(s[i].toByteArray());
		}
	}

	/**
	 * Convert this object ASN.1 encoded to a byte stream.
	 * @return array of bytes.
	 */
	public final byte[] toBytes() {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		try {
			encode(output);
		} catch (IOException ex) {
			// ignore
		}
		return output.toByteArray();
	}

	/**
	 * Reads an Asn.1 object from an input stream.
	 * @param input input stream containing an ASN.1 encoded object.
	 * @return a decoded object.
	 * @throws IOException if a stream error occurs.
	 * @throws EOFException if end of stream.
	 * 
	 * Creates a LengthLimitedInputStream(input, -1) that
	 * passes this to decodeValue() which recursivly 
	 * calls itself until all nested values are processed.
	 */
	public static Asn1Value decode(InputStream input) throws IOException {
		return decodeValue(new LengthLimitedInputStream(input, -1));
	}

	/**
	 * Reads an Asn.1 object from an input stream.
	 * @param input input stream containing an ASN.1 encoded object.
	 * @return a decoded object.
	 * @throws IOException if a stream error occurs.
	 * @throws EOFException if end of stream.
	 * 
	 * Recursive method.
	 * 
	 * @see LengthLimitedInputStream in app.asn1.
	 */
	private static Asn1Value decodeValue(LengthLimitedInputStream input)
			throws IOException {
		// reads tag number (first byte)
		int t;
		if ((t = input.read()) < 0) {
			throw new EOFException("Asn1Value: decode: EOF in identifier");
		}
		int tag = t;
		// bit 5 set means a constructed value
		boolean primitive = ((t & 0x20) == 0x00); 
		int length = readLength(input);
		// contructors and value types
		if (primitive) { 
			if (tag == 2) {
				// Integer (java Long)
				return new Asn1Value(tag, new Long(readInteger(input, length)));
			} else if (tag == 6) {
				// Oid (java Oid)
				return new Asn1Value(tag, decodeOid(input, length));
			} else { // other primitives (java byte[], OctetString as String)
				if (length < 0) {
					throw new IOException(
							"Asn1Value: decode: invalid primitive length");
				}
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				for (int i = 0; i < length; i++) {
					int c;
					if ((c = input.read()) < 0) {
						throw new EOFException(
								"Asn1Value: decode: EOF in primitive value");
					}
					buf.write(c);
				}
				byte[] b = buf.toByteArray();
				if (tag == 4) {
					return new Asn1Value(tag, new String(b, java.nio.charset.StandardCharsets.ISO_8859_1));
				} else {
					return new Asn1Value(tag, b);
				}
			}
		} else { 
			// contructed - value is a sequence (SequenceOf)
			Vector sequence = new Vector();
			Asn1Value value;
			if(length < 0) {
				do {
					value = decodeValue(input);
					if(value.tag != 0) {
						sequence.addElement(value);
					}
				} while(value.tag != 0);
			} else {
				int old = input.remaining;
				input.remaining = length;
				while(input.remaining > 0) {
					sequence.addElement(decodeValue(input));
				}
				input.remaining = old - length;
			}
			return new Asn1Value(tag, sequence);
		}
	}

	/**
	 * Read a length from an input stream.
	 * @param input input stream.
	 * @return length value as integer.
	 * @throws IOException if a stream error occurs.
	 * @throws EOFException if end of stream.
	 */
	private static int readLength(InputStream input) throws IOException {
		int l;
		if ((l = input.read()) == 0x80) { 
			// indefinite length
			return -1; 
		} else if (l < 0x80) { 
			// definite length - short form
			return l; 
		} else { 
			// definite length - long form
			int length = 0;
			for (l &= 0x7f; l > 0; l--) {
				int b;
				if ((b = input.read()) < 0) {
					throw new EOFException(
							"Asn1Value: decode: EOF in length");
				} else {
					length = (length << 8) + b;
				}
			}
			return length;
		}
	}

	/**
	 * Read a integer from an input stream.
	 * @param input input stream.
	 * @param length number of bytes (octets).
	 * @return integer value as long.
	 * @throws IOException if a stream error occurs.
	 * @throws EOFException if end of stream.
	 */
	public static long readInteger(InputStream input, int length)
			throws IOException {
		int ix;
		// reads sign bit
		if ((ix = input.read()) < 0) { 
			throw new EOFException("Asn1Value: decode: EOF in integer");
		}
		// 0 for positive, -1 for negative
		long value = ((ix & 0x80) != 0) ? -1 : 0;
		value = (value << 8) | ix;
		for (int i = 1; i < length; i++) {
			if ((ix = input.read()) < 0) {
				throw new EOFException("Asn1Value: decode: EOF in integer");
			}
			value = (value << 8) | ix;
		}
		return value;
	}

	/**
	 * Read a Oid from an input stream.
	 * @param input input stream.
	 * @param length number of bytes (octets).
	 * @return Oid.
	 * @throws IOException if a stream error occurs.
	 * @throws EOFException if end of stream.
	 * 
	 * @see Oid in app.asn1.
	 */
	private static Oid decodeOid(LengthLimitedInputStream input, int length)
			throws IOException {
		Vector values = new Vector();
		int old = input.remaining;
		input.remaining = length;
		int value = readBase128(input);
		int first = value / 40;
		int second = value % 40;
		values.addElement(first);
		values.addElement(second);
		while (input.remaining > 0) {
			value = readBase128(input);
			values.addElement(value);
		}
		input.remaining = old - length;
		return new Oid(values);
	}

	/**
	 * Reads a "base 128" encoded value from an input stream.
	 * @param input input stream.
	 * @return decoded integer.
	 * @throws IOException if a stream error occurs.
	 * @throws EOFException if end of stream.
	 */
	private static int readBase128(InputStream input) throws IOException {
		int value = 0;
		int ix;
		do {
			if ((ix = input.read()) < 0) {
				throw new EOFException("Asn1Value: decode: EOF in "
						+ "tag integer");
			}
			value = (value << 7) + (ix & 0x7f);
		} while ((ix & 0x80) != 0);
		return value;
	}
}
