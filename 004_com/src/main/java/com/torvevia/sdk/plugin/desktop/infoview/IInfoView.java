/*
 * Declares the read and write pairs for the InfoView settings, each value kept as a plain int,
 * boolean or string. Every getter declares SDKException. So do the setters for the int codes and
 * the two header colours. The setters that take a boolean, the logo URL or the style sheet file
 * declare no exception.
 */
package com.torvevia.sdk.plugin.desktop.infoview;

import com.dranetor.sdk.exception.SDKException;

/**
 * The InfoView settings object: logo, header colours, which panels are shown, pages per index,
 * style sheet, and the default viewer, action and navigation view.
 */
public interface IInfoView
{
    int getLogoMode() throws SDKException;

    void setLogoMode(int mode) throws SDKException;

    String getLogoURL() throws SDKException;

    void setLogoURL(String url);

    boolean isHeaderColorUsed() throws SDKException;

    void setHeaderColorUsed(boolean flag);

    String getTopHeaderColor() throws SDKException;

    void setTopHeaderColor(String color) throws SDKException;

    String getHeaderTextColor() throws SDKException;

    void setHeaderTextColor(String color) throws SDKException;

    boolean isPreferencesShown() throws SDKException;

    void setPreferencesShown(boolean flag);

    boolean isTypeListShown() throws SDKException;

    void setTypeListShown(boolean flag);

    boolean isAdvancedDHTMLShown() throws SDKException;

    void setAdvancedDHTMLShown(boolean flag);

    boolean isScheduleFiltersShown() throws SDKException;

    void setScheduleFiltersShown(boolean flag);

    int getPagesPerIndex() throws SDKException;

    void setPagesPerIndex(int num) throws SDKException;

    String getStyleSheetFile() throws SDKException;

    void setStyleSheetFile(String val);

    /**
     * Viewer, action and navigation view are bare int codes here. The interface defines no
     * constants for them, so the accepted values are left to whatever implements it.
     */
    int getDefaultViewer() throws SDKException;

    void setDefaultViewer(int val) throws SDKException;

    int getDefaultAction() throws SDKException;

    void setDefaultAction(int val) throws SDKException;

    int getDefaultNavigationView() throws SDKException;

    void setDefaultNavigationView(int val) throws SDKException;

}
