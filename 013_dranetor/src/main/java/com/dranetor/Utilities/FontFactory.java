package com.dranetor.Utilities;

import java.awt.Font;

/**
 * Creates fonts, using com.ms.awt.FontX by reflection on the Microsoft 1.1 VM
 * when it gives the requested family.
 */
class FontFactory extends FontResolver.FontEngine {



	/** Creates a font; falls back to the substitute family when FontX is not used. */
	public Font createFont(String name, String realName, String appletSubstitution, float fontSize, int fontWeight, boolean italic)
	{
		int javaStyle= Font.PLAIN;
		// bold from weight 700 on
		if (fontWeight >= 700) {
			javaStyle++;
		}
		if (italic) {
			javaStyle+= Font.ITALIC;
		}

		// load and instantiate com.ms.awt.FontX by reflection
		if (System.getProperty("java.vendor").equals("Microsoft Corp.")
			&& System.getProperty("java.version").startsWith("1.1"))
		{
			try {
				Font fontx= (Font)Class.forName("com.ms.awt.FontX")
					.getConstructor(new Class[] {String.class, int.class, int.class})
					.newInstance(
					  new Object[] {name, new Integer(javaStyle), new Integer((int)fontSize)});

				// use it only if it really is the requested family
				if (fontx.getFamily().toLowerCase().startsWith(name.toLowerCase())) {
					return fontx;
				}
			}
			catch (ThreadDeath td) {
				throw td;
			}
			catch (Throwable ignored) {
				// fall back to the substitute font
			}
		}
		// default.
		return new Font(appletSubstitution, javaStyle, (int)fontSize);
	}


}
