/*
 * Carries the errorStatus and errorIndex of an SNMP response in an exception whose message names
 * the status.
 */
package app.asn1;

/**
 * Communicates that a SNMP error has been encountered.
 */
public final class SnmpErrorException extends SnmpException {
	
	private static String[] errorNames = { "noError", "tooBig", "noSuchName", "badValue", "readOnly", "genErr" };

	public int errorStatus;
	public int errorIndex;

	public SnmpErrorException() {}
	
	public SnmpErrorException(Pdu pdu) {
		this("SNMP error in response: ", pdu.errorStatus, pdu.errorIndex);
	}
	
	/**
	 * Statuses 0 to 5 take a name from errorNames; any other, such as 7, appears as its number.
	 */
	private SnmpErrorException(String header, int status, int index) {
		super(header + " " + ((status >= 0) && (status < errorNames.length) ? errorNames[status] : String.valueOf(status)) + ": " + String.valueOf(index));
		
		errorStatus = status;
		errorIndex = index;
	}
	
}
