package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.conversion.NumberConverter;
import com.dranetor.celib.properties.IUnpacker;
import com.dranetor.celib.properties.PropertyNames;
import com.dranetor.celib.properties.ValueDecoder;
import com.dranetor.celib.trace.ITrace;
import com.dranetor.celib.trace.TraceManager;

/**
 * This is a class to unpack a packed XRL.
 * The format is as follows:
 * <pre>
 * XRL       ::= wireob01:// value*
 *  
 * value     ::= key=val1,val2,val3 &
 * key       ::= <string>
 * val1      ::= encoded string
 * val2      ::= int flags
 * val3      ::= property type
 * 
 * Note: the last value in a packed XRL does not requrie the ampersand
 * </pre>
 */
public class XRLUnpacker implements IUnpacker
{
   private static final ITrace LOG = TraceManager.getTrace("com.dranetor.enterprise.ocaframework.XRLUnpacker");

   /** The static factory for unpackers */
   private static final IUnpacker.Factory FACTORY = new UnpackerFactory();

   /** the prefix for an XRL */
   protected static final String PREFIX = "wireob01://";

   public XRLUnpacker()
   {
   }

   /**
    * @see com.dranetor.celib.properties.IUnpacker#initialize(java.lang.Object)
    */
   public void initialize(Object data)
   {
      LOG.assertTrue(data instanceof String, "initialize(): source must be string");
      String xrl = (String) data;
      LOG.assertTrue(xrl.startsWith(PREFIX), "initialize(): this should really an XRL");
      m_xrl = xrl;
      m_pos = PREFIX.length();
   }

   /**
    * Return the factory for unpackers
    */
   public IUnpacker.Factory getFactory()
   {
      return FACTORY;
   }
   
   /**
    * @see com.dranetor.celib.properties.IUnpacker#hasNext()
    */
   public boolean hasNext()
   {
      LOG.assertNotNull(m_xrl, "m_xrl");
      // Iteration ends once the position reaches the end, so a trailing '&' with nothing after it
      // yields no empty entry.
      return m_pos < m_xrl.length();
   }

   /**
    * @see com.dranetor.celib.properties.IUnpacker#next()
    */
   public Object next()
   {
      if (!hasNext()) return null;
      // The key runs to the first '=', the raw value to the next ',', the flags to the following
      // ',', and the type to '&' or the end. For example "k=abc,0,18&" gives key "k", raw value
      // "abc", flags "0" and type "18". A key therefore cannot contain '='.
      int eq = m_xrl.indexOf('=', m_pos);
      LOG.assertTrue(eq != -1, "next(): must have non-empty value");
      int flagComma = m_xrl.indexOf(',', eq+1);
      LOG.assertTrue(flagComma != -1, "next(): there should always be 3 parts to the value");
      int typeComma = m_xrl.indexOf(',', flagComma+1);
      int amp = m_xrl.indexOf('&', typeComma);
      if (amp == -1) amp = m_xrl.length();

      String key = m_xrl.substring(m_pos, eq);
      
      // Only the value part goes through ValueDecoder; the key, flags and type are used as
      // written.
      String valueStr = ValueDecoder.decode(m_xrl.substring(eq+1, flagComma));
      String flagStr = m_xrl.substring(flagComma+1, typeComma);
      String typeStr = m_xrl.substring(typeComma+1, amp);
      
      // Malformed flags or type throw NumberFormatException out of next().
      int flag = Integer.parseInt(flagStr);
      int type = Integer.parseInt(typeStr);
   
      Object value = null;
      // Types 8, 2, 3, 23, 7, 18 and 27 are converted as shown. Any other type still consumes the
      // entry but gives a null value.
      switch (type)
      {
      case 8:
         value = Integer.parseInt(valueStr) != 0 ? Boolean.TRUE : Boolean.FALSE;
         break;
      case 2:
      case 3:
         value = Integer.valueOf(valueStr);
         break;
      case 23:
         value = Long.valueOf(valueStr);
         break;
      case 7:
         // The flag bit 0x10000000 routes the double through NumberConverter instead of boxing it.
         if ((flag & 0x10000000) != 0)
            value = NumberConverter.fromDouble(Double.parseDouble(valueStr), null);
         else
            value = Double.valueOf(valueStr);
         break;
      case 18:
      case 27:
         value = valueStr;
         break;
      }
      Integer intkey = PropertyNames.toID(key);
      // Skip past the '&'. For the last entry amp is the length, so the position moves one past
      // the end and hasNext() returns false.
      m_pos = amp + 1;
      return new IUnpacker.Entry(intkey, value, flag);
   }

   /**
    * Unsupported
    * 
    * @see com.dranetor.celib.properties.IUnpacker#remove()
    */
   public void remove()
   {
      // nothing to do
   }
   
   /**
    * Private class for the factory
    */
   private static class UnpackerFactory implements IUnpacker.Factory
   {
      /**
       * 
       * @see com.dranetor.celib.properties.IUnpacker.Factory#create()
       */
      public IUnpacker create()
      {
         return new XRLUnpacker();
      }
   }

   /**
    * The current XRL - set by the initialize method
    */
   private String m_xrl = null;
   
   /**
    * The current position in the string
    */
   private int m_pos;

}
