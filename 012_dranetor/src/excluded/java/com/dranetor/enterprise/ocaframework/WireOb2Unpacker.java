/*
 * Reads properties from a string made of the prefix "2:" and entries of the form key=value,bits
 * joined by '&'. initialize() must run first: it stores the string and moves the read position
 * past the prefix, while an empty string leaves nothing to read. Each next() parses one entry. It
 * splits the bits into a type (the low six bits) and flags, converts the value according to the
 * type and maps the key to a property ID, then advances past the entry.
 */
package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.convert.DoubleValue;
import com.dranetor.celib.convert.NumberParser;
import com.dranetor.celib.properties.PropertyIDs;
import com.dranetor.celib.properties.PropertyUnpacker;
import com.dranetor.celib.properties.ValueParser;
import com.dranetor.celib.trace.Logger;
import com.dranetor.celib.trace.LoggerFactory;

public class WireOb2Unpacker implements PropertyUnpacker, IWireUnpacker {
  private static final Logger log = LoggerFactory.getLogger("com.dranetor.enterprise.ocaframework.WireOb2Unpacker");
  /**
   * Hands out fresh unpackers; each instance keeps its own source and read position.
   */
  private static final PropertyUnpacker.Factory factory = new UnpackerFactory();
  
  private String source;
  
  /**
   * Index of the next unread entry; at or past the string length once every entry is read.
   */
  private int position;
  
  public WireOb2Unpacker() {
    this.source = null;
  }
  
  public void initialize(Object _src) {
    log.assertTrue(_src instanceof String, "initialize(): src should be string");
    String xrl = (String)_src;
    String decoded = null;
    if (xrl.length() != 0) {
      log.assertTrue(xrl.startsWith("2:"), new StringBuffer().append("initialize(): invalid xrl,").append(xrl).toString());
      decoded = xrl;
      this.position = "2:".length();
    } else {
      decoded = "";
      this.position = 0;
    } 
    this.source = decoded;
  }
  
  public PropertyUnpacker.Factory getFactory() {
    return factory;
  }
  
  public boolean hasNext() {
    return (this.position < this.source.length());
  }
  
  /**
   * Returns an Entry of property ID, converted value and flags, or null when nothing remains.
   * Example: in 2:k=1.5,A7 the value is 1.5 and the bits A7 give type 7 and flags 0x30000000; bit
   * 0x10000000 is set, so the value becomes a DoubleValue.
   */
  public Object next() {
    String xrl = this.source;
    int value = 0;
    if (hasNext()) {
      int equalpos = xrl.indexOf('=', this.position);
      if (equalpos == -1)
        log.warn(new StringBuffer().append("(next:142): must have non-empty value:").append(xrl.substring(this.position)).toString()); 
      // The value runs to the first comma outside braces, so a braced value can contain commas.
      int commaPos = findEndOfValue(equalpos + 1);
      if (commaPos == -1)
        log.warn(new StringBuffer().append("(next:148): there should always be 3 parts to the value:").append(xrl.substring(equalpos + 1)).toString()); 
      int ampPos = xrl.indexOf('&', commaPos);
      if (commaPos == ampPos)
        log.warn(new StringBuffer().append("(next:154): must have \"&\":").append(xrl.substring(commaPos)).toString()); 
      int endPos = (ampPos == -1) ? xrl.length() : ampPos;
      String key = xrl.substring(this.position, equalpos);
      int bits = unpackBits(commaPos + 1, endPos);
      int type = bits & 0x3F;
      // Flags keep bits 8 and up; bits 6 and 7 are dropped, and unpackBits leaves them zero.
      int flags = bits & 0xFFFFFF00;
      Object valueObj = null;
      String val = xrl.substring(equalpos + 1, commaPos);
      // Types not listed here give a null value; the flags still pass through.
      switch (type) {
        case 2:
        case 3:
          valueObj = NumberParser.parseNumber(val);
          if (valueObj == null)
            throw new NumberFormatException(val); 
          break;
        case 18:
        case 27:
          valueObj = ValueParser.parse(val);
          break;
        case 8:
          value = NumberParser.toInt(val);
          valueObj = (value != 0) ? Boolean.TRUE : Boolean.FALSE;
          break;
        case 23:
          valueObj = Long.valueOf(val);
          break;
        case 7:
          if ((flags & 0x10000000) != 0) {
            double d = Double.parseDouble(val);
            valueObj = DoubleValue.valueOf(d, null);
          } else {
            valueObj = Double.valueOf(val);
          } 
          break;
        case 63:
          // Type 63 drops the first and last characters of the value.
          valueObj = val.substring(1, val.length() - 1);
          break;
      } 
      Integer ixKey = PropertyIDs.getID(key);
      // Skips the '&'; after the last entry this lands past the end, so hasNext() turns false.
      this.position = endPos + 1;
      return new PropertyUnpacker.Entry(ixKey, valueObj, flags);
    } 
    return null;
  }
  
  public void remove() {}
  
  /**
   * Returns the index of the first ',' at brace depth zero from startPos, or -1 when there is
   * none.
   */
  private int findEndOfValue(int startPos) {
    int parenDepth = 0;
    String xrl = this.source;
    int xrlLen = xrl.length();
    for (int pos = startPos; pos < xrlLen; pos++) {
      switch (xrl.charAt(pos)) {
        case '{':
          parenDepth++;
          break;
        case '}':
          parenDepth--;
          break;
        case ',':
          if (parenDepth == 0)
            return pos; 
          break;
      } 
    } 
    log.assertTrue(false, "findEndOfValue(): should never reach here");
    return -1;
  }
  
  // The last character carries the low six bits (the type), the characters before it the higher bits.
  private int unpackBits(int startPos, int endPos) {
    int j = 0;
    String xrl = this.source;
    j = endPos - 1;
    int last = decodeChar(xrl.charAt(j));
    int retval = 0;
    int i = 0;
    for (i = 0; i < j - startPos; i++)
      retval = ((retval | decodeChar(xrl.charAt(startPos + i))) << 6); 
    // Left-aligns the prefix: its first character lands in bits 26-31, the next in 20-25, and so
    // on down to bit 8, so at most four prefix characters fit. For A7, 'A' (12) becomes 12<<6 in
    // the loop, and shifting by 20 gives 12<<26.
    retval <<= 2 + 6 * (4 - i);
    return retval | last;
  }
  
  // Maps a character of the 64-symbol alphabet to its six-bit value.
  private int decodeChar(char ch) {
    if (ch >= '0' && ch <= '9')
      return ch - 48; 
    if (ch == '?')
      return 10; 
    if (ch == '@')
      return 11; 
    if (ch >= 'A' && ch <= 'Z')
      return ch - 65 + 12; 
    if (ch >= 'a' && ch <= 'z')
      return ch - 97 + 38; 
    log.assertTrue(false, "unpackBits(): should never reach here");
    return 0;
  }
  
  /**
   * Factory returned by getFactory(); each create() gives an unpacker that still needs
   * initialize().
   */
  private static class UnpackerFactory implements PropertyUnpacker.Factory {
    public PropertyUnpacker create() {
      return new WireOb2Unpacker();
    }
  }
}
