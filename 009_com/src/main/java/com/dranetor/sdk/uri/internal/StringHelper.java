/*
 * Provides stateless static string conversions: XML entity escaping and unescaping, per-character
 * SQL escaping, two URI escape schemes, and parsing of locale and time-zone strings with fallback
 * to the JVM defaults. The XML methods are built on replace, with each pass feeding the next.
 * encodeURI turns an escape character plus the character after it into a percent code through
 * encodeChar, while escapeURI places the escape character before special characters through
 * escapeURIChar. decodeURI reads percent codes back through decodeChar, or through
 * decodeCharToSQL, whose output for SQL-special characters matches what encodeSQLChar produces.
 */
package com.dranetor.sdk.uri.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.sdk.exception.URIParserException;

import java.util.Locale;
import java.util.TimeZone;

/**
 * This class contains a number of handy string manipulation methods.
 */
public class StringHelper {
    /**
     * Within this class the logger is written only by encodeChar, when it meets a character it has
     * no code for.
     */
    private static final ILogger LOG =
            LoggerManager.getLogger(StringHelper.class.getName());

    /**
     * parseTimeZone hands a string to TimeZone only when it starts with this prefix; anything else
     * yields the default zone.
     */
    private static final String TIMEZONE_PREFIX = "GMT";

    /**
     * The "&" is replaced first so the ampersands added by the later entities are not escaped
     * again; "<" becomes "&lt;", not "&amp;lt;". A null source is returned as is.
     */
    public static String escXML(String source) {
        if (source == null) {
            return source;
        }

        source = replace(source, "&", "&amp;");
        source = replace(source, "<", "&lt;");
        source = replace(source, ">", "&gt;");
        source = replace(source, "'", "&apos;");
        source = replace(source, "\"", "&quot;");
        return source;
    }

    /**
     * Reverses the five entities produced by escXML, each pass working on the result of the one
     * before. "&amp;" goes last so that an "&amp;lt;" becomes "&lt;", not "<". A null source is
     * returned as is.
     */
    public static String unescXML(String source) {
        if (source == null) {
            return source;
        }

        source = replace(source, "&lt;", "<");
        source = replace(source, "&gt;", ">");
        source = replace(source, "&apos;", "'");
        source = replace(source, "&quot;", "\"");
        source = replace(source, "&amp;", "&");
        return source;
    }

    /**
     * Replaces every non-overlapping occurrence of replace, scanning left to right and resuming
     * after each match, so text brought in by replaceWith is never rescanned. The buffer is made
     * only on the first match, so a string with no match is returned as the same instance.
     * Example: replace("a&b&", "&", "&amp;") appends "a" and "&amp;" and moves i to 2, then
     * appends "b" and "&amp;" with i at 4, finds no more, and appends the empty tail, giving
     * "a&amp;b&amp;".
     */
    public static String replace(
        String text, String replace, String replaceWith) {
        int i = 0;
        int new_i = 0;
        StringBuffer localStringBuffer = null;
        while (true) {
            new_i = text.indexOf(replace, i);
            if (new_i < 0) {
                if (localStringBuffer == null) {
                    return text;
                }
                // Copies whatever follows the last match; for a match at the very end this is the
                // empty string.
                localStringBuffer.append(text.substring(i));
                return localStringBuffer.toString();
            }
            if (localStringBuffer == null) {
                localStringBuffer = new StringBuffer();
            }
            localStringBuffer.append(text.substring(i, new_i));
            localStringBuffer.append(replaceWith);
            i = new_i + replace.length();
        }
    }

    /**
     * Builds the result one character at a time through encodeSQLChar, so "50%_x" becomes
     * "50[%]_x"; an empty expression gives an empty string.
     */
    public static String escapeSQL(String expression) {
        StringBuffer result = new StringBuffer();
        int length = expression.length();
        for (int i = 0; i < length; i++) {
            char toEscape = expression.charAt(i);
            result.append(encodeSQLChar(toEscape));
        }
        return result.toString();
    }

    /**
     * Rewrites each escape character and the character after it as a percent code. With a
     * backslash as escapeChar, "a\/b" becomes "a%2Fb" and "x\(y" becomes "x%28y"; text without the
     * escape character is copied unchanged.
     */
    public static String encodeURI(String uri, String escapeChar)
        throws URIParserException {
        StringBuffer result = new StringBuffer();
        int index = 0;
        int nextEscape;
        while (true) {
            nextEscape = uri.indexOf(escapeChar, index);
            if (nextEscape < 0) {
                result.append(uri.substring(index));
                break;
            }
            result.append(uri.substring(index, nextEscape));
            // Skipping two positions and reading charAt(nextEscape + 1) treats escapeChar as a
            // single character; an escape character in the last position of uri makes charAt throw
            // StringIndexOutOfBoundsException.
            index = nextEscape + 2;
            char toEscape = uri.charAt(nextEscape + 1);
            // For a character that encodeChar has no code for, only that character is appended, so
            // the escape character before it is dropped.
            result.append(encodeChar(toEscape));
        }
        return result.toString();
    }

    /**
     * Places escapeChar before each character that escapeURIChar recognises and copies the rest,
     * so with a backslash the text "a/b" becomes "a\/b". Its set is narrower than encodeChar's:
     * '"', '%', '^', '(' and ')' pass through with no escape character.
     */
    public static String escapeURI(String expression, String escapeChar) {
        StringBuffer result = new StringBuffer();
        int length = expression.length();
        for (int i = 0; i < length; i++) {
            char toEscape = expression.charAt(i);
            result.append(escapeURIChar(toEscape, escapeChar));
        }
        return result.toString();
    }

    /**
     * Decodes with decodeChar; the private overload describes how unknown or short codes are kept.
     */
    public static String decodeURI(String query) {
        return decodeURI(query, false);
    }

    /**
     * Uses the same scan as decodeURI, but characters special to SQL come out in their escaped
     * form, so "%5B" becomes "[[]".
     */
    public static String decodeURIToSQL(String query) {
        return decodeURI(query, true);
    }

    /**
     * Looks for each '%' and decodes the two characters after it. Hex digits must be uppercase, so
     * "%2F" becomes "/" while "%2f" is kept as written.
     */
    private static String decodeURI(String query, boolean escapeToSQL) {
        StringBuffer result = new StringBuffer();
        int index = 0;
        int length = query.length();
        int nextEscape;
        while (true) {
            nextEscape = query.indexOf("%", index);
            if (nextEscape < 0) {
                result.append(query.substring(index));
                break;
            }
            result.append(query.substring(index, nextEscape));
            index = nextEscape + 3;
            // index <= length holds only when both hex characters exist; "ab%2" fails it, and the
            // tail "%2" is copied as is in the else branch.
            if (index <= length) {
                String hexValue = query.substring(nextEscape + 1, nextEscape + 3);
                try {
                    if (escapeToSQL) {
                        result.append(decodeCharToSQL(hexValue));
                    }
                    else {
                        result.append(decodeChar(hexValue));
                    }
                }
                catch (Exception e) {
                    // An unknown code keeps its '%' and moves index back to just after it, so the
                    // two characters are copied as ordinary text on the next pass. Tracing
                    // "a%41b": nextEscape is 1, index becomes 4, decoding "41" throws, index drops
                    // to 2, no '%' follows, and "41b" is appended, giving "a%41b".
                    result.append("%");
                    // Because index lands inside the two characters, a '%' among them starts a new
                    // escape: "%%2F" decodes to "%/".
                    index -= 2;
                }
            }
            else {
                result.append(query.substring(nextEscape));
                break;
            }
        }
        return result.toString();
    }

    /**
     * Escape the given character with HEX values
     *  URIQueryParser encoding:
     *  & = %26
     *  / = %2F
     *  ? = %3F
     *  * = %2A
     *  { = %7B
     *  } = %7D
     *  [ = %5B
     *  ] = %5D
     *  , = %2C
     *  < = %3C
     *  > = %3E
     *  " = %22
     *  ' = %27
     *  @ = %40
     *  % = %25
     *  ^ = %5E
     *  ( = %28
     *  ) = %29
     *  \ = %5C
     * @param toEscape
     *  Character to escape
     * @return
     *  The given character escaped using the valid URIQueryParser
     *  escape sequence
     */
    private static String encodeChar(char toEscape)
        throws URIParserException {
        switch (toEscape) {
            case '&':
                return "%26";
            case '/':
                return "%2F";
            case '?':
                return "%3F";
            case '*':
                return "%2A";
            case '{':
                return "%7B";
            case '}':
                return "%7D";
            case '[':
                return "%5B";
            case ']':
                return "%5D";
            case ',':
                return "%2C";
            case '<':
                return "%3C";
            case '>':
                return "%3E";
            case '"':
                return "%22";
            case '\'':
                return "%27";
            case '@':
                return "%40";
            case '%':
                return "%25";
            case '^':
                return "%5E";
            case '(':
                return "%28";
            case ')':
                return "%29";
            case '\\':
                return "%5C";
            default : 
                // unknown escape sequences are logged and passed through unchanged
                LOG.error("The escape sequence \\" + toEscape + " is not valid.");
                return String.valueOf(toEscape);
        }
    }

    /**
     * Maps each two-character code in its table to text by exact string comparison. A code not in
     * the table, including one with lowercase digits, throws, and decodeURI then keeps the '%' and
     * the code as written.
     */
    private static String decodeChar(String hexValue)
        throws Exception {
        if (hexValue.equals("22")) {
            return "\"";
        }
        else if (hexValue.equals("25")) {
            return "%";
        }
        else if (hexValue.equals("26")) {
            return "&";
        }
        else if (hexValue.equals("27")) {
            return "''";
        }
        else if (hexValue.equals("28")) {
            return "(";
        }
        else if (hexValue.equals("29")) {
            return ")";
        }
        else if (hexValue.equals("2A")) {
            return "*";
        }
        else if (hexValue.equals("2C")) {
            return ",";
        }
        else if (hexValue.equals("2F")) {
            return "/";
        }
        else if (hexValue.equals("3C")) {
            return "<";
        }
        else if (hexValue.equals("3E")) {
            return ">";
        }
        else if (hexValue.equals("3F")) {
            return "?";
        }
        else if (hexValue.equals("40")) {
            return "@";
        }
        else if (hexValue.equals("5B")) {
            return "[";
        }
        else if (hexValue.equals("5C")) {
            return "\\";
        }
        else if (hexValue.equals("5D")) {
            return "]";
        }
        else if (hexValue.equals("5E")) {
            return "^";
        }
        else if (hexValue.equals("7B")) {
            return "{";
        }
        else if (hexValue.equals("7D")) {
            return "}";
        }
        else throw new Exception("Invalid Hex Sequence");
    }

    /**
     * Shares decodeChar's table, except that the codes for '%', '?', '[', ']' and '^' return the
     * same bracketed forms that encodeSQLChar uses, so "%3F" yields "[?]". Unknown codes throw in
     * the same way.
     */
    private static String decodeCharToSQL(String hexValue)
        throws Exception {
        if (hexValue.equals("22")) {
            return "\"";
        }
        else if (hexValue.equals("25")) {
            return "[%]";
        }
        else if (hexValue.equals("26")) {
            return "&";
        }
        else if (hexValue.equals("27")) {
            return "''";
        }
        else if (hexValue.equals("28")) {
            return "(";
        }
        else if (hexValue.equals("29")) {
            return ")";
        }
        else if (hexValue.equals("2A")) {
            return "*";
        }
        else if (hexValue.equals("2C")) {
            return ",";
        }
        else if (hexValue.equals("2F")) {
            return "/";
        }
        else if (hexValue.equals("3C")) {
            return "<";
        }
        else if (hexValue.equals("3E")) {
            return ">";
        }
        else if (hexValue.equals("3F")) {
            return "[?]";
        }
        else if (hexValue.equals("40")) {
            return "@";
        }
        else if (hexValue.equals("5B")) {
            return "[[]";
        }
        else if (hexValue.equals("5C")) {
            return "\\";
        }
        else if (hexValue.equals("5D")) {
            return "[]]";
        }
        else if (hexValue.equals("5E")) {
            return "[^]";
        }
        else if (hexValue.equals("7B")) {
            return "{";
        }
        else if (hexValue.equals("7D")) {
            return "}";
        }
        else throw new Exception("Invalid Hex Sequence");
    }

    /**
     * Escape the given character with any special characters needed
     * for SQL.
     * @param toEscape
     *  Character to escape
     * @return
     *  The given character escaped with the valid SQL escape sequence
     */
    private static String encodeSQLChar(char toEscape) {
        switch (toEscape) {
            case '%':
                return "[%]";
            case '\'':
                return "''";
            case '?':
                return "[?]";
            case '[':
                return "[[]";
            case ']':
                return "[]]";
            case '^':
                return "[^]";
            default : 
                // Characters outside the cases above, including '_', are returned unchanged.
                return Character.toString(toEscape);
        }
    }

    /**
     * Escape the given character with escape sequences
     * for the URI Query Parser
     * @param toEscape 
     *  Character to escape
     * @param escapeChar 
     *  Escape character specified in the URI
     * @return
     *  The given character escaped with the valid URIQueryParser escape sequence
     */
    private static String escapeURIChar(char toEscape, String escapeChar) {
        switch (toEscape) {
            case '&':
                return escapeChar + "&";
            case '/':
                return escapeChar + "/";
            case '?':
                return escapeChar + "?";
            case '*':
                return escapeChar + "*";
            case '{':
                return escapeChar + "{";
            case '}':
                return escapeChar + "}";
            case '[':
                return escapeChar + "[";
            case ']':
                return escapeChar + "]";
            case ',':
                return escapeChar + ",";
            case '<':
                return escapeChar + "<";
            case '>':
                return escapeChar + ">";
            case '\'':
                return escapeChar + "'";
            case '@':
                return escapeChar + "@";
            case '\\':
                return escapeChar + "\\";
            // Characters not listed, among them '%', '"' and '(', come back as themselves with no
            // escape character.
            default : return Character.toString(toEscape);
        }
    }

    /**
     * Converts the string format to a Locale.
     * @param localeStr formatted Locale String
     * @return Locale representation of the passed in string
     */
    public static Locale parseLocale(String localeStr) {
        // Splits on underscores into language and country and drops anything after a second
        // underscore. "en_US" gives language "en" and country "US", "en_US_WIN" also gives "en"
        // and "US", and "fr" gives language "fr" with an empty country.
        Locale locale = null;

        // Null, empty and one-character strings all fall back to the JVM default locale; the
        // length check alone already covers the empty case.
        if (localeStr == null || "".equals(localeStr)
            || (localeStr.length() < 2)) {

            locale = Locale.getDefault();

        }
        else {

            try {

                String language = null;
                String country = "";

                int pos = localeStr.indexOf('_');

                // A leading underscore, as in "_US", yields an empty language with country "US".
                if (pos != -1) {

                    language = localeStr.substring(0, pos);

                    int posCountry = localeStr.indexOf('_', pos + 1);

                    if (posCountry != -1) {
                        country = localeStr.substring(pos + 1, posCountry);
                    }
                    else {
                        country = localeStr.substring(pos + 1);
                    }
                    locale = new Locale(language, country, "");
                }
                else { // assume language is all that was specified
                    locale = new Locale(localeStr, "", "");
                }
            }
            catch (Exception exp) {
                // Any exception while building the Locale also falls back to the default locale.
                locale = Locale.getDefault();
            }
        }
        return locale;
    }

    /**
     * Converts the string format to a TimeZone.
     * @param tzStr formatted Time Zone String
     * @return TimeZone representation of the passed in string
     */
    public static TimeZone parseTimeZone(String tzStr) {
        TimeZone timeZone = null;
        // Only strings that start with "GMT" reach TimeZone.getTimeZone, such as "GMT+05:30"; an
        // ID like "PST" or "UTC" gives the default zone instead. TimeZone.getTimeZone itself
        // returns GMT for an ID it cannot read, such as "GMTxyz".
        if (tzStr == null || "".equals(tzStr)
            || tzStr.indexOf(TIMEZONE_PREFIX) != 0) {
            timeZone = TimeZone.getDefault();
        }
        else {
            timeZone = TimeZone.getTimeZone(tzStr);
        }
        return timeZone;
    }
}
