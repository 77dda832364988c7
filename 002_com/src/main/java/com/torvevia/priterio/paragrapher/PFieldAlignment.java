package com.torvevia.priterio.paragrapher;

/**
 * Horizontal position of a non-string field's value within the field width.
 */
public enum PFieldAlignment
{
  left,
  centred,
  right;
}
