package com.dranetor.sdk.occa.report.styles;

import java.awt.Color;
import java.util.Locale;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Turns style color strings into java.awt.Color. Any input that cannot be parsed is logged and
 * gives null rather than an exception.
 */
public class StyleColorConverter {
  private static final Logger logger = LogManager.getLogger(StyleColorConverter.class.getName());



  // Prefix for a hexidecimal string
  public static final String HEX_PREFIX = "#";

  // Prefix for an integer color definition
  public static final String INT_PREFIX = "color";

  // Strings for the literal colors that will be supported
  public static final String STRING_RED = "red";
  public static final String STRING_GREEN = "green";
  public static final String STRING_BLUE = "blue";
  public static final String STRING_YELLOW = "yellow";
  public static final String STRING_ORANGE = "orange";
  public static final String STRING_MAGENTA = "magenta";
  public static final String STRING_CYAN = "cyan";
  public static final String STRING_BLACK = "black";
  public static final String STRING_GREY = "grey";
  public static final String STRING_WHITE = "white";
  public static final String STRING_TRANSPARENT = "transparent";


  /**
    * @return if the given color String is transparent
    */
  public static boolean isTransparent (String colorString) {
   
    // This is an exact, case-sensitive match with no trimming. getColor does not accept
    // "transparent" and returns null for it.
    return STRING_TRANSPARENT.equals(colorString);
  }

  /**
   * Returns a Color object based on the provided color string.
   *
   * Valid forms of colorString:
   * 1. #RRGGBB, where RR is the byte value of red, GG is the byte value of green
   *             and BB is the byte value of blue, all in hexidecimal. (e.g.
   *             "#00FF00" is "green").
   * 2. 'color(int,int,int)', where each int represents the integer value of the
   *             preferred red, green, and blue integer values, respectively.
   *
   * 3. Any of the literal colors in the list below.
   *      - red
   *      - green
   *      - blue
   *      - yellow
   *      - orange
   *      - magenta
   *      - cyan
   *      - black
   *      - grey
   *      - white
   * 
   * @return a java.awt.Color object if the color can be parsed; otherwise, null.
   * 
   */

  public static Color getColor(String colorString) {

    if (colorString == null) {
      return null;
    }

    // for ease of comparison, make lowercase and remove surrounding whitespace.
    colorString = colorString.toLowerCase(Locale.ENGLISH).trim();

    if (colorString.startsWith(HEX_PREFIX)) {
      return getHexColor(colorString);
    } else if (colorString.startsWith(INT_PREFIX)) {
      return getIntColor(colorString);
    } else {
      return getLiteralColor(colorString);
    }
  }



  /**
   * Attempt to parse the colorString as a hex color String
   */
  private static Color getHexColor (String colorString) {

    // Seven characters including '#', e.g. "#00ff00". Short forms like "#0f0" are rejected.
    if (colorString.length() != 7) {
      error(colorString, "Hex color isn't 7 characters long");
      return null;
    }

    // this is the hexidecimal part of the string (RRGGBB in above comments)
    String hexStr = colorString.substring(HEX_PREFIX.length(),
        HEX_PREFIX.length() + 6);

    try {
      // Color(int) reads the low 24 bits as RGB and makes the color opaque: "#00ff00" -> 0x00FF00
      // -> pure green.
      int colorInt = Integer.parseInt(hexStr, 16);
      return new Color(colorInt);
    } catch (NumberFormatException ex) {
      error(colorString, ex.getMessage());
      return null;
    }
  }


  /**
   * Attempt to parse the colorString as a integer color String
   */
  private static Color getIntColor (String colorString) {

    // Only the "color" prefix was checked, so text like "colorful" fails at the parentheses test.
    colorString = colorString.substring(INT_PREFIX.length());
    if ((colorString.startsWith("(")) && (colorString.endsWith(")"))) {
      colorString = colorString.substring(1, colorString.length() - 1);
    } else {
      error(colorString, "Color string doesn't have proper parentheses");
      return null;
    }
    
    // Only the outer string was trimmed, so "color(1, 2, 3)" fails at parseInt on " 2".
    String[] rgbStr = colorString.split(",");
    if (rgbStr.length != 3) {
      error(colorString, "Color string doesn't have three color values");
      return null;
    }

    int r;
    int g;
    int b;
    try {
      r = Integer.parseInt(rgbStr[0]);
      g = Integer.parseInt(rgbStr[1]);
      b = Integer.parseInt(rgbStr[2]);
    } catch (NumberFormatException ex) {
      error(colorString, ex.getMessage());
      return null;
    }

    // Color(int,int,int) would throw IllegalArgumentException outside 0-255, so the range is
    // checked first.
    if ((r < 0) || (r > 255) || (g < 0) || (g > 255) || (b < 0) || (b > 255)) {
      error(colorString, "Color string has color values outside of [0,255]");
      return null;
    }

    return new Color(r,g,b);
  }


  private static Color getLiteralColor (String colorString) {

    if (STRING_RED.equals(colorString)) {
      return Color.red;
    } else if (STRING_GREEN.equals(colorString)) {
      return Color.green;
    } else if (STRING_BLUE.equals(colorString)) {
      return Color.blue;
    } else if (STRING_YELLOW.equals(colorString)) {
      return Color.yellow;
    } else if (STRING_ORANGE.equals(colorString)) {
      return Color.orange;
    } else if (STRING_MAGENTA.equals(colorString)) {
      return Color.magenta;
    } else if (STRING_CYAN.equals(colorString)) {
      return Color.cyan;
    } else if (STRING_BLACK.equals(colorString)) {
      return Color.black;
    } else if (STRING_GREY.equals(colorString)) {
      // The "grey" spelling maps to Color.gray.
      return Color.gray;
    } else if (STRING_WHITE.equals(colorString)) {
      return Color.white;
    }
    
    // can't be parsed.
    error(colorString, "Color string could not be parsed");
    return null;
  }



  /**
   * Logs the message followed by the rejected input at error level.
   */
  private static void error(String colorStr, String msg) {
    logger.error(msg + ": " + colorStr);
  }
}
