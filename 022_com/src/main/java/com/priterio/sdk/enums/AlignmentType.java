package com.priterio.sdk.enums;

import com.dranetor.reports.common.enums.EnumHelper;
import com.dranetor.reports.common.enums.EnumValueProvider;

import javax.swing.text.AttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Contains the enumeration of the horizontal alignment types for a paragraph
 */
public enum AlignmentType implements EnumValueProvider
{

    /**
     * decimal has no Swing counterpart, so fromStyleConstants never returns it.
     */
    defaultAligned(0),
    left(1),
    centred(2),
    right(3),
    justified(4),
    decimal(5);
    
    private final int value;

    /**
     * @param value the value to set
     */
    private AlignmentType(int value)
    {
        this.value = value;
    }

    public int intValue()
    {
        return value;
    }

    public static AlignmentType fromInt(int value)
    {
        return EnumHelper.getValue(AlignmentType.class, value);
    }

    /**
     * Helper method to build an AlignmentType from javax.swing.text's StyleConstants alignment.
     * @param as the attribute set holding the alignment
     * @return the matching alignment type
     */
    public static AlignmentType fromStyleConstants(AttributeSet as)
    {
        // StyleConstants.getAlignment gives ALIGN_LEFT when the attribute is unset, so an empty
        // set maps to left. Only unrecognised values map to defaultAligned.
        switch (StyleConstants.getAlignment(as))
        {
            case StyleConstants.ALIGN_LEFT:
            {
                return AlignmentType.left;
            }
            case StyleConstants.ALIGN_CENTER:
            {
                return AlignmentType.centred;
            }
            case StyleConstants.ALIGN_RIGHT:
            {
                return AlignmentType.right;
            }
            case StyleConstants.ALIGN_JUSTIFIED:
            {
                return AlignmentType.justified;
            }
            default:
            {
                return AlignmentType.defaultAligned;
            }
        }
    }

}
