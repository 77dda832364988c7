package com.dranetor.sdk.properties;

import java.util.Set;

/**
 * A set of SDK objects backed by a property bag; an element can be looked up by the value of its
 * key property.
 */
public interface ISDKSet<E> extends Set<E>
{
   /**
    * Returns the element whose key property has the given value, or null if none has it.
    */
   public Object get(Object key);
}
