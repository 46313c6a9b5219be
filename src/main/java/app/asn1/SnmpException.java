/*
 * Checked base exception for the SNMP error and format exceptions.
 */
package app.asn1;

public class SnmpException extends Exception
{   public SnmpException()
    {
    }

    public SnmpException(String s)
    {   super(s);
    }
}
