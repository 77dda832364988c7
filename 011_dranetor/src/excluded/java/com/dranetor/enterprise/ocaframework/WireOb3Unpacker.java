package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.numeric.IntegerUtil;
import com.dranetor.celib.numeric.LongUtil;
import com.dranetor.celib.numeric.PreciseReal;
import com.dranetor.celib.properties.PropertyId;
import com.dranetor.celib.properties.PropertyIterator;
import com.dranetor.celib.properties.XrlEscaper;
import com.dranetor.celib.trace.ILogger;
import com.dranetor.celib.trace.LoggerManager;

/**
 * <code>WireOb3Unpacker</code> is a <code>PropertyIterator</code> which unpacks the 3 level close brace escape WireOb format. This unpacker can also unpack 2
 * level close brace escape WireOb format since it uses the <code>WireOb2Unpacker</code> to unpack if the prefix is of 2 level close brace escape format and
 * create a <code>PropertyIterator</code> from that unpacker.
 */
public class WireOb3Unpacker implements PropertyIterator
{
    /**
     * Lookups in the session's service map use lock2; a change drops that lock and takes
     * lockForModify before unregistering and re-registering. The finally block releases whichever
     * lock is held at that point.
     */
    private static final ILogger log = LoggerManager
                    .getLogger(com.dranetor.enterprise.ocaframework.WireOb3Unpacker.class.getName());

    /**
     * The factory that creates this kind of iterator.
     */
    private static final PropertyIterator.IteratorFactory factory = new Factory();

    // This is the WireOb data that we are unpacking
    private String data = null;

    // This is the current parse position in the data string
    private int pos;

    // If this packing is in the 2-level close brace escaping format
    // we will parse using this delegate
    private PropertyIterator delegate;

    /**
     * Initializes this iterator with the packed string.
     */
    public void initialize(Object src)
    {
        // The cast below needs a String; any other source type fails there.
        log.assertTrue(src instanceof String, "initialize(): src should be string");

        String xrl = (String)src;

        // handle an empty string
        if (xrl.length() == 0)
        {
            // An empty string gives an iterator with no entries, so hasNext is false at once.
            data = "";
            pos = 0;
        }
        else if (xrl.startsWith("3&"))
        {
            data = xrl;
            // Parsing starts just past the "3&" prefix, so the first key begins at index 2.
            pos = "3&".length();
        }

        else if (xrl.startsWith("2:"))
        {
            // This is 2-level escape close brace XRL, delegate parsing to the WireOb2Unpacker
            delegate = new WireOb2Unpacker();
            // The delegate receives the whole string, "2:" prefix included. Once it is set, every
            // call goes to it and data stays unused.
            delegate.initialize(src);
        }
        else
        {
            // this looks like neither XRL, the data is corrupted
            log.assertTrue(false, "initialize(): invalid xrl," + xrl);
        }
    }

    /**
     * Gets the factory that will create this iterator.
     */
    public PropertyIterator.IteratorFactory getFactory()
    {
        return factory;
    }

    /**
     * Determines if this iterator has more elements.
     */
    public boolean hasNext()
    {
        if (delegate != null)
        {
            return delegate.hasNext();
        }

        return pos < data.length();
    }

    /**
     * Gets the next element in this iterator, or null if there are no more elements.
     */
    public Object next()
    {
        // If we have a delegation parser, we are asked to parse a 2-level XRL,
        // just delegate to that parser
        if (delegate != null)
        {
            return delegate.next();
        }

        String xrl = data;

        // if there are no more elements, then return null;
        if (hasNext() == false)
        {
            return null;
        }

        /**
         * search for the key segment, to do this we scan for either '=' or ',' the reason for this is because in the WireOb representation we will elide the
         * '=' sign if the value is empty.
         */
        int keyEnd = findKeyEnd(pos);
        // Returns -1 when no '=' or ',' follows the current position.
        log.assertTrue(keyEnd != -1, "next(): must have non-empty id");

        int valueStart;
        // A ',' right after the key means the '=' and the value were left out. The empty value
        // segment then starts and ends at keyEnd.
        if (xrl.charAt(keyEnd) == ',')
        {
            // We are now on the first comma of the value and not the value itself.
            valueStart = keyEnd;
        }
        else
        {
            /**
             * now we scan for the end of value segment, commas inside '{' and '}' are skipped
             */
            valueStart = findValueEnd(keyEnd + 1);
        }

        log.assertTrue(valueStart != -1, "next(): there should always be 3 parts to the value");

        /**
         * the property ends at the next '&' or at the end of the data.
         */
        int valueEnd = xrl.indexOf('&', valueStart + 1);
        log.assertTrue(valueStart != valueEnd, "next(): must have \"&\"");
        if (valueEnd == -1)
        {
            valueEnd = xrl.length();
        }

        /**
         * now we have all 3 pieces, first find the key
         */
        String id = xrl.substring(pos, keyEnd);

        /**
         * now we get the encoded type and flags
         */
        int v1 = decodeValue(valueStart + 1, valueEnd);

        /**
         * the low 6 bits hold the type
         */
        int type = v1 & PackingConstants.TYPE_MASK;

        /**
         * the bits above the low byte hold the flags
         */
        int flags = v1 & PackingConstants.FLAG_MASK;

        /**
         * now we just grab a substring between '=' and ,
         */
        String value;
        if (keyEnd != valueStart)
        {
            value = xrl.substring(keyEnd + 1, valueStart);
        }
        else
        {
            // there's no value in the representation
            value = "";
        }

        Object objValue;
        // When this flag bit is set the value is null, whatever the type says.
        if ((flags & 0x4000000) == 0x4000000)
        {
            objValue = null;
        }
        else
        {
            switch (type)
            {
                case 2:
                case 3:
                {
                    // A null result means the text did not parse; it is rethrown as a
                    // NumberFormatException carrying that text.
                    Integer i = IntegerUtil.parseInteger(value);
                    if (i == null)
                    {
                        // Throw if we cannot parse number
                        throw new NumberFormatException(value);
                    }
                    objValue = i;
                    break;
                }

                case 23:
                {
                    Long l = LongUtil.parseLong(value);
                    if (l == null)
                    {
                        // Throw if we cannot parse number
                        throw new NumberFormatException(value);
                    }
                    objValue = l;
                    break;
                }

                case 8:
                    // Any nonzero integer text reads as true.
                    objValue = IntegerUtil.toInt(value) != 0 ? Boolean.TRUE : Boolean.FALSE;
                    break;

                case 18:
                case 27:
                    // Only these string types are unescaped; other types parse the raw text.
                    objValue = XrlEscaper.unescape(value);
                    break;
                case 7:
                {
                    // This flag selects a PreciseReal built from the parsed double; without it the
                    // value is a plain Double.
                    if ((flags & 0x10000000) != 0)
                    {
                        objValue = PreciseReal.valueOf(Double.parseDouble(value), null);
                    }
                    else
                    {
                        objValue = Double.valueOf(value);
                    }
                    break;
                }

                case 63:
                    // strip the enclosing delimiters
                    objValue = value.substring(1, value.length() - 1);
                    break;

                default:
                    // An unknown type still yields an entry, with a null value and the decoded
                    // type.
                    objValue = null;
                    break;
            }
        }

        Integer k = decodePropertyId(id);

        // now we're done, bump the pos ptr
        pos = valueEnd + 1;

        // Unlike XrlUnpacker, the entry also carries the type.
        return new PropertyIterator.Entry(k, objValue, flags, type);
    }

    /**
     * Not implemented.
     */
    public void remove()
    {
        // don't need this function
    }

    /**
     * This function finds the index of the '=' or ',' that ends the key segment. This method will take care of the case in which the value is empty.
     */
    private int findKeyEnd(int startAt)
    {
        String xrl = data;
        int length = xrl.length();
        // The first '=' or ',' ends the key, so a key cannot contain either character.
        for (int i = startAt; i < length; ++i)
        {
            char c = xrl.charAt(i);
            if (c == '=' || c == ',')
            {
                return i;
            }
        }

        return -1;
    }

    /**
     * this function finds the index of the ',' that ends the value segment, skipping commas nested in braces.
     */
    private int findValueEnd(int pos)
    {
        int depth = 0;

        String xrl = data;
        int length = xrl.length();
        for (int i = pos; i < length; ++i)
        {
            char c = xrl.charAt(i);

            // Only a ',' at brace depth zero ends the value. A ',' inside braces falls through to
            // the break, and '&' never ends the value here.
            switch (c)
            {
                case PackingConstants.OPEN_BRACE:
                {
                    depth++;
                    break;
                }
                case PackingConstants.CLOSE_BRACE:
                {
                    depth--;
                    break;
                }
                case ',':
                    if (depth == 0)
                    {
                        return i;
                    }
                case '&':
                default:
                    break;
            }
        }

        // we shouldn't be here
        log.assertTrue(false, "findEndOfValue(): should never reach here");

        // Returned when no top-level ',' is found, for example when braces are unbalanced.
        return -1;
    }

    /**
     * Decodes the digits from header up to end - 1 into the high bits of the result and the last digit into its low bits.
     */
    private int decodeValue(int header, int end)
    {
        String xrl = data;
        // The last digit before end is the type and fills the low 6 bits.
        int tail = decodeDigit(xrl.charAt(end - 1));

        int value = 0;
        int i;
        // Each leading digit is ORed in and then shifted. The shift below aligns the first digit
        // to bits 26-31, so up to four digits fill bits 8-31. For example, "G2" gives 18 << 26 =
        // 0x48000000 for the flags and 2 for the type. With no leading digits the flags are 0.
        for (i = 0; i < end - 1 - header; ++i)
        {
            value |= decodeDigit(xrl.charAt(header + i));
            value <<= 6;
        }

        value <<= (2 + 6 * (4 - i));
        value |= tail;

        return value;
    }

    /**
     * Decodes one digit of the alphabet '0'-'9', '?', '@', 'A'-'Z', 'a'-'z' into a value of 0-63.
     */
    private int decodeDigit(char c)
    {
        // The alphabet '0'-'9', '?', '@', 'A'-'Z', 'a'-'z' has 10+2+26+26 = 64 symbols. For
        // example 'A' is 12, 'a' is 38 and 'z' is 63.
        if (c >= '0' && c <= '9')
        {
            return c - '0';
        }
        if (c == '?')
        {
            return 10;
        }
        if (c == '@')
        {
            return 11;
        }
        if (c >= 'A' && c <= 'Z')
        {
            return 12 + (c - 'A');
        }
        if (c >= 'a' && c <= 'z')
        {
            return 38 + (c - 'a');
        }

        log.assertTrue(false, "unpackBits(): should never reach here:" + String.valueOf(c));
        // An unknown character decodes as 0 once the assertion has run.
        return 0;
    }

    /**
     * Decodes the digits from pos up to size (exclusive) as a base-64 number.
     */
    private int decodeSegment(char[] data, int pos, int size)
    {
        int segment = 0;
        // Digits are read most significant first, so "1A" = 1*64 + 12 = 76. Five digits use 30
        // bits, and a sixth overflows the int.
        for (int i = pos; i < size; ++i)
        {
            segment = (segment << 6);
            segment += decodeDigit(data[i]);
        }

        return segment;
    }

    /**
     * Decodes a packed property id; the first character selects the form of the id.
     */
    private Integer decodePropertyId(String id)
    {
        char dataElement[] = id.toCharArray();

        // An empty id has no first character, so indexing it throws.
        switch (dataElement[0])
        {
            case '.':
            {
                // anything following
                int xxxx = decodeSegment(dataElement, 1, dataElement.length);
                return new Integer(PropertyId.makeCustomId(xxxx));
            }

            // This form needs at least two characters: one namespace digit, then the rest. For
            // example "0Ab" gives first = 12 and rest = 38.
            case '0':
            {
                // one digit followed by the rest
                int first = decodeSegment(dataElement, 1, 2);
                int rest = decodeSegment(dataElement, 2, dataElement.length);
                return new Integer(PropertyId.makeNamespacedId(first, rest));
            }

            case '_':
                // In this form the id is a plain name following the underscore.
                return PropertyId.fromName(id.substring(1));

            default:
            {
                // the whole id is encoded
                int e = decodeSegment(dataElement, 0, dataElement.length);
                return new Integer(PropertyId.makeId(e));
            }
        }
    }

    /**
     * The <code>Factory</code> class creates the <code>WireOb3Unpacker</code>.
     */
    private static class Factory implements PropertyIterator.IteratorFactory
    {

        /**
         * This function creates an empty WireOb3Unpacker.
         */
        public PropertyIterator makePropertyIterator()
        {
            return new WireOb3Unpacker();
        }
    }
}
