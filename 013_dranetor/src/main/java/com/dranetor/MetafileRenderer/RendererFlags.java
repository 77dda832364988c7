/*
 * Eighteen compile-time boolean constants with no methods or other state; only firstFlag and
 * sixthFlag are true.
 */
package com.dranetor.MetafileRenderer;

class RendererFlags
{
    /**
     * As static final constants initialised with literals, these values are inlined into the
     * classes that read them, so a changed value takes effect only once those classes are
     * recompiled too.
     */
    public static final boolean eighthFlag     = false;
    public static final boolean twelfthFlag    = false;
    public static final boolean sixthFlag      = true ;
    public static final boolean fourthFlag     = false;
    public static final boolean fifteenthFlag  = false;
    public static final boolean sixteenthFlag  = false;
    public static final boolean seventeenthFlag = false;
    public static final boolean fifthFlag      = false;
    public static final boolean eleventhFlag   = false;
    public static final boolean fourteenthFlag = false;
    public static final boolean tenthFlag      = false;
    public static final boolean seventhFlag    = false;
    public static final boolean firstFlag      = true ;
    public static final boolean secondFlag     = false;
    public static final boolean thirteenthFlag = false;
    public static final boolean thirdFlag      = false;
    public static final boolean ninthFlag      = false;
    public static final boolean eighteenthFlag = false;
}
