/*
 * Contract for turning a property bag into a packed object, filtered by flag bits.
 */
package com.dranetor.celib.properties;

public interface Packer {
    public static final int NO_FLAGS = 0;

    Packer getNext();

    Object pack(PropertyBag propertyBag, int mustHaveBits, int excludeBits, boolean recurse);
}
