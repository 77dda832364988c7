/*
 * Serializes a PropertyBag into one line of text that starts with the wire scheme prefix and holds
 * one name=value,flags,typecode entry per property, with entries joined by '&'. packToStream does
 * the work, and packToString only captures that output in a StringWriter. A property is skipped
 * when PropertyFlagFilter excludes its flags under the two mask arguments. Nested bags are packed
 * recursively through getFormatter, so each nested level repeats the prefix and is written through
 * the escaping writer.
 */
package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.datetime.DateConverter;
import com.dranetor.celib.escape.EscapingWriter;
import com.dranetor.celib.properties.Packer;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.properties.PropertyFlagFilter;
import com.dranetor.celib.properties.PropertyIDNames;
import com.dranetor.celib.properties.StreamPacker;
import com.dranetor.celib.trace.Logger;
import com.dranetor.celib.trace.LoggerFactory;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Date;
import java.util.Iterator;

public class XRLPacker implements StreamPacker
{

    /**
     * Returns this packer, so container properties are packed recursively by packToStream itself.
     */
    public Packer getFormatter()
    {
        return this;
    }


    public Object packToString(PropertyBag propertybag, int i, int j,
            boolean flag)
    {
        StringWriter stringwriter = new StringWriter();
        packToStream(propertybag, i, j, flag, stringwriter);
        return stringwriter.toString();
    }


    /**
     * I/O failures are logged and swallowed, so after an error the writer keeps whatever partial
     * text was already written.
     */
    public void packToStream(PropertyBag propertybag, int i, int j,
            boolean flag, Writer writer)
    {
        try
        {
            writer
                    .write("wireob01://");
            // Strings and nested bags go through this wrapper, while names, separators and numeric
            // values go to the raw writer.
            EscapingWriter escapingWriter = new EscapingWriter(writer);
            // Stays true only until the first included property, so '&' (char 38) goes between
            // entries but never before the first one.
            boolean flag1 = true;
            for (Iterator iterator = propertybag.allIterator(); iterator
                    .hasNext();)
            {
                Property property = (Property) iterator.next();
                if (PropertyFlagFilter.isExcluded(i, j, property.getFlags()))
                    continue;
                if (flag1)
                    flag1 = false;
                else
                    writer.write(38);
                writer.write(PropertyIDNames.idToName(property.getID()));
                writer.write(61);
                // type code written after the flags
                int k = 0;
                if (property.isContainer())
                {
                    PropertyBag propertybag1 = (PropertyBag) property.getValue();
                    Packer formatter = getFormatter();
                    // With flag false the nested bag is packed with both masks 0; otherwise it
                    // inherits the caller's masks and flag.
                    int l = flag ? i : 0;
                    int i1 = flag ? j : 0;
                    if (formatter instanceof StreamPacker)
                        ((StreamPacker) formatter).packToStream(propertybag1, l, i1, flag, escapingWriter);
                    else
                        escapingWriter.write(formatter.packToString(propertybag1, l, i1, flag).toString());
                    k = 27;
                }
                else
                {
                    Object obj = property.getValue();
                    // A null value, or a value of any type not tested below, writes nothing after
                    // '=' and keeps type code 0.
                    if (obj == null)
                        k = 0;
                    else if (obj instanceof Integer)
                    {
                        k = 3;
                        writer.write(obj.toString());
                    }
                    else if (obj instanceof Long)
                    {
                        k = 23;
                        writer.write(obj.toString());
                    }
                    else if (obj instanceof Boolean)
                    {
                        k = 8;
                        // Writes the character '1' (49) for true and '0' (48) for false.
                        writer.write(((Boolean) obj).booleanValue() ? 49 : 48);
                    }
                    else if (obj instanceof Double)
                    {
                        k = 7;
                        writer.write(obj.toString());
                    }
                    else if (obj instanceof String)
                    {
                        k = 27;
                        escapingWriter.write((String) obj);
                    }
                    else if (obj instanceof Date)
                    {
                        k = 7;
                        // Dates are written as the double from DateConverter and share type code 7
                        // with Double values.
                        writer.write(Double.toString(DateConverter.toDouble((Date) obj, null)));
                    }
                }
                // Example: an included Integer property with value 5 and flags 2 produces
                // "name=5,2,3", where name comes from PropertyIDNames.idToName.
                writer.write(44);
                writer.write(Integer.toString(property.getFlags()));
                writer.write(44);
                writer.write(Integer.toString(k));
            }

        }
        catch (IOException ioexception)
        {
            logger
                    .error(
                            "packToStream(): this shouldn't happen",
                            ioexception);
        }
    }

    private static final Logger logger = LoggerFactory
            .getLogger("com.dranetor.enterprise.ocaframework.XRLPacker");
    protected static final String wireScheme = "wireob01://";
}
