/*
 * Checks how VerticalAlignmentType reads an alignment stored in a Swing attribute set by
 * VerticalStyleConstants.
 */
package com.priterio.sdk.enums;

import static org.junit.jupiter.api.Assertions.assertSame;

import javax.swing.text.SimpleAttributeSet;

import org.junit.jupiter.api.Test;

class VerticalAlignmentTypeTest
{
    @Test
    void verticalAlignmentComesFromTheAttributeSet()
    {
        SimpleAttributeSet set = new SimpleAttributeSet();
        // An empty set gives defaultAligned.
        assertSame(VerticalAlignmentType.defaultAligned, VerticalAlignmentType.fromStyleConstants(set));

        VerticalStyleConstants.setAlignment(set, 8);
        assertSame(VerticalAlignmentType.bottom, VerticalAlignmentType.fromStyleConstants(set));

        SimpleAttributeSet child = new SimpleAttributeSet();
        // A set with no value of its own takes the alignment from its resolve parent.
        child.setResolveParent(set);
        assertSame(VerticalAlignmentType.bottom, VerticalAlignmentType.fromStyleConstants(child));

        // A code with no matching constant falls back to defaultAligned rather than failing.
        VerticalStyleConstants.setAlignment(set, 3);
        assertSame(VerticalAlignmentType.defaultAligned, VerticalAlignmentType.fromStyleConstants(set));
    }
}
