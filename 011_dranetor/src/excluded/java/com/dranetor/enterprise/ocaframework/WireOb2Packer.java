package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.convert.ByteArrayEncoder;
import com.dranetor.celib.io.EscapingWriter;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.properties.PropertyPacker;
import com.dranetor.celib.properties.StreamPropertyPacker;
import com.dranetor.celib.trace.Tracer;
import com.dranetor.celib.trace.TracerFactory;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Date;
import java.util.Iterator;

/**
 * Packs a bag into the "2:" text form. Entries are joined by '&', and each is written as
 * name=value,flags followed by one type character. One Integer property X with value 5 and flags
 * 0x100 packs to "2:X=5,00013".
 */
public class WireOb2Packer implements StreamPropertyPacker, PackingConstants
{
    private static final Tracer log = TracerFactory.getTracer(WireOb2Packer.class.getName());

    public WireOb2Packer()
    {
    }

    public PropertyPacker getSubBagPacker()
    {
        // Sub-bags are packed by this same instance, so each nested non-empty bag starts with its
        // own "2:" inside the braces.
        return this;
    }

    /**
     * Pack a PropertyBag so as to form a string.
     *
     * @param  bag the PropertyBag whose content is to be packed
     * @param inflags restrict packing to properties with these flags on
     * @param exFlags prevent packing of properties with these flags on
     * @param recurse recursively pack children?
     * @param delFlags turn Off these flags on Object being packed
     * @param addFlags turn on these flags on Object being packed
     */
    public Object pack( PropertyBag bag, int inflags, int exFlags, boolean recurse,
                         int delFlags, int addFlags )
    {
		StringWriter sWriter = new StringWriter();
        // If the bag is empty, the result is empty.
        packToStream( bag, inflags, exFlags, recurse, sWriter, delFlags, addFlags );
        return sWriter.toString();
    }

    /**
     * Pack a PropertyBag so as to write out to a stream in this format.
     *
     * @param bag the PropertyBag whose content is to be packed
     * @param inflags restrict packing to properties with these flags on
     * @param exFlags prevent packing of properties with these flags on
     * @param recurse recursively pack children?
     * @param destinationWriter the Writer to which the string is to be written
     * @param delFlags turn Off these flags on Object being packed
     * @param addFlags turn on these flags on Object being packed
     */
    public void packToStream( PropertyBag bag, int inflags, int exFlags, boolean recurse,
			Writer destinationWriter, int delFlags, int addFlags )
	{

        try{
            // An empty bag writes nothing, not even the "2:" header, so a nested empty bag comes
            // out as "{}".
            if (bag.isEmpty()){ return; }

            destinationWriter.write( "2:" );

            // Only String and byte[] values go through the escaping writer. Names, separators,
            // numbers and braces are written raw to the same destination.
            Writer writer = new EscapingWriter( destinationWriter );

            boolean first = true;
            Iterator iter = bag.allIterator();
            while( iter.hasNext() )
            {
                Property theProperty = (Property)iter.next();
                int theFlags = theProperty.getFlags();
                //filter out properties we aren't interested in.
                if ( com.dranetor.celib.properties.PropertyFilter.isExcluded(inflags, exFlags, theFlags) )
                {
                    continue;
                }

                // The separator goes only between written entries, so skipped properties leave no
                // stray '&'.
                if(!first)
                {
                    destinationWriter.write('&');
                }
                else
                {
                    first = false;
                }

                destinationWriter.write(com.dranetor.celib.properties.PropertyIds.nameOf(theProperty.getID()));
                destinationWriter.write('=');

                int theType = 0;
                if ( theProperty.isContainer() )
                {
                    PropertyBag theBag = (PropertyBag) theProperty.getValue();
                    PropertyPacker pf = getSubBagPacker();
                    // Without recursion the child bag is packed with 0 for both filter masks.
                    // delFlags and addFlags still apply at every level.
                    int inflagsToSend = recurse ? inflags : 0 ;
                    int exFlagsToSend = recurse ? exFlags : 0 ;
                    destinationWriter.write('{');
                    if (pf instanceof StreamPropertyPacker)
                        ((StreamPropertyPacker)pf).packToStream( theBag, inflagsToSend, exFlagsToSend, recurse,
                                    destinationWriter, delFlags, addFlags );
                    else
                    {
                    	destinationWriter.write(pf.pack(theBag, inflagsToSend, exFlagsToSend, recurse,
                            delFlags, addFlags).toString());
                    }
                    destinationWriter.write('}');
                    theType = 63;
                }
                else
                {
                    Object theValue = theProperty.getValue();
					// A null value, or a value of a class not listed below, writes nothing after
					// '=' and keeps type 0.
					if(theValue == null) {
						theType = 0;
					} else if (theValue instanceof  Integer) {
						theType = 3;
						destinationWriter.write(theValue.toString());
					} else if ( theValue instanceof  Boolean ) {
						theType = 8;
                        destinationWriter.write(((Boolean)theValue).booleanValue() ? '1' : '0' );
					} else if (theValue instanceof String) {
						theType = 27;
                        writer.write( (String) theValue );
					} else if (theValue instanceof Date) {
						// Dates go out as the double from DateConverter, with the same type 7 as
						// Double.
						theType = 7;
                        destinationWriter.write(Double.toString(com.dranetor.celib.convert.DateConverter.toDouble((Date) theValue, null)));
					} else if (theValue instanceof Long) {
						theType = 23;
                        destinationWriter.write(theValue.toString());
					} else if (theValue instanceof Double) {
						theType = 7;
                        destinationWriter.write(theValue.toString());
					} else if (theValue instanceof byte[]) {
						theType = 27;
                        writer.write( ByteArrayEncoder.toWireOb2String( (byte[])theValue ) );
					}
                }
                destinationWriter.write(',');
                // addFlags is applied after delFlags, so a bit in both ends up set. Flags 0x300
                // with del 0x100 and add 0x100 give 0x300.
                int theExtendedFlags = ( theFlags & (~delFlags) ) | addFlags ;
                writeFlags( theExtendedFlags, theType, destinationWriter );
            }
        } catch (IOException e ) {
            log.error("packToStream(): this shouldn't happen", e);
            throw new RuntimeException("packToStream(): write failed", e);
        }
	}

	/**
	 * Writes bits 31..8 of flags as 6-bit digits from the top, stopping once the remaining bits
	 * are zero, then writes the type as one digit. Flags 0x100 give "0001", and flags 0 still give
	 * one '0'. The type must be 0..63 or charAt throws, and packToStream does not catch that
	 * exception.
	 */
	private void writeFlags( int flags, int type, Writer destinationWriter ) throws IOException
    {
		int fl = (flags & 0xFFFFFF00);
		do
		{
			int idx = (fl&0xFC000000)>>>26;
			destinationWriter.write(alphabet.charAt(idx) );
			fl <<= 6;
		}while(fl!=0);
		destinationWriter.write(alphabet.charAt(type) );
    }

    public void packToStream( PropertyBag bag, int inflags, int exFlags, boolean recurse,
                    Writer destinationWriter )
    {
        packToStream( bag, inflags, exFlags, recurse, destinationWriter, 0, 0 );
    }


    public Object pack( PropertyBag bag, int inflags, int exFlags, boolean recurse )
    {
        return pack(bag, inflags, exFlags, recurse, 0, 0);
    }


    private final static String alphabet;

    static
    {
        // Sixty-four characters, one per 6-bit value. Index 63, used for containers, is 'z'.
        alphabet = "0123456789?@ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    }


}
