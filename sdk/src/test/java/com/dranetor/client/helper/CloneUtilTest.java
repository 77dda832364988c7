/*
 * Tests CloneUtil's comparison rules. Null equals empty text and an empty set, and case or CR
 * differences are ignored only by the matching variants. hasContent compares bag contents, and
 * canCopyTo needs a non-null target of a compatible type.
 */
package com.dranetor.client.helper;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.Strings;

import java.util.Collections;
import java.util.HashSet;

import org.junit.jupiter.api.Test;

class CloneUtilTest
{
    @Test
    void stringRules()
    {
        // Null and an empty string count as equal.
        assertTrue(CloneUtil.equalStrings(null, ""));
        assertFalse(CloneUtil.equalStrings("a", "A"));
        assertTrue(CloneUtil.equalStringsIgnoreCase("abc", "ABC"));
        // A CR before LF is ignored, so CRLF and LF line ends match.
        assertTrue(CloneUtil.equalStringsIgnoreCR("a\r\nb", "a\nb"));
        assertTrue(CloneUtil.equalSets(null, new HashSet<Object>()));
        assertFalse(CloneUtil.equalSets(Collections.singleton("x"), null));
    }

    @Test
    void contentAndCopyChecks()
    {
        PropertyBag a = new PropertyBag();
        a.put("k", "v");
        PropertyBag b = new PropertyBag();
        b.put("k", "v");
        assertTrue(CloneUtil.hasContent(a, b));
        assertTrue(CloneUtil.hasContent(null, null));
        assertFalse(CloneUtil.hasContent(a, null));
        assertFalse(CloneUtil.equalObjects(null, a));
        assertTrue(CloneUtil.canCopyTo(a, b));
        // A Strings object is not a PropertyBag, so copying a bag to it is refused.
        assertFalse(CloneUtil.canCopyTo(a, new Strings()));
        assertFalse(CloneUtil.canCopyTo(a, null));
    }
}
