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

   /**
    * Adds a nested bag of properties under the id and returns it.
    */
   IProperties addProperties(Object id);

   /**
    * @return the nested bag of properties under the id, or null if there is none
    */
   IProperties getProperties(Object id);

   /**
    * @return the nested bag of properties under the id; when there is none and createIfNotExist
    *         is true, an empty one is added and returned
    */
   IProperties getProperties(Object id, boolean createIfNotExist);

   boolean getBoolean(Object id);

   int getInt(Object id);

   long getLong(Object id);

   String getString(Object id);

   /**
    * Removes the property with the id without marking the bag changed.
    *
    * @return the removed property, or null if there was none
    */
   Object removeLocal(Object id);
}
