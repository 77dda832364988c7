/*
 * Vertical placement of a field's text line within its field height.
 */
package com.torvevia.priterio.paragrapher;

public enum PFieldVerticalAlignment
{
  top,
  /**
   * Shifts the text down by half the unused field height.
   */
  vcentered,
  bottom;
}
