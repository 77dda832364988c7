/*
 * Keeps display settings (logo mode and URL, header colors, which panels are shown, pages per
 * index and a context path) as properties of an info object. Getters fetch a property and cast its
 * value to Integer, Boolean or String; setters wrap primitives in Integer or Boolean before
 * storing. The logo mode, pages-per-index and both color setters validate first and throw
 * SDKException.InvalidArg on bad input, storing nothing. The color setters store the six hex
 * digits returned by extractHexColor rather than the text passed in.
 */
package com.dranetor.sdk.plugin.desktop.eportfolio.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.plugin.desktop.eportfolio.IEportfolio;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

class EportfolioInfoObject
	extends AbstractInfoObject
	implements IEportfolio {

	public int getLogoMode() throws SDKException {
		IProperty ip = getProperty(PropertyIDs.SI_LOGO_MODE);
		// Unboxing assumes the property exists and holds an Integer; the getters below follow the
		// same pattern with their own types.
		return ((Integer) ip.getValue()).intValue();
	}

	public void setLogoMode(int logoMode) throws SDKException {
		// Accepts only the three CeLogoMode constants 0, 1 and 2; a value of 3 throws before
		// anything is stored.
		if (!(CeLogoMode.NONE == logoMode || CeLogoMode.DEFAULT == logoMode || CeLogoMode.CUSTOM == logoMode)) {
			throw new SDKException.InvalidArg();
		}
		setProperty(PropertyIDs.SI_LOGO_MODE, new Integer(logoMode));
	}

	public String getLogoURL() throws SDKException {
		IProperty ip = getProperty(PropertyIDs.SI_LOGO_URL);
		return (String) ip.getValue();
	}

	public void setLogoURL(String logoUrl) {
		setProperty(PropertyIDs.SI_LOGO_URL, logoUrl);
	}

	public boolean isHeaderColorUsed() throws SDKException {
		IProperty ip = getProperty(PropertyIDs.SI_USE_HEADER_COLOR);
		return ((Boolean) ip.getValue()).booleanValue();
	}

	public void setHeaderColorUsed(boolean isHeaderColorUsed) {
		setProperty(PropertyIDs.SI_USE_HEADER_COLOR, isHeaderColorUsed ? Boolean.TRUE : Boolean.FALSE);
	}

	public String getTopHeaderColor() throws SDKException {
		IProperty ip = getProperty(PropertyIDs.SI_TOP_HEADER_COLOR);
		return (String) ip.getValue();
	}

	/**
	 * Tests if the parameter is a valid Hex. <br>
	 * - prefixed with 0x or 0X and then get 6 hex backs <br>
	 * - prefixed with # and then get 6 hex backs <br>
	 * - get just 6 hex backs <br>
	 */
	public void setTopHeaderColor(String topHeaderColor) throws SDKException {
		// A null result marks bad input; the stored value drops any prefix, so 0xFFAA00 is saved
		// as FFAA00.
		String hexVal = this.extractHexColor(topHeaderColor);
		if (null == hexVal) {
			throw new SDKException.InvalidArg();
		} else {
			setProperty(PropertyIDs.SI_TOP_HEADER_COLOR, hexVal);
		}
	}

	public String getHeaderTextColor() throws SDKException {
		IProperty ip = getProperty(PropertyIDs.SI_HEADER_TEXT_COLOR);
		return (String) ip.getValue();
	}

	/**
	 * Tests if the parameter is a valid Hex. <br>
	 * - prefixed with 0x or 0X and then get 6 hex backs <br>
	 * - prefixed with # and then get 6 hex backs <br>
	 * - get just 6 hex backs <br>
	 */
	public void setHeaderTextColor(String headerTestColor) throws SDKException {
		// Same validation as the top header color; #00ff00 is saved as 00ff00.
		String hexVal = this.extractHexColor(headerTestColor);
		if (null == hexVal) {
			throw new SDKException.InvalidArg();
		} else {
			setProperty(PropertyIDs.SI_HEADER_TEXT_COLOR, hexVal);
		}
	}

	public boolean isPreferencesShown() throws SDKException {
		IProperty ip = getProperty(PropertyIDs.SI_SHOW_PREF);
		return ((Boolean) ip.getValue()).booleanValue();
	}

	public void setPreferencesShown(boolean showPreferences) {
		setProperty(PropertyIDs.SI_SHOW_PREF, showPreferences ? Boolean.TRUE : Boolean.FALSE);
	}

	public boolean isTypeListShown() throws SDKException {
		IProperty ip = getProperty(PropertyIDs.SI_SHOW_TYPE);
		return ((Boolean) ip.getValue()).booleanValue();
	}

	public void setTypeListShown(boolean showTypeList) {
		setProperty(PropertyIDs.SI_SHOW_TYPE, showTypeList ? Boolean.TRUE : Boolean.FALSE);
	}

	public boolean isAdvancedDHTMLShown() throws SDKException {
		IProperty ip = getProperty(PropertyIDs.SI_SHOW_ADV_DHTML_VIEWER);
		return ((Boolean) ip.getValue()).booleanValue();
	}

	public void setAdvancedDHTMLShown(boolean showAdvancedDHTML) {
		setProperty(PropertyIDs.SI_SHOW_ADV_DHTML_VIEWER, showAdvancedDHTML ? Boolean.TRUE : Boolean.FALSE);
	}

	public boolean isPoweredByLogoShown() throws SDKException {
		IProperty ip = getProperty(PropertyIDs.SI_SHOW_PWR_BY_LOGO);
		return ((Boolean) ip.getValue()).booleanValue();
	}

	public void setPoweredByLogoShown(boolean showPoweredByLogo) {
		setProperty(PropertyIDs.SI_SHOW_PWR_BY_LOGO, showPoweredByLogo ? Boolean.TRUE : Boolean.FALSE);
	}

	public boolean isScheduleFiltersShown() throws SDKException {
		IProperty ip = getProperty(PropertyIDs.SI_SHOW_SCHEDULE_FILTERS);
		return ((Boolean) ip.getValue()).booleanValue();
	}

	public void setScheduleFiltersShown(boolean showScheduleFilters) {
		setProperty(PropertyIDs.SI_SHOW_SCHEDULE_FILTERS, showScheduleFilters ? Boolean.TRUE : Boolean.FALSE);
	}

	public int getPagesPerIndex() throws SDKException {
		IProperty ip = getProperty(PropertyIDs.SI_PAGES_PER_INDEX);
		return ((Integer) ip.getValue()).intValue();
	}

	/**
	 * Must be integer greater than zero
	 */
	public void setPagesPerIndex(int pagesPerIndex) throws SDKException {
		// Zero and negative counts are rejected, so 1 is the smallest accepted value.
		if (pagesPerIndex <= 0) {
			throw new SDKException.InvalidArg();
		} else {
			setProperty(PropertyIDs.SI_PAGES_PER_INDEX, new Integer(pagesPerIndex));
		}
	}

	public String getWCAContextPath() throws SDKException {
		IProperty ip = getProperty(PropertyIDs.SI_WCA_CONTEXT_PATH);
		return (String) ip.getValue();
	}

	/**
	 * Webcontainer context path for WCA
	 */
	public void setWCAContextPath(String wcaContextPath) {
		setProperty(PropertyIDs.SI_WCA_CONTEXT_PATH, wcaContextPath);
	}

	/**
	 * Only lengths 6, 7 and 8 are considered: 8 needs a 0x or 0X prefix, 7 needs a leading #, and
	 * 6 is used as it stands. The six remaining characters must all be hex digits in either case,
	 * so 0x1A2B3C gives 1A2B3C, while 12345G or 0x12 gives null. Letter case is kept as given.
	 */
	protected String extractHexColor(String str) {
		String returnVal;
		int len = str.length();
		if (len >= 6 && len <= 8) {
			if (len == 8) {
				if (str.substring(0, 2).equalsIgnoreCase("0x")) {
					// The last six characters follow the two-character prefix.
					returnVal = str.substring(len - 6, len);
				} else {
					return null;
				}
			} else if (len == 7) {
				if (str.charAt(0) == '#') {
					returnVal = str.substring(len - 6, len);
				} else {
					return null;
				}
			} else {
				returnVal = str;
			}
			char charArray[] = returnVal.toCharArray();
			// Any non-hex character discards the result and stops the scan.
			for (int i = 0; i < 6; i++) {
				if (!(charArray[i] <= '9' && charArray[i] >= '0' || charArray[i] <= 'f' && charArray[i] >= 'a' || charArray[i] <= 'F' && charArray[i] >= 'A')) {
					returnVal = null;
					break;
				}
			}

		} else {
			// Lengths under 6 or over 8 are rejected without inspecting any characters.
			returnVal = null;
		}
		return returnVal;
	}

}
