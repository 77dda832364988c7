package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.convert.FloatConverter;
import com.dranetor.celib.convert.NumberConverter;
import com.dranetor.celib.properties.IUnpacker;
import com.dranetor.celib.properties.PropertyIDs;
import com.dranetor.celib.properties.ValueDecoder;

/**
 * Reads a string of the form "2:" followed by entries "key=value,bits" separated by '&'.
 */
public class WireOb2Unpacker implements IUnpacker, PackingConstants {

    public void initialize (Object src) {
        logger.assertTrue(src instanceof String,"initialize(): src should be string");
        String s = (String)src;
        // An empty source gives an unpacker with no entries; hasNext is false at once.
        if (s.length() == 0) {
            source = "";
            position = 0;
        }
        else {
            logger.assertTrue(
                s.startsWith("2:"),
                "initialize(): invalid xrl,"+s);
            source = s;
            // Parsing starts just after the "2:" prefix.
            position = "2:".length();
        }
    }

    /**
     * returns an unpacker factory for this type
     *
     * @return an unpacker factory for this type
     */
    public IUnpacker.Factory getFactory() {
        return factory;
    }

    public boolean hasNext () {
        return position < source.length();
    }

    public Object next () {
        String source = this.source;
        if (hasNext()) {

            // We must have a valid key
            int eq = source.indexOf('=',position);
            if (eq == -1)
                logger.warn(
                "(next:142): must have non-empty value:"+
                    source.substring(position));

            // The value ends at the next ',' outside of braces
            int end = findEndOfValue2(eq + 1);
            if (end == -1)
                logger.warn(
                "(next:148): there should always be 3 parts to the value:"+
                        source.substring(eq + 1));

            // There better be an ampersand separating the 2
            int amp = source.indexOf('&',end);
            if (end == amp) logger.warn("(next:154): must have \"&\":"+source.substring(end));
            // The last entry has no trailing '&' and runs to the end of the string.
            if (amp == -1) amp = source.length();

            // Read the key
            String key_s = source.substring(position, eq);

            // read the encoded type and flags that follow the ','
            int bits = decodeBits(end + 1, amp);

            // decode the bits
            int type = bits & 0x3f;
            int flags = bits & ~0xff;

            // get the string val, sans end ,
            String val_s = source.substring(eq + 1, end);

            // declare the other vals for the prop bag
            Object obj = null;

            // An unlisted type leaves obj null, but the entry is still returned.
            switch (type) {
                case 2:
                case 3:
                    obj = NumberConverter.toNumber(val_s);
                    if (obj == null)
                        throw new NumberFormatException(val_s);
                    break;

                case 7:
                    //a set date flag gives a date (variant time), else a double
                if ((flags & 0x10000000) != 0) {
                    obj =
                        FloatConverter.toFloat(Double.parseDouble(val_s),null);
                }
                    else
                    obj = Double.valueOf(val_s);

                    break;

                case 8:
                    //non-zero means true
                    obj = NumberConverter.toInt(val_s) != 0 ? Boolean.TRUE : Boolean.FALSE;
                    break;

                case 18:
                case 27:
                    //encoded value
                    obj = ValueDecoder.decode(val_s);
                    break;

                case 23:
                    obj = Long.valueOf(val_s);
                    break;

                case 63:
                    //strip the {}
                    String valAsString = val_s.substring(1,val_s.length() - 1);
                    obj = valAsString;
                    break;

                default:
                    break;
            }

            Integer keyId = PropertyIDs.getID(key_s);

            // move past this entry
            this.position = amp + 1;

            // return the new key/value/flags ob
            return new IUnpacker.Entry(keyId, obj, flags);
        }

        // end of property bag reached
        return null;
    }

    public void remove () {
    }

    // returns a index to ','
    private int findEndOfValue2(int start) {
        // Returns the index of the first ',' at brace depth zero, or -1 if there is none.
        int depth = 0;

        String source = this.source;
        int sourceLength = source.length();

        // find the next ',' at depth zero
        for (int idx = start; idx < sourceLength; ++idx) {
            switch (source.charAt(idx)) {
                case ',' :
                    if (depth == 0)
                        return idx;
                    break;

                case '{' :
                    ++depth;
                    break;

                case '}' :
                    --depth;
                    break;
            }
        }
                logger.assertTrue(false, "findEndOfValue(): should never reach here");
                return -1;
    }

    /**
     * The last character gives bits 0 to 5. Leading character j, counted from 0, lands at bit
     * 26-6j. For example, "A5" gives 12<<26 | 5, which is type 5 with flags 0x30000000, including
     * the date flag.
     */
    private int decodeBits(int start, int end) {
        String source = this.source;
        int low = decodeChar(source.charAt(end-1));
        int high = 0;
        int i;
        for (i = 0; i < (end - 1 - start); ++i) {
            int val = decodeChar(source.charAt(start+i));
            high |= val;
            high <<= 6;
        }
        return (high << (2 + (4 - i)*6)) | low;
    }

    /**
     * A 64-symbol alphabet of 6 bits per character: '0'-'9' are 0-9, '?' is 10, '@' is 11, 'A'-'Z'
     * are 12-37 and 'a'-'z' are 38-63. Any other character counts as 0 once the assertion is
     * passed.
     */
    private int decodeChar(char c) {
        if (c >= '0' && c <= '9') return c - '0';
        if (c == '?') return 10;
        if (c == '@') return 11;
        if (c >= 'A' && c <= 'Z') return c - 'A' + 12;
        if (c >= 'a' && c <= 'z') return c - 'a' + 38;
        logger.assertTrue(false, "unpackBits(): should never reach here");
        //catch-all
        return 0;
    }

    /**
     * Implementation of a factory for creating WireOb2Unpacker objects
     */
    private static class UnpackerFactory implements IUnpacker.Factory {
        public IUnpacker create() {
            return new WireOb2Unpacker();
        }
    }

    private String source = null;
    private int position;
    // The logger.
    private static final com.dranetor.celib.trace.ILogger logger = com.dranetor.celib.trace.LoggerManager.getLogger(
            "com.dranetor.enterprise.ocaframework.WireOb2Unpacker");
    private static final IUnpacker.Factory factory = new UnpackerFactory();
}
