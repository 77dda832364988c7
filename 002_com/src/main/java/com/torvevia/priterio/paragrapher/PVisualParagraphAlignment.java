package com.torvevia.priterio.paragrapher;

/**
 * The on-screen form of a logical paragraph alignment.
 */
enum PVisualParagraphAlignment
{
  left,
  centred,
  right,
  justified;
}
