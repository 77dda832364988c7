package com.dranetor.sdk.occa.report.document;

import com.dranetor.sdk.occa.report.definition.ReportStyle;
import com.dranetor.sdk.occa.report.definition.ZoomMode;
import com.dranetor.sdk.occa.report.lib.IClone;

/**
 *
 * The IReportOptions interface provides access to report opening options.
 *
 */
public interface IReportOptions extends IClone
{
    /**
     * Retrieves the value for whether or not the distinct records field can be selected.
     *
     * @return Whether or not the distinct records option can be selected.
     */
    public boolean getCanSelectDistinctRecords();

    /**
     * Retrieves the value for whether or not the table location can be set.
     *
     * @return Whether or not the table location can be set.
     */
    public boolean getCanSetTableLocation();    

    /**
     * Retrieves the ApplyVTF value.
     *
     * @return Retrieves a value that indicates whether or not virtual table definitions are
     * applied during query optimization. 
     */
    public boolean getApplyVTF();

    /**
     * Sets the ApplyVTF value.
     *
     * @param applyVTF  A value that indicates whether or not virtual table definitions are
     * applied during query optimization. 
     */
    public void setApplyVTF(boolean applyVTF);
    
    public ConvertDateTimeType getConvertDateTimeType();

    public boolean getEnableAsyncQuery();

    public boolean getEnablePushDownGroupBy();

    public boolean getEnableSaveDataWithReport();

    public boolean getEnableSaveSummariesWithReport();

    /**
     * Whether distinct records are selected. getCanSelectDistinctRecords reports whether that
     * option may be chosen at all.
     */
    public boolean getEnableSelectDistinctRecords();
    
    /**
     * A separate flag from getEnableSelectDistinctRecords.
     */
    public boolean getEnableBrowseDistinctData();

    /**
     * Independent of getEnableTranslateDOSMemos.
     */
    public boolean getEnableTranslateDOSStrings();

    public boolean getEnableUseCaseInsensitiveSQLData();

    public boolean getEnableUseDummyData();

    public boolean getEnableUseIndexForSpeed();

    /**
     * Inverted sense: true turns report validation off.
     */
    public boolean getDisableReportValidation();

    public boolean getEnableVerifyOnEveryPrint();

    public String getInitialDataContext();

    public String getInitialReportPartName();

    public int getNumOfBrowsingRecords();

    /**
     * Retrieves the report styling mode for the 
     * report defined in the report body.
     *
     * @return A ReportStyle value
     */
    public ReportStyle getReportStyle();

    /**
     * Batch size and getNumOfCachedBatches are separate settings.
     */
    public int getRowsetBatchSize();

    /**
     * getErrorOnMaxNumOfRecords decides whether reaching this limit throws while reading data.
     */
    public int getMaxNumOfRecords();

    /**
     * Indicates whether the Report Engine is to refresh
     * the data-source properties when it refreshes data.
     *
     * @return Boolean indicating whether data-source properties are refreshed
     */
    public boolean getRefreshCEProperties();

    /**
     * The setters below pair with the getters above by name. The interface fixes no defaults.
     */
    public void setCanSelectDistinctRecords(boolean canSelectDistinctRecords);

    public void setCanSetTableLocation(boolean canSetTableLocation);
    
    public void setConvertDateTimeType(ConvertDateTimeType convertDateTimeType);

    public void setEnableAsyncQuery(boolean enableAsyncQuery);

    public void setEnablePushDownGroupBy(boolean enablePushDownGroupBy);

    public void setEnableSaveDataWithReport(boolean enableSaveDataWithReport);

    public void setEnableSaveSummariesWithReport(boolean enableSaveSummariesWithReport);

    public void setEnableSelectDistinctRecords(boolean enableSelectDistinctRecords);
    
    public void setEnableBrowseDistinctData(boolean enableBrowseDistinctData);


    public void setEnableTranslateDOSStrings(boolean enableTranslateDOSStrings);

    public void setEnableUseCaseInsensitiveSQLData(boolean enableUseCaseInsensitiveSQLData);

    public void setEnableUseDummyData(boolean enableUseDummyData);

    public void setEnableUseIndexForSpeed(boolean enableUseIndexForSpeed);

    public void setEnableVerifyOnEveryPrint(boolean enableVerifyOnEveryPrint);

    /**
     * true disables validation, matching getDisableReportValidation.
     */
    public void setDisableReportValidation(boolean disable);

    public void setInitialDataContext(String initialDataContext);

    public void setInitialReportPartName(String initialReportPartName);

    /**
     * Governs the same limit that setErrorOnMaxNumOfRecords reacts to.
     */
    public void setMaxNumOfRecords(int maxNumOfRecords);

    public void setNumOfBrowsingRecords(int numOfBrowsingRecords);

    /**
     * Sets the report styling mode for the 
     * report defined in the report body.
     *
     * @param reportStyle A ReportStyle value
     * @deprecated
     */
    @Deprecated
    public void setReportStyle(ReportStyle reportStyle);

    public void setRowsetBatchSize(int rowsetBatchSize);

    public boolean getEnableTranslateDOSMemos();

    public int getNumOfCachedBatches();

    public void setEnableTranslateDOSMemos(boolean enableTranslateDOSMemos);

    /**
     * The count of cached batches, set apart from the batch size.
     */
    public void setNumOfCachedBatches(int numOfBCachedBatches);

    /**
     * Specifies if the Report Engine is to refresh
     * the  data-source properties when it refreshes 
     * data.
     *
     * @param refresh Boolean indicating whether
     * data-source properties are to be refreshed
     */
    public void setRefreshCEProperties(boolean refresh);

    /**
     * Specifies if the Report Engine is to throw an
     * exception when the maximum number of records
     * is reached while reading data.
     */
    public void setErrorOnMaxNumOfRecords(boolean error);

    /**
     * Indicates whether the Report Engine is to throw an
     * exception when the maximum number of records
     * is reached while reading data.
     */
    public boolean getErrorOnMaxNumOfRecords();

    
    /**
     * Database nulls and other nulls are converted to defaults under two independent flags.
     */
    public boolean getConvertDBNullToDefault();

    /**
     * Affects database nulls only. setConvertOtherNullToDefault covers the rest.
     */
    public void setConvertDBNullToDefault(boolean bFlag);

    public boolean getConvertOtherNullToDefault();

    public void setConvertOtherNullToDefault(boolean bFlag);

    public boolean getShowAllHeadersOnDrillDown();

    public void setShowAllHeadersOnDrillDown(boolean bFlag);

    public boolean getVerifyStoredProcOnFirstRefresh();

    public void setVerifyStoredProcOnFirstRefresh(boolean bFlag);

    public boolean getRespectKeepGroupTogetherOnFirstPage();

    public void setRespectKeepGroupTogetherOnFirstPage(boolean bFlag);

    public boolean getSuppressPrintingIfNoRecords();

    public void setSuppressPrintingIfNoRecords(boolean bFlag);

    public boolean getAlwaysSortLocally();

    public void setAlwaysSortLocally(boolean bFlag);

    public boolean getCreateGroupTree();

    public void setCreateGroupTree(boolean bFlag);

    public ZoomMode getZoomMode();

    public void setZoomMode(ZoomMode zoomMode);


    /**
     * Indicates whether alerts should be evaluate when a non-scheduled refresh
     * occurs on the report.
     */    
    public boolean getShowTriggeredAlerts();
    
    /**
     * Sets whether alerts should be evaluate when a non-scheduled refresh
     * occurs on the report.
     */
    public void setShowTriggeredAlerts(boolean bFlag);

    /**
     * Indicates whether the user should be prompted when any hyperlinks in the
     * report are being activated from the web.
     */    
    public boolean getPromptForHyperlinks();
    
    /**
     * Indicates whether the user should be prompted when any hyperlinks in the
     * report are being activated from the web.
     */    
    public void setPromptForHyperlinks(boolean bFlag);

    /**
     * Indicates whether the user should see the VFR on YFR in the report or not
     */
    public boolean getShowDynamicColumns();

    /**
     * Sets whether the user should see the VFR on YFR in the report or not
     */
    public void setShowDynamicColumns(boolean showDynamicColumns);

	/**
     * Indicates whether the parameter order defined in the Crystal report 
     * should be used for the data source to return parameters.
     */
    public boolean getUseCRPromptOrderForDataParameters();
    
	/**
     * Indicates whether the parameter order defined in the Crystal report 
     * should be used for the data source to return parameters.
     */
    public void setUseCRPromptOrderForDataParameters(boolean enable);	
}
