package com.dranetor.enterprise.ocaframework;

/**
 * This interface defines all the constants used for an alternative encoding for OCA data (properties,websession, etc).
 * 
 */
public interface PackingConstants
{

    /**
     * The prefix "2:" for 2-level escape macros XRL string.
     */
    public static final String PREFIX_2 = "2:";

    /**
     * This is the open brace character
     */
    public static final char OPEN_BRACE = '{';

    /**
     * This is the close brace character
     */
    public static final char CLOSE_BRACE = '}';

    /**
     * 6 bits for each encoded digit
     */
    public static final int VALUE_MASK = 0x3F;

    /**
     * the flags are the bits above the low byte
     */
    public static final int FLAG_MASK = 0xFFFFFF00;

    /**
     * the type is in the low 6 bits
     */
    public static final int TYPE_MASK = VALUE_MASK;

}
