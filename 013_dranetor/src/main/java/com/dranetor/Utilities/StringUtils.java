package com.dranetor.Utilities;

import java.util.StringTokenizer;

/**
 * String utility functions: case-insensitive search, escaping and
 * classification of CJK characters.
 */
public class StringUtils {

    /**
     * Gets the first index in <code>src</code> at which the substring
     * <code>search</code> occurs, ignoring case.
     *
     * @param src       the string that may contain the substring.
     * @param search      the substring to find.
     * @return the index of the start of the substring match, or -1 if not found.
     */
	public static int indexOfIgnoreCase(String src, String search) {
        return indexOfIgnoreCase(src, search, 0);
    }

    /**
     * Gets the first index in <code>src</code> at which the substring
     * <code>search</code> occurs, ignoring case, starting the search at the
     * given index.
     *
     * @param src       the string that may contain the substring.
     * @param search      the substring to find.
     * @param startIndex  the index to start at; negative values start at 0.
     * @return the index of the start of the substring match, or -1 if not found.
     */
	public static int indexOfIgnoreCase(String src, String search, int startIndex) {

		if (startIndex < 0) startIndex = 0;
		// An empty search matches at startIndex if that is at most src.length(); e.g. "abc" from 3
		// gives 3, and from 5 gives -1.
		int limit = search.length();
        // maxi is the last start at which search still fits; e.g. lengths 10 and 3 give 7. If
        // search is longer than src, maxi is negative and the loop never runs.
        for (int i = startIndex, maxi = src.length() - limit; i <= maxi; ++i) {
            if (src.regionMatches(true, i, search, 0, limit)) return i;
        }
        return -1;
    }


    /**
     * Converts non-breaking spaces into spaces.
     *
     * @param src the string to convert.
     * @return a string with non-breaking spaces converted to real spaces.
     */
    public static String replaceNbsp(String src) {
        // Only U+00A0 is replaced; other space characters are left as they are.
        return src.replace('\u00A0', ' ');
    }


    /**
     * Escape all backslashes and the characters in the given list.
     *
     * @param src the string to appropriately escape.
     * @param charsToEscape the characters that need to be escaped.
     * @return the escaped string.
     */
    public static String escapeChars(String src, String charsToEscape) {
        StringBuffer appendTo= new StringBuffer();

        // tokenize at chars and backslash
        StringTokenizer tokenizer= new StringTokenizer(src, charsToEscape + "\\", true);
        String token;

        // for each token
        while (tokenizer.hasMoreTokens()) {
            // get token
            token= tokenizer.nextToken();

            // if it's a separator char or a backslash
            if (charsToEscape.indexOf(token) >= 0
                || token.equals("\\"))
            {
                // escape it
                appendTo.append('\\');
            }
            // append it
            appendTo.append(token);
        }

        return appendTo.toString();
    }


    /**
     * Removes the backslash escapes that escapeChars added: each backslash is dropped and the
     * character after it is kept as it is.
     *
     * @param src the escaped string.
     * @return the string without escapes.
     */
    public static String unescapeChars(String src) {
        StringBuffer appendTo= new StringBuffer(src.length());
        for (int i= 0; i < src.length(); i++) {
            char c= src.charAt(i);
            if (c == '\\' && i + 1 < src.length()) {
                c= src.charAt(++i);
            }
            appendTo.append(c);
        }
        return appendTo.toString();
    }


    // -------------------------------------------------------------------------
    // east asian language capabilities
    // -------------------------------------------------------------------------


    /** Returns true if this string has a CJK character, false otherwise. */
    public static boolean containsCjk(String s) {
        // An empty string gives false; a null string throws NullPointerException.
        for (int i= 0, l= s.length(); i < l; ++i) {
            if (isCjk(s.charAt(i))) return true;
        }
        return false;
    }


    /** Is this a CJK character (Chinese, Japanese or Korean)? */
    public static boolean isCjk(char c) {
        // Tests single UTF-16 chars, so ideographs stored as surrogate pairs fall outside every
        // range.
        return
            (
                // CJK symbols, kana, bopomofo, jamo and more punctuation
                (  0x3000 <= c && c <= 0x33FF ) 

                // unified CJK ideographs
                || (  0x4E00 <= c && c <= 0x9FFF 
                )

                // Hangul syllables
                || (  0xAC00 <= c && c <= 0xD7AF ) 

                // CJK compatibility ideographs
                || (  0xF900 <= c && c <= 0xFAFF ) 
                
                // CJK compatibility forms
                || (  0xFE30 <= c && c <= 0xFE4F )

                // Halfwidth and fullwidth forms
                || (  0xFF60 <= c && c <= 0xFFDF ) 
            );
    }



    /** Is this Zhuyin a.k.a. Bopomofo? */
    public static boolean isBopomofo(char c) {
        return ( 
            0x3100 <= c && c <= 0x312F 
        );
    }


    /** Is this a kana character or a related Japanese symbol? */
    public static boolean isKana(char c) {
        return ( 
            (   0x3040 <= c && c <= 0x30FF ) // Hiragana, Katakana

            || ( 0x3190 <= c && c <= 0x319F ) // Kanbun

            || ( 0x32D0 <= c && c <= 0x32FF ) // circled katakana

            || ( 0x3300 <= c && c <= 0x335F ) // square katakana words

            || ( 0x337B <= c && c <= 0x337F ) // square era names

            || ( 0xFF61 <= c && c <= 0xFF9F ) // half-width katakana and punctuation
             
         );
    }


    /** Is this a Hangul character? */
    public static boolean isHangul(char c) {
        return ( 
            (
                // compatibility jamo
                (   0x3130 <= c && c <= 0x318F ) 

                || (   0x3200 <= c && c <= 0x321F ) // parenthesized Jamo

                // circled Jamo
                || (   0x3260 <= c && c <= 0x327F ) 

                // Hangul syllables
                || (   0xAC00 <= c && c <= 0xD7AF ) 

                // half-width jamo
                || (   0xFFA0 <= c && c <= 0xFFDF ) 
            )
        );
    }


}
