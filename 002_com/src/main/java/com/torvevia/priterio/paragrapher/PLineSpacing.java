package com.torvevia.priterio.paragrapher;

/**
 * How a paragraph spaces its lines: a multiple of each line's height, or an exact distance in
 * twips.
 */
enum PLineSpacing
{
  multipleLineSpacing,
  exactLineSpacing;
}
