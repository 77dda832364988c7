package com.dranetor.sdk.occa.report.formatteddefinition.model;

import com.dranetor.sdk.occa.report.formatteddefinition.lib.CrColor;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.OverriddenProperty;

/**
 * Font and color settings for a field, plus a bit mask recording which of the two are overridden.
 * equals, hashCode and toString come from Object.
 */
public class FontColor implements IPropertyOverriddenInfo {
    /**
     * @return Returns the faceScript.
     */
    public String getFaceScript() {
        return faceScript;
    }

    /**
     * @param faceScript The faceScript to set.
     */
    public void setFaceScript(String faceScript) {
        this.faceScript = faceScript;
    }

    /**
     * @param charSet The charSet to set.
     */
    public void setCharSet(byte charSet) {
        // Java bytes are signed, so a stored value above 127, such as 0x80, reads back from
        // getCharSet as -128.
        this.charSet = charSet;
    }

    /**
     * @param pitchAndFamily The pitchAndFamily to set.
     */
    public void setPitchAndFamily(byte pitchAndFamily) {
        // As with charSet, values above 127 come back negative from getPitchAndFamily.
        this.pitchAndFamily = pitchAndFamily;
    }

    /**
	 * Indicates which properties are overridden (bit 1: color, bit 2: font).
	 * 
	 */
    private int overriddenInfo = 0;

    /**
     * Returns whether this property is overriden or not
     * 
     * @return true if the property is overridden
     */
    public boolean isOverridden(OverriddenProperty property) {
        // Bit value 1 marks the color and bit value 2 marks the font; other bits are ignored. For
        // example, a mask of 3 reports both, 2 only the font, and 0 neither. Any other property is
        // never reported as overridden.
        if (property == OverriddenProperty.fontColor_Color)
            return (this.overriddenInfo & 1) != 0;

        else if (property == OverriddenProperty.fontColor_Font)
            return (this.overriddenInfo & 2) != 0;

        else
            return false;
    }

    /**
     * Set flag for overriden properties value
     * 
     * @param flag The overridenflag to set.
     */
    public void setOverriddenInfo(int flag) {
        // Replaces the whole mask, so both bits must be passed together. There is no setter for a
        // single property.
        this.overriddenInfo = flag;
    }

    /**
     * Name of the specified font
     */
    private String faceName;

    private String faceScript;

    /**
     * Specifies information for matching an open font in the case where the
     * specified font is not found.
     */
    private byte charSet = 0;

    private byte pitchAndFamily = 0;

    /**
     * Specifies information for matching an open font in the case where the
     * specified font is not found.
     */
    private int fontType = 0;

    /**
     * Specifies the font size declared in Windows logical units.
     */
    private int fontSize = 0;
    /**
     * Defaults to 0 like fontSize. The two are stored separately, and neither is derived from the
     * other here.
     */
    private int serverPrinterMetricsHeight = 0;

    /**
     * Specifies the relative weight of the font.
     */
    public int weight = 0;

    /**
     * Specifies that the font is italic.
     */
    private boolean italic = false;

    /**
     * Specifies that the font is underlined.
     */
    private boolean underlined = false;

    /**
     * Specifies that the font has a line through it.
     */
    private boolean strikeOut = false;
    
    /**
     * Specifies  a font color
     */
    private CrColor color = null;

    /**
     * If true, these fonts will be rotated, for vertical text.
     */
    private boolean fontRotated = false;

    /**
     * Overridden Object.
     * 
     * @param object The object to compare to.
     * @return The result of the Object.equals method.
     */
    public boolean equals(Object object) {
        // Identity comparison: two FontColor objects with identical settings are not equal, so
        // they can't be matched by value.
        return super.equals(object);
    }

    /**
     * Information for matching an open font in the case where the specified
     * font isn't found.
     * 
     * @return The charSet of the font.
     */
    public byte getCharSet() {
        return this.charSet;
    }

    /**
     * Returns the color.
     * 
     * @return The colour of the font.
     */
    public CrColor getColor() {
        // Null until setColor is called.
        return color;
    }

    /**
     * Name of the specified font
     * 
     * @return The font name.
     */
    public String getFaceName() {
        // Null until setFaceName is called.
        return this.faceName;
    }

    /**
     * Specifies the font size declared in Windows logical units.
     * 
     * @return The fontSize.
     */
    public int getFontSize() {
        return this.fontSize;
    }

    /**
     * Specifies information for matching an open font in the case where the
     * specified font is not found.
     * 
     * @return The fontType of the font.
     */
    public int getFontType() {
        return this.fontType;
    }

    /**
     * Information for matching an open font in the case where the specified
     * font isn't found.
     * 
     * @return The pitch and family of the font.
     */
    public byte getPitchAndFamily() {
        return this.pitchAndFamily;
    }

    /**
     * @return Returns the serverPrinterMetricsHeight.
     */
    public int getServerPrinterMetricsHeight() {
        return serverPrinterMetricsHeight;
    }

    /**
     * Specifies the relative weight of the font.
     * 
     * @return The weight of the font.
     */
    public int getWeight() {
        return this.weight;
    }

    /**
     * Overridden Object.
     * 
     * @return The result of the Object.hashCode method.
     */
    public int hashCode() {
        // Identity-based, which keeps it consistent with the identity equals above.
        return super.hashCode();
    }

    /**
     * Returns true if the font is rotated, otherwise returns false.
     * 
     * @return true if font is rotated, otherwise returns false.
     */
    public boolean isFontRotated() {
        return this.fontRotated;
    }

    /**
     * Specifies that the font is italic.
     * 
     * @return true if the font is italic, otherwise returns false.
     */
    public boolean isItalic() {
        return this.italic;
    }

    /**
     * Specifies that the font has a line through it.
     * 
     * @return true if the font has a line through it, otherwise returns false.
     */
    public boolean isStrikeOut() {
        return this.strikeOut;
    }

    /**
     * Specifies that the font is underlined.
     * 
     * @return true if the font is underlined, otherwise returns false.
     */
    public boolean isUnderlined() {
        return this.underlined;
    }

    /**
     * Sets the font color.
     * 
     * @param color The CrColor of the font
     */
    public void setColor(CrColor color) {
        this.color = color;
    }

    /**
     * Name of the specified font
     * 
     * @param faceName The font name to assign.
     */
    public void setFaceName(String faceName) {
        this.faceName = faceName;
    }

    /**
     * Specifies whether the font is rotated.
     * 
     * @param fontRotated Whether to set the font as rotated or not.
     */
    public void setFontRotated(boolean fontRotated) {
        this.fontRotated = fontRotated;
    }

    /**
     * Specifies the font size declared in Windows logical units.
     * 
     * @param fontSize The fontSize to assign.
     */
    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    /**
     * Specifies information for matching an open font in the case where the
     * specified font is not found.
     * 
     * @param fontType The face type.
     */
    public void setFontType(int fontType) {
        this.fontType = fontType;
    }

    /**
     * Specifies that the font is italic.
     * 
     * @param italic true if the font is italic, false otherwise.
     */
    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    /**
     * @param serverPrinterMetricsHeight The serverPrinterMetricsHeight to set.
     */
    public void setServerPrinterMetricsHeight(int serverPrinterMetricsHeight) {
        this.serverPrinterMetricsHeight = serverPrinterMetricsHeight;
    }

    /**
     * Specifies that the font has a line through it.
     * 
     * @param strikeOut A line through the font.
     */
    public void setStrikeOut(boolean strikeOut) {
        this.strikeOut = strikeOut;
    }

    /**
     * Specifies that the font is underlined.
     * 
     * @param underlined An underline flag.
     */
    public void setUnderlined(boolean underlined) {
        this.underlined = underlined;
    }

    /**
     * Specifies the relative weight of the font.
     * 
     * @param weight The weight of the font to assign.
     */
    public void setWeight(int weight) {
        this.weight = weight;
    }

    /**
     * Overridden Object.
     * 
     * @return The result of the Object.toString method.
     */
    public String toString() {
        // Gives Object's class-name-and-hash text, not the font name or color.
        return super.toString();
    }
}
