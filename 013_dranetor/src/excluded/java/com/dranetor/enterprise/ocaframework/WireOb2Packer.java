/*
 * Serializes a property bag to a text record: "2:" followed by name=value,code entries joined by
 * '&'. The code is the property flags above the low byte, written six bits per character, followed
 * by one type character. Nested bags are written recursively between braces, and properties that
 * FlagMatcher excludes are skipped. pack collects the same output in a string.
 */
package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.convert.DateConverter;
import com.dranetor.celib.io.EscapingWriter;
import com.dranetor.celib.properties.FlagMatcher;
import com.dranetor.celib.properties.Packer;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.properties.PropertyIDs;
import com.dranetor.celib.properties.StreamPacker;
import com.dranetor.celib.trace.Logger2;
import com.dranetor.celib.trace.LoggerFactory;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Date;
import java.util.Iterator;

public class WireOb2Packer implements StreamPacker, BagPacker {

    private static final Logger2 logger = LoggerFactory.getLogger("com.dranetor.enterprise.ocaframework.WireOb2Packer");

    /** Alphabet for writing flags and property types six bits per character. */
    private static final String ENCODING_CHARS = "0123456789?@ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

    /**
     * Returns this, so nested bags are written by this same packer through its StreamPacker
     * branch, unless a subclass overrides it.
     */
    public Packer getNext() {
        return this;
    }

    @Override
    public Object pack(PropertyBag propertyBag, int exclude, int override, boolean isolate) {
        StringWriter sw = new StringWriter();
        packToStream(propertyBag, exclude, override, isolate, sw);
        return sw.toString();
    }

    @Override
    public void packToStream(PropertyBag propertyBag, int exclude, int override, boolean isolate, Writer wtr) {
        try {
            // An empty bag writes nothing, not even the header, so a nested empty bag appears as
            // "{}".
            if (propertyBag.isEmpty()) {
                return;
            }
            wtr.write("2:");
            // Only String values pass through this escaping wrapper; names, numbers, braces and
            // nested output go straight to wtr.
            Writer ow = new EscapingWriter(wtr);
            boolean isFirst = true;
            Iterator iterator = propertyBag.allIterator();
            while (iterator.hasNext()) {
                Property property = (Property) iterator.next();
                if (!FlagMatcher.isExcluded(exclude, override, property.getFlags())) {
                    if (!isFirst) {
                        wtr.write(38);
                    } else {
                        isFirst = false;
                    }
                    wtr.write(PropertyIDs.getName(property.getID()));
                    wtr.write(61);
                    int propType = 0;
                    if (property.isContainer()) {
                        PropertyBag pb = (PropertyBag) property.getValue();
                        Packer subpacker = getNext();
                        // With isolate false, the nested bag is packed with exclude and override
                        // of 0 rather than the outer values.
                        int nestedExclude = isolate ? exclude : 0;
                        int nestedOverride = isolate ? override : 0;
                        wtr.write(123);
                        if (subpacker instanceof StreamPacker) {
                            ((StreamPacker) subpacker).packToStream(pb, nestedExclude, nestedOverride, isolate, wtr);
                        } else {
                            wtr.write(subpacker.pack(pb, nestedExclude, nestedOverride, isolate).toString());
                        }
                        wtr.write(125);
                        // Type 63 indexes the last alphabet character, 'z', and marks a nested
                        // bag.
                        propType = 63;
                    } else {
                        Object obj = property.getValue();
                        if (obj == null) {
                            // A null value, or one of a type not listed here, writes an empty
                            // value with type 0.
                            propType = 0;
                        } else if (obj instanceof Integer) {
                            propType = 3;
                            wtr.write(obj.toString());
                        } else if (obj instanceof Boolean) {
                            propType = 8;
                            wtr.write(((Boolean) obj).booleanValue() ? 49 : 48);
                        } else if (obj instanceof String) {
                            propType = 27;
                            ow.write((String) obj);
                        } else if (obj instanceof Date) {
                            // Dates are written as a double and share type 7 with Double, so the
                            // type alone does not tell them apart.
                            propType = 7;
                            wtr.write(Double.toString(DateConverter.toDouble((Date) obj, null)));
                        } else if (obj instanceof Long) {
                            propType = 23;
                            wtr.write(obj.toString());
                        } else if (obj instanceof Double) {
                            propType = 7;
                            wtr.write(obj.toString());
                        }
                    }
                    // Example: a String property with flags 0 ends in ",0P", since the flags give
                    // '0' and index 27 is 'P'.
                    wtr.write(44);
                    writeFlagsAndType(property.getFlags(), propType, wtr);
                }
            }
        } catch (IOException ex) {
            // Write errors are logged and rethrown unchecked, as the target may hold a partial record.
            logger.error("packToStream(): this shouldn't happen", ex);
            throw new RuntimeException("packToStream(): write failed", ex);
        }
    }

    // Writes the flags above the low byte six bits per character, then the type as one character.
    private void writeFlagsAndType(int flags, int propertyType, Writer wtr) throws IOException {
        // Example: flags 256 leave one bit, at position 8. The loop writes '0' three times as that
        // bit moves up to position 26, then writes '1' and stops once the shift empties i, giving
        // "0001". Flags within the low byte give just "0", and at most six characters are written.
        int i = flags & (-256);
        do {
            wtr.write(ENCODING_CHARS.charAt((i & (-67108864)) >>> 26));
            i <<= 6;
        } while (i != 0);
        // propertyType must be 0 to 63 to index the alphabet.
        wtr.write(ENCODING_CHARS.charAt(propertyType));
    }
}
