package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.convert.DateConverter;
import com.dranetor.celib.properties.IPropertyUnpacker;
import com.dranetor.celib.properties.PropertyIDs;
import com.dranetor.celib.properties.StringEscaper;

/**
 * An XRL has the following form:
 * <p>
 * <code>wireob01://property1=value1,flags,type&property2=value2,flags,type</code>
 * <p>
 * XRLs are for backwards compatility with old code that wants to receive an XRL
 * This iterator takes an XRL string and iterates over its properties.
 */
public class XRLUnpacker implements IPropertyUnpacker
{
	static private final com.dranetor.celib.trace.ILogger logger = com.dranetor.celib.trace.LoggerFactory
			.getLogger("com.dranetor.enterprise.ocaframework.XRLUnpacker");

	static private final IPropertyUnpacker.Factory FACTORY = new XRLIteratorFactory();

	static protected final String PREFIX = "wireob01://";

	// the xrl we parse
	private String xrl = null;

	// where we are in it
	private int position;

	/**
	 * Sets the XRL to parse
	 * 
	 * @param source
	 */
	public void setSource(Object source)
	{
		logger.assertTrue(source instanceof String, "initialize(): source must be string");
		String s = (String) source;
		logger.assertTrue(s.startsWith(PREFIX),
				"initialize(): this should really an XRL");

		xrl = s;
		position = PREFIX.length();
	}

	/**
	 * Get the factory
	 */
	public IPropertyUnpacker.Factory getFactory()
	{
		return FACTORY;
	}

	public boolean hasNext()
	{
		logger.assertNotNull(xrl, "m_xrl");
		return position < xrl.length();
	}

	public Object next()
	{
		if (hasNext())
		{
			int start = position;
			// Each entry is key=value,flags,type and entries are joined by '&'. The value ends at
			// the first comma after '=', so a raw comma inside a value would split it.
			int equals = xrl.indexOf('=', start);
			logger.assertTrue(equals != -1, "next(): must have non-empty value");

			int comma1 = xrl.indexOf(',', equals + 1);
			logger
					.assertTrue(comma1 != -1,
							"next(): there should always be 3 parts to the value");
			int comma2 = xrl.indexOf(',', comma1 + 1);
			int and = xrl.indexOf('&', comma2);
			if (and == -1)
			{
				// The last entry has no '&'. Position then becomes length + 1, so hasNext()
				// returns false.
				and = xrl.length();
			}
			String key = xrl.substring(start, equals);
			String value = StringEscaper.unescape(xrl.substring(equals + 1, comma1));
			String flagsTxt = xrl.substring(comma1 + 1, comma2);
			String typeTxt = xrl.substring(comma2 + 1, and);

			int flags = Integer.parseInt(flagsTxt);
			int type = Integer.parseInt(typeTxt);
			Object val = null;
			// An unlisted type code leaves the value null, but the entry is still returned.
			switch (type)
			{
			case 7:
				// Flag bit 0x10000000 marks a variant date, which DateConverter turns into a Date
				// instead of boxing it as a Double.
				if ((flags & 0x10000000) != 0)
				{
					val = DateConverter.toDate(Double.parseDouble(value), null);
				}
				else
				{
					val = Double.valueOf(value);
				}
				break;
			case 2:
			case 3:
				val = Integer.valueOf(value);
				break;
			case 23:
				val = Long.valueOf(value);
				break;
			case 8:
				// For type 8, any nonzero integer is true. A non-numeric value throws
				// NumberFormatException.
				val = (Integer.parseInt(value) != 0) ? Boolean.TRUE
						: Boolean.FALSE;
				break;
			case 18:
			case 27:
				val = value;
				break;
			}

			Integer iKey = PropertyIDs.lookup(key);
			position = and + 1;
			return new IPropertyUnpacker.Entry(iKey, val, flags);
		}
		else
		{
			// Past the end this returns null rather than throwing NoSuchElementException.
			return null;
		}
	}

	/**
	 * Implements Iterator
	 */
	public void remove()
	{
		// not implemented.
	}

	/**
	 * Our iterator factory
	 *  
	 */
	static private class XRLIteratorFactory implements IPropertyUnpacker.Factory
	{

		public IPropertyUnpacker create()
		{
			return new XRLUnpacker();
		}

	}
}
