package app.asn1;

/**
 * Encapsulates community related definitions.
 */
public final class Community
{   /** The standard public community. */
	/**
	 * getAsync always uses this; set and setAsync default to privateCommunity.
	 */
	public static String publicCommunity	= "public";
	
	/** The standard private community. */
	public static String privateCommunity	= "private";
}
