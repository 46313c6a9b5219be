package app.asn1;

import java.io.IOException;
import java.io.InputStream;

/**
 * Wrapper class for BER decoding which takes care of not reading
 * beyond the end of the encoded object.
 * 
 */
public final class LengthLimitedInputStream extends InputStream {

	public int remaining;
	
	private InputStream wrapped;
	
	public LengthLimitedInputStream(InputStream wrapped, int length) {
		this.wrapped = wrapped;
		// -1 == unlimited
		this.remaining = length; 
	}

	/* (non-Javadoc)
	 * @see java.io.InputStream#read()
	 */
	public final int read() throws IOException {
		if (remaining == 0) {
			return -1;
		} else if (remaining < 0) {
			return wrapped.read();
		} else {
			remaining -= 1;
			return wrapped.read();
		}
	}

}
