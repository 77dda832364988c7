/*
 * Reads a CORBA property array back into bag entries one at a time. initialize stores the array
 * and resets the cursor. Each next call converts one element's Any to a Java value according to
 * its TypeCode kind, then returns it with the id taken from the property name and the property's
 * flags. initialize must run before hasNext or next, and nested bags are handed to WireOb3Unpacker
 * through the factory.
 */
package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.conversion.IntegerConversion;
import com.dranetor.celib.conversion.LongConversion;
import com.dranetor.celib.properties.IBagUnpacker;
import com.dranetor.celib.properties.IDHelper;
import com.dranetor.celib.trace.Tracer;
import com.dranetor.celib.trace.TracerFactory;
import com.dranetor.enterprise.ocaframework.idl.OCA.property;
import com.dranetor.thirdparty.org.omg.CORBA.TCKind;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCodePackage.BadKind;

public class WirePropertyUnpacker implements IBagUnpacker
{
    private static final Tracer log = TracerFactory.getTracer("com.dranetor.enterprise.ocaframework.WireUnpacker");

    private static final IBagUnpacker.IBagUnpackerFactory iteratorFactory
        = new PropertyIteratorFactory();

    private static class PropertyIteratorFactory implements IBagUnpacker.IBagUnpackerFactory
    {
        public IBagUnpacker makeUnpacker()
        {
            return new WireOb3Unpacker();
        }
    }

	/**
	 * Cursor state: values stays null until initialize, and index is the next element to read;
	 * hasNext and next both use them.
	 */
	private property[] values=null;
	private int index;

	public void initialize(Object source)
	{
		log.assertTrue( source instanceof property[],
				"initialize(): source must be CORBA property array" );

		values = (property[])source;
		index = 0;
	}

	public IBagUnpacker.IBagUnpackerFactory getNestedUnpackerFactory()
	{
		return iteratorFactory;
	}

	public boolean hasNext()
	{
		return ( index < values.length );
	}

	public Object next()
	{
		IBagUnpacker.Output result = null;

		// Once the array is exhausted, next returns null rather than throwing.
		if (hasNext())
		{
			property theProperty = values[ index ];

			Object theValue = null;
			switch ( theProperty.value.type().kind().value() )
			{
				case TCKind._tk_short :
				{
					theValue = IntegerConversion.getDefaultInteger(theProperty.value.extract_short());
					break;
				}

				case TCKind._tk_long:
				{
					theValue = IntegerConversion.getDefaultInteger(theProperty.value.extract_long());
					break;
				}

				case TCKind._tk_double :
				{
					// With flag bit 0x10000000 set, DateConverter turns the double into a Date,
					// the counterpart of the packer's Date-to-double conversion; otherwise it
					// stays a Double.
					if ((theProperty.flag & 0x10000000) != 0)
					{
						theValue = com.dranetor.celib.convert.DateConverter.toDate(theProperty.value.extract_double(), null);
					}
					else
					{
						theValue = new Double(theProperty.value.extract_double());
					}

					break;
				}

				case TCKind._tk_boolean:
				{
					theValue = theProperty.value.extract_boolean() ? Boolean.TRUE : Boolean.FALSE;
					break;
				}

				case TCKind._tk_string:
				{
					theValue = theProperty.value.extract_string();
					break;
				}

				// sequences of strings or wide strings
				case TCKind._tk_sequence:
				{
					try
					{
						// Only string and wide-string sequences become String arrays; any other
						// element kind, or a BadKind from content_type, leaves the value null, so
						// the element is reported as unsupported.
						switch ( theProperty.value.type().content_type().kind().value() )
						{
							case TCKind._tk_string:
							{
								theValue = AnyStringArrays.readStringArray( theProperty.value );
								break;
							}

							case TCKind._tk_wstring:
							{
								theValue = AnyStringArrays.readWStringArray( theProperty.value );
								break;
							}
						}
					}
					catch (com.dranetor.thirdparty.org.omg.CORBA.TypeCodePackage.BadKind badKind)
					{
						// no content type; the value stays unset
					}
					break;
				}

				case TCKind._tk_longlong:
				{
					theValue = LongConversion.getDefaultLong(theProperty.value.extract_longlong());
					break;
				}

				case TCKind._tk_wstring :
				{
					theValue = theProperty.value.extract_wstring();
					break;
				}
			}

			// Advances even for an unsupported kind, so each call consumes exactly one element and
			// returns Output.UNSUPPORTEDTYPE for it.
			++index;
			// Kinds with no case above, such as float or octet, fall through with a null value and
			// yield the shared UNSUPPORTEDTYPE marker instead of an entry.
			if (theValue != null)
			{
				result = new IBagUnpacker.Output( IDHelper.nameToID(theProperty.name), theValue, theProperty.flag );
			}
			else
			{
				result = IBagUnpacker.Output.UNSUPPORTEDTYPE;
			}
		}

		return result;
	}


	/**
	 * Removes nothing; the array is left unchanged.
	 */
	public void remove()
	{
		// do nothing
	}

}
