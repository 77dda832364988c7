package com.dranetor.sdk.plugin.desktop.report;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.report.definition.TranslationTable;
import com.dranetor.sdk.plugin.desktop.common.IReportProcessingInfo;
import com.dranetor.sdk.plugin.desktop.common.IReportRefreshOptions;

import java.util.Set;

/**
 * Extends IReportProcessingInfo, so an implementation must also meet that contract. Fields
 * declared here are implicitly public, static and final, as in any Java interface.
 */
public interface IReportBase extends IReportProcessingInfo
{
    /**
     * PROGID and KIND are two separate strings with different values. Code that matches one will
     * not match the other, so they cannot be used in place of each other.
     */
    static final String PROGID = "CrystalEnterprise.Report";

    /**
     * Set to true to enable thumbnail generation. This flag generates a thumbnail for an object when it is saved using
     * SDK. A thumbnail is generated automatically when an object is created using InfoView.
     */
    boolean isThumbnailEnabled() throws SDKException;

    /**
     * Set to true to enable thumbnail generation. This flag generates a thumbnail for an object when it is saved using
     * SDK. A thumbnail is generated automatically when an object is created using InfoView.
     * 
     * @param isEnabled true to enable thumbnail generation.
     */
    void setThumbnailEnabled(boolean isEnabled);

    /**
     * Specifies if the object is a repository enabled object.
     * 
     * @return true if it is repository enabled object.
     */
    boolean isRepositoryEnabled();

    /**
     * Specifies if content which is dependent on parameter selection or requires data refresh should be saved
     * 
     * @param isRepositoryEnabled boolean to set flag for repository enabled
     */
    void setRepositoryEnabled(boolean isRepositoryEnabled);

    /** Retrieves the latest parameter info from the db. */
    void refreshProperties() throws SDKException;

    /**
     * Physical file name of report
     * 
     * @return PhysicalFileName
     * @throws SDKException
     */
    String getReportFileName() throws SDKException;

    /**
     * Gets a refresh options interface which represents the options used for data refresh. Set indicates if options
     * would be used for data refresh. It can return null if options are not set. When set is done with a new refresh
     * options, it will add options to internal property bag. Name of the properties are "GroupSortingInfo",
     * "SavedLevelInfo", "CustomSortingInfo","RefreshType", "ReportSummaryInfo".
     * 
     * @return RefreshOptionBase
     * @throws SDKException
     */
    IReportRefreshOptions getReportRefreshOptions() throws SDKException;

    /**
     * Collection of 'how to' info for handling objects that fail to open due to security.
     * 
     * @return HyperLinkResolveInfo
     * @throws SDKException
     */
    IReportHyperlinkResolves getHyperlinkResolves() throws SDKException;

    /**
     * determine if the data for refresh on demand reports will be retained by default.
     * 
     * @param KeepSavedData
     * @throws SDKException
     */
    void setKeepSavedData(boolean KeepSavedData) throws SDKException;

    /**
     * Check if the data for refresh on demand reports will be retained by default.
     * 
     * @return True if data will be retained, false otherwise.
     * @throws SDKException
     */
    boolean isKeepSavedData() throws SDKException;

    /**
     * uses the report description and keywords in desktop intelligence.
     * 
     * @param UseReportDescriptionandKeywords
     * @throws SDKException
     */
    void setUseReportDescriptionAndKeywords(boolean UseReportDescriptionandKeywords) throws SDKException;

    /**
     * business views being used by report.
     * 
     * @return BusinessViews
     * @throws SDKException
     */
    Set getBusinessViews() throws SDKException;

    /**
     * enable old prompt style. This can not be disable once server enable prompt encoding in CMC
     * 
     * @param UseOldPromptStyle
     * @throws SDKException
     */
    void setUseOldPromptStyle(boolean UseOldPromptStyle) throws SDKException;

    /**
     * indicate if use old prompt style
     * 
     * @return true if use old prompt style, false otherwise.
     * @throws SDKException
     */
    boolean isUseOldPromptStyle() throws SDKException;

    /**
     * return mime type
     * 
     * @return the mime type
     */
    String getMimeType();

    /**
     * set CE translation to report
     * 
     * @param translations
     * @throws SDKException
     */
    void setTranslations(TranslationTable translations) throws SDKException;

    /**
     * get CE translation from report
     * 
     * @return ITranslations
     * @throws SDKException
     */
    TranslationTable getTranslations() throws SDKException;

    /**
     * add proc type
     */
    public interface CEReportAddProcType
    {
        /**
         * These are plain int constants with no enum behind them, so the compiler accepts any int
         * where one is expected. Refer to them by name rather than by literal. Keep the existing
         * numbers 0 to 4 unchanged and distinct, because code comparing against a number would
         * otherwise read it as a different mode.
         */
        static final int outProc = 0;
        static final int inProc = 1;
        static final int outProcAsUserFromThreadToken = 2;
        static final int remoteServerCommit = 3;
        static final int remoteClientCommit = 4;
    }

    /**
     * Whether to retain dcps on save
     */
    boolean getRetainDCPsOnSave();

    /**
     * This value differs from PROGID ("CrystalEnterprise.Report"). A check against this kind
     * string must use KIND, not PROGID.
     */
    static final String KIND = "CrystalReport";
}
