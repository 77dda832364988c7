package com.torvevia.priterio.paragrapher;

/**
 * Alignment of the text that follows a tab stop. Leading and trailing are independent of the
 * paragraph direction; decimal lines up the first decimal point with the stop.
 */
public enum PLogicalTabAlignment
{
  leading,
  centred,
  trailing,
  decimal;
}
