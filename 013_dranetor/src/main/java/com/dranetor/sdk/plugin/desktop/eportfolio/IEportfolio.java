package com.dranetor.sdk.plugin.desktop.eportfolio;

import com.dranetor.sdk.exception.SDKException;

/**
 * Settings for an ePortfolio object: logo, header colors, which page elements show, index paging
 * and the WCA context path.
 */
public interface IEportfolio {
	/**
	 * Logo mode constants; setLogoMode accepts only these three values.
	 */
	public interface CeLogoMode {
		public static final int NONE = 0;

		public static final int DEFAULT = 1;

		public static final int CUSTOM = 2;
	}

	public int getLogoMode() throws SDKException;

	/**
	 * For <code>logoMode</code> accepted values, refer to {@link CeLogoMode} <ul> <li>{@link CeLogoMode#NONE}</li>
	 * <li>{@link CeLogoMode#DEFAULT}</li> <li>{@link CeLogoMode#CUSTOM}</li> </ul>
	 */
	public void setLogoMode(int logoMode) throws SDKException;

	public String getLogoURL() throws SDKException;

	/**
	 * Setters with no value rule declare no SDKException. Only the validated setters throw it.
	 */
	public void setLogoURL(String logoUrl);

	public boolean isHeaderColorUsed() throws SDKException;

	public void setHeaderColorUsed(boolean isHeaderColorUsed);

	/**
	 * Colors can be set in three hex forms; see the setters below.
	 */
	public String getTopHeaderColor() throws SDKException;

	/**
	 * Tests if the parameter is a valid Hex. <br>
	 * <ul>
	 * <li>Prefixed "0x" or "0X" followed by 6 hex digits.
	 * <li>Prefixed "#" followed by 6 hex digits.
	 * <li>6 digit hex string
	 * </ul>
	 */
	public void setTopHeaderColor(String topHeaderColor) throws SDKException;

	public String getHeaderTextColor() throws SDKException;

	/**
	 * Tests if the parameter is a valid Hex. <br>
	 * <ul>
	 * <li>Prefixed "0x" or "0X" followed by 6 hex digits.
	 * <li>Prefixed "#" followed by 6 hex digits.
	 * <li>6 digit hex string
	 * </ul>
	 */
	public void setHeaderTextColor(String headerTestColor) throws SDKException;

	public boolean isPreferencesShown() throws SDKException;

	public void setPreferencesShown(boolean showPreferences);

	public boolean isTypeListShown() throws SDKException;

	public void setTypeListShown(boolean showTypeList);

	public boolean isPoweredByLogoShown() throws SDKException;

	public void setPoweredByLogoShown(boolean showPoweredByLogo);

	public boolean isAdvancedDHTMLShown() throws SDKException;

	public void setAdvancedDHTMLShown(boolean showAdvancedDHTML);

	public boolean isScheduleFiltersShown() throws SDKException;

	public void setScheduleFiltersShown(boolean showScheduleFilters);

	/**
	 * Pages per index must be at least 1 when set.
	 */
	public int getPagesPerIndex() throws SDKException;

	/**
	 * Must be positive integer greater than zero
	 */
	public void setPagesPerIndex(int pagesPerIndex) throws SDKException;

	public String getWCAContextPath() throws SDKException;

	/**
	 * Webcontainer context path for WCA
	 */
	public void setWCAContextPath(String wcaContextPath);
}
