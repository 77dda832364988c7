package com.dranetor.sdk.occa.managedreports.ps.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Iterator;

/**
 * This class contains methods to convert a PropertyBag2 to a packed
 * (String) representation, where each numeric property id is written as its
 * name and string values and nested bags are URL-encoded.
 */
public class URLPacker
{

	// Static Methods
	static
	{
		logger = LoggerManager.getLogger("com.dranetor.sdk.occa.managedreports.ps.internal.URLPacker");
	}

	// Constructors
	public URLPacker(char separator)
	{
		this.separator = separator;
	}

	public URLPacker()
	{
		// '&' matches the query-string format that the request classes build.
		separator = '&';
	}

	// Accessors
	public URLPacker self()
	{
		return this;
	}

	// Methods
	public Object pack(PropertyBag2 bag)
	{
		StringWriter stringwriter = new StringWriter();
		packToStream2(bag, stringwriter);
		return stringwriter.toString();
	}

	/**
	 * Writes name=value pairs. A nested bag is packed through the encoding writer, so each level
	 * of nesting adds one more layer of URL encoding.
	 */
	public void packToStream2(PropertyBag2 bag, Writer writer)
	{
		try
		{
			UrlEncodingWriter urlencodingwriter = new UrlEncodingWriter(writer);
			for (Iterator iterator = bag.values().iterator(); iterator.hasNext();)
			{
				PSProperty psproperty = (PSProperty) iterator.next();
				writer.write(ReportPropertyIds.nameFromId(psproperty.getPropertyId()));
				writer.write('=');
				if (psproperty.isBag())
				{
					PropertyBag2 nestedBag = psproperty.getBagValue();
					// self() returns this, so the nested call uses the same separator.
					self().packToStream2(nestedBag, urlencodingwriter);
				} else
				{
					Object value = psproperty.getValue();
					// A null value writes just "name=". Types other than the five listed also
					// leave the value empty.
					if (value != null)
					{
						if (value instanceof Integer)
						{
							writer.write(value.toString());
						} else if (value instanceof Long)
						{
							writer.write(value.toString());
						} else if (value instanceof Boolean)
						{
							// Booleans are written as the characters '1' (49) and '0' (48).
							writer.write(((Boolean) value).booleanValue() ? 49 : 48);
						} else if (value instanceof Double)
						{
							writer.write(value.toString());
						} else if (value instanceof String)
						{
							urlencodingwriter.write((String) value);
						}
					}
				}
				// No separator after the last property.
				if (iterator.hasNext())
				{
					writer.write(separator);
				}
			}

		}
		catch (IOException ioexception)
		{
			// Failures are logged and rethrown unchecked, so partial output is not taken as packed.
			logger.error("packToStream(): this shouldn't happen", ioexception);
			throw new RuntimeException(ioexception);
		}
	}

	// Static Data Members
	private static final ILogger logger;

	// Data Members
	private char separator;

}
