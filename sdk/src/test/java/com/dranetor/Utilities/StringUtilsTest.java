/*
 * Checks the string helpers behind logon strings and text layout. Escaping puts a backslash before
 * each listed separator and before a backslash itself. A tokenizer splitting on a separator
 * therefore passes over escaped ones, and unescapeChars drops one backslash from each escape.
 * indexOfIgnoreCase is checked at the bounds of its start index, and the CJK, kana, Hangul and
 * Bopomofo predicates are checked on sample code points.
 */
package com.dranetor.Utilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The viewer's database logon writes "server.database@location" with the separators escaped in
 * each part, and splits it again with EscStringTokenizer and unescapeChars.
 */
class StringUtilsTest
{
  @Test
  void escapedLogonPartsSplitBackApart()
  {
    // The backslash is escaped even though only '.' and '@' are listed, giving db\.example\\one;
    // without that, unescaping could not tell a literal backslash from an escape.
    String server = StringUtils.escapeChars("db.example\\one", ".@");
    String database = StringUtils.escapeChars("sales@2024", "@");
    assertEquals("db\\.example\\\\one", server);
    assertEquals("sales\\@2024", database);

    // The joined text is db\.example\\one.sales\@2024@hq. The first unescaped '.' ends the server
    // part, and restOfString passes on the rest still escaped.
    EscStringTokenizer st = new EscStringTokenizer(server + "." + database + "@hq", ".");
    assertEquals("db.example\\one", StringUtils.unescapeChars(st.nextToken()));
    EscStringTokenizer st2 = new EscStringTokenizer(st.restOfString(), "@");
    assertEquals("sales@2024", StringUtils.unescapeChars(st2.nextToken()));
    assertEquals("hq", StringUtils.unescapeChars(st2.restOfString()));
    // a trailing lone backslash is kept
    assertEquals("a\\", StringUtils.unescapeChars("a\\"));
  }

  @Test
  void caseInsensitiveSearchBounds()
  {
    assertEquals(4, StringUtils.indexOfIgnoreCase("the TOTAL total", "total"));
    assertEquals(10, StringUtils.indexOfIgnoreCase("the TOTAL total", "TOTAL", 5));
    // A negative start is treated as 0.
    assertEquals(0, StringUtils.indexOfIgnoreCase("abc", "ABC", -3));
    // An empty search string matches at any start up to the text length (3 here) but not beyond it
    // (4).
    assertEquals(3, StringUtils.indexOfIgnoreCase("abc", "", 3));
    assertEquals(-1, StringUtils.indexOfIgnoreCase("abc", "", 4));
    assertEquals(-1, StringUtils.indexOfIgnoreCase("ab", "abc"));
    // A no-break space becomes a plain space.
    assertEquals("a b", StringUtils.replaceNbsp("a\u00a0b"));
  }

  @Test
  void eastAsianCharacterClasses()
  {
    assertTrue(StringUtils.containsCjk("Report \u65e5\u672c"));
    assertFalse(StringUtils.containsCjk("Report"));
    assertTrue(StringUtils.isKana('\u30ab'));
    // The halfwidth form counts as kana as well.
    assertTrue(StringUtils.isKana('\uff76'));
    // An ideograph is not kana.
    assertFalse(StringUtils.isKana('\u4e00'));
    assertTrue(StringUtils.isHangul('\uac00'));
    // Code points from two separate ranges both count as Hangul.
    assertTrue(StringUtils.isHangul('\u3131'));
    assertFalse(StringUtils.isHangul('\u30ab'));
    assertTrue(StringUtils.isBopomofo('\u3105'));
    assertFalse(StringUtils.isCjk('A'));
  }
}
