package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.convert.ByteArrayEncoder;
import com.dranetor.celib.io.EscapingWriter;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.properties.PropertyFilter;
import com.dranetor.celib.properties.PropertyIds;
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
 * Packs a bag into the "3" text form. The output is '3' then, for each included property, '&', an
 * encoded id, an optional "=value", ',' and the flag and type digits. A bag holding simple id 5
 * with Integer 7 and flags 0 packs to "3&5=7,03".
 */
public class WireOb3Packer implements StreamPropertyPacker, ServiceCodes
{
	private static final Tracer log = TracerFactory.getTracer(WireOb3Packer.class.getName());

	public WireOb3Packer()
	{
	}

	public PropertyPacker getSubBagPacker()
	{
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
        packToStream( bag, inflags, exFlags, recurse, sWriter, delFlags, addFlags );
        return sWriter.toString();
    }


	/**
	 * Pack a PropertyBag so as to write out to a stream in the
	 * new "wire OB" content format.
	 *
	 * @param  bag the PropertyBag whose content is to be packed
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
			// An empty bag writes nothing. So does a bag whose properties are all excluded,
			// because '3' is written only before the first included entry.
			if (bag.isEmpty()){ return; }

			Writer writer = new EscapingWriter( destinationWriter );

			boolean first = true;
			Iterator iter = bag.allIterator();
			while( iter.hasNext() )
			{
				Property theProperty = (Property)iter.next();
				int theFlags = theProperty.getFlags();
				//filter out properties we aren't interested in.
				if ( PropertyFilter.isExcluded(inflags, exFlags, theFlags) )
				{
					continue;
				}

				if(first)
				{
					destinationWriter.write('3');
					first = false;
				}

				// Unlike WireOb2Packer, every entry is preceded by '&', the first one included.
				destinationWriter.write('&');

				// the id is written as a plain value, a bit number, a value pair or a name
				int pid = theProperty.getID();
				// Each id form has its own lead: none for a simple id, '.' for a bit id, '0' for a
				// pair and '_' for a name. The two pair values are written back to back with no
				// separator.
				if ( PropertyIds.isSimpleId(pid) )
				{
					writeIdChars(PropertyIds.simpleIdValue(pid), destinationWriter);
				}
				else if ( PropertyIds.isBitId(pid) )
				{
					int bitnum = PropertyIds.bitNumber(pid);
					destinationWriter.write('.');
					writeIdChars(bitnum, destinationWriter);
				}
				else if ( PropertyIds.isPairId(pid) )
				{
					int[] vec = PropertyIds.pairValues(pid);
					destinationWriter.write('0');
					writeIdChars(vec[0], destinationWriter);
					writeIdChars(vec[1], destinationWriter);
				}
				else
				{
					destinationWriter.write('_');
					destinationWriter.write(com.dranetor.celib.properties.PropertyIds.nameOf(theProperty.getID()));
				}

				int theType = 0;
				if ( theProperty.isContainer() )
				{
					destinationWriter.write('=');
					PropertyBag theBag = (PropertyBag) theProperty.getValue();
					PropertyPacker pf = getSubBagPacker();
					int inflagsToSend = recurse ? inflags : 0 ;
					// Without recursion the child bag gets 0 as inflags and 67108864 as exFlags,
					// whereas WireOb2Packer passes 0 for both.
					int exFlagsToSend = recurse ? exFlags : 67108864 ;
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
					if ( theValue == null )
					{
						// Here the type digit comes from the property itself, so it must be 0..63
						// or writeFlags throws an exception that is not caught below.
						theType = theProperty.getType(); // requires it to be set correctly at time of insertion
					}
					else if	(theValue instanceof Integer)
					{
						theType = 3;
						// Default values (0, false, "", 0L) are written with no '=' at all, and
						// the type digit alone records the kind.
						if (((Integer) theValue).intValue() != 0)
						{
							destinationWriter.write('=');
							destinationWriter.write(theValue.toString());
						}
					}
					else if (theValue instanceof Boolean)
					{
						theType = 8;
						if ( ((Boolean)theValue).booleanValue() )
						{
							destinationWriter.write('=');
							destinationWriter.write('1');
						}
					}
					else if (theValue instanceof String)
					{
						theType = 27;
						String str = (String) theValue;
						if (str.length() != 0)
						{
							destinationWriter.write('=');
							writer.write(str);
						}
					}
					else if (theValue instanceof Long)
					{
						theType = 23;
						if ( ((Long) theValue).longValue() != 0 )
						{
							destinationWriter.write('=');
							destinationWriter.write(theValue.toString());
						}
					}
					else
					{
						// Dates, Doubles and byte arrays always write '='. So does a value of any
						// other class, which is left empty with type 0.
						destinationWriter.write('=');
						if (theValue instanceof Date)
						{
							theType = 7;
							destinationWriter.write(Double.toString(com.dranetor.celib.convert.DateConverter.toDouble((Date) theValue, null)));
						}
						else if (theValue instanceof Double)
						{
							theType = 7;
							destinationWriter.write(theValue.toString());
						}
						else if (theValue instanceof byte[])
						{
							theType = 27;
							writer.write( ByteArrayEncoder.toWireOb3String( (byte[])theValue ) );
						}
					}
				}
				destinationWriter.write(',');
				// addFlags is applied after delFlags, so a bit in both ends up set.
				int theExtendedFlags = ( theFlags & (~delFlags) ) | addFlags ;
				writeFlags( theExtendedFlags, theType, destinationWriter );
			}
		} catch (IOException e ) {
			log.error("packToStream(): this shouldn't happen", e);
			throw new RuntimeException("packToStream(): write to destination failed", e);
		}
	}

	/**
	 * Uses the same flag encoding as WireOb2Packer: bits 31..8 as 6-bit digits from the top with
	 * trailing zero digits dropped, then one type digit. Flags 0x100 with type 3 give "00013".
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

	/**
	 * Writes the low 24 bits of id as 6-bit digits, skipping leading zero digits. 130 (2*64+2)
	 * gives "22", 5 gives "5", and 0 gives nothing at all. Bits above 24 are ignored.
	 */
	private void writeIdChars( int id, Writer destinationWriter ) throws IOException
	{
		int idx;
		boolean written = false;
		int mask = 0xfc<<16 ; //highest 6 bits of a 24 bit int
		int shift = 18 ; //fit it a 6 bit number
		while( mask > 0 )
		{
			idx = (id&mask)>>shift;
			if( idx > 0 || written )
			{
				destinationWriter.write(alphabet.charAt(idx) );
				written = true;
			}

			// The mask stays positive, so the loop runs four times, with shifts 18, 12, 6 and 0.
			mask >>>= 6; //make it equivalent of 6 unsigned
			shift -= 6 ;
		}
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
	private final static int bitsPerChar;
	private final static char padChar;

	static
	{
		// Sixty-four characters, one per 6-bit value. Index 63, used for containers, is 'z'.
		alphabet = "0123456789?@ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
		bitsPerChar = 6;
		padChar = '=';
	}

}
