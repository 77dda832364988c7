/*
 * Holds one report's option settings: boolean switches, integer limits, two optional strings, and
 * three enum-like values (date-time conversion, report style, zoom mode). clone and the copy
 * constructor build a copy through copyTo, which pushes each value into any IReportOptions through
 * that target's setters. hasContent compares the same values against another IReportOptions,
 * reading them through its getters. save and saveContents write each value as its own XML element,
 * and readElement restores them from the element names. createMember, startElement and endElement
 * add nothing, so all state lives in the private fields that these paths read and write.
 */
package com.dranetor.sdk.occa.report.document;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.definition.ReportStyle;
import com.dranetor.sdk.occa.report.definition.ZoomMode;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKIllegalArgumentException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * Every one of the 39 fields is handled in four places: copyTo, hasContent, readElement and
 * saveContents. Besides the getter and setter, a new option must be added to all four, or it will
 * be lost on copy, ignored by comparison, or dropped on save and load. copyTo and hasContent reach
 * the other object only through IReportOptions, so that interface needs the matching accessors
 * too.
 */
public class ReportOptions
        implements IXMLSerializable, IClone, IReportOptions {

    /**
     * These initializers are the state of a fresh instance. clone starts from such an instance and
     * then overwrites every field. readElement changes only the fields whose elements appear, so
     * any option missing from the XML keeps the value set here.
     */
    private boolean m_EnablePushDownGroupBy = false;
    private boolean m_EnableSaveDataWithReport = true;
    private boolean m_EnableSaveSummariesWithReport = true;
    private boolean m_EnableSelectDistinctRecords = true;
    private boolean m_EnableBrowseDistinctData = true;
    private boolean m_EnableAsyncQuery = true;
    private boolean m_EnableUseIndexForSpeed = true;
    private boolean m_EnableTranslateDOSStrings = true;
    /**
     * The field name lacks an "s" in "Translate". Its getter, setter and XML element all use the
     * spelling "EnableTranslateDOSMemos", so searches by either spelling find only part of its
     * uses.
     */
    private boolean m_EnableTranlateDOSMemos = true;
    /**
     * Starts at keepDateTimeType. setConvertDateTimeType rejects null, and hasContent compares
     * this field by reference with !=.
     */
    private ConvertDateTimeType m_ConvertDateTimeType = ConvertDateTimeType.keepDateTimeType;
    private boolean m_EnableUseCaseInsensitiveSQLData = true;
    private boolean m_EnableVerifyOnEveryPrint = false;
    private boolean m_DisableReportValidation = false;
    private boolean m_EnableUseDummyData = false;
    private boolean m_CanSelectDistinctRecords = true;
    /**
     * Default is -1. Neither setMaxNumOfRecords nor readElement checks the range, so any int,
     * including 0 or a negative value, is stored as given.
     */
    private int m_MaxNumOfRecords = -1;
    private boolean m_CanSetTableLocation = false;
    /**
     * Both strings start as null and their setters accept null. hasContent compares them through
     * CloneUtil.equalStrings, not with ==.
     */
    private String m_sInitialReportPartName = null;
    private String m_sInitialDataContext = null;
    /**
     * The batch and browsing sizes default to 100. The cached batch count defaults to -1, like the
     * record limit, and none of the three is range-checked.
     */
    private int m_RowsetBatchSize = 100;
    private int m_NumOfBrowsingRecords = 100;
    private int m_NumOfCachedBatches = -1;
    /**
     * Starts at ReportStyle.none. hasContent compares it through value() rather than by reference,
     * so it needs a non-null value on this side and on the other object.
     */
    private ReportStyle m_ReportStyle = ReportStyle.none;
    private boolean m_RefreshCEProperties = true;
    private boolean m_ErrorOnMaxNumOfRecords = true;
    private boolean m_ConvertDBNullToDefault = false;
    private boolean m_ConvertOtherNullToDefault = false;
    private boolean m_ShowAllHeadersOnDrillDown = false;
    private boolean m_VerifyStoredProcOnFirstRefresh = false;
    private boolean m_RespectKeepGroupTogetherOnFirstPage = false;
    private boolean m_SuppressPrintingIfNoRecords = false;
    private boolean m_AlwaysSortLocally = false;
    private boolean m_CreateGroupTree = true;
    /**
     * This option is saved and read under the XML element name "DisplayAlertsOnRefresh", not a
     * name built from the field.
     */
    private boolean m_ShowTriggeredAlerts = true;
    /**
     * Starts at fitBothSides. setZoomMode rejects null, and hasContent compares the field by
     * reference.
     */
    private ZoomMode m_ZoomMode = ZoomMode.fitBothSides;
    private boolean m_PromptForHyperlinks = true;
    private boolean m_ShowDynamicColumns = true;
    private boolean m_UseCRPromptOrderForDataParameters = false;

    /**
     * Declared apart from the other fields, but copyTo, hasContent, readElement and saveContents
     * each handle it.
     */
    private boolean m_ApplyVTF = false;

    // copy constructor
    public ReportOptions( IReportOptions src ) {

        // The source pushes its values into this object, so the copy passes through this class's
        // setters and their null checks. A null src throws a NullPointerException before any field
        // changes, leaving the field defaults in place.
        src.copyTo( this, true );
    }

    public ReportOptions() {
    }

    public Object clone( boolean deepClone ) {

        // The new instance begins with the field defaults; copyTo then overwrites every field with
        // this object's values.
        IReportOptions reportOptions = new ReportOptions();
        copyTo( reportOptions, deepClone );
        return reportOptions;
    }

    public void copyTo( Object destObject, boolean deepCopy ) {

        // A null destination fails with the SDK's own null-pointer exception before any setter
        // runs, so nothing is half-copied.
        if ( destObject == null ) {
            throw new ReportSDKNullPointerException( "CRSDK00001423" );
        }
        // The destination only has to implement IReportOptions. It may be a different
        // implementation, and because values go through its setters, that object's own checks
        // decide what is accepted.
        if ( !( destObject instanceof IReportOptions ) ) {
            throw new ReportSDKClassCastException( "CRSDK00002351" );
        }

        // Each setter changes one field, so the order of these calls has no effect on the result
        // for this class. A value added to the class but not copied here keeps the destination's
        // current value.
        IReportOptions destReportOptions = (IReportOptions) destObject;
        destReportOptions.setEnablePushDownGroupBy( this.m_EnablePushDownGroupBy );
        destReportOptions.setEnableSaveDataWithReport( this.m_EnableSaveDataWithReport );
        destReportOptions.setEnableSaveSummariesWithReport( this.m_EnableSaveSummariesWithReport );
        destReportOptions.setEnableSelectDistinctRecords( this.m_EnableSelectDistinctRecords );
        destReportOptions.setEnableBrowseDistinctData( this.m_EnableBrowseDistinctData );
        destReportOptions.setEnableAsyncQuery( this.m_EnableAsyncQuery );
        destReportOptions.setEnableUseIndexForSpeed( this.m_EnableUseIndexForSpeed );
        destReportOptions.setEnableTranslateDOSStrings( this.m_EnableTranslateDOSStrings );
        destReportOptions.setEnableTranslateDOSMemos( this.m_EnableTranlateDOSMemos );
        destReportOptions.setEnableUseCaseInsensitiveSQLData( this.m_EnableUseCaseInsensitiveSQLData );
        destReportOptions.setEnableVerifyOnEveryPrint( this.m_EnableVerifyOnEveryPrint );
        destReportOptions.setDisableReportValidation( this.m_DisableReportValidation );
        destReportOptions.setApplyVTF(this.m_ApplyVTF);
        destReportOptions.setEnableUseDummyData( this.m_EnableUseDummyData );
        destReportOptions.setCanSelectDistinctRecords( this.m_CanSelectDistinctRecords );
        destReportOptions.setMaxNumOfRecords( this.m_MaxNumOfRecords );
        destReportOptions.setRowsetBatchSize( this.m_RowsetBatchSize );
        destReportOptions.setNumOfBrowsingRecords( this.m_NumOfBrowsingRecords );
        destReportOptions.setNumOfCachedBatches( this.m_NumOfCachedBatches );
        // setReportStyle is marked deprecated but is still called here, so the style carries over
        // to copies and clones.
        destReportOptions.setReportStyle( this.m_ReportStyle );
        destReportOptions.setCanSetTableLocation( this.m_CanSetTableLocation );
        // On a ReportOptions destination this setter throws if the value is null. The same holds
        // for setZoomMode below.
        destReportOptions.setConvertDateTimeType( this.m_ConvertDateTimeType );
        destReportOptions.setInitialReportPartName( this.m_sInitialReportPartName );
        destReportOptions.setInitialDataContext( this.m_sInitialDataContext );
        destReportOptions.setRefreshCEProperties( this.m_RefreshCEProperties );
        destReportOptions.setErrorOnMaxNumOfRecords( this.m_ErrorOnMaxNumOfRecords );
        destReportOptions.setConvertDBNullToDefault( this.m_ConvertDBNullToDefault );
        destReportOptions.setConvertOtherNullToDefault( this.m_ConvertOtherNullToDefault );
        destReportOptions.setShowAllHeadersOnDrillDown( this.m_ShowAllHeadersOnDrillDown );
        destReportOptions.setVerifyStoredProcOnFirstRefresh( this.m_VerifyStoredProcOnFirstRefresh );
        destReportOptions.setRespectKeepGroupTogetherOnFirstPage( this.m_RespectKeepGroupTogetherOnFirstPage );
        destReportOptions.setSuppressPrintingIfNoRecords( this.m_SuppressPrintingIfNoRecords );
        destReportOptions.setAlwaysSortLocally( this.m_AlwaysSortLocally );
        destReportOptions.setCreateGroupTree( this.m_CreateGroupTree );
        destReportOptions.setShowTriggeredAlerts( this.m_ShowTriggeredAlerts );
        destReportOptions.setZoomMode( this.m_ZoomMode );
        destReportOptions.setPromptForHyperlinks( this.m_PromptForHyperlinks );
        destReportOptions.setShowDynamicColumns( this.m_ShowDynamicColumns );
        destReportOptions.setUseCRPromptOrderForDataParameters( this.m_UseCRPromptOrderForDataParameters );
    }

    /**
     * Returns null for every element: this object has no child objects to build, and each value
     * arrives as simple text through readElement.
     */
    public Object createMember( String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded ) {

        return null;
    }

    /**
     * Nothing to finish here, because readElement assigns each field as soon as its element is
     * read.
     */
    public void endElement( String eleName, Map objState ) {

    }

    public boolean getCanSelectDistinctRecords() {
        return m_CanSelectDistinctRecords;
    }

    public boolean getCanSetTableLocation() {
        return m_CanSetTableLocation;
    }
    
    public ConvertDateTimeType getConvertDateTimeType() {
    	return m_ConvertDateTimeType;
    }
    
    public boolean getEnableAsyncQuery() {
        return m_EnableAsyncQuery;
    }

    public boolean getEnablePushDownGroupBy() {
        return m_EnablePushDownGroupBy;
    }

    public boolean getEnableSaveDataWithReport() {
        return m_EnableSaveDataWithReport;
    }

    public boolean getEnableSaveSummariesWithReport() {
        return m_EnableSaveSummariesWithReport;
    }

    public boolean getEnableSelectDistinctRecords() {
        return m_EnableSelectDistinctRecords;
    }

    public boolean getEnableBrowseDistinctData() {
	    return m_EnableBrowseDistinctData;
	}

  	public boolean getEnableTranslateDOSMemos() {
        return m_EnableTranlateDOSMemos;
    }

    public boolean getEnableTranslateDOSStrings() {
        return m_EnableTranslateDOSStrings;
    }

    public boolean getEnableUseCaseInsensitiveSQLData() {
        return m_EnableUseCaseInsensitiveSQLData;
    }

    public boolean getEnableUseDummyData() {
        return m_EnableUseDummyData;
    }

    public boolean getEnableUseIndexForSpeed() {
        return m_EnableUseIndexForSpeed;
    }

    public boolean getEnableVerifyOnEveryPrint() {
        return m_EnableVerifyOnEveryPrint;
    }
    
    /**
     * Unlike most flags here, true means the step named in the field is turned off.
     */
    public boolean getDisableReportValidation(){
    	return this.m_DisableReportValidation;    	
    }


    public String getInitialDataContext() {
        return m_sInitialDataContext;
    }

    public String getInitialReportPartName() {
        return m_sInitialReportPartName;
    }

    public int getMaxNumOfRecords() {
        return m_MaxNumOfRecords;
    }

    public int getNumOfBrowsingRecords() {
        return m_NumOfBrowsingRecords;
    }

    public int getNumOfCachedBatches() {
        return m_NumOfCachedBatches;
    }

    public ReportStyle getReportStyle() {
        return m_ReportStyle;
    }

    public int getRowsetBatchSize() {
        return m_RowsetBatchSize;
    }
    
    public boolean getRefreshCEProperties() {

    	return m_RefreshCEProperties;
   	}

    public boolean getErrorOnMaxNumOfRecords() {

        return m_ErrorOnMaxNumOfRecords;
    }

    public boolean getConvertDBNullToDefault() {

        return m_ConvertDBNullToDefault;
    }

    public boolean getConvertOtherNullToDefault() {

        return m_ConvertOtherNullToDefault;
    }

    public boolean getShowAllHeadersOnDrillDown() {
        
        return m_ShowAllHeadersOnDrillDown;
    }

    public boolean getVerifyStoredProcOnFirstRefresh() {

        return m_VerifyStoredProcOnFirstRefresh;
    }

    public boolean getRespectKeepGroupTogetherOnFirstPage() {

        return m_RespectKeepGroupTogetherOnFirstPage;
    }

    public boolean getSuppressPrintingIfNoRecords() {

        return m_SuppressPrintingIfNoRecords;
    }

    public boolean getAlwaysSortLocally() {
    
        return m_AlwaysSortLocally;
    }  
    
    public boolean getCreateGroupTree() {
        
        return m_CreateGroupTree;
    }

    public boolean getShowTriggeredAlerts() {
        
        return m_ShowTriggeredAlerts;
    }

    public ZoomMode getZoomMode() {
    
        return m_ZoomMode;
    }
      
    /**
     * Despite its name, this is a value-equality check against another IReportOptions. It returns
     * true only when all 39 values match. Two fresh instances give true; after
     * setMaxNumOfRecords(50) on one of them, the check stops at the MaxNumOfRecords comparison and
     * returns false.
     */
    public boolean hasContent( Object srcReportOptions ) {

        // A null or foreign argument gives false instead of an exception, unlike copyTo, which
        // throws for the same inputs.
        if ( srcReportOptions == null ) {
            return false;
        }
        if ( !( srcReportOptions instanceof IReportOptions ) ) {
            return false;
        }

        IReportOptions reportOptions = (IReportOptions) srcReportOptions;

        if ( m_EnablePushDownGroupBy != reportOptions.getEnablePushDownGroupBy() ) {
            return false;
        }
        if ( m_EnableSaveDataWithReport != reportOptions.getEnableSaveDataWithReport() ) {
            return false;
        }
        if ( m_EnableSaveSummariesWithReport != reportOptions.getEnableSaveSummariesWithReport() ) {
            return false;
        }
        if ( m_EnableSelectDistinctRecords != reportOptions.getEnableSelectDistinctRecords() ) {
            return false;
        }
        if ( m_EnableBrowseDistinctData != reportOptions.getEnableBrowseDistinctData() ) {
            return false;
        }        
        if ( m_EnableAsyncQuery != reportOptions.getEnableAsyncQuery() ) {
            return false;
        }
        if ( m_EnableUseIndexForSpeed != reportOptions.getEnableUseIndexForSpeed() ) {
            return false;
        }
        if ( m_EnableTranslateDOSStrings != reportOptions.getEnableTranslateDOSStrings() ) {
            return false;
        }
        if ( m_EnableTranlateDOSMemos != reportOptions.getEnableTranslateDOSMemos() ) {
            return false;
        }
        if ( m_EnableUseCaseInsensitiveSQLData != reportOptions.getEnableUseCaseInsensitiveSQLData() ) {
            return false;
        }
        if ( m_EnableVerifyOnEveryPrint != reportOptions.getEnableVerifyOnEveryPrint() ) {
            return false;
        }
        if (m_DisableReportValidation != reportOptions.getDisableReportValidation()){
            return false;
        }
        if (m_ApplyVTF != reportOptions.getApplyVTF()){
            return false;
        }
        if ( m_EnableUseDummyData != reportOptions.getEnableUseDummyData() ) {
            return false;
        }
        if ( m_CanSelectDistinctRecords != reportOptions.getCanSelectDistinctRecords() ) {
            return false;
        }
        if ( m_MaxNumOfRecords != reportOptions.getMaxNumOfRecords() ) {
            return false;
        }
        if ( m_RowsetBatchSize != reportOptions.getRowsetBatchSize() ) {
            return false;
        }
        if ( m_NumOfBrowsingRecords != reportOptions.getNumOfBrowsingRecords() ) {
            return false;
        }
        if ( m_NumOfCachedBatches != reportOptions.getNumOfCachedBatches() ) {
            return false;
        }
        // Compared through value(), so two distinct ReportStyle objects with the same value count
        // as equal. A null style on either side would fail at this call.
        if ( m_ReportStyle.value() != reportOptions.getReportStyle().value() ) {
            return false;
        }
        if ( m_CanSetTableLocation != reportOptions.getCanSetTableLocation() ) {
            return false;
        }
        // The date-time conversion type, like ZoomMode below, is compared by reference, not
        // through value().
        if ( m_ConvertDateTimeType != reportOptions.getConvertDateTimeType() ) {
        	return false;
        }
        // The string options are compared through CloneUtil.equalStrings rather than ==, so equal
        // text in different String objects matches.
        if ( !CloneUtil.equalStrings( m_sInitialReportPartName, reportOptions.getInitialReportPartName() ) ) {
            return false;
        }
        if ( !CloneUtil.equalStrings( m_sInitialDataContext, reportOptions.getInitialDataContext() ) ) {
            return false;
        }

        if ( m_RefreshCEProperties != reportOptions.getRefreshCEProperties() ) {
            return false;
        }

        if ( m_ErrorOnMaxNumOfRecords != reportOptions.getErrorOnMaxNumOfRecords() ) {
            return false;
        }

        if ( m_ConvertDBNullToDefault != reportOptions.getConvertDBNullToDefault() ) {
        	return false;
        }

        if ( m_ConvertOtherNullToDefault != reportOptions.getConvertOtherNullToDefault() ) {
			return false;
		}

        if ( m_ShowAllHeadersOnDrillDown != reportOptions.getShowAllHeadersOnDrillDown() ) {
			return false;
		}

        if ( m_VerifyStoredProcOnFirstRefresh != reportOptions.getVerifyStoredProcOnFirstRefresh() ) {
			return false;
		}

        if ( m_RespectKeepGroupTogetherOnFirstPage != reportOptions.getRespectKeepGroupTogetherOnFirstPage() ) {
			return false;
		}

        if ( m_SuppressPrintingIfNoRecords != reportOptions.getSuppressPrintingIfNoRecords() ) {
			return false;
		}

        if ( m_AlwaysSortLocally != reportOptions.getAlwaysSortLocally() ) {
			return false;
		}
        
        if ( m_CreateGroupTree != reportOptions.getCreateGroupTree() ) {
			return false;
		}
        
        if ( m_ShowTriggeredAlerts != reportOptions.getShowTriggeredAlerts() ) {
			return false;
		}
        
        if ( m_ZoomMode != reportOptions.getZoomMode() ) {
			return false;
		}
    
        if ( m_PromptForHyperlinks != reportOptions.getPromptForHyperlinks() ) {
			return false;
		}
        if ( m_ShowDynamicColumns != reportOptions.getShowDynamicColumns() ) {
			return false;
		}    

        if ( m_UseCRPromptOrderForDataParameters != reportOptions.getUseCRPromptOrderForDataParameters() ) {
			return false;
		}    

        // Reached only when no comparison above has found a difference.
        return true;
    }

    /**
     * Sets one field from one element's text, choosing the field by an exact, case-sensitive match
     * on the element name. The chain does not depend on the order in which saveContents writes the
     * elements. A null eleName throws a NullPointerException at the first equals call.
     */
    public void readElement( String eleName, String sVal, Attributes attrs, Map objState ) {

        if ( eleName.equals( "EnableUseDummyData" ) ) {
            m_EnableUseDummyData = XMLConverter.getBooleanValue( sVal );
        }
        else if ( eleName.equals( "EnableVerifyOnEveryPrint" ) ) {
            m_EnableVerifyOnEveryPrint = XMLConverter.getBooleanValue( sVal );
        }
        else if ( eleName.equals( "EnableUseCaseInsensitiveSQLData" ) ) {
            m_EnableUseCaseInsensitiveSQLData = XMLConverter.getBooleanValue( sVal );
        }
        else if (eleName.equals("ConvertDateTimeType")) {
        	// Enum-like values are rebuilt from their text with from_string, the counterpart of
        	// writeEnumElement in saveContents. The same applies to ReportStyle and ZoomMode.
        	m_ConvertDateTimeType = ConvertDateTimeType.from_string(sVal);
        }
        else if ( eleName.equals( "EnableTranslateDOSMemos" ) ) {
            m_EnableTranlateDOSMemos = XMLConverter.getBooleanValue( sVal );
        }
        else if ( eleName.equals( "EnableTranslateDOSStrings" ) ) {
            m_EnableTranslateDOSStrings = XMLConverter.getBooleanValue( sVal );
        }
        else if ( eleName.equals( "EnableUseIndexForSpeed" ) ) {
            m_EnableUseIndexForSpeed = XMLConverter.getBooleanValue( sVal );
        }
        else if ( eleName.equals( "EnableAsyncQuery" ) ) {
            m_EnableAsyncQuery = XMLConverter.getBooleanValue( sVal );
        }
        else if ( eleName.equals( "EnableSelectDistinctRecords" ) ) {
            m_EnableSelectDistinctRecords = XMLConverter.getBooleanValue( sVal );
        }
    	else if ( eleName.equals( "EnableBrowseDistinctData" ) ) {
    		m_EnableBrowseDistinctData = XMLConverter.getBooleanValue( sVal );
    	}
        else if ( eleName.equals( "EnableSaveSummariesWithReport" ) ) {
            m_EnableSaveSummariesWithReport = XMLConverter.getBooleanValue( sVal );
        }
        else if ( eleName.equals( "EnableSaveDataWithReport" ) ) {
            m_EnableSaveDataWithReport = XMLConverter.getBooleanValue( sVal );
        }
        else if ( eleName.equals( "EnablePushDownGroupBy" ) ) {
            m_EnablePushDownGroupBy = XMLConverter.getBooleanValue( sVal );
        }
        else if ( eleName.equals( "CanSelectDistinctRecords" ) ) {
            m_CanSelectDistinctRecords = XMLConverter.getBooleanValue( sVal );
        }
        else if ( eleName.equals( "MaxNumOfRecords" ) ) {
            // Integer options are parsed by XMLConverter.getInt and then stored without any range
            // check, matching the setters.
            m_MaxNumOfRecords = XMLConverter.getInt( sVal );
        }
        else if ( eleName.equals( "RowsetBatchSize" ) ) {
            m_RowsetBatchSize = XMLConverter.getInt( sVal );
        }
        else if ( eleName.equals( "NumOfBrowsingRecords" ) ) {
            m_NumOfBrowsingRecords = XMLConverter.getInt( sVal );
        }
        else if ( eleName.equals( "NumOfCachedBatches" ) ) {
            m_NumOfCachedBatches = XMLConverter.getInt( sVal );
        }
        else if ( eleName.equals( "ReportStyle" ) ) {
            m_ReportStyle = ReportStyle.from_string( sVal );
        }
        
        else if ( eleName.equals( "CanSetTableLocation" ) ) {
            m_CanSetTableLocation = XMLConverter.getBooleanValue( sVal );
        }
        else if ( eleName.equals( "InitialReportPartName" ) ) {
            // Both string options are stored exactly as read, without conversion.
            m_sInitialReportPartName = sVal;
        }
        else if ( eleName.equals( "InitialDataContext" ) ) {
            m_sInitialDataContext = sVal;
        }
        
        else if (eleName.equals("RefreshCEProperties")) {
       
            m_RefreshCEProperties = XMLConverter.getBooleanValue(sVal);
          }
            
        else if ( eleName.equals( "ErrorOnMaxNumOfRecords" ) ) {

             m_ErrorOnMaxNumOfRecords = XMLConverter.getBooleanValue( sVal );
        }
        else if (eleName.equals("ConvertDBNullToDefault")) {

        	m_ConvertDBNullToDefault = XMLConverter.getBooleanValue(sVal);
        }
        else if (eleName.equals("ConvertOtherNullToDefault")) {

        	m_ConvertOtherNullToDefault = XMLConverter.getBooleanValue(sVal);
        }
        else if (eleName.equals("ShowAllHeadersOnDrillDown")) {

        	m_ShowAllHeadersOnDrillDown = XMLConverter.getBooleanValue(sVal);
        }
        else if (eleName.equals("VerifyStoredProcOnFirstRefresh")) {

        	m_VerifyStoredProcOnFirstRefresh = XMLConverter.getBooleanValue(sVal);
        }
        else if (eleName.equals("RespectKeepGroupTogetherOnFirstPage")) {

        	m_RespectKeepGroupTogetherOnFirstPage = XMLConverter.getBooleanValue(sVal);
        }
        else if (eleName.equals("SuppressPrintingIfNoRecords")) {

        	m_SuppressPrintingIfNoRecords = XMLConverter.getBooleanValue(sVal);
        }
        else if (eleName.equals("AlwaysSortLocally")) {
        
            m_AlwaysSortLocally = XMLConverter.getBooleanValue(sVal);
        } 
          
        else if (eleName.equals("CreateGroupTree")) {
            
            m_CreateGroupTree = XMLConverter.getBooleanValue(sVal);
        }
          
        else if (eleName.equals("DisplayAlertsOnRefresh")) {
            
            // The older element name "DisplayAlertsOnRefresh" fills m_ShowTriggeredAlerts.
            // saveContents writes the same name, so the two stay paired.
            m_ShowTriggeredAlerts = XMLConverter.getBooleanValue(sVal);
        }
          
        else if (eleName.equals("ZoomMode")) {
            
            m_ZoomMode = ZoomMode.from_string(sVal);
        }
          
        else if (eleName.equals("PromptForHyperlinks")) {
             
             m_PromptForHyperlinks = XMLConverter.getBooleanValue(sVal);
         }
        else if (eleName.equals("ShowDynamicColumns")) {
            
            m_ShowDynamicColumns = XMLConverter.getBooleanValue(sVal);
        }
        else if (eleName.equals("UseCRPromptOrderForDataParameters")) {

            m_UseCRPromptOrderForDataParameters = XMLConverter.getBooleanValue(sVal);
        }
        
        else if (eleName.equals("DisableReportValidation")) {
        	m_DisableReportValidation = XMLConverter.getBooleanValue(sVal);
        }else if (eleName.equals("ApplyVTF")) {
        	// Any element name not matched above falls through with no effect, leaving every field
        	// unchanged.
        	m_ApplyVTF = XMLConverter.getBooleanValue(sVal);
        }
    }

    
    /**
     * Writes a complete element: start tag with header attributes, every value, end tag.
     */
    public void save( XMLWriter writer, XMLSerializationContext ctxt ) throws IOException {

        // The header attributes come from this object's runtime class name, so a subclass saved
        // here gets its own type name in the header while the element stays
        // "PriteRio.ReportOptions".
        String sTypeName = XMLConverter.getXMLFromClassName( this.getClass().getName() );
        Properties attrs = XMLSerializationHelper.getHeaderAttributes( sTypeName );
        // The start tag must be written before saveContents and the end tag after it, so that the
        // value elements nest inside "PriteRio.ReportOptions".
        writer.writeStartElement( "PriteRio.ReportOptions", attrs );
        saveContents( writer, ctxt );
        writer.writeEndElement( "PriteRio.ReportOptions" );
    }

    /**
     * Writes the same contents as save(writer, ctxt), but wrapped in the caller's tag instead of
     * the fixed "PriteRio.ReportOptions" element.
     */
    public void save( XMLWriter writer, String sTag, XMLSerializationContext ctxt ) throws IOException {

        // The start tag here is built by the writer from this object and the context, unlike
        // save(writer, ctxt), which passes explicit header attributes. The body is the same, so
        // readElement reads both forms.
        writer.writeStartObjectElement( sTag, "2", this, ctxt );
        saveContents( writer, ctxt );
        writer.writeEndElement( sTag );
    }

    /**
     * Writes each of the 39 values as its own element, passing null attributes each time. The
     * element names must match readElement's strings exactly, or the value is silently skipped on
     * load. The write order differs from the field order, which is harmless because readElement
     * chooses the field by name.
     */
    public void saveContents( XMLWriter writer, XMLSerializationContext ctxt ) throws IOException {

        writer.writeBooleanElement( "EnableUseDummyData", m_EnableUseDummyData, null );
        writer.writeBooleanElement( "EnableVerifyOnEveryPrint", m_EnableVerifyOnEveryPrint, null );
        writer.writeBooleanElement( "EnableUseCaseInsensitiveSQLData", m_EnableUseCaseInsensitiveSQLData, null );
        // writeEnumElement is used for the three enum-like values; readElement turns their text
        // back with from_string.
        writer.writeEnumElement( "ConvertDateTimeType", m_ConvertDateTimeType, null );
        writer.writeBooleanElement( "EnableTranslateDOSMemos", m_EnableTranlateDOSMemos, null );
        writer.writeBooleanElement( "EnableTranslateDOSStrings", m_EnableTranslateDOSStrings, null );
        writer.writeBooleanElement( "EnableUseIndexForSpeed", m_EnableUseIndexForSpeed, null );
        writer.writeBooleanElement( "EnableAsyncQuery", m_EnableAsyncQuery, null );
        writer.writeBooleanElement( "EnableSelectDistinctRecords", m_EnableSelectDistinctRecords, null );
    	writer.writeBooleanElement( "EnableBrowseDistinctData", m_EnableBrowseDistinctData, null);
        writer.writeBooleanElement( "EnableSaveSummariesWithReport", m_EnableSaveSummariesWithReport, null );
        writer.writeBooleanElement( "EnableSaveDataWithReport", m_EnableSaveDataWithReport, null );
        writer.writeBooleanElement( "EnablePushDownGroupBy", m_EnablePushDownGroupBy, null);

        writer.writeBooleanElement( "CanSelectDistinctRecords", m_CanSelectDistinctRecords, null);
        writer.writeBooleanElement( "CanSetTableLocation", m_CanSetTableLocation, null );
        // Integer options are written as int elements, and readElement parses them back with
        // XMLConverter.getInt.
        writer.writeIntElement( "MaxNumOfRecords", m_MaxNumOfRecords, null );
        writer.writeIntElement( "RowsetBatchSize", m_RowsetBatchSize, null );

        writer.writeEnumElement( "ReportStyle", m_ReportStyle, null );

        writer.writeIntElement( "NumOfBrowsingRecords", m_NumOfBrowsingRecords, null );
        writer.writeIntElement( "NumOfCachedBatches", m_NumOfCachedBatches, null );
        // The two string options default to null and are written here whether or not they were
        // set.
        writer.writeTextElement( "InitialReportPartName", m_sInitialReportPartName, null );
        writer.writeTextElement( "InitialDataContext", m_sInitialDataContext, null );
        writer.writeBooleanElement( "RefreshCEProperties", m_RefreshCEProperties, null );
        writer.writeBooleanElement( "ErrorOnMaxNumOfRecords", m_ErrorOnMaxNumOfRecords, null );
        writer.writeBooleanElement( "ConvertDBNullToDefault", m_ConvertDBNullToDefault, null );
        writer.writeBooleanElement( "ConvertOtherNullToDefault", m_ConvertOtherNullToDefault, null );
        writer.writeBooleanElement( "ShowAllHeadersOnDrillDown", m_ShowAllHeadersOnDrillDown, null );
        writer.writeBooleanElement( "VerifyStoredProcOnFirstRefresh", m_VerifyStoredProcOnFirstRefresh, null );
        writer.writeBooleanElement( "RespectKeepGroupTogetherOnFirstPage", m_RespectKeepGroupTogetherOnFirstPage, null );
        writer.writeBooleanElement( "SuppressPrintingIfNoRecords", m_SuppressPrintingIfNoRecords, null );
        writer.writeBooleanElement( "AlwaysSortLocally", m_AlwaysSortLocally, null );
        writer.writeBooleanElement( "CreateGroupTree", m_CreateGroupTree, null );
        // Saved under "DisplayAlertsOnRefresh", the same name readElement checks, not under a name
        // taken from the field.
        writer.writeBooleanElement( "DisplayAlertsOnRefresh", m_ShowTriggeredAlerts, null );
        writer.writeEnumElement( "ZoomMode", m_ZoomMode, null );
        writer.writeBooleanElement( "PromptForHyperlinks", m_PromptForHyperlinks, null );
        writer.writeBooleanElement( "ShowDynamicColumns", m_ShowDynamicColumns, null );
        writer.writeBooleanElement( "UseCRPromptOrderForDataParameters", m_UseCRPromptOrderForDataParameters, null );
        writer.writeBooleanElement( "DisableReportValidation", m_DisableReportValidation, null );
        // The last element written. Its position carries no meaning for loading, since readElement
        // does not depend on order.
        writer.writeBooleanElement("ApplyVTF", m_ApplyVTF, null);
    }

    /**
     * Like most setters here, stores the value as given with no checks, so copyTo and readElement
     * can set any flag in any order.
     */
    public void setCanSelectDistinctRecords( boolean canSelectDistinctRecords ) {
        m_CanSelectDistinctRecords = canSelectDistinctRecords;

    }

    public void setCanSetTableLocation( boolean canSetTableLocation ) {
        m_CanSetTableLocation = canSetTableLocation;
    }

    /**
     * Null is refused with the SDK's illegal-argument exception. This keeps the field non-null for
     * the reference comparison in hasContent and for writeEnumElement in saveContents.
     */
    public void setConvertDateTimeType( ConvertDateTimeType convertDateTimeType ) {
    	if ( convertDateTimeType == null ) {
            throw new ReportSDKIllegalArgumentException( "CRSDK00002352" );
        }
    	m_ConvertDateTimeType = convertDateTimeType;
    }

    public void setEnableAsyncQuery( boolean enableAsyncQuery ) {
        m_EnableAsyncQuery = enableAsyncQuery;
    }

    public void setEnablePushDownGroupBy( boolean enablePushDownGroupBy ) {

        m_EnablePushDownGroupBy = enablePushDownGroupBy;
    }

    public void setEnableSaveDataWithReport( boolean enableSaveDataWithReport ) {
        m_EnableSaveDataWithReport = enableSaveDataWithReport;
    }

    public void setEnableSaveSummariesWithReport( boolean enableSaveSummariesWithReport ) {
        m_EnableSaveSummariesWithReport = enableSaveSummariesWithReport;
    }

    public void setEnableSelectDistinctRecords( boolean enableSelectDistinctRecords ) {
        m_EnableSelectDistinctRecords = enableSelectDistinctRecords;
    }

    public void setEnableBrowseDistinctData( boolean enableBrowseDistinctData ) {
        m_EnableBrowseDistinctData = enableBrowseDistinctData;
    }
   
    public void setEnableTranslateDOSMemos( boolean enableTranlateDOSMemos ) {
        m_EnableTranlateDOSMemos = enableTranlateDOSMemos;
    }

    public void setEnableTranslateDOSStrings( boolean enableTranslateDOSStrings ) {
        m_EnableTranslateDOSStrings = enableTranslateDOSStrings;
    }

    public void setEnableUseCaseInsensitiveSQLData( boolean enableUseCaseInsensitiveSQLData ) {
        m_EnableUseCaseInsensitiveSQLData = enableUseCaseInsensitiveSQLData;
    }

    public void setEnableUseDummyData( boolean enableUseDummyData ) {
        m_EnableUseDummyData = enableUseDummyData;
    }

    public void setEnableUseIndexForSpeed( boolean enableUseIndexForSpeed ) {
        m_EnableUseIndexForSpeed = enableUseIndexForSpeed;
    }
    
    public void setDisableReportValidation( boolean disableReportValidation) {
        m_DisableReportValidation = disableReportValidation;  
    }

    public void setEnableVerifyOnEveryPrint( boolean enableVerifyOnEveryPrint ) {
        m_EnableVerifyOnEveryPrint = enableVerifyOnEveryPrint;
    }

    /**
     * Null is accepted and restores the initial unset state.
     */
    public void setInitialDataContext( String newInitialDataContext ) {
        m_sInitialDataContext = newInitialDataContext;
    }

    public void setInitialReportPartName( String newInitialReportPartName ) {
        m_sInitialReportPartName = newInitialReportPartName;
    }

    /**
     * No range check: setMaxNumOfRecords(0) stores 0 and setMaxNumOfRecords(-5) stores -5. The
     * default is -1.
     */
    public void setMaxNumOfRecords( int maxNumOfRecords ) {
        m_MaxNumOfRecords = maxNumOfRecords;
    }

    public void setNumOfBrowsingRecords( int newNumOfBrowsingRecords ) {
        m_NumOfBrowsingRecords = newNumOfBrowsingRecords;
    }

    public void setNumOfCachedBatches( int newNumOfCachedBatches ) {
        m_NumOfCachedBatches = newNumOfCachedBatches;
    }

    /** @deprecated */
    @Deprecated
    public void setReportStyle( ReportStyle newReportStyle ) {
        // Stores the value as given, without the null check that setZoomMode and
        // setConvertDateTimeType apply.
        m_ReportStyle = newReportStyle;
    }

    /**
     * No bounds are enforced. The value is copied by copyTo, compared by hasContent, and saved by
     * saveContents exactly as stored.
     */
    public void setRowsetBatchSize( int newRowsetBatchSize ) {

        m_RowsetBatchSize = newRowsetBatchSize;
    }

    public void setRefreshCEProperties( boolean refreshCEProperties ) {
        
        m_RefreshCEProperties = refreshCEProperties;
    }

    public void setErrorOnMaxNumOfRecords( boolean errorOnMaxNumOfRecords ) {

        m_ErrorOnMaxNumOfRecords = errorOnMaxNumOfRecords;
    }

    public void setConvertDBNullToDefault( boolean bConvertDBNullToDefault ){

        m_ConvertDBNullToDefault = bConvertDBNullToDefault;
    }

    public void setConvertOtherNullToDefault( boolean bConvertOtherNullToDefault ){

        m_ConvertOtherNullToDefault = bConvertOtherNullToDefault;
    }
    
    public void setShowAllHeadersOnDrillDown( boolean bShowAllHeadersOnDrillDown ){

        m_ShowAllHeadersOnDrillDown = bShowAllHeadersOnDrillDown;
    }

    public void setVerifyStoredProcOnFirstRefresh( boolean bVerifyStoredProcOnFirstRefresh ){

        m_VerifyStoredProcOnFirstRefresh = bVerifyStoredProcOnFirstRefresh;
    }

    public void setRespectKeepGroupTogetherOnFirstPage( boolean bRespectKeepGroupTogetherOnFirstPage ){

        m_RespectKeepGroupTogetherOnFirstPage = bRespectKeepGroupTogetherOnFirstPage;
    }

    public void setSuppressPrintingIfNoRecords( boolean bSuppressPrintingIfNoRecords ){

        m_SuppressPrintingIfNoRecords = bSuppressPrintingIfNoRecords;
    }

    public void setAlwaysSortLocally (boolean bAlwaysSortLocally ) { 

        m_AlwaysSortLocally = bAlwaysSortLocally;
    }

    public void setCreateGroupTree( boolean bCreateGroupTree){
    
        m_CreateGroupTree = bCreateGroupTree;
    }

    /**
     * This setter and its getter use the name ShowTriggeredAlerts; only the XML element uses
     * "DisplayAlertsOnRefresh".
     */
    public void setShowTriggeredAlerts( boolean bShowTriggeredAlerts ){
    
        m_ShowTriggeredAlerts = bShowTriggeredAlerts;
    }

    public void setZoomMode( ZoomMode zoomMode ) {

        // Null is refused, so the field always keeps one of the ZoomMode values. hasContent and
        // saveContents rely on that.
        if ( zoomMode == null ) {
            throw new ReportSDKIllegalArgumentException( "CRSDK00002353" );
        }
    
        m_ZoomMode = zoomMode;
    }

    /**
     * Attributes on the opening tag are ignored; every option is read from element text in
     * readElement.
     */
    public void startElement(String eleName, Map objState, Attributes attrs)
    {
      
    }
    /**
     * The accessors from here to the end follow the same pattern as those above: plain reads and
     * writes of one field each, reached by copyTo through the setters and by hasContent through
     * the getters.
     */
    public boolean getPromptForHyperlinks()
    {
      return this.m_PromptForHyperlinks;
    }

    public void setPromptForHyperlinks(boolean bEnable)
    {
        this.m_PromptForHyperlinks = bEnable;  
    }

    public boolean getShowDynamicColumns()
    {
      return this.m_ShowDynamicColumns;
    }

    public void setShowDynamicColumns(boolean bEnable)
    {
        this.m_ShowDynamicColumns = bEnable;  
    }

    public boolean getUseCRPromptOrderForDataParameters()
    {
      return this.m_UseCRPromptOrderForDataParameters;
    }

    public void setUseCRPromptOrderForDataParameters(boolean bEnable)
    {
        this.m_UseCRPromptOrderForDataParameters = bEnable;  
    }
    public boolean getApplyVTF()
    {
      return this.m_ApplyVTF;
    }

    /**
     * Sets the flag that copyTo copies between the report-validation and dummy-data settings, and
     * that saveContents writes as "ApplyVTF".
     */
    public void setApplyVTF(boolean ApplyVTF)
    {
        this.m_ApplyVTF = ApplyVTF;
    }

}
