/*
 * Checks how FontResolver turns a face name, a fractional size, a numeric weight and an italic
 * flag into a Java2D font, and how it reports a vertical face. Weights are compared against
 * TextAttribute constants: exact steps such as 100 and 600 map to a named weight, and a value
 * between steps reads as regular. Bold is reported at 700 and 900 but not at 600. A leading at
 * sign is removed from the family name and only sets the vertical flag.
 */
package com.dranetor.Utilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Font;
import java.awt.font.TextAttribute;

import org.junit.jupiter.api.Test;

/**
 * The metafile renderer turns each logical font record into a Java font through FontResolver:
 * face name, fractional point size, weight 100-900 and italic.
 */
class FontResolverTest
{
  @Test
  void logicalFontBecomesAJava2DFont()
  {
    FontResolver resolver = new FontResolver("Arial", 2, 2, 0);
    // 10.5f shows that the size stays fractional through getSize2D.
    Font font = resolver.createFont(10.5f, 700, true);
    assertEquals("Arial", font.getAttributes().get(TextAttribute.FAMILY));
    assertEquals(10.5f, font.getSize2D());
    assertTrue(font.isBold());
    assertTrue(font.isItalic());
    // A name without a leading at sign gives a horizontal face.
    assertFalse(resolver.isVertical());
  }

  /** A regular weight is the default and may be left out of the font's attributes. */
  private static Object weight(Font font)
  {
    Object weight = font.getAttributes().get(TextAttribute.WEIGHT);
    // Reading a missing WEIGHT as WEIGHT_REGULAR lets the 650 case pass whether the resolver
    // leaves the attribute out or sets it explicitly.
    return weight == null ? TextAttribute.WEIGHT_REGULAR : weight;
  }

  @Test
  void weightsMapOnlyFromTheNineSteps()
  {
    FontResolver resolver = new FontResolver("Dialog", 0, 0, 0);
    assertEquals(TextAttribute.WEIGHT_DEMIBOLD, resolver.createFont(9, 600, false).getAttributes().get(TextAttribute.WEIGHT));
    assertEquals(TextAttribute.WEIGHT_EXTRA_LIGHT, resolver.createFont(9, 100, false).getAttributes().get(TextAttribute.WEIGHT));
    // 650 lies between two steps, so it maps to no named weight and comes out regular.
    assertEquals(TextAttribute.WEIGHT_REGULAR, weight(resolver.createFont(9, 650, false)));
    assertFalse(resolver.createFont(9, 600, false).isBold());
    assertTrue(resolver.createFont(9, 900, false).isBold());
  }

  @Test
  void atSignMarksAVerticalFace()
  {
    FontResolver resolver = new FontResolver("@MS Mincho", 1, 1, 128);
    assertTrue(resolver.isVertical());
    assertEquals("MS Mincho", resolver.createFont(12, 400, false).getAttributes().get(TextAttribute.FAMILY));
    // An empty name has no first character, so it has to be treated as horizontal, and the
    // constructor must not throw on it.
    assertFalse(new FontResolver("", 0, 0, 0).isVertical());
  }
}
