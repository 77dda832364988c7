/*
 * Holds a font size for HTML output, either as a named size from FontSize or, when the size is
 * FontSize.asUnit, as a CssLength that carries the actual measure. Instances come from the shared
 * constants, the constructors, or the parse, parseWithLocale and fromInt factories. The string
 * constructor matches size keywords without regard to case and passes any other text to CssLength.
 * format turns the value back into text: nothing when unset, a capitalised keyword for a named
 * size, or the length's own formatting.
 */
package com.dranetor.report.htmlrender;

import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.util.Locale;

/**
 * No shown member changes size or length after a constructor returns, so the shared constants can
 * be handed out as they are.
 */
final class FontUnit
{
    /** Indicates an empty font unit */
    public static final FontUnit empty = new FontUnit();

    /** Indicates a "smaller" font size */
    public static final FontUnit smaller = new FontUnit(FontSize.smaller);

    /** Indicates a "larger" font size */
    public static final FontUnit larger = new FontUnit(FontSize.larger);


    /** Indicates a "xx-small" font size */
    public static final FontUnit xXSmall = new FontUnit(FontSize.xXSmall);

    /** Indicates a "x-small" font size */
    public static final FontUnit sSmall = new FontUnit(FontSize.xSmall);

    /** Indicates a "small" font size */
    public static final FontUnit small = new FontUnit(FontSize.small);

    /** Indicates a "large" font size */
    public static final FontUnit large = new FontUnit(FontSize.large);

    /** Indicates a "x-large" font size */
    public static final FontUnit xLarge = new FontUnit(FontSize.xLarge);

    /** Indicates a "xx-large" font size */
    public static final FontUnit xXLarge = new FontUnit(FontSize.xXLarge);

    /**
     * Decides how the unit is read: asUnit means length holds the measure, and notSet means no
     * font size at all.
     */
    private FontSize size;
    private CssLength length;

    /**
     * Builds the unset state that the empty constant holds and that isNotSet reports.
     */
    FontUnit()
    {
        size = FontSize.notSet;
        length = CssLength.empty;
    }

    /**
     * Treats the integer as a length; for example, fromInt(12) gives size asUnit with
     * CssLength.fromInt(12).
     */
    FontUnit(int s)
    {
        size = FontSize.asUnit;
        length = CssLength.fromInt(s);
    }

    FontUnit(FontSize size)
    {
        this.size = size;
        // A bare asUnit size has no measure of its own, so it gets a length of 10 through
        // CssLength.fromInt. Every other named size keeps an empty length because format writes it
        // as a keyword.
        if (this.size == FontSize.asUnit)
            length = CssLength.fromInt(10);
        else
            length = CssLength.empty;
    }

    FontUnit(CssLength cssLength)
    {
        size = FontSize.notSet;
        // An empty CssLength gives the same state as the no-argument constructor, not an asUnit
        // value with nothing to write.
        if (!cssLength.isEmpty())
        {
            size = FontSize.asUnit;
            length = cssLength;
        }
        else
        {
            length = CssLength.empty;
        }
    }

    FontUnit(String s) throws ReportSDKExceptionBase
    {
        // Keyword matching lowercases with the JVM default locale.
        this(s, Locale.getDefault());
    }

    /**
     * Parses a named font size ("xx-small" .. "xx-large", "smaller", "larger", "medium");
     * any other non-empty text is taken as a length.
     */
    FontUnit(String s, Locale locale) throws ReportSDKExceptionBase
    {
        // Set first so that null or empty input returns as an unset value.
        size = FontSize.notSet;
        length = CssLength.empty;
        if (s == null || s.length() <= 0)
            return;
        // Only the first character, lowercased, picks which keywords are tried. Text such as
        // "12pt" skips every comparison and goes straight to the length parse.
        char c = s.charAt(0);
        c = Character.toLowerCase(c);
        if (c == 'x')
        {
            // The whole string is compared after lowercasing, so "X-Large" matches x-large. A near
            // miss such as "x-largest" leaves the block and is parsed as a length.
            String lower = s.toLowerCase(locale);
            if (lower.equals("xx-small"))
            {
                size = FontSize.xXSmall;
                return;
            }
            if (lower.equals("x-small"))
            {
                size = FontSize.xSmall;
                return;
            }
            if (lower.equals("x-large"))
            {
                size = FontSize.xLarge;
                return;
            }
            if (lower.equals("xx-large"))
            {
                size = FontSize.xXLarge;
                return;
            }
        }
        else
        if (c == 's')
        {
            String lower = s.toLowerCase(locale);
            if (lower.equals("small"))
            {
                size = FontSize.small;
                return;
            }
            if (lower.equals("smaller"))
            {
                size = FontSize.smaller;
                return;
            }
        }
        else
        if (c == 'l')
        {
            String lower = s.toLowerCase(locale);
            if (lower.equals("large"))
            {
                size = FontSize.large;
                return;
            }
            if (lower.equals("larger"))
            {
                size = FontSize.larger;
                return;
            }
        }
        else
        if (c == 'm')
        {
            if (s.toLowerCase(locale).equals("medium"))
            {
                size = FontSize.medium;
                return;
            }
        }
        // Reached by any text that matched no keyword, such as "smallest" or "medium2". Whatever
        // CssLength builds from it becomes an asUnit size.
        length = new CssLength(s, locale, CssLengthMode.none);
        size = FontSize.asUnit;
    }

    public boolean equals(Object obj)
    {
        if (obj == null || (obj instanceof FontUnit) == false)
            return false;
        FontUnit fontunit = (FontUnit)obj;
        // Returns true only when size is the same constant and length is the same object. Two
        // unset units match because both hold CssLength.empty.
        if (fontunit.size == size && fontunit.length == length)
            return true;
        return false;
    }

    FontSize getSize()
    {
        return size;
    }

    CssLength getLength()
    {
        return length;
    }

    boolean isNotSet()
    {
        return size == FontSize.notSet;
    }

    static FontUnit parse(String s) throws ReportSDKExceptionBase
    {
        return new FontUnit(s);
    }

    static FontUnit parseWithLocale(String s, Locale locale) throws ReportSDKExceptionBase
    {
        return new FontUnit(s, locale);
    }

    static FontUnit fromInt(int i)
    {
        return new FontUnit(i);
    }

    public String toString()
    {
        // The null locale goes on to format, and from there to the length's format call.
        return format((Locale)null);
    }

    String format(Locale locale)
    {
        String s = new String();
        // An unset value writes nothing; for example, FontUnit.empty.format(locale) is "".
        if (isNotSet())
            return s;
        // Value 1 is written through the length. The other named sizes are written as their
        // keyword name.
        switch (size.getValue())
        {
        case 4:
        	s = "XX-Small";
            break;
        case 5:
        	s = "X-Small";
            break;
        case 9:
        	s = "X-Large";
            break;
        case 10:
        	s = "XX-Large";
            break;
        // Sizes without a numbered case are checked against the named constants. A size that
        // matches none of them is written as its numeric value.
        default:
            if (size == FontSize.small)
                s = "Small";
            else if (size == FontSize.medium)
                s = "Medium";
            else if (size == FontSize.large)
                s = "Large";
            else if (size == FontSize.smaller)
                s = "Smaller";
            else if (size == FontSize.larger)
                s = "Larger";
            else
                s = Integer.toString(size.getValue());
            break;
        // Placing this label after default does not change matching. The length's text is produced
        // with the caller's locale.
        case 1:
            s = length.format(locale);
        	break;
        }
        return s;
    }


}
