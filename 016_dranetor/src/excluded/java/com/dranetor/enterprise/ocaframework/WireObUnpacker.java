/*
 * Reads properties one at a time from a string with a "2:" prefix, followed by entries of the form
 * name=value,bits separated by '&'. initialize sets the string and the cursor. Each next call
 * parses one entry, decodes its bits into a type and a flag, converts the value according to the
 * type, and moves the cursor past the '&'. initialize must be called first, because xrl starts out
 * null and hasNext reads it.
 */
package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.properties.PropertyUnpacker;

/**
 * Implementation for unpacking from a serialized representation from WireOb2 class
 * 
 */
public class WireObUnpacker implements PropertyUnpacker, ServerConstants {
	private static final com.dranetor.celib.trace.Logger log = com.dranetor.celib.trace.LoggerFactory.getLogger("com.dranetor.enterprise.ocaframework.WireOb2Unpacker");
	private static final PropertyUnpacker.Factory factory = new UnpackerFactory();
	private String xrl = null;
	/**
	 * Index where the next entry's name starts in xrl. It equals the length of xrl once every
	 * entry has been read.
	 */
	private int offset;
	

	public void initialize(Object src) {
		log.assertTrue(src instanceof String, "initialize(): src should be string");

		String str = (String) src;

		// An empty string yields no entries: offset 0 against length 0 makes hasNext false.
		if (str.length() != 0) {
			log.assertTrue(str.startsWith("2:"), "initialize(): invalid xrl," + str);
			xrl = str;
			offset = "2:".length();
		} else {
			xrl = "";
			offset = 0;
		}
	}

	public PropertyUnpacker.Factory getFactory() {
		return factory;
	}

	// Factory that creates WireObUnpacker instances
	private static class UnpackerFactory implements PropertyUnpacker.Factory {
		public PropertyUnpacker create() {
			return new WireObUnpacker();
		}
	}

	public boolean hasNext() {
		return offset < xrl.length();
	}

	public Object next() {
		String xrl = this.xrl;
		if (hasNext()) {
			PropertyUnpacker.Entry prop = null;

			int equalPos = xrl.indexOf('=', offset);
			log.assertTrue(equalPos != -1, "next(): must have non-empty value");
			// The value ends at the first comma outside any braces, so a braced value may contain
			// commas.
			int firstCommaPos = findEndOfValue2(equalPos + 1);
			log.assertTrue(firstCommaPos != -1, "next(): there should always be 3 parts to the value");
			int secondCommaPos = xrl.indexOf('&', firstCommaPos);
			log.assertTrue(firstCommaPos != secondCommaPos, "next(): must have \"&\"");

			// Adjust second comma pos if we have reached the end
			if (secondCommaPos == -1) {
				// The last entry has no trailing '&'. Example: for "2:a=7,2", name is "a", the
				// value is "7" and the bits are "2", giving type 2 and an Integer 7.
				secondCommaPos = xrl.length();
			}

			String name = xrl.substring(offset, equalPos);
			int tmpInt = decodeBits(firstCommaPos + 1, secondCommaPos);
			// The type takes the low six bits and the flag everything from bit 8 up. decodeBits
			// never sets bits 6 or 7.
			int type = tmpInt & 0x3f;
			int flag = tmpInt & ~0xff;

			// Decode the value according to its type
			String bufString = xrl.substring(equalPos + 1, firstCommaPos);
			Object value = null;
			switch (type) {
			case 2:
			case 3:
				value = com.dranetor.celib.convert.NumberParser.parseInteger(bufString);
				break;
			case 8:
				value = com.dranetor.celib.convert.NumberParser.parseInt(bufString) != 0 ? Boolean.TRUE : Boolean.FALSE;
				break;
			case 7:
				// For this type, a set 0x10000000 flag bit turns the parsed double into a date;
				// otherwise the value stays a Double.
				if ((flag & 0x10000000) != 0) {
					value = com.dranetor.celib.convert.DateConverter.toDate(Double.parseDouble(bufString), null);
				} else {
					value = Double.valueOf(bufString);
				}
				break;
			case 23:
				value = Long.valueOf(bufString);
				break;
			case 63:
				// The first and last characters of the value are dropped.
				value = bufString.substring(1,bufString.length()-1);
				break;
			case 18:
			case 27:
				value = com.dranetor.celib.properties.EncodedValueParser.parse(bufString);
				break;
			// An unlisted type gives a null value, but the entry is still returned with its id and
			// flag.
			default:
				break;
			}

			Integer nameID = com.dranetor.celib.properties.PropertyIDs.getID(name);
			// Move past this entry
			offset = secondCommaPos + 1;

			prop = new PropertyUnpacker.Entry(nameID, value, flag);

			return prop;
		}
		return null;
	}

	public void remove() {
		//do nothing
	}

	private int findEndOfValue2(int startPos) {
		int curlyDepth = 0;
		String xrl = this.xrl;
		int xrlLen = xrl.length();
		for (int i = startPos; i < xrlLen; i++) {
			char ch = xrl.charAt(i);
			switch (ch) {
			case '{':
				curlyDepth++;
				break;
			case '}':
				curlyDepth--;
				break;
			case ',':
				if (curlyDepth == 0)
					return i;
				break;
			}
		}
		log.assertTrue(false, "findEndOfValue(): should never reach here");
		return -1;
	}
	
	/**
	 * For "12", the last char '2' gives 2. The single leading '1' is shifted left 6 in the loop
	 * and then 2+6*3=20 more, giving 1<<26, so the result is 67108864|2: type 2, flag 67108864. A
	 * one-character span such as "5" gives just 5. Up to four leading characters fill six-bit
	 * slots downward from bit 26.
	 */
	int decodeBits(int begInclusive, int endExclusive) {
		String xrl = this.xrl;
		int lastBits = decodeChar(xrl.charAt(endExclusive - 1));

		int aggReversed = 0;
		int i;
		for (i = 0; i < (endExclusive - 1 - begInclusive); i++) {
			int aggIn = decodeChar(xrl.charAt(begInclusive + i));
			aggReversed = (aggReversed | aggIn) << 6;
		}

		int aggFinal = aggReversed << (2 + 6 * (4 - i));
		final int result = aggFinal | lastBits;
		return result;

	}

	/**
	 * Maps 64 symbols onto 0 to 63: digits to 0–9, '?' to 10, '@' to 11, 'A'–'Z' to 12–37 and
	 * 'a'–'z' to 38–63.
	 */
	int decodeChar(char c) {
		if (c >= '0' && c <= '9')
			return c - '0';
		else if (c == '?')
			return 10;
		else if (c == '@')
			return 11;
		else if (c >= 'A' && c <= 'Z')
			return (c - 'A' + 12);
		else if (c >= 'a' && c <= 'z')
			return (c - 'a' + 38);
		else {
			log.assertTrue(false, "unpackBits(): should never reach here");
			return 0;
		}
	}
	
}
