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
 */
public class WireOb2Packer implements IStreamBagPacker, WireOb2 {

    static private final ILogger LOG = LoggerManager.getLogger("com.dranetor.enterprise.ocaframework.WireOb2Packer");

    /**
     * The digits used to encode the flags and type, six bits per character.
     */
    static private final String BASE64 = "0123456789?@ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    
    /**
     * Gets an IBagPacker that, when packing, is capable of producing a WireOb2
     * 
     * @return an IBagPacker that can pack a PropertyBag into a WireOb2
     */
    public IBagPacker getNestedPacker() {
        // Returning this makes sub-bags use the same format, so each non-empty sub-bag carries its
        // own "2:" header inside its braces, e.g. "{2:...}". An empty sub-bag packs as "{}".
        return this;
    }

    /**
     * Packs a PropertyBag into a String. This method supports sub-bags.
     * 
     * @param props the properties to pack into a String
     * @param includeMask the permission include mask
     * @param excludeMask the permission exclude mask
     * @param bZeroRecursion true to re-use the current masks for the
     *        sub-bags, false to pass 0 as the permission include and
     *        exclude masks
     * @param clearPermissions permissions to clear
     * @param setPermissions permissions to set
     * 
     * @return the packed PropertyBag
     */
    public Object pack(PropertyBag props, int includeMask, int excludeMask, boolean bZeroRecursion, int clearPermissions,
            int setPermissions) {
        final StringWriter sw = new StringWriter();
        packToStream(props, includeMask, excludeMask, bZeroRecursion, sw, clearPermissions, setPermissions);
        return sw.toString();
    }

    /**
     * @param props the properties to pack into a String
     * @param includeMask the permission include mask
     * @param excludeMask the permission exclude mask
     * @param bZeroRecursion true to re-use the current masks for the
     *        sub-bags, false to pass 0 as the permission include and
     *        exclude masks
     * @param writer the writer to which to pack the PropertyBag
     * @param clearPermissions permissions to clear
     * @param setPermissions permissions to set
     */
    public void packToStream(PropertyBag props, int includeMask, int excludeMask, boolean bZeroRecursion, Writer writer,
            int clearPermissions, int setPermissions) {
        try {
            // An empty bag produces no output at all, not even the version header. A bag whose
            // properties are all excluded still produces "2:" alone.
            if (props.isEmpty()) {
                return;
            }

            // write out the version number
            writer.write("2:");

            // handle all url encoding with this instance
            URLEncodingWriter uw = new URLEncodingWriter(writer);

            Iterator<Property> iter = props.allIterator();
            boolean firstOne = true;
            while (iter.hasNext()) {
                Property prop = iter.next();

                //If the property flags match either the include or exclude mask
                //based on if the mask is set then we want to not send this property
                int flags = prop.getFlags();
                // The exclusion test sees the property's own flags, before clearPermissions and
                // setPermissions are applied further down.
                if (FlagHelper.isPropertyExcluded(includeMask, excludeMask, flags)) {
                    continue;
                }

                // separate the properties by '&'
                if (!firstOne) {
                    writer.write('&');
                } else {
                    firstOne = false;
                }

                writer.write(IDHelper.idToName(prop.getID()));

                // write the seperator
                writer.write('=');

                // delegate the nested bags to the nested packer;
                // type is the wire type code written after the flags
                int type = 0;
                if (prop.isContainer()) {
                    PropertyBag bag = (PropertyBag)prop.getValue();
                    IBagPacker nestedPacker = getNestedPacker();

                    int nestedincludeMask = bZeroRecursion ? includeMask : 0;
                    int nestedexcludeMask = bZeroRecursion ? excludeMask : 0;

                    writer.write('{');
                    if (nestedPacker instanceof IStreamBagPacker) {
                        ((IStreamBagPacker)nestedPacker).packToStream(bag, nestedincludeMask, nestedexcludeMask,
                                bZeroRecursion, writer, clearPermissions, setPermissions);
                    } else {
                        writer.write(nestedPacker.pack(bag, nestedincludeMask, nestedexcludeMask, bZeroRecursion,
                                clearPermissions, setPermissions).toString());
                    }
                    writer.write('}');
                    // 63 is the last digit of BASE64, so containers are marked with the type digit
                    // 'z'.
                    type = 63;
                } else {
                    // A value of any other class, such as Float, matches no branch below. Nothing
                    // is written and type stays 0, the same as for null.
                    Object value = prop.getValue();
                    if (value == null) {
                        // A null value writes nothing between '=' and ','. Only the type digit '0'
                        // marks it.
                        type = 0;
                    } else if (value instanceof Integer) {
                        type = 3;
                        writer.write(value.toString());
                    } else if (value instanceof Boolean) {
                        type = 8;
                        boolean isTrue = ((Boolean)value).booleanValue();
                        writer.write(isTrue ? '1' : '0');
                    } else if (value instanceof String) {
                        type = 27;
                        // String text goes through uw rather than straight to writer, because '&',
                        // ',', '=' and braces frame this format.
                        uw.write((String)value);
                    } else if (value instanceof Date) {
                        // Dates and Doubles share type 7, so the type alone does not tell them
                        // apart.
                        type = 7;
                        double variantDate = DateConversion.convertToVariantDate((Date)value, null);
                        writer.write(Double.toString(variantDate));
                    } else if (value instanceof Long) {
                        type = 23;
                        writer.write(value.toString());
                    } else if (value instanceof Double) {
                        type = 7;
                        writer.write(value.toString());
                    } else if (value instanceof byte[]) {
                        // Byte arrays go out as base64 text under the string type 27 (BASE64 digit
                        // 'P').
                        type = 27;
                        String valueStr = EncodeUtils.base64EncodeCxlib((byte[])value);
                        uw.write(valueStr);
                    }
                }

                //Separate properties by ","
                writer.write(',');
                // write the property flags
                flags &= ~clearPermissions; // clear permissions
                // Clearing runs before setting, so a bit named in both clearPermissions and
                // setPermissions ends up set.
                flags |= setPermissions; // set permissions
                packFlags(flags, type, writer);
            }

        } catch (IOException e) {
            // The exception is logged and rethrown unchecked, so the caller does not treat
            // partial output as a packed bag.
            LOG.error("packToStream(): this shouldn't happen", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Writes bits 8 to 31 of flags as one to four BASE64 digits, most significant first, dropping
     * trailing zero digits. It then writes one digit for type. Example: flags 0x04000000 with type
     * 3 gives "13", and flags 0 with type 27 gives "0P". Clearing the low byte first is what
     * bounds the loop at four digits.
     */
    private void packFlags(int flags, int type, Writer writer) throws IOException {
        // remove the misc data and type information from the flags
        flags &= ~0xff;

        // encode the stream of numbers using a base64 encoding scheme
        do {
            int val = ((flags & 0xfc000000) >>> 26);
            writer.write(BASE64.charAt(val));
            flags <<= 6;
        } while (flags != 0);

        // write the item type
        writer.write(BASE64.charAt(type));
    }

    /**
     * @param props the properties to pack into a String
     * @param includeMask the permission include mask
     * @param excludeMask the permission exclude mask
     * @param bZeroRecursion true to re-use the current masks for the
     *        sub-bags, false to pass 0 as the permission include and
     *        exclude masks
     * @param writer the writer to which to pack the PropertyBag
     */
    public void packToStream(PropertyBag props, int includeMask, int excludeMask, boolean bZeroRecursion, Writer writer) {
        // Passing 0 for both leaves each property's flags unchanged.
        packToStream(props, includeMask, excludeMask, bZeroRecursion, writer, 0, 0);
    }

    /**
     * Packs a PropertyBag into a String. This method supports sub-bags.
     * 
     * @param props the PropertyBag to pack, cannot be null
     * @param includeMask the permission include mask
     * @param excludeMask the permission exclude mask
     * @param bZeroRecursion true to re-use the current masks for the
     *        sub-bags, false to pass 0 as the permission masks
     *        
     * @return the packed PropertyBag
     */
    public Object pack(PropertyBag props, int includeMask, int excludeMask, boolean bZeroRecursion) {
        return pack(props, includeMask, excludeMask, bZeroRecursion, 0, 0);
    }

}
