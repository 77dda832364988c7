/*
 * Exposes InfoView display settings as typed getters and setters over the inherited property
 * store, each keyed by one PropertyIDs constant. Getters cast the stored value straight to
 * Integer, Boolean or String and unwrap it. Setters for enumerated or counted settings throw
 * InvalidArg on bad input before writing. The two header-color setters pass their input through
 * normalizeColor and store only its six-digit result. The logo URL and style sheet setters store
 * whatever string they receive.
 */
package com.torvevia.sdk.plugin.desktop.infoview.internal;

import com.torvevia.sdk.plugin.desktop.infoview.IInfoView;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * Implementation of the infoview object.
 */
class InfoView extends AbstractInfoObject implements IInfoView {
    ////////////////////////////////////////////////////////////////////////
    // Public
    ////////////////////////////////////////////////////////////////////////

    //////////////////////////////////////////////////////////////
    // Properties

    public int getLogoMode() throws SDKException {
        // The value is cast straight to Integer, so the stored value must be an Integer; the other
        // int and boolean getters follow the same pattern.
        return ((Integer) getProperty(PropertyIDs.SI_LOGO_MODE).getValue()).intValue();
    }

    public void setLogoMode(int mode) throws SDKException {
        // Only 0, 1 and 2 pass; any other value throws before the property is touched.
        if (
            0 != mode &&
            1 != mode &&
            2 != mode) {
            throw new SDKException.InvalidArg();
        }

        setProperty(PropertyIDs.SI_LOGO_MODE, new Integer(mode));
    }

    public String getLogoURL() throws SDKException {
        return (String) getProperty(PropertyIDs.SI_LOGO_URL).getValue();
    }

    /**
     * There is no validation, so any string, null included, is stored as given; setStyleSheetFile
     * behaves the same way.
     */
    public void setLogoURL(String url) {
        setProperty(PropertyIDs.SI_LOGO_URL, url);
    }

    public boolean isHeaderColorUsed() throws SDKException {
        return ((Boolean) getProperty(PropertyIDs.SI_USE_HEADER_COLOR).getValue()).booleanValue();
    }

    public void setHeaderColorUsed(boolean flag) {
        setProperty(PropertyIDs.SI_USE_HEADER_COLOR, flag ? Boolean.TRUE : Boolean.FALSE);
    }

    public String getTopHeaderColor() throws SDKException {
        return (String) getProperty(PropertyIDs.SI_TOP_HEADER_COLOR).getValue();
    }

    public void setTopHeaderColor(String color) throws SDKException {
        // normalizeColor returns null for malformed input, which becomes InvalidArg; on success
        // only the six hex digits are stored, so "#00ff00" is stored as "00ff00".
        String v = normalizeColor(color);
        if (null == v) {
            throw new SDKException.InvalidArg();
        }

        setProperty(PropertyIDs.SI_TOP_HEADER_COLOR, v);
    }

    public String getHeaderTextColor() throws SDKException {
        return (String) getProperty(PropertyIDs.SI_HEADER_TEXT_COLOR).getValue();
    }

    public void setHeaderTextColor(String color) throws SDKException {
        // Uses the same normalization as the top header color, so "0x336699" is stored as
        // "336699".
        String v = normalizeColor(color);
        if (null == v) {
            throw new SDKException.InvalidArg();
        }

        setProperty(PropertyIDs.SI_HEADER_TEXT_COLOR, v);
    }

    public boolean isPreferencesShown() throws SDKException {
        return ((Boolean) getProperty(PropertyIDs.SI_SHOW_PREF).getValue()).booleanValue();
    }

    public void setPreferencesShown(boolean flag) {
        setProperty(PropertyIDs.SI_SHOW_PREF, flag ? Boolean.TRUE : Boolean.FALSE);
    }

    public boolean isTypeListShown() throws SDKException {
        return ((Boolean) getProperty(PropertyIDs.SI_SHOW_TYPE).getValue()).booleanValue();
    }

    public void setTypeListShown(boolean flag) {
        setProperty(PropertyIDs.SI_SHOW_TYPE, flag ? Boolean.TRUE : Boolean.FALSE);
    }

    public boolean isAdvancedDHTMLShown() throws SDKException {
        return ((Boolean) getProperty(PropertyIDs.SI_SHOW_ADV_DHTML_VIEWER).getValue()).booleanValue();
    }

    public void setAdvancedDHTMLShown(boolean flag) {
        setProperty(PropertyIDs.SI_SHOW_ADV_DHTML_VIEWER, flag ? Boolean.TRUE : Boolean.FALSE);
    }

    public boolean isScheduleFiltersShown() throws SDKException {
        return ((Boolean) getProperty(PropertyIDs.SI_SHOW_SCHEDULE_FILTERS).getValue()).booleanValue();
    }

    public void setScheduleFiltersShown(boolean flag) {
        setProperty(PropertyIDs.SI_SHOW_SCHEDULE_FILTERS, flag ? Boolean.TRUE : Boolean.FALSE);
    }

    public int getPagesPerIndex() throws SDKException {
        return ((Integer) getProperty(PropertyIDs.SI_PAGES_PER_INDEX).getValue()).intValue();
    }

    public void setPagesPerIndex(int num) throws SDKException {
        // Zero and negative values are rejected; any positive count is accepted, however large.
        if (num <= 0) {
            throw new SDKException.InvalidArg();
        }

        setProperty(PropertyIDs.SI_PAGES_PER_INDEX, new Integer(num));
    }

    public String getStyleSheetFile() throws SDKException {
        return (String) getProperty(PropertyIDs.SI_CSS_FILE).getValue();
    }

    public void setStyleSheetFile(String val) {
        setProperty(PropertyIDs.SI_CSS_FILE, val);
    }

    public int getDefaultViewer() throws SDKException {
        return ((Integer) getProperty(PropertyIDs.SI_DEFAULT_VWR).getValue()).intValue();
    }

    public void setDefaultViewer(int val) throws SDKException {
        // The accepted codes are not contiguous: 0, 1, 4 and 6 pass, while 2, 3 and 5 throw
        // InvalidArg.
        if (
            0 != val && 
            1 != val &&
            4 != val &&
            6 != val) {
            throw new SDKException.InvalidArg();
        }

        setProperty(PropertyIDs.SI_DEFAULT_VWR, new Integer(val));
    }

    public int getDefaultAction() throws SDKException {
        return ((Integer) getProperty(PropertyIDs.SI_DEFAULT_ACTION).getValue()).intValue();
    }

    public void setDefaultAction(int val) throws SDKException {
        if (
           0 != val &&
           1 != val &&
           2 != val) {
            throw new SDKException.InvalidArg();
        }

        setProperty(PropertyIDs.SI_DEFAULT_ACTION, new Integer(val));
    }

    public int getDefaultNavigationView() throws SDKException {
        return ((Integer) getProperty(PropertyIDs.SI_DEFAULT_NAVIGATION_VIEW).getValue()).intValue();
    }

    public void setDefaultNavigationView(int val) throws SDKException {
        // This is a two-valued setting: only 0 or 1 is accepted.
        if (
            0 != val &&
            1 != val) {
            throw new SDKException.InvalidArg();
        }

        setProperty(PropertyIDs.SI_DEFAULT_NAVIGATION_VIEW, new Integer(val));
    }

    ////////////////////////////////////////////////////////////////////////
    // Protected
    ////////////////////////////////////////////////////////////////////////

    protected String normalizeColor(String color) {
        // #FFFFFF
        // 0xFFFFFF
        // FFFFFF
        int i = color.length();

        // Accepts six hex digits alone, with a leading '#' (7 characters), or with a "0x" prefix
        // in either case (8 characters). Any length outside 6 to 8 returns null. color must be
        // non-null, because its length is read first.
        if (
            i < 6 ||
            i > 8) {
            return null;
        }

        // Lengths 8 and 7 each check their prefix; length 6 has no prefix and goes straight to the
        // digit check.
        if (8 == i) {
            // 0x
            if (!color.substring(0, 2).equalsIgnoreCase("0x")) {
                return null;
            }
        } else if (7 == i) {
            if (color.charAt(0) != '#') {
                return null;
            }
        }

        // The last six characters hold the digits in all three forms, so "0XaBc123" yields
        // "aBc123"; letter case is kept as given.
        String v = color.substring(i - 6, i);
        char c[] = v.toCharArray();
        // i is reused as the loop index. Any character outside 0-9, a-f and A-F rejects the whole
        // value, so "#12345G" returns null.
        for (i = 0; i < c.length; i++) {
            if (
                (c[i] < '0' || c[i] > '9') &&
                (c[i] < 'a' || c[i] > 'f') &&
                (c[i] < 'A' || c[i] > 'F')) {
                return null;
            }
        }

        return v;
    }
}
