package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.io.URLEncodingWriter;
import com.dranetor.celib.properties.FlagMatcher;
import com.dranetor.celib.properties.IBagPacker;
import com.dranetor.celib.properties.IStreamBagPacker;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.properties.PropertyIDs;
import com.dranetor.celib.trace.Logger;
import com.dranetor.celib.trace.LoggerFactory;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Date;
import java.util.Iterator;

public class PropertyBagPacker
        implements IStreamBagPacker
{

    public PropertyBagPacker()
    {
    }

    public IBagPacker getNestedPacker()
    {
        // Returning this makes nested bags take the recursive packToStream branch.
        return this;
    }

    /**
     * Returns the text packToStream wrote into a fresh StringWriter; all six arguments are passed
     * on unchanged.
     */
    public Object pack(PropertyBag propertybag, int i, int j, boolean flag, int k, int l)
    {
        StringWriter stringwriter = new StringWriter();
        packToStream(propertybag, i, j, flag, stringwriter, k, l);
        return stringwriter.toString();
    }

    public void packToStream(PropertyBag propertybag, int i, int j, boolean flag, Writer writer, int k, int l)
    {
        try
        {
            writer.write("wireob01://");
            // Wraps writer, so encoded text and raw writes land in the same stream in the order
            // they are made.
            Writer iwriter = new URLEncodingWriter(writer);
            // Stays true until the first included property is written, so '&' appears only between
            // entries and never before the first one or after the last one.
            boolean flag1 = true;
            for(Iterator iterator = propertybag.allIterator(); iterator.hasNext();)
            {
                Property property = (Property)iterator.next();
                if(!FlagMatcher.isExcluded(i, j, property.getFlags()))
                {
                    // entries are separated by '&' and written as id=value,flags,type
                    if(flag1)
                        flag1 = false;
                    else
                        writer.write(38);
                    // Writes the property's name from PropertyIDs.toName, then '='.
                    writer.write(PropertyIDs.toName(property.getID()));
                    writer.write(61);
                    // The type code is written last. It stays 0 for a null value and for any value
                    // type not matched below, and the value part is then empty, e.g. X=,0,0.
                    int i1 = 0;
                    if(property.isContainer())
                    {
                        // A nested bag, prefix included, is written through the URLEncodingWriter as
                        // one value of type 27. It is packed with masks i and j only when flag is
                        // true, and with 0 and 0 otherwise.
                        PropertyBag propertybag1 = (PropertyBag)property.getValue();
                        IBagPacker serializer = getNestedPacker();
                        int j1 = flag ? i : 0;
                        int k1 = flag ? j : 0;
                        if(serializer instanceof IStreamBagPacker)
                            ((IStreamBagPacker)serializer).packToStream(propertybag1, j1, k1, flag, iwriter, k, l);
                        else
                            iwriter.write(serializer.pack(propertybag1, j1, k1, flag, k, l).toString());
                        i1 = 27;
                    } else
                    {
                        Object obj = property.getValue();
                        if(obj == null)
                            i1 = 0;
                        else
                        if(obj instanceof Integer)
                        {
                            i1 = 3;
                            writer.write(obj.toString());
                        } else
                        if(obj instanceof Long)
                        {
                            i1 = 23;
                            writer.write(obj.toString());
                        } else
                        if(obj instanceof Boolean)
                        {
                            i1 = 8;
                            // A Boolean is written as the single character '1' for true or '0' for
                            // false.
                            writer.write(((Boolean)obj).booleanValue() ? 49 : 48);
                        } else
                        if(obj instanceof Double)
                        {
                            i1 = 7;
                            writer.write(obj.toString());
                        } else
                        if(obj instanceof String)
                        {
                            i1 = 27;
                            // Only strings and nested bags go through the URLEncodingWriter; names,
                            // numbers and flags are written raw.
                            iwriter.write((String)obj);
                        } else
                        if(obj instanceof Date)
                        {
                            i1 = 7;
                            writer.write(Double.toString(com.dranetor.celib.date.DateConverter.toDouble((Date)obj, null)));
                        }
                    }
                    // Every entry, null and container values included, ends with a comma, the
                    // property's own unmasked flags, another comma and the type code.
                    writer.write(44);
                    writer.write(Integer.toString(property.getFlags()));
                    writer.write(44);
                    writer.write(Integer.toString(i1));
                }
            }

        }
        catch(IOException ioexception)
        {
            // Any IOException stops packing at that point. It is logged and not rethrown, so the
            // writer keeps the partial output.
            log.error("packToStream(): this shouldn't happen", ioexception);
        }
    }

    /**
     * Convenience overload that passes 0 for k and l.
     */
    public void packToStream(PropertyBag propertybag, int i, int j, boolean flag, Writer writer)
    {
        packToStream(propertybag, i, j, flag, writer, 0, 0);
    }

    /**
     * Convenience overload that passes 0 for k and l.
     */
    public Object pack(PropertyBag propertybag, int i, int j, boolean flag)
    {
        return pack(propertybag, i, j, flag, 0, 0);
    }

    private static final Logger log = LoggerFactory.getLogger("com.dranetor.enterprise.ocaframework.XRLPacker");
    /**
     * Same literal that packToStream writes at the start of each bag, nested ones included.
     */
    protected static final String URL_PREFIX = "wireob01://";

}
