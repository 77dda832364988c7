package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.conversion.DateConversion;
import com.dranetor.celib.properties.IBagUnpacker;
import com.dranetor.celib.properties.IDHelper;
import com.dranetor.celib.properties.URLDecoder;
import com.dranetor.celib.trace.ILogger;
import com.dranetor.celib.trace.LoggerManager;

/**
 * This is a simple property iterator that unpacks an XRL.
 * 
 * An XRL looks like: <code>wireob01://id=value,flags,type&id=value,flags,type&...</code>
 */
public class XrlUnpacker implements IBagUnpacker
{
    private static final ILogger log = LoggerManager
                    .getLogger("com.dranetor.enterprise.ocaframework.XRLUnpacker");

    /**
     * The factory that creates this kind of iterator.
     */
    private static final IBagUnpacker.IBagUnpackerFactory factory = new Factory();

    private String xrl = null;
    private int pos;

    /**
     * Initializes this iterator with an XRL.
     * 
     * @param src the XRL
     */
    public void initialize(Object src)
    {
        log.assertTrue(src instanceof String, "initialize(): source must be string");
        String xrl = (String)src;
        log.assertTrue(xrl.startsWith(PREFIX), "initialize(): this should really an XRL");

        this.xrl = xrl;
        this.pos = PREFIX.length();
    }

    /**
     * Gets the factory that will create this iterator.
     */
    public IBagUnpacker.IBagUnpackerFactory getNestedUnpackerFactory()
    {
        return factory;
    }

    /**
     * Determines if this iterator has more elements.
     */
    public boolean hasNext()
    {
        log.assertNotNull(xrl, "m_xrl");

        return pos < xrl.length();
    }

    /**
     * Gets the next element in this iterator, or null if there are no more elements.
     */
    public Object next()
    {
        Object o = null;
        if (hasNext())
        {

            /**
             * XRL format is id=value,<flag>,<type>&id=value,<flag>,<type>&...
             */
            int e = xrl.indexOf('=', pos);
            // The fields are found in order with indexOf. An unescaped '=' or ',' inside an id or
            // value would therefore shift every later field.
            log.assertTrue(e != -1, "next(): must have non-empty value");
            int f = xrl.indexOf(',', e + 1);
            log.assertTrue(f != -1, "next(): there should always be 3 parts to the value");
            int g = xrl.indexOf(',', f + 1);
            int h = xrl.indexOf('&', g);
            if (h == -1)
            {
                h = xrl.length();
            }

            /**
             * decode the id
             */
            String id = xrl.substring(pos, e);

            // Every value is unescaped here, whatever its type.
            String value = URLDecoder.decode(xrl.substring(e + 1, f));

            /**
             * Flags
             */
            String flags = xrl.substring(f + 1, g);

            /**
             * type
             */
            String type = xrl.substring(g + 1, h);

            // Flags and type are decimal text; malformed text throws NumberFormatException.
            int fl = Integer.parseInt(flags);

            int t = Integer.parseInt(type);

            Object objValue = null;
            switch (t)
            {
                case 2:
                case 3:
                    {
                        objValue = Integer.valueOf(value);
                        break;
                    }

                case 7:
                    {
                        // The same flag as in WireOb3Unpacker marks a variant date rather than a
                        // plain Double.
                        if ((fl & 0x10000000) != 0)
                        {
                            objValue = DateConversion.convertVariantDate(Double.parseDouble(value), null);
                        }
                        else
                        {
                            objValue = Double.valueOf(value);
                        }
                        break;
                    }

                case 8:
                    {
                        // Any nonzero integer text reads as true.
                        objValue = Integer.parseInt(value) != 0 ? Boolean.TRUE : Boolean.FALSE;
                        break;
                    }

                case 18:
                case 27:
                    objValue = value;
                    break;

                case 23:
                    {
                        objValue = Long.valueOf(value);
                        break;
                    }

                // An unknown type leaves the value null, but the entry is still returned.
                default:
                    break;

            }

            // Ids in this format are names, not packed digits.
            Integer k = IDHelper.nameToID(id);
            // now we're done, bump the pos ptr
            pos = h + 1;
            // Unlike WireOb3Unpacker, the entry does not carry the type.
            return new IBagUnpacker.Output(k, objValue, fl);
        }

        // Returns null once the data is used up.
        return o;
    }

    /**
     * Not implemented.
     */
    public void remove()
    {
        // don't need this function
    }

    /**
     * The <code>Factory</code> class creates the <code>XrlUnpacker</code>.
     */
    private static class Factory implements IBagUnpacker.IBagUnpackerFactory
    {
        /**
         * This function creates an empty XrlUnpacker.
         */
        public IBagUnpacker makeUnpacker()
        {
            return new XrlUnpacker();
        }
    }
    protected static final String PREFIX = "wireob01://";
}
