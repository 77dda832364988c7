/*
 * Read and write access to keyed properties, with typed getters and primitive setters for boolean,
 * int and long values.
 */
package com.dranetor.enterprise.ocaframework;

import java.util.Date;

public interface IPropertyBag
{
   IProperty getProperty(Object obj);
   boolean getBoolean(Object obj);
   int getInt(Object obj);
   long getLong(Object obj);
   double getDouble(Object obj);
   String getString(Object obj);
   Date getDate(Object obj);
   int size();
   IPropertyBag getBag(Object obj);
   void setProperty(Object obj, Object value);
   void setProperty(Object obj, boolean value);
   void setProperty(Object obj, int value);
   void setProperty(Object obj, long value);
}
