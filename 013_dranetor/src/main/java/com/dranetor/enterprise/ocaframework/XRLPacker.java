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

public class XRLPacker implements StreamPacker {

    private static final Logger2 logger = LoggerFactory.getLogger("com.dranetor.enterprise.ocaframework.XRLPacker");

    /**
     * Written at the start of every packToStream call, so an empty bag packs to the prefix alone,
     * and each nested bag's text starts with it too.
     */
    protected static final String PREFIX = "wireob01://";

    /**
     * Returns this, so nested bags are packed by this same packer unless a subclass overrides it.
     */
    public Packer getNext() {
        return this;
    }

    @Override
    public Object pack(PropertyBag pb, int exclude, int override, boolean isolate) {
        StringWriter swr = new StringWriter();
        packToStream(pb, exclude, override, isolate, swr);
        return swr.toString();
    }

    @Override
    public void packToStream(PropertyBag pb, int exclude, int override, boolean isolate, Writer wtr) {
        try {
            wtr.write(PREFIX);
            // String values and whole nested records are written through this escaping wrapper;
            // names, numbers and separators go straight to wtr.
            Writer w = new EscapingWriter(wtr);
            boolean isFirst = true;
            Iterator iterator = pb.allIterator();
            while (iterator.hasNext()) {
                Property prop = (Property) iterator.next();
                if (!FlagMatcher.isExcluded(exclude, override, prop.getFlags())) {
                    if (isFirst) {
                        isFirst = false;
                    } else {
                        wtr.write(38);
                    }
                    wtr.write(PropertyIDs.getName(prop.getID()));
                    wtr.write(61);
                    int propType = 0;
                    if (prop.isContainer()) {
                        PropertyBag nestedBag = (PropertyBag) prop.getValue();
                        Packer subpacker = getNext();
                        // With isolate false, the nested bag is packed with exclude and override
                        // of 0 instead of the outer values.
                        int nestedExclude = isolate ? exclude : 0;
                        int nestedOverride = isolate ? override : 0;
                        // nested bags are written escaped, as a string value
                        if (subpacker instanceof StreamPacker) {
                            ((StreamPacker) subpacker).packToStream(nestedBag, nestedExclude, nestedOverride, isolate, w);
                        } else {
                            w.write(subpacker.pack(nestedBag, nestedExclude, nestedOverride, isolate).toString());
                        }
                        // A nested bag gets type 27, the same as a String, so a reader sees it as
                        // an escaped string that begins with the prefix.
                        propType = 27;
                    } else {
                        Object obj = prop.getValue();
                        if (obj == null) {
                            // A null value, or a value of a type not listed, writes an empty value
                            // with type 0.
                            propType = 0;
                        } else if (obj instanceof Integer) {
                            propType = 3;
                            wtr.write(obj.toString());
                        } else if (obj instanceof Long) {
                            propType = 23;
                            wtr.write(obj.toString());
                        } else if (obj instanceof Boolean) {
                            propType = 8;
                            wtr.write(((Boolean) obj).booleanValue() ? 49 : 48);
                        } else if (obj instanceof Double) {
                            propType = 7;
                            wtr.write(obj.toString());
                        } else if (obj instanceof String) {
                            propType = 27;
                            w.write((String) obj);
                        } else if (obj instanceof Date) {
                            // Dates are written as a double with type 7, the same as Double.
                            propType = 7;
                            wtr.write(Double.toString(DateConverter.toDouble((Date) obj, null)));
                        }
                    }
                    // Example: an Integer 5 named N with flags 4 is written as "N=5,4,3", and any
                    // next entry follows after '&'.
                    wtr.write(44);
                    wtr.write(Integer.toString(prop.getFlags()));
                    wtr.write(44);
                    wtr.write(Integer.toString(propType));
                }
            }
        } catch (IOException ex) {
            // Write errors are logged and rethrown unchecked, so a partial record is not taken
            // as packed.
            logger.error("packToStream(): this shouldn't happen", ex);
            throw new RuntimeException(ex);
        }
    }
}
