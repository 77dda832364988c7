package com.dranetor.enterprise.ocaframework;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.conversion.DateConversion;
import com.dranetor.celib.conversion.EncodeUtils;
import com.dranetor.celib.io.URLEncodingWriter;
import com.dranetor.celib.properties.FlagHelper;
import com.dranetor.celib.properties.IBagPacker;
import com.dranetor.celib.properties.IDHelper;
import com.dranetor.celib.properties.IStreamBagPacker;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Date;
import java.util.Iterator;

/**
 * Packs a PropertyBag into a String type WireOb.
 *
 */
public class WireOb3Packer implements IStreamBagPacker, WireOb3 {

    static private final ILogger LOG = LoggerManager.getLogger("com.dranetor.enterprise.ocaframework.WireOb3Packer");

    /** The digits used to encode ids, flags and the type, six bits per character.
     */
    static private final String BASE64 = "0123456789?@ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

    static private final int BITS = 6;
    
    static private final char NAME_VALUE_SEPARATOR = '=';

    /**
     * Gets an IBagPacker that, when packing, is capable of producing a WireOb3
     * 
     * @return an IBagPacker that can pack a PropertyBag into a WireOb3
     */
    public IBagPacker getNestedPacker() {
        // Returning this makes sub-bags use version 3 as well. A non-empty sub-bag appears as
        // "{3&...}" and an empty one as "{}".
        return this;
    }

    /**
     * Packs a PropertyBag into a String. This method supports sub-bags.
     * 
     * @param props the properties to pack into a String
     * @param includeMask the permission include mask
     * @param excludeMask the permission exclude mask
     * @param bZeroRecursion true to re-use the current masks for the sub-bags, false to
     *                       pass default masks to the sub-bags.
     * @param clearPermissions permissions to clear
     * @param setPermissions permissions to set
     * @return the packed PropertyBag
     */
    public Object pack(PropertyBag props, int includeMask, int excludeMask, boolean bZeroRecursion,
        int clearPermissions, int setPermissions)
    {
        final StringWriter sw = new StringWriter();
        packToStream(props, includeMask, excludeMask, bZeroRecursion, sw,
                clearPermissions, setPermissions);
        return sw.toString();
    }


    /**
     * @param props the properties to pack into a String
     * @param includeMask the permission include mask
     * @param excludeMask the permission exclude mask
     * @param bZeroRecursion true to re-use the current masks for the sub-bags, false to
     *                       pass default masks to the sub-bags.
     * @param writer the writer to which to pack the PropertyBag
     * @param clearPermissions permissions to clear
     * @param setPermissions permissions to set
     */
    public void packToStream(PropertyBag props, int includeMask, int excludeMask, boolean bZeroRecursion, Writer writer,
            int clearPermissions, int setPermissions) {
        try {
            // An empty bag writes nothing. So does a bag whose properties are all excluded,
            // because the version digit is written only with the first included property.
            if (props.isEmpty()) {
                return;
            }

            // handle all url encoding with this instance
            URLEncodingWriter uw = new URLEncodingWriter(writer);

            Iterator<Property> iter = props.allIterator();
            boolean first = true;
            while (iter.hasNext()) {
                Property prop = iter.next();

                // If the property flags match either the include or exclude mask
                // based on if the mask is set then we want to not send this property
                int flags = prop.getFlags();
                if (FlagHelper.isPropertyExcluded(includeMask, excludeMask, flags)) {
                    continue;
                }

                // Writing '3' here, followed by the '&' that every property gets, yields the "3&"
                // prefix that WireOb3Unpacker checks for.
                if (first) {
                    writer.write(WIREOB3_VERSION);
                    first = false;
                }

                writer.write('&');

                int id = prop.getID();

                // The id forms are told apart by their first character. '.' and '_' are not BASE64
                // digits, and encode64 never writes a leading '0', so '0' can only start an array
                // id.
                if (IDHelper.isRegular(id)) {
                    int wiredID = IDHelper.toWiredRegular(id);
                    encode64(wiredID, writer);
                } else if (IDHelper.isIndex(id)) {
                    int wiredID = IDHelper.toWiredIndex(id);
                    writer.write('.');
                    encode64(wiredID, writer);
                } else if (IDHelper.isArray(id)) {
                    // WireOb3Unpacker reads the array base as exactly one digit. This layout
                    // therefore holds only for a base from 1 to 63, because encode64 writes no
                    // digit for 0 and two digits for 64 or more.
                    int[] array = IDHelper.toWiredArray(id);
                    writer.write('0');
                    encode64(array[0], writer);
                    encode64(array[1], writer);
                } else {
                    writer.write(OLD_STYLE_PREFIX);
                    writer.write(IDHelper.idToName(prop.getID()));
                }

                // delegate the nested bags to the nested packer;
                // type is the wire type code written after the flags
                int type = 0;
                if (prop.isContainer()) {
                    writer.write(NAME_VALUE_SEPARATOR);

                    PropertyBag bag = (PropertyBag)prop.getValue();
                    IBagPacker nestedPacker = getNestedPacker();

                    int nestedincludeMask = bZeroRecursion ? includeMask : 0;
                    // WireOb3Unpacker leaves the value null for any property carrying flag
                    // 0x4000000.
                    int nestedexcludeMask;
                    if (bag.isTopLevel())
                    {
                        nestedexcludeMask = bZeroRecursion ? excludeMask : 0;
                    }
                    else	
                    {
                        // bags that are not top level exclude flag 0x4000000 by default
                        nestedexcludeMask = bZeroRecursion ? excludeMask : 0x4000000;
                    }

                    writer.write('{');
                    if (nestedPacker instanceof IStreamBagPacker) {
                        ((IStreamBagPacker)nestedPacker).packToStream(bag, nestedincludeMask, nestedexcludeMask,
                                bZeroRecursion, writer, clearPermissions, setPermissions);
                    } else {
                        writer.write(nestedPacker.pack(bag, nestedincludeMask, nestedexcludeMask, bZeroRecursion,
                                clearPermissions, setPermissions).toString());
                    }
                    writer.write('}');

                    type = 63;
                } else {
                    // Zero, false and empty values omit "=value" entirely. The unpacker then sees
                    // ',' right after the id and restores 0, false or "" for types 3, 8, 23 and
                    // 27.
                    Object value = prop.getValue();
                    if (value == null) {
                        type = 27;
                    } else if (value instanceof Integer) {
                        type = 3;
                        Integer val = (Integer)value;
                        if (val.intValue() != 0) {
                            writer.write(NAME_VALUE_SEPARATOR);
                            writer.write(value.toString());
                        }
                    } else if (value instanceof Boolean) {
                        type = 8;
                        Boolean val = (Boolean)value;
                        if (val.booleanValue()) {
                            writer.write(NAME_VALUE_SEPARATOR);
                            writer.write('1');
                        }
                    } else if (value instanceof String) {
                        // String text goes through uw because the unpacker splits on raw '&', ','
                        // and '=' and counts raw braces.
                        type = 27;
                        String val = (String)value;
                        if (val.length() != 0) {
                            writer.write(NAME_VALUE_SEPARATOR);
                            uw.write(val);
                        }
                    } else if (value instanceof Long) {
                        type = 23;
                        Long val = (Long)value;
                        if (val.longValue() != 0) {
                            writer.write(NAME_VALUE_SEPARATOR);
                            writer.write(value.toString());
                        }
                    } else {
                        // These types always get an explicit value, since WireOb3Unpacker has no
                        // empty default for types 6 and 7. A value of any other class writes '='
                        // with nothing after it and keeps type 0.
                        writer.write(NAME_VALUE_SEPARATOR);
                        if (value instanceof Date) {
                            // Flag 0x10000000 is not set here. WireOb3Unpacker turns type 7 back
                            // into a Date only when the property's own flags already carry that
                            // bit.
                            type = 7;
                            double variantDate = DateConversion.convertToVariantDate((Date)value, null);
                            writer.write(Double.toString(variantDate));
                        } else if (value instanceof Double) {
                            type = 7;
                            double val = ((Double)value).doubleValue();
                            writer.write(Double.toString(val));
                        } else if (value instanceof Float) {
                            type = 6;
                            float val = ((Float)value).floatValue();
                            writer.write(Float.toString(val));
                        } else if (value instanceof byte[]) {
                            type = 27;
                            String valueStr = EncodeUtils.base64Encode((byte[])value);
                            uw.write(valueStr);
                        }
                    }
                }

                // Separate properties by ","
                writer.write(',');
                // write the property flags
                flags &= ~clearPermissions; // clear permissions
                // Applied after the exclusion test. Clearing runs first, so a bit in both masks
                // ends up set.
                flags |= setPermissions; // set permissions
                packFlags(flags, type, writer);
            }
        } catch (IOException e) {
            LOG.error("packToStream(): this shouldn't happen", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Uses the same digit layout as WireOb2Packer. WireOb3Unpacker's unpackFlags relies on there
     * being at most four flag digits before the type digit.
     */
    private void packFlags(int flags, int type, Writer writer) throws IOException {
        // remove the misc data and type information from the flags
        flags &= ~0xff;

        // encode the stream of numbers using a base64 encoding scheme
        do {
            int val = ((flags & 0xfc000000) >>> 26);
            writer.write(BASE64.charAt(val));
            flags <<= BITS;
        }
        while (flags != 0);

        // write the item type
        writer.write(BASE64.charAt(type));
    }

    /**
     * Writes the low 24 bits of the number as base64 digits, most significant
     * first, skipping leading zero digits.
     */
    private void encode64(int number, Writer writer) throws IOException
    {
        // Example: 100 is 1*64 + 36, giving "1Y". A number of 0 writes nothing, and the unpacker
        // reads that back as 0.
        int shift = 18;
        boolean fMSBFound = false;
        int mask = 0xfc0000;
        while (mask > 0)
        {
            int val = (number & mask) >> shift;
            if (val > 0 || fMSBFound)
            {
                writer.write(BASE64.charAt(val));
                fMSBFound = true;
            }
            mask >>>= BITS;
            shift -= BITS;
        }
    }

    /**
     * @param props the properties to pack into a String
     * @param includeMask the permission include mask
     * @param excludeMask the permission exclude mask
     * @param bZeroRecursion true to re-use the current masks for the sub-bags, false to
     *                       pass default masks to the sub-bags.
     * @param writer the writer to which to pack the PropertyBag
     */
    public void packToStream(PropertyBag props, int includeMask, int excludeMask, boolean bZeroRecursion, Writer writer)
    {
        // Passing 0 for both leaves each property's flags unchanged.
        packToStream(props, includeMask, excludeMask, bZeroRecursion, writer, 0, 0);
    }

    /**
     * Packs a PropertyBag into a String. This method supports sub-bags.
     * 
     * @param props the PropertyBag to pack, cannot be null
     * @param includeMask the permission include mask
     * @param excludeMask the permission exclude mask
     * @param bZeroRecursion true to re-use the current masks for the sub-bags, false to
     *                       pass default masks to the sub-bags.
     * @return the packed PropertyBag
     */
    public Object pack(PropertyBag props, int includeMask, int excludeMask, boolean bZeroRecursion)
    {
        return pack(props, includeMask, excludeMask, bZeroRecursion, 0, 0);
    }

}
