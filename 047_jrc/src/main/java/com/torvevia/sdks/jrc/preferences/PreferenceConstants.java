/*
 * Holds the two preference keys JRCPlugin reads and watches: the external library file list and
 * the semicolon-separated UFL class names.
 */
package com.torvevia.sdks.jrc.preferences;

/**
 * Constant definitions for plug-in preferences
 */
public class PreferenceConstants
{
	public static final String externalLibraries =
      "com.torvevia.priterio.designer.engine.preferences"
      + ".externalLibraries";

  public static final String javaUFLs =
    "com.torvevia.priterio.designer.engine.preferences"
    + ".javaUFLS";
}
