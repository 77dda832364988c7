package com.priterio.sdk.enums;

import javax.swing.text.AttributeSet;
import javax.swing.text.MutableAttributeSet;

/**
 * The vertical counterpart of javax.swing.text.StyleConstants' alignment: the vertical alignment
 * of a text is kept in an attribute set under VerticalAlignment, as the codes of
 * VerticalAlignmentType (6 top, 7 centred, 8 bottom).
 */
public final class VerticalStyleConstants
{
    /**
     * The attribute key of the vertical alignment.
     */
    public static final Object VerticalAlignment = new Object()
    {
        public String toString()
        {
            return "VerticalAlignment";
        }
    };

    private VerticalStyleConstants()
    {
    }

    /**
     * The vertical alignment held by the set (or one of its parents); 9 (defaultAligned) when none
     * is set.
     */
    public static int getAlignment(AttributeSet a)
    {
        Object alignment = a.getAttribute(VerticalAlignment);
        return (alignment instanceof Integer) ? ((Integer)alignment).intValue() : VerticalAlignmentType.defaultAligned.intValue();
    }

    public static void setAlignment(MutableAttributeSet a, int alignment)
    {
        a.addAttribute(VerticalAlignment, Integer.valueOf(alignment));
    }
}
