package com.dranetor.enterprise.ocaframework;

/**
 * This is a simple interface class to hold the constants used in en/de-coding server specs
 */

public interface ServerConstants {
    /**
     * Strings prefixed with this prefix are encoded ServerSpecs
     */
    public static final String PREFIX = "2:";

    public static final char OPEN_BRACE = '{';
    public static final char CLOSE_BRACE = '}';

    /**
     * Written as a sum, this equals 0x3F, the same value as MASK_LOW.
     */
    public static final int MASK_HIGH = 0x001F + 0x0020;
    public static final int NEGATIVE_MASK = 0xffffff00;
    public static final int MASK_LOW = 0x003F;

}
