package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.conversion.DateConversion;
import com.dranetor.celib.io.EncodedWriter;
import com.dranetor.celib.properties.IPropertyBagFormatter;
import com.dranetor.celib.properties.IStreamPacker;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.properties.PropertyFlags;
import com.dranetor.celib.properties.PropertyIDs;
import com.dranetor.celib.trace.ITrace;
import com.dranetor.celib.trace.TraceFactory;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Date;
import java.util.Iterator;

/** A helper that can register with PropertyBag to pack it using ob2.0 encoding.
 *
 */
public class WireOb2Packer implements IStreamPacker, ServerConstants
{
    private static final ITrace logger    = TraceFactory.getTrace( "com.dranetor.enterprise.ocaframework.WireOb2Packer");

    /**
     * 64 characters, so any 6-bit value indexes it. The kind values passed to writeEncodedTag are
     * indexes into it and must stay below 64.
     */
    private static final String     ALPHABET = "0123456789?@ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

    /** Get the formatter for this packer.
     */
    public IPropertyBagFormatter getFormatter()
    {
        // Returning this makes nested bags take the streaming path below, unless a subclass
        // overrides this method.
        return this;
    }

    /**
     * Packs the bag into a string.
     */
    public Object pack( PropertyBag pb, int depth, int flags, boolean sendFlaggedProperties)
    {
        StringWriter sw = new StringWriter();
        packToStream2( pb, depth, flags, sendFlaggedProperties, sw);
        return sw.toString();
    }

    /**
     * Packs the bag into the given writer.
     */
    public void packToStream2( PropertyBag pb, int rule, int value, boolean sendFlagged, Writer writer)
    {
        try
        {
            // An empty bag writes nothing, not even the header, so an empty nested bag packs as
            // "{}".
            if (pb.isEmpty())
            {
                return;
            }

            //write out the header info
            writer.write( "2:");

            // Only string values go through the EncodedWriter. Tags, separators and other values
            // are written raw.
            Writer s = new EncodedWriter(writer);

            // Output is "2:" followed by entries of the form tag=value,<encoded tag> joined by
            // '&'.
            boolean isFirstProp = true;
            Iterator iterator = pb.allIterator();

            while (iterator.hasNext())
            {
                Property p = (Property)iterator.next();
                //check if we need to send over the property.
                if (!PropertyFlags.isExcluded( rule, value, p.getFlags()))
                {
                    if (!isFirstProp)
                    {
                        writer.write('&');
                    }
                    else
                    {
                        isFirstProp = false;
                    }
                    //write out the tag
                    writer.write( PropertyIDs.idToName( p.getID()));
                    writer.write( '=');

                    //write out its flags
                    int writeKind = 0;
                    if (p.isContainer())
                    {
                        PropertyBag bag = (PropertyBag)p.getValue();
                        IPropertyBagFormatter formatter = getFormatter();

                        //only use depth if recursive
                        int tDepth = 0;
                        int tFlags = 0;
                        // Without sendFlagged, nested bags are packed with rule and value 0.
                        if (sendFlagged)
                        {
                            //if we are "recursive", then set the following
                            tDepth = rule;
                            tFlags = value;
                        }

                        //write out prefix
                        writer.write( '{');
                        if (formatter instanceof IStreamPacker)
                        {
                            //if possible this should be done efficiently
                            ((IStreamPacker)formatter).packToStream2( bag, tDepth, tFlags, sendFlagged, writer);
                        }
                        else
                        {
                            //this is less efficient, but will work.
                            String tmp = formatter.pack( bag, tDepth, tFlags, sendFlagged).toString();
                            writer.write( tmp);
                        }
                        writer.write( '}');

                        //set write kind to container.
                        writeKind = 63;
                    }
                    else if (p.getValue() == null)
                    {
                        // A null value, and any type not handled below, writes no value text and
                        // kind 0.
                        writeKind = 0;
                    }
                    else if (p.getValue() instanceof Integer)
                    {
                        writer.write( ((Integer)p.getValue()).toString());
                        writeKind = 3;
                    }
                    else if (p.getValue() instanceof Boolean)
                    {
                        Boolean tmp = (Boolean)(p.getValue());
                        writer.write( tmp.booleanValue() ? '1':'0');
                        writeKind = 8;
                    }
                    else if (p.getValue() instanceof String)
                    {
                        String tmp = (String)(p.getValue());
                        s.write(tmp);
                        writeKind = 27;
                    }
                    else if (p.getValue() instanceof Date)
                    {
                        Date date = (Date)(p.getValue());
                        // dates are packed as a floating point day count
                        writer.write( Double.toString( DateConversion.toDays( date, null)));
                        writeKind = 7;
                    }
                    else if (p.getValue() instanceof Long)
                    {
                        //Packing Longs
                        writer.write( (((Long)p.getValue()).toString()));
                        writeKind = 23;
                    }
                    else if (p.getValue() instanceof Double)
                    {
                        writer.write( ((Double) p.getValue()).toString());
                        // Doubles share kind 7 with dates.
                        writeKind = 7;
                    }

                    writer.write( ',');

                    writeEncodedTag(p.getFlags(), writeKind, writer);
                }
            }
        }
        catch (IOException ioe)
        {
            logger.assertFailed("packToStream(): this shouldn't happen", ioe);
        }
    }

    // writes the flag bits above the low byte as base-64 digits, followed by the value kind
    private void writeEncodedTag( int tag, int flags, Writer writer) throws IOException
    {
        // The low byte is dropped; only the higher flag bits are encoded.
        tag = tag & 0xFFFFFF00;

        char kindFlagsChar = ALPHABET.charAt( flags);


        do
        {
            // Each pass takes the top 6 bits. Leading zero digits are written, and trailing zero
            // bits end the loop. A zero tag still writes one '0'. Example: 0x00000100 writes
            // "0001", three zero passes, then bit 26 gives index 1.
            char c = ALPHABET.charAt((tag & 0xFC000000) >>> 26);
            writer.write(c);
            // Now compute the next tag to write:
            tag = tag << 6;
        }
        while (tag != 0);

       // The kind character comes last, after the flag digits.
       writer.write( kindFlagsChar);

    }
}
