/*
 * Visual vertical placement of a paragraph, produced from the logical alignment.
 */
package com.torvevia.priterio.paragrapher;

enum PVisualParagraphVerticalAlignment
{
  top,
  vcentred,
  bottom;
}
