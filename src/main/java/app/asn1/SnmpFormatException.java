/*
 * Thrown by decoding when received data lacks an expected message part.
 */
package app.asn1;

public final class SnmpFormatException extends SnmpException
{	public SnmpFormatException()
	{
	}
	
	public SnmpFormatException(String s)
	{	super(s);
	}
}
