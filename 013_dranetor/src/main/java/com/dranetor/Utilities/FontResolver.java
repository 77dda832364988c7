/*
 * Turns a face name plus pitch, family and charset codes into up to three candidate names, then
 * builds java.awt.Font objects from them. The constructor strips a leading '@', which marks
 * vertical text, and derives a CJK face from the charset or from the characters in the name. On
 * one JVM vendor it folds both names into a remapped face. It then picks a logical family from the
 * name or the family code. createFont hands all three names to the FontEngine that getInstance
 * chose.
 */
package com.dranetor.Utilities;

import java.awt.Font;

public class FontResolver
{
	private  String fontName;
	/**
	 * CJK face chosen by resolveName; null when no CJK hint was found, or after the
	 * vendor-specific remap.
	 */
	private  String resolvedName;
	/**
	 * Logical family name from latinFallback; every path through it returns a non-null constant.
	 */
	private  String fallbackName;
	private boolean vertical;
	
	/**
	 * The three generic names use the older AWT spellings when Environment.isAWT10x() is true, and
	 * the logical font names otherwise.
	 */
	private static final String SERIF_FONT =
									 Environment.isAWT10x() ? "TimesRoman" : "Serif";
	private static final String SANS_SERIF_FONT =
									 Environment.isAWT10x() ? "Helvetica"  : "SansSerif";
	private static final String MONOSPACED_FONT =
									 Environment.isAWT10x() ? "Courier" : "Monospaced";
	private static final String SYMBOL_FONT = "Symbol"; 
	private static final String DIALOG_FONT = "Dialog";
    
	// Windows charsets.
	private final static int   SHIFT_JIS_CHARSET   = 128;
	private final static int   HANGEUL_CHARSET     = 129;
	private final static int   JOHAB_CHARSET       = 130;
	private final static int   GB2312_CHARSET       = 134;
	private final static int   BIG5_CHARSET        = 136;
	
    private final static int    FAMILY_DONTCARE     = 0;
    private final static int    FAMILY_ROMAN        = 1;
    private final static int    FAMILY_SWISS        = 2;
    private final static int    FAMILY_DECORATIVE   = 8;
    
    // Font families.
    private final static int FAMILY_AUTO = 0;
    private final static int FAMILY_MODERN = 1;
    private final static int FAMILY_SCRIPT = 2;
    private final static int FAMILY_MONO = 3;
    private final static int FAMILY_SERIF = 4;
    private final static int FAMILY_SYMBOL = 5;

    // Font weight values.
    final static int WEIGHT_UNSPECIFIED = 0;
    /**
     * Weight codes in steps of 100; they are package-private so Java2DFontProvider.toWeight can
     * match them exactly.
     */
    final static int WEIGHT_EXTRA_LIGHT = 100;
    final static int WEIGHT_LIGHT = 200;
    final static int WEIGHT_DEMILIGHT = 300;
    final static int WEIGHT_REGULAR = 400;
    final static int WEIGHT_MEDIUM = 500;
    final static int WEIGHT_DEMIBOLD = 600;
    final static int WEIGHT_BOLD = 700;
    final static int WEIGHT_HEAVY = 800;
    final static int WEIGHT_EXTRABOLD = 900;

    
	/**
	 * face must be non-null, because its length is read at once. fixedPitch 2 means proportional;
	 * family and charset are the numeric codes declared above.
	 */
	public FontResolver(String face, int fixedPitch, int family, int charset)
	{
		this.fontName = face;
		
		// The length check keeps an empty face from failing in charAt. Example: "@Name" becomes
		// "Name" with vertical set.
		if (fontName.length() > 0 && fontName.charAt(0) == '@')
        {
            this.fontName = fontName.substring(1);
            vertical = true;
        }

		// Runs after the '@' is removed, because resolveName scans fontName and reads vertical.
		this.resolvedName = resolveName(fixedPitch, family, charset);

		// On this vendor, mapAppleFontName reads resolvedName before it is cleared, so the CJK
		// choice survives only inside the new fontName.
		if (System.getProperty("java.vendor").equals("Apple Computer, Inc."))
		{
			this.fontName = mapAppleFontName();
			this.resolvedName = null;
		}

		// Computed last so it sees the final fontName, including any remap.
		this.fallbackName = latinFallback(family);
	}

	// Is the font for vertical reading order?
	//
	public boolean isVertical()
	{
		return vertical;
	}

	
	/**
	 * A known CJK charset decides the face directly; for any other charset, the face is guessed
	 * from the name's characters. null means no CJK face applies. Example: pitch 2, family 4 and
	 * SHIFT_JIS_CHARSET give the proportional serif Japanese face.
	 */
	private String  resolveName(int pitch, int family, int charset)
	{
		// Only pitch 2 counts as proportional; any other value selects the fixed-pitch variants.
		boolean proportional = (pitch == 2);
		// Family codes 1, 4 and 5 count as serif; every other code gives the sans variants.
		boolean serif = (family==FAMILY_ROMAN || family==FAMILY_SERIF || family==FAMILY_SYMBOL);

		switch (charset)
		{
			case SHIFT_JIS_CHARSET:
				return japaneseFont(proportional, serif);
			
			case HANGEUL_CHARSET:
			case JOHAB_CHARSET:  
				return koreanFont(serif); 

			case GB2312_CHARSET:
				return simplifiedChineseFont(serif);

			case BIG5_CHARSET:
				return traditionalChineseFont(proportional);
				
			// The scan returns on the first kana or Hangul character. A CJK ideograph only sets a
			// flag, so a later kana or Hangul character in the same name still decides.
			default:
				// guess at the font based on glyph values.
	            
	            boolean seenCjk = false;
	            int len = fontName.length();
	            for (int i=0; i<len; i++)
	            {
	                char ch = fontName.charAt(i);

	                if (StringUtils.isKana(ch))
	                {
	                    return japaneseFont(proportional, serif);
	                }
	                else if (StringUtils.isHangul(ch))
	                {
	                    return koreanFont(serif);
	                }
	                else if (StringUtils.isCjk(ch))
	                {
	                    seenCjk = true;
	                }
	            }
                
	            // Haven't seen Hiragana or Katakana. Use Japanese if we found
	            // any CJK style glyphs. (Traditional and Simplified Chinese also are
	            // CJK, lacking the kana. But defaulting to Japanese seems like the most 
	            // likely case.)
	            
	            if (seenCjk)
	            {
	                return japaneseFont(proportional, serif);
	            }  
				
                // A vertical face with no CJK characters is still given a Japanese face.
                if (vertical)
                {
                    return japaneseFont(proportional, serif);
                }
                
	            return (null);	
		}
	}

	
	private String japaneseFont(boolean proportional, boolean isSerif)
	{
		// Four combinations: proportional or fixed pitch, each in a serif or sans face.
		return (proportional) ?
					(isSerif ? "MS PMincho" : "MS PGothic") :
					(isSerif ? "MS Mincho" : "MS Gothic");
	}

	
	private String koreanFont(boolean isSerif)
	{
		return (isSerif) ? "Batang" : "Gulim";
	}

	
	private String simplifiedChineseFont(boolean isSerif)
	{
		return (isSerif) ? "MS Song" : "MS Hei";
	}

	
	private String traditionalChineseFont(boolean proportional)
	{
	    return (proportional) ? "PMingLiU" : "MingLiU";
	}
	
	
	// Maps CJK font names to the Apple system fonts.
	//
	private String mapAppleFontName()
	{
		// Matching uses the resolved CJK name when there is one, otherwise the face name itself.
		String	mappedName = fontName;

		if (resolvedName != null)
		{
			mappedName = resolvedName;
		}

		// These are case-sensitive substring tests, so both the plain and the P-prefixed names are
		// listed.
		if (mappedName.indexOf("MS Gothic") >= 0
		 || mappedName.indexOf("MS PGothic") >= 0
		 || mappedName.indexOf("MS Mincho") >= 0
		 || mappedName.indexOf("MS PMincho") >= 0
		 || mappedName.indexOf("MS UI Gothic") >= 0)
		{
			return "Osaka";
		}

		if (mappedName.indexOf("Batang") >= 0
		 || mappedName.indexOf("Dotum") >= 0
		 || mappedName.indexOf("Gulim") >= 0
		 || mappedName.indexOf("Gungsuh") >= 0)
		{
			return "Seoul";
		}

		if (mappedName.indexOf("MS Hei") >= 0
		 || mappedName.indexOf("MS Song") >= 0
		 || mappedName.indexOf("SimHei") >= 0
		 || mappedName.indexOf("SimSun") >= 0)
		{
			return "Beijing";
		}

		if (mappedName.indexOf("MingLi") >= 0)
		{
			return "Taipei";
		}

		// When nothing matches, the face name is kept rather than the resolved name.
		return fontName;
	}

	
	/**
	 * The case-insensitive name tests run first, in the order serif, sans-serif, monospaced,
	 * dialog. The family code is used only when none of them match. Example: "Times New Roman"
	 * contains "times" and yields the serif name.
	 */
	private String latinFallback(int family)
	{
		String lowerFontName = fontName.toLowerCase();

		if (lowerFontName.startsWith("tms rmn")
			|| lowerFontName.indexOf("times") >= 0		// include Times New Roman
			|| lowerFontName.startsWith("ms serif"))
		{
			return SERIF_FONT;
		}
		else if (lowerFontName.indexOf("arial") >= 0
			  || lowerFontName.indexOf("helv") >= 0
			  || lowerFontName.startsWith("ms sans serif")
			  || lowerFontName.startsWith("system"))
		{
			return SANS_SERIF_FONT;
		}
		else if ((lowerFontName.indexOf("courier") >= 0)
			  || (lowerFontName.startsWith("terminal"))
			  || (lowerFontName.startsWith("fixedsys")))
	    {
		    return MONOSPACED_FONT;
	    }
	    else if (lowerFontName.startsWith("ms shell dlg"))
	    {
			return DIALOG_FONT;
	    }

		// Family 1 or 4 gives serif, 3 gives monospaced and 5 gives symbol; 0, 2 or any other code
		// falls through to sans-serif.
		switch (family) {
			case FAMILY_ROMAN:
			case FAMILY_SERIF:
				return SERIF_FONT;
				
			case FAMILY_MONO:
				return MONOSPACED_FONT;
				
			case FAMILY_SYMBOL:
				return SYMBOL_FONT;

		}

		return SANS_SERIF_FONT; // Sans serif is a good catchall
	}

	
	public Font createFont(float pointSize, int weight, boolean italic)
	{
	    return FontEngine.getInstance().createFont(fontName, resolvedName, fallbackName,
	                                               pointSize, weight, italic);
	}
    
    /**
     * Base for the engines; its own createFont returns null, so only the subclasses build fonts.
     */
    public static class FontEngine
    {
        
        /**
         * Created on the first getInstance call and returned on every later one.
         */
        private static FontEngine instance = null;
        
        /**
         * Create a Font with the given mapping parameters.
         * @param fontName      Registered name of the font.
         * @param fontName2     Resolved CJK font name to try, or null.
         * @param fontName3     Generic fallback name ("Serif", "Monospaced", ...)
         * @param pointSize     Size in points.
         * @param weight        Weight (100-900)
         * @param italic_flag   Italic flag.
         */
        public Font createFont(String fontName, String fontName2, String fontName3, float pointSize,
                               int weight, boolean italic_flag)
        {
            return null;
        }
        
        public static FontEngine getInstance()
        {
            if (instance == null)
            {
                // Environment.hasJava2D() decides the engine class once, when the instance is
                // first built.
                instance = Environment.hasJava2D() ? new Java2DFontProvider() :
                        new FontFactory();
            }
            
            return instance;
        }
    }
    
}
