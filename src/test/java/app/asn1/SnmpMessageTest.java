/*
 * Encodes SNMP messages and ASN.1 values and decodes them again. The tests check that a GET keeps
 * its request id and OID, that a string with a character above 127 stays one byte per character,
 * that LengthLimitedInputStream stops at its limit, and that a message whose version field is 1 is
 * refused.
 */
package app.asn1;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

@Timeout(30)
class SnmpMessageTest {

    @Test
    void getRequestEncodesAndDecodesBack() throws Exception {
        Vector binds = new Vector();
        // The vector holds a bare Oid; after decoding it comes back as a VarBind whose name is
        // that OID.
        binds.add(new Oid("1.3.6.1.2.1.33.1.3.3.1.3.1"));
        // 160 is 0xA0, the GetRequest PDU tag.
        Pdu pdu = new Pdu(160);
        pdu.addVarBinds(binds);
        byte[] bytes = new SnmpMessage("public", pdu).encode().toBytes();

        SnmpMessage back = SnmpMessage.decode(Asn1Value.decode(new ByteArrayInputStream(bytes)));

        assertEquals(pdu.requestId, back.pdu.requestId);
        VarBind[] got = back.pdu.getVarBinds();
        assertEquals(1, got.length);
        assertEquals("1.3.6.1.2.1.33.1.3.3.1.3.1", got[0].name.getOid().toString());
    }

    /** An octet string holding a character above 127 takes one byte a character, as decode reads it. */
    @Test
    void octetStringOfAccentedTextDecodesBack() throws Exception {
        byte[] bytes = new Asn1Value("B\u00fcro 3").toBytes();
        // Eight bytes: one tag byte, one length byte and the six characters, with ü taking a
        // single byte.
        assertEquals(8, bytes.length);
        assertEquals("B\u00fcro 3", Asn1Value.decode(new ByteArrayInputStream(bytes)).getString());

        // With a limit of 2 over three bytes, the third read returns -1 even though the underlying
        // stream still has a byte.
        LengthLimitedInputStream limited = new LengthLimitedInputStream(new ByteArrayInputStream(new byte[] {1, 2, 3}), 2);
        assertEquals(1, limited.read());
        assertEquals(2, limited.read());
        assertEquals(-1, limited.read());
    }

    @Test
    void messageOfAnotherVersionIsRefused() throws Exception {
        // Only the version field is set to 1; the community and the GetRequest PDU are valid, so
        // nothing but the version can cause the refusal.
        Asn1Value message = new Asn1Value(new Asn1Value[] {
            new Asn1Value(1L), new Asn1Value("public"), new Pdu(160).encode() });
        assertThrows(SnmpFormatException.class, () -> SnmpMessage.decode(message));
    }
}
