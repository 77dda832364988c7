/*
 * Exposes an eportfolio's display settings as typed getters and setters over named properties of
 * the underlying info object: logo, header colours, which panels are shown, pages per index and a
 * context path. Each getter casts the stored property value to the expected wrapper type and
 * unboxes it, so a value of another type fails with ClassCastException. Setters for logo mode,
 * pages per index and the two header colours validate first and throw InvalidArg on bad input. The
 * remaining setters store whatever they are given.
 */
package com.dranetor.sdk.plugin.desktop.eportfolio.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.plugin.desktop.eportfolio.IEportfolio;
import com.dranetor.sdk.properties.internal.PropertyIDs;

class Eportfolio extends AbstractInfoObject implements IEportfolio
{

    public Eportfolio()
    {
    }

    public int getLogoMode()
        throws SDKException
    {
        return ((Integer)getProperty(PropertyIDs.SI_LOGO_MODE).getValue()).intValue();
    }

    public void setLogoMode(int logoMode)
        throws SDKException
    {
        // Only modes 0, 1 and 2 are stored; a value such as 3 or -1 throws InvalidArg and leaves
        // the property untouched.
        if(0 == logoMode || 1 == logoMode || 2 == logoMode)
            setProperty(PropertyIDs.SI_LOGO_MODE, new Integer(logoMode));
        else
            throw new SDKException.InvalidArg();
    }

    public String getLogoURL()
        throws SDKException
    {
        return (String)getProperty(PropertyIDs.SI_LOGO_URL).getValue();
    }

    public void setLogoURL(String logoURL)
    {
        setProperty(PropertyIDs.SI_LOGO_URL, logoURL);
    }

    public boolean isHeaderColorUsed()
        throws SDKException
    {
        return ((Boolean)getProperty(PropertyIDs.SI_USE_HEADER_COLOR).getValue()).booleanValue();
    }

    public void setHeaderColorUsed(boolean useHeaderColor)
    {
        Boolean value = (useHeaderColor ? Boolean.TRUE : Boolean.FALSE);
        setProperty(PropertyIDs.SI_USE_HEADER_COLOR, value);
    }

    public String getTopHeaderColor()
        throws SDKException
    {
        return (String)getProperty(PropertyIDs.SI_TOP_HEADER_COLOR).getValue();
    }

    public void setTopHeaderColor(String color)
        throws SDKException
    {
        // Only the six hex digits returned by validateColor are stored, so "#1a2B3c" is saved as
        // "1a2B3c" with its letter case kept; a null argument makes validateColor throw
        // NullPointerException rather than InvalidArg.
        String validatedColor = validateColor(color);
        if(null != validatedColor)
            setProperty(PropertyIDs.SI_TOP_HEADER_COLOR, validatedColor);
        else
            throw new SDKException.InvalidArg();
    }

    public String getHeaderTextColor()
        throws SDKException
    {
        return (String)getProperty(PropertyIDs.SI_HEADER_TEXT_COLOR).getValue();
    }

    public void setHeaderTextColor(String color)
        throws SDKException
    {
        // Same validation as the top header colour: an input such as "#12345" (too short) or
        // "12345G" (non-hex digit) yields null and throws InvalidArg.
        String validatedColor = validateColor(color);
        if(null != validatedColor)
            setProperty(PropertyIDs.SI_HEADER_TEXT_COLOR, validatedColor);
        else
            throw new SDKException.InvalidArg();
    }

    public boolean isPreferencesShown()
        throws SDKException
    {
        return ((Boolean)getProperty(PropertyIDs.SI_SHOW_PREF).getValue()).booleanValue();
    }

    public void setPreferencesShown(boolean showPref)
    {
        Boolean value = (showPref ? Boolean.TRUE : Boolean.FALSE);
        setProperty(PropertyIDs.SI_SHOW_PREF, value);
    }

    public boolean isTypeListShown()
        throws SDKException
    {
        return ((Boolean)getProperty(PropertyIDs.SI_SHOW_TYPE).getValue()).booleanValue();
    }

    public void setTypeListShown(boolean showTypeList)
    {
        Boolean value = (showTypeList ? Boolean.TRUE : Boolean.FALSE);
        setProperty(PropertyIDs.SI_SHOW_TYPE, value);
    }

    public boolean isAdvancedDHTMLShown()
        throws SDKException
    {
        return ((Boolean)getProperty(PropertyIDs.SI_SHOW_ADV_DHTML_VIEWER).getValue()).booleanValue();
    }

    public void setAdvancedDHTMLShown(boolean showDHTMLViewer)
    {
        Boolean value = (showDHTMLViewer ? Boolean.TRUE : Boolean.FALSE);
        setProperty(PropertyIDs.SI_SHOW_ADV_DHTML_VIEWER, value);
    }

    public boolean isPoweredByLogoShown()
        throws SDKException
    {
        return ((Boolean)getProperty(PropertyIDs.SI_SHOW_PWR_BY_LOGO).getValue()).booleanValue();
    }

    public void setPoweredByLogoShown(boolean showPwrByLogo)
    {
        Boolean value = (showPwrByLogo ? Boolean.TRUE : Boolean.FALSE);
        setProperty(PropertyIDs.SI_SHOW_PWR_BY_LOGO, value);
    }

    public boolean isScheduleFiltersShown()
        throws SDKException
    {
        return ((Boolean)getProperty(PropertyIDs.SI_SHOW_SCHEDULE_FILTERS).getValue()).booleanValue();
    }

    public void setScheduleFiltersShown(boolean showSchedFilters)
    {
        Boolean value = (showSchedFilters ? Boolean.TRUE : Boolean.FALSE);
        setProperty(PropertyIDs.SI_SHOW_SCHEDULE_FILTERS, value);
    }

    public int getPagesPerIndex()
        throws SDKException
    {
        return ((Integer)getProperty(PropertyIDs.SI_PAGES_PER_INDEX).getValue()).intValue();
    }

    public void setPagesPerIndex(int pageCount)
        throws SDKException
    {
        // Zero and negative counts are rejected, so a value set through this method is at least 1.
        if(pageCount > 0)
            setProperty(PropertyIDs.SI_PAGES_PER_INDEX, new Integer(pageCount));
        else
            throw new SDKException.InvalidArg();
    }

    public String getWCAContextPath()
        throws SDKException
    {
        return (String)getProperty(PropertyIDs.SI_WCA_CONTEXT_PATH).getValue();
    }

    public void setWCAContextPath(String wcaPath)
    {
        setProperty(PropertyIDs.SI_WCA_CONTEXT_PATH, wcaPath);
    }

    // Accepts "RRGGBB", "#RRGGBB" or "0xRRGGBB"; returns the six hex digits, or null if invalid.
    protected String validateColor(String color)
    {
        // With a null argument, length() throws NullPointerException, so callers must pass a
        // non-null string.
        int len = color.length();
        if(len < 6 || len > 8)
            return null;
        // Eight characters need a "0x" prefix matched case-insensitively, so "0XFF00aa" passes and
        // yields "FF00aa"; seven need a leading '#'; six take no prefix.
        if(len == 8)
        {
            if(!color.substring(0, 2).equalsIgnoreCase("0x"))
                return null;
        } else
        if(len == 7 && color.charAt(0) != '#')
            return null;
        // The last six characters are the colour digits, whichever prefix form was used.
        String rgbString = color.substring(len - 6, len);
        char chars[] = rgbString.toCharArray();
        for(int i = 0; i < 6; i++)
        {
            char ch = chars[i];
            // Accepts 0-9, a-f and A-F; any other character, such as 'g' in "12345g", rejects the
            // whole colour.
            if((ch < '0' || ch > '9') && (ch < 'a' || ch > 'f') && (ch < 'A' || ch > 'F'))
                return null;
        }

        return rgbString;
    }
}
