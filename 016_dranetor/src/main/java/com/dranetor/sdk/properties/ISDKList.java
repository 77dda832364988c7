package com.dranetor.sdk.properties;

import java.util.List;

/**
 * A list of SDK objects backed by a property bag; besides the index, an element can be looked up
 * by the value of its key property.
 */
public interface ISDKList extends List
{
   /**
    * Returns the element whose key property has the given value, or null if none has it.
    */
   public Object get(Object key);
}
