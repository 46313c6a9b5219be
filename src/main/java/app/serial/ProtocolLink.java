/*
 * Takes a protocol in its constructor but stores nothing.
 */
package app.serial;

public class ProtocolLink {

	ProtocolLink(ProtocolBase protocol) {
	}
}
