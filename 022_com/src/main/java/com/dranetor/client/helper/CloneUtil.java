package com.dranetor.client.helper;

import com.dranetor.sdk.occa.report.lib.IClone;

import java.util.Collections;
import java.util.Set;

/**
 * Comparison and copy checks shared by the copyTo and hasContent methods of the report model.
 * For strings, null and the empty string count as the same value.
 */
public final class CloneUtil
{
    private CloneUtil()
    {
    }

    /**
     * @return true if src can be copied into dest in place: dest is an object of src's class (or
     *         of a subclass of it)
     */
    public static boolean canCopyTo(Object src, Object dest)
    {
        if (src == null || dest == null)
            return false;
        return src.getClass().isInstance(dest);
    }

    /**
     * Compares by content: two nulls match, a null never matches an object, an IClone source is
     * asked through its hasContent, any other source through equals.
     */
    public static boolean hasContent(Object src, Object dest)
    {
        if (src == null)
            return dest == null;
        if (dest == null)
            return false;
        if (src instanceof IClone)
            return ((IClone)src).hasContent(dest);
        return src.equals(dest);
    }

    /**
     * Same as hasContent; the same object always matches itself.
     */
    public static boolean equalContent(Object src, Object dest)
    {
        if (src == dest)
            return true;
        return hasContent(src, dest);
    }

    /**
     * @return true if both are null or src equals dest
     */
    public static boolean equalObjects(Object src, Object dest)
    {
        if (src == dest)
            return true;
        if (src == null || dest == null)
            return false;
        return src.equals(dest);
    }

    public static boolean equalStrings(String s1, String s2)
    {
        return normalize(s1).equals(normalize(s2));
    }

    public static boolean equalStringsIgnoreCase(String s1, String s2)
    {
        return normalize(s1).equalsIgnoreCase(normalize(s2));
    }

    /**
     * Compares two texts without regard to carriage returns, so that a text with CR LF line ends
     * matches the same text with LF line ends.
     */
    public static boolean equalStringsIgnoreCR(String s1, String s2)
    {
        return normalize(s1).replace("\r", "").equals(normalize(s2).replace("\r", ""));
    }

    /**
     * @return true if both sets hold the same elements; null counts as an empty set
     */
    public static boolean equalSets(Set<?> s1, Set<?> s2)
    {
        Set<?> a = (s1 == null) ? Collections.emptySet() : s1;
        Set<?> b = (s2 == null) ? Collections.emptySet() : s2;
        return a.equals(b);
    }

    private static String normalize(String s)
    {
        return (s == null) ? "" : s;
    }
}
