/*
 * Covers TranslatableLeafNodeWrapper, which forwards translatable strings to a wrapped object and
 * carries its own uid, label key and optional image key. The first test checks forwarding of
 * strings and ids, the uid built from the given path, and the image key fallback. The second
 * checks deep clones, in-place copies, and a content comparison that also looks at the display
 * name.
 */
package com.dranetor.sdk.occa.report.definition.translation.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.sdk.occa.report.definition.TextObject;
import com.dranetor.sdk.occa.report.definition.TranslatableStringId;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;

import org.junit.jupiter.api.Test;

class TranslatableLeafNodeWrapperTest
{
    /**
     * Any translatable id would do here; the hyperlink literal id is used for every set and get
     * below.
     */
    private static final TranslatableStringId LINK = TranslatableStringId.BW_HyperlinkLiteral;

    @Test
    void aLeafNodeTranslatesTheObjectItWraps()
    {
        TextObject label = new TextObject();
        // The second constructor argument is a plain Object; nothing below reads it back.
        Object crossTab = new Object();
        TranslatableLeafNodeWrapper node = new TranslatableLeafNodeWrapper(label, crossTab, "CT1.GroupLabel", "Label_CrossTabGroupLabel");

        node.setTranslatableString(LINK, "http://example.invalid/de");
        assertEquals("http://example.invalid/de", label.getTranslatableString(LINK));
        assertEquals(label.getTranslatableStringIds(), node.getTranslatableStringIds());
        assertEquals(new TranslatableStringId("CT1.GroupLabel"), node.getUid());
        // without its own image key the node shows the wrapped object's image
        assertEquals("text.gif", node.getImageKey());
        assertEquals("summary.png",
            new TranslatableLeafNodeWrapper(label, crossTab, "CT1.Cell", "Label_CrossTabSummaryCell", "summary.png").getImageKey());

        // With no wrapped object, strings set on the node are dropped, and both the string read
        // and the image key give null.
        TranslatableLeafNodeWrapper empty = new TranslatableLeafNodeWrapper(null, crossTab, "CT1.None", "Label");
        empty.setTranslatableString(LINK, "ignored");
        assertNull(empty.getTranslatableString(LINK));
        assertNull(empty.getImageKey());
    }

    @Test
    void copiesCloneOrUpdateTheWrappedObjectAndCompareItByContent()
    {
        TextObject label = new TextObject();
        label.setTranslatableString(LINK, "a");
        TranslatableLeafNodeWrapper node = new TranslatableLeafNodeWrapper(label, "parent", "CT1.GroupLabel", "Label_CrossTabGroupLabel");
        node.setDisplayName("Group label");

        // A deep clone must copy the wrapped TextObject, so a change made through the copy leaves
        // the original label at "a".
        TranslatableLeafNodeWrapper copy = (TranslatableLeafNodeWrapper)node.clone(true);
        assertNotSame(label, copy.m_translatable);
        assertTrue(node.hasContent(copy));
        copy.setTranslatableString(LINK, "b");
        assertEquals("a", label.getTranslatableString(LINK));
        assertFalse(node.hasContent(copy));

        // a target holding an object of the same kind is updated in place
        Object held = copy.m_translatable;
        node.copyTo(copy, true);
        assertSame(held, copy.m_translatable);
        assertEquals("a", copy.getTranslatableString(LINK));
        assertTrue(node.hasContent(copy));

        // hasContent also compares display names, so a copy with equal strings but another name
        // differs.
        copy.setDisplayName("Other");
        assertFalse(node.hasContent(copy));
        // Copying into an object that is not a wrapper is refused with
        // ReportSDKClassCastException.
        assertThrows(ReportSDKClassCastException.class, () -> node.copyTo(label, true));
    }
}
