/*
 * Serialises a property bag as name=value pairs joined by a separator character, '&' unless
 * another is given, writing to a Writer or, through pack, into a String. Names come from
 * IDHelper.idToName; string values and nested bags go through an EscapingWriter wrapped round the
 * same output, while names, separators and numbers, booleans and dates are written straight to
 * output. Nested bags are packed by getNext(), which returns this packer, so the same format
 * recurses with the same separator.
 */
package com.dranetor.celib.properties;

import com.dranetor.celib.date.DateConverter;
import com.dranetor.celib.io.EscapingWriter;
import com.dranetor.celib.trace.LoggerFactory;
import com.dranetor.celib.trace.ILogger;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Date;
import java.util.Iterator;

public class URLPacker implements StreamPacker {
    private static final ILogger log = LoggerFactory.getLogger("com.dranetor.celib.properties.URLPacker");
    /**
     * Written between two pairs, never before the first one.
     */
    private char separator;

    public URLPacker() {
        this.separator = '&';
    }

    public URLPacker(char separatorValue) {
        this.separator = separatorValue;
    }

    @Override // com.dranetor.celib.properties.Packer
    public Packer getNext() {
        return this;
    }

    @Override // com.dranetor.celib.properties.Packer
    public Object pack(PropertyBag bag, int mustHaveBits, int exclude, boolean recurse) {
        // Collects the stream form into a StringWriter and returns its text.
        StringWriter sw = new StringWriter();
        packToStream(bag, mustHaveBits, exclude, recurse, sw);
        return sw.toString();
    }

    @Override // com.dranetor.celib.properties.StreamPacker
    public void packToStream(PropertyBag bag, int mustHaveBits, int exclude, boolean recurse, Writer output) {
        try {
            // Only string values and nested bags pass through this wrapper; everything else
            // bypasses it.
            Writer ew = new EscapingWriter(output);
            boolean firstProp = true;
            Iterator iter = bag.allIterator();
            while (iter.hasNext()) {
                Property prop = (Property) iter.next();
                // properties for which the flag check returns true are skipped
                if (!FlagMatcher.matches(mustHaveBits, exclude, prop.getFlags())) {
                    // firstProp suppresses the separator before the first pair written; skipped
                    // properties leave it unchanged. Example: two written pairs a and b give
                    // "a=1&b=2" with the default separator.
                    if (!firstProp) {
                        output.write(this.separator);
                    }
                    firstProp = false;
                    output.write(IDHelper.idToName(prop.getID()));
                    // Writes the '=' character (code 61) between name and value.
                    output.write(61);
                    if (prop.isContainer()) {
                        PropertyBag childBag = prop.getPropertyBag();
                        Packer nextPacker = getNext();
                        // When recurse is false the child bag is packed with both bit masks set to
                        // zero instead of the caller's.
                        int recursiveMustHaveBits = recurse ? mustHaveBits : 0;
                        int recursiveExcludeBits = recurse ? exclude : 0;
                        // A StreamPacker writes straight into the escaping writer; any other
                        // packer's result is turned into a String and escaped as a whole.
                        if (nextPacker instanceof StreamPacker) {
                            StreamPacker session = (StreamPacker) nextPacker;
                            session.packToStream(childBag, recursiveMustHaveBits, recursiveExcludeBits, recurse, ew);
                        } else {
                            ew.write(nextPacker.pack(childBag, recursiveMustHaveBits, recursiveExcludeBits, recurse).toString());
                        }
                    } else {
                        Object value = prop.getValue();
                        // A null value, or a type outside the ones listed below, leaves "name="
                        // with nothing after it.
                        if (value != null) {
                            if (value instanceof Integer) {
                                output.write(value.toString());
                            } else if (value instanceof Long) {
                                output.write(value.toString());
                            } else if (value instanceof Boolean) {
                                // Booleans become the single characters '1' for true and '0' for
                                // false (codes 49 and 48).
                                output.write(((Boolean) value).booleanValue() ? 49 : 48);
                            } else if (value instanceof Double) {
                                output.write(value.toString());
                            } else if (value instanceof String) {
                                String s = (String) value;
                                ew.write(s);
                            } else if (value instanceof Date) {
                                double d = DateConverter.toDouble((Date) value, null);
                                output.write(Double.toString(d));
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            // Errors are logged and rethrown unchecked, so partial output is not taken as packed.
            log.error("packToStream(): this shouldn't happen", e);
            throw new RuntimeException(e);
        }
    }
}
