package com.dranetor.sdk.occa.report.styles;

/**
 * The style properties (see IStyle) that an object sets for itself instead of taking them from its
 * style. StyleOverrides writes the names of these constants, comma-separated, and reads them back
 * with valueOf.
 */
public enum StyleOverrideEnum {
  UNDERLINED,
  BOLDED,
  ITALICIZED,
  FONT_FACE,
  FONT_SIZE,
  FONT_COLOR,
  BACKGROUND_COLOR
}
