package com.dranetor.sdk.occa.infostore;

/**
 * SupportLevel indicates the support level for a given product. 
 *
 */
public enum SupportLevel {

    /**
     * Indicate that the object is not supported in this product.
     */
    UNSUPPORTED(1), 
    /**
     * Indicate that the object is fully supported in this product.
     */
    SUPPORTED(2), 
    /**
     * Indicate that the object has been deprecated.
     */
    DEPRECATED(3); 
    
    /**
     * The numeric level starts at 1 and so differs from ordinal(); compare against getValue(),
     * never ordinal().
     */
    private final int value;
    
    SupportLevel(int value) {
        this.value = value;
    }
    
    /**
     * Get this supported level value.
     * 
     * @return the value for this support level.
     */
    public int getValue() {
        return value;
    }
    
    /**
     * Is the input support level value in this enumeration collection.
     * 
     * @param input The support level value.
     * @return True if this enumeration contains the support level.
     */
    public static boolean contains(final int input) {
        // A linear scan over the three constants, matching on getValue().
        for (SupportLevel level : SupportLevel.values()) {
            if (level.getValue() == input) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Get the support level from this enumeration given the value.
     * 
     * @param input The support level value.
     * @return The support level matching the value.
     */
    public static SupportLevel valueOf(final int input) {
        // Unknown values map to SUPPORTED rather than null or an exception, so call contains first
        // when an invalid value must be told apart.
        for (SupportLevel level : SupportLevel.values()) {
            if (level.getValue() == input) {
                return level;
            }
        }
        //Default is supported.
        return SupportLevel.SUPPORTED;
    }
}
