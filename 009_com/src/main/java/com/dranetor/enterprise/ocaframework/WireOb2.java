package com.dranetor.enterprise.ocaframework;

/**
 * Defines the structures used for WireOb2 formatted string.
 */
public interface WireOb2
{
    /**
     * Prefix string that identifies a WireOb2 string.
     */
     public static final String WIREOB2_PREFIX = "2:";

    /**
     * Constant for open brace
     */
    public final static char OPEN_BRACE = '{';
    
    /**
     * Constant for close brace 
     */    
    public final static char CLOSE_BRACE = '}';

    /** Max type mask */
    public static final int TYPE_MASK = (1<<6)-1;
    /** Flags mask */
    public static final int FLAGS_MASK = ~0xFF;

    /** Type code for PropertyBag */
    public static final int TC_PROPBAG = 0x3f;


}
