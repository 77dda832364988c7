// Stand-in for the SSL/certificate toolkit's attribute of a distinguished name: an attribute type OID
// (DER content bytes) and its value, written as "TYPE=value" in RFC 2253 form.
package com.rsa.certj.cert;

import java.util.Arrays;

public class AttributeValueAssertion {
    public static final byte[] COMMON_NAME_OID = { 0x55, 0x04, 0x03 };
    public static final byte[] COUNTRY_NAME_OID = { 0x55, 0x04, 0x06 };
    public static final byte[] LOCALITY_NAME_OID = { 0x55, 0x04, 0x07 };
    public static final byte[] STATE_NAME_OID = { 0x55, 0x04, 0x08 };
    public static final byte[] ORGANIZATION_NAME_OID = { 0x55, 0x04, 0x0A };
    public static final byte[] ORGANIZATIONAL_UNIT_NAME_OID = { 0x55, 0x04, 0x0B };

    private final int attributeType;
    private final byte[] oid;
    private final int valueTag;
    private final String value;

    /** valueTag is the DER string tag shifted left by 8 (e.g. 5632, IA5String). */
    public AttributeValueAssertion(int attributeType, byte[] oid, int valueTag, String value) {
        this.attributeType = attributeType;
        this.oid = oid.clone();
        this.valueTag = valueTag;
        this.value = value;
    }

    public int getAttributeType() {
        return attributeType;
    }

    public int getValueTag() {
        return valueTag;
    }

    public String getStringAttribute() {
        return value;
    }

    @Override
    public String toString() {
        // Unlike RFC 2253, which writes the value of a type shown as a dotted OID as '#' and the
        // hex of its BER encoding, the value is written here as an escaped string whatever its
        // type.
        return typeName() + "=" + escape(value);
    }

    private String typeName() {
        if (Arrays.equals(oid, COMMON_NAME_OID)) return "CN";
        if (Arrays.equals(oid, COUNTRY_NAME_OID)) return "C";
        if (Arrays.equals(oid, LOCALITY_NAME_OID)) return "L";
        if (Arrays.equals(oid, STATE_NAME_OID)) return "ST";
        if (Arrays.equals(oid, ORGANIZATION_NAME_OID)) return "O";
        if (Arrays.equals(oid, ORGANIZATIONAL_UNIT_NAME_OID)) return "OU";
        // dotted form of the OID content bytes
        StringBuilder b = new StringBuilder();
        b.append(oid[0] / 40).append('.').append(oid[0] % 40);
        long v = 0;
        for (int i = 1; i < oid.length; ++i) {
            v = (v << 7) | (oid[i] & 0x7F);
            if ((oid[i] & 0x80) == 0) {
                b.append('.').append(v);
                v = 0;
            }
        }
        return b.toString();
    }

    private static String escape(String s) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < s.length(); ++i) {
            char c = s.charAt(i);
            if (",+\"\\<>;=".indexOf(c) >= 0 || (i == 0 && (c == '#' || c == ' '))
                || (i == s.length() - 1 && c == ' '))
                b.append('\\');
            b.append(c);
        }
        return b.toString();
    }
}
