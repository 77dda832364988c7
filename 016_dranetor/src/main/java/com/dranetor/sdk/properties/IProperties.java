package com.dranetor.sdk.properties;

import java.util.Map;

/**
 * A Map view of a property bag, with typed setters and item access by property id.
 */
public interface IProperties extends Map
{
   /**
    * flags is an int bit mask of the same kind IProperty.getFlags() returns.
    */
   IProperty add(Object propertyId, Object value, int flags);

   IProperty getProperty(Object propertyId);

   void setProperty(Object id, boolean flag);

   void setProperty(Object id, int value);

   void setProperty(Object id, long value);

   void setProperty(Object id, Object value);
}
