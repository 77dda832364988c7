package com.dranetor.enterprise.ocaframework;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.conversion.DateConversion;
import com.dranetor.celib.conversion.IntegerConversion;
import com.dranetor.celib.conversion.LongConversion;
import com.dranetor.celib.properties.IBagUnpacker;
import com.dranetor.celib.properties.IDHelper;
import com.dranetor.celib.properties.URLDecoder;

/**
 * Unpacks a PropertyBag in Version 3 of the WireOb String format.
 * Strings in the Version 2 format are handed over to a WireOb2Unpacker.
 *
 * The Version 3 format looks like:
 *
 * 3&id[=<value>],<flags><type>&id[=<value>],<flags><type>...
 *
 * Nested bags are written as {<nested-bag-data>} in the value position.
 *
 * Note that string values are always URL encoded
 */
public class WireOb3Unpacker implements IBagUnpacker 
{
    static private final ILogger LOG = LoggerManager.getLogger("com.dranetor.enterprise.ocaframework.WireOb3Unpacker");

    /**
     * Set only for "2:" input. While it is non-null, every call is forwarded to it.
     */
    private IBagUnpacker m_v2Unpacker;

    static private final IBagUnpacker.IBagUnpackerFactory s_unpackerFactory = new WireOb3UnpackerFactory();

    private String m_sWireOb = null;
    private int m_offset;

    public WireOb3Unpacker() 
    {
    }
    
    /**
     * Initializes the unpacker with the String to unpack.
     *
     * @param src the String to unpack in WireOb (version 3) format
     */
    public void initialize(Object src)
    {
        LOG.assertTrue(src instanceof String, "initialize(): src should be string");
        String xrl = (String)src;
        m_v2Unpacker = null;
        
        // Null or empty input leaves nothing to unpack, so hasNext returns false at once.
        if ((xrl == null) || (xrl.length() == 0))
        {
            m_sWireOb = "";
            m_offset = 0;
            return;
        }
        
        if (xrl.startsWith(WireOb3.WIREOB3_PREFIX))
        {
            m_sWireOb = xrl;
            m_offset = WireOb3.WIREOB3_PREFIX.length();
        }
        else if (xrl.startsWith("2:"))
        {
            m_v2Unpacker = new WireOb2Unpacker();
            m_v2Unpacker.initialize(src);
        }
        else
        {
            LOG.assertTrue(false, "initialize(): invalid xrl," + xrl);
        }
    }

    /**
     * Nested bag text returned by next is read by a fresh WireOb3Unpacker, which also accepts the
     * "2:" form.
     */
    public IBagUnpackerFactory getNestedUnpackerFactory() 
    {
        return s_unpackerFactory;
    }

    public boolean hasNext() 
    {
        boolean result;
        if (m_v2Unpacker != null)
        {
            result = m_v2Unpacker.hasNext();
        }
        else
        {
            result = m_offset < m_sWireOb.length();
        }
        // Reaching the end releases the string, so the version 3 path must not be used again until
        // initialize is called.
        if (!result)
        {
            m_sWireOb = null;
            m_sWireOb = null;
        }
        return result;
    }

    /**
     * Identical to the String.indexOf(int) method, except that we avoid making a
     * copy of the String buffer for each call.
     */
    private int indexOf(char find, int from)
    {
        String sWireOb = m_sWireOb;
        int length = sWireOb.length();
        for (int i = from; i < length; i++)
        {
            if (sWireOb.charAt(i) == find)
            {
                return i;
            }
        }
        return -1;
    }

    public Object next() 
    {
        if (m_v2Unpacker != null)
        {
            return m_v2Unpacker.next();
        }
        
        // The field is read before hasNext, which clears it at the end of the data.
        final String wireOb = m_sWireOb;
        if (!hasNext())
        {
            return null;
        }
        // Example: for "3&1Y=5,03" the offset starts at 2, nameDelim is 4 and flagsDelim is 6. The
        // flags "03" give type 3 and flags 0, the value is 5, and "1Y" decodes to 100.
        final int nameDelim = findEndOfName(m_offset);

        LOG.assertTrue(nameDelim != -1, "next(): must have non-empty id");
        final int flagsDelim;
        // A ',' straight after the id means the value was omitted, and it takes the type's default
        // below.
        if (wireOb.charAt(nameDelim) == ',')
        {
            flagsDelim = nameDelim;
        }
        else
        {
            flagsDelim = findEndOfValue(nameDelim + 1);
        }

        LOG.assertTrue(flagsDelim != -1, "next(): there should always be 3 parts to the value");

        int amp = indexOf('&', flagsDelim + 1);
        LOG.assertTrue(flagsDelim != amp, "next(): must have \"&\"");
        if (amp == -1)
        {
            amp = wireOb.length();
        }

        // parse the flags and convert the value, based on the type, to a java Object.
        int typeAndFlags = unpackFlags(flagsDelim + 1, amp);

        // The type sits in the low six bits, and the flags occupy bits 8 and up.
        int type = typeAndFlags & 0x3f;
        int flag = typeAndFlags & ~0xff;
        Object value = null;
        // A property carrying flag 0x4000000 keeps its id, flags and type but gets a null value.
        // Type codes not listed below also leave the value null.
        if ((flag & 0x4000000) != 0x4000000)
        {
            switch (type)
            {
                case 2 :
                case 3 :
                    {
                        if (nameDelim != flagsDelim)
                        {
                            // the value is between nameDelim + 1 and flagsDelim
                            value = IntegerConversion.parseInteger(wireOb, nameDelim + 1, flagsDelim);
                            if (value == null)
                            {
                                throw new NumberFormatException(wireOb.substring(nameDelim + 1, flagsDelim));
                            }
                        }
                        else
                        {
                            value = IntegerConversion.getDefaultInteger(0);
                        }
                        break;
                    }
                // Types 6 and 7 have no empty default, so they need an explicit value.
                case 6 :
                    {
                        value = Float.valueOf(wireOb.substring(nameDelim + 1, flagsDelim));
                        break;
                    }
                case 7 :
                    {
                        // flag 0x10000000 marks a variant date rather than a plain double
                        if ((flag & 0x10000000) != 0)
                        {
                            value =
                                DateConversion.convertVariantDate(
                                    Double.parseDouble(wireOb.substring(nameDelim + 1, flagsDelim)),
                                    null);
                        }
                        else
                        {
                            value = Double.valueOf(wireOb.substring(nameDelim + 1, flagsDelim));
                        }
                        break;
                    }
                case 8 :
                    {
                        if (nameDelim != flagsDelim)
                        {
                            value = 0 != IntegerConversion.parseInt(wireOb, nameDelim + 1, flagsDelim)
                                      ? Boolean.TRUE
                                      : Boolean.FALSE;
                        }
                        else
                        {
                            value = Boolean.FALSE;
                        }
                        break;
                    }
                case 18 :
                case 27 :
                    {
                        if (nameDelim != flagsDelim)
                        {
                            value = URLDecoder.decode(wireOb, nameDelim + 1, flagsDelim);
                        }
                        else
                        {
                            value = "";
                        }
                        break;
                    }
                case 23 :
                    {
                        if (nameDelim != flagsDelim)
                        {
                            value = LongConversion.parseLong(wireOb, nameDelim + 1, flagsDelim, 10);
                            if (value == null)
                            {
                                throw new NumberFormatException(wireOb.substring(nameDelim + 1, flagsDelim));
                            }
                        }
                        else
                        {
                            value = LongConversion.getDefaultLong(0L);
                        }
                        break;
                    }
                // The value stays a String. "{3&...}" yields "3&...", and "{}" yields an empty
                // string with no properties.
                case 63 :
                    {
                        // nested bag data without the enclosing braces
                        value = wireOb.substring(nameDelim + 2, flagsDelim - 1);
                        break;
                    }
            } // switch
        
        }
    
        // This must run before m_offset moves, because the id starts at m_offset.
        Integer id = unpackID(wireOb, m_offset, nameDelim);
        /**
         * Set the offset for the next unmarshal
         */
        m_offset = amp + 1;

        /**
         * create the output object, with the properly mapped ID,
         * and return it.
         */
        return new Output(id, value, flag, type);
    }

    public void remove()
    {
    }

    /**
     * Finds the end of the name within the string being unpacked. This will be when you find either the
     * name/value separator or a ','.
     * @param offset the offset to start the serch at
     * @return the index into the string being unpacked of the name/value separator or ',', or -1 if
     *        neither is found.
     */
    private int findEndOfName(int offset)
    {
        String sWireOb = m_sWireOb;
        int length = sWireOb.length();
        while (offset < length)
        {
            char ch = sWireOb.charAt(offset);
            if (ch == '=' 
                    || ch == ',' )
            {
                return offset;
            }
            offset++;
        }
        return -1;
    }

    /**
     * Finds the end of the value portion of a property within the string being unpacked. 
     * @param offset the offset to start the search at
     * @return the index into the string being unpacked for the end of value portion.
     */
    private int findEndOfValue(int offset)
    {
        int level = 0;
        String sWireOb = m_sWireOb;
        int length = sWireOb.length();
        while (offset < length)
        {
            char ch = sWireOb.charAt(offset);
            switch (ch)
            {
                case '{' :
                    {
                        level++;
                        break;
                    }
                case '}' :
                    {
                        level--;
                        break;
                    }
                case ',' :
                    {
                        /**
                         * values are URL encoded, so a ',' outside of any braces
                         * ends the value.
                         */
                        if (level == 0)
                        {
                            return offset;
                        }
                        break;
                    }
            }
            offset++;
        }
        LOG.assertTrue(false, "findEndOfValue(): should never reach here");
        return -1;
    }

    /**
     * unpacks a string of flags and returns them in an integer
     * @param offset, the offset to start unpacking
     * @param end the offset to stop unpacking
     * @returns an integer containing the flags and type bits.
     */
    private int unpackFlags(int offset, int end)
    {
    
        String sWireOb = m_sWireOb;
        
        // the lsb
        int lsb = unpackBits(sWireOb.charAt(end - 1));
        
        int msb = 0;
        int i = 0;
        
        
        for (; i < (end - 1) - offset; i++)
        {
            int index = offset + i;
            
            msb |= unpackBits(sWireOb.charAt(index));
            msb <<= 6;
        }
        
        // The loop leaves msb shifted six bits past its last digit, so this shift puts the first
        // digit at bits 26 to 31. Example: "13" gives msb 64, 64 << 20 is 0x4000000, and the type
        // is 3. The shift stays non-negative only while there are at most four flag digits.
        return (msb << (2 + 6 * (4 - i))) | lsb;
    }

    /**
     * Extracts the bit pattern out of a numeric 0 - 9 char, '?', '@', or a b64 alpha char [A-Za-z]
     */
    private int unpackBits(char ch)
    {
        /** unpack the bit pattern */
        if (ch >= '0' && ch <= '9')
            return ch - '0';

        // After the digits, the order follows the packers' BASE64 table: '?' is 10, '@' 11, 'A'
        // 12, 'a' 38 and 'z' 63.
        if (ch == '?')
            return 10;

        if (ch == '@')
            return 11;

        if (ch >= 'A' && ch <= 'Z')
            return ch - 'A' + 12;

        if (ch >= 'a' && ch <= 'z')
            return ch - 'a' + 38;

        /**
         * we apparently had something that wasn't 0-9?@a-zA-Z
         * fail.
         */
        LOG.assertTrue(false, "unpackBits(): should never reach here:" + ch);
        // An unknown character counts as 0 once the assertion has been made.
        return 0;
    }

    /**
     * this method decodes a substring of chars using a base64 encoding scheme into an integer.
     * @param end exclusive position of end of string to decode
     * @param offset inclusive position of start of string to decode
     * @return int containing the decoded string.
     */
    private int decode64(String chs, int offset, int end)
    {
        // Digits are most significant first with no fixed width, so an empty range gives 0. Up to
        // five digits fit in an int.
        int id = 0;
        for (int i = offset; i < end; i++)
        {
            char ch = chs.charAt(i);
            id <<= 6;
            id += unpackBits(ch);
        }
        return id;
    }

    /**
     * Maps a property id in an unwired format back into an integer.
     * @param name the name of the property containing the encoded id.
     * @param offset the offset withing name to start unpacking at.
     * @param end the position within name to stop unpacking at.
     */
    private Integer unpackID(String name, int offset, int end)
    {
        int id;

        char prefix = name.charAt(offset);

        switch(prefix)
        {
            case WireOb3.ARRAY_PREFIX:
                // The base is exactly one digit, and the rest of the name up to end is the index.
                int base = decode64(name, offset + 1, offset + 2);
                int index = decode64(name, offset + 2, end);
                id = IDHelper.toArray(base, index);
                return new Integer(id);
            case WireOb3.INDEX_PREFIX:
                int wired = decode64(name, offset + 1, end);
                id = IDHelper.toIndex(wired);
                return new Integer(id);
            case WireOb3.OLD_STYLE_PREFIX:
                // this prefix means it was encoded with a string. Skip over the prefix
                return IDHelper.nameToID(name.substring(offset + 1, end));
            // A regular id whose wired value is 0 has no digits, so prefix is then '=' or ','. It
            // still lands here and decodes to 0.
            default:
                wired = decode64(name, offset, end);
                id = IDHelper.toRegular(wired);
                return new Integer(id);
        }
    }

    /**
     * static factory for creating WireOb3Unpackers
     */
    private static class WireOb3UnpackerFactory implements IBagUnpackerFactory
    {
        public IBagUnpacker makeUnpacker()
        {
            return new WireOb3Unpacker();
        }
    }
}
