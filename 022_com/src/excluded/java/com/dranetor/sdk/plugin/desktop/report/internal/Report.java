/*
 * Implements a stored report object on top of the generic content object. Thin accessors read and
 * write its top-level and processing-info property bags, and a refresh reads the report file and
 * merges what it finds into them. doRefreshProperties drives that refresh through prepareRefresh,
 * getReportFileLocalPath, readPropertiesFromFile and smartMerge, then swaps in the report,
 * thumbnail and per-locale translated files. Listeners from getInfoObjectEventListener tie copy,
 * commit, processing and file-update events to that logic and keep the alert event objects in
 * m_eventObjects matched to the alert list. Migration methods rewrite older objects and queue some
 * report CUIDs in a shared static list that postCommit refreshes later.
 */
package com.dranetor.sdk.plugin.desktop.report.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.conversion.LocaleConversion;
import com.torvevia.sdk.om.internal.IInternalObjectManager;
import com.torvevia.sdk.plugin.desktop.common.IMigrationDestination;
import com.torvevia.sdk.plugin.desktop.common.IMigrationPlugin;
import com.torvevia.sdk.plugin.desktop.common.IMigrationSource;
import com.torvevia.sdk.plugin.desktop.common.IMigrationStore;
import com.torvevia.sdk.plugin.desktop.common.IMigrationUpdateResult;
import com.torvevia.sdk.plugin.desktop.common.IPluginDependency;
import com.torvevia.sdk.plugin.desktop.common.internal.EventSource;
import com.torvevia.sdk.plugin.desktop.common.internal.IInternalEventSource;
import com.torvevia.sdk.plugin.desktop.customrole.ICustomRole;
import com.torvevia.sdk.plugin.desktop.dependencyrule.IDependencyRule;
import com.dranetor.celib.conversion.EncodeUtils;
import com.dranetor.celib.holder.BooleanHolder;
import com.dranetor.celib.properties.IDHelper;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.stringhandler.SIStringHandler;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.occa.infostore.CePropertyID;
import com.dranetor.sdk.occa.infostore.CommitMode;
import com.dranetor.sdk.occa.infostore.IFile;
import com.dranetor.sdk.occa.infostore.IFiles;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.infostore.ILocalFile;
import com.dranetor.sdk.occa.infostore.IProcessingInfo;
import com.dranetor.sdk.occa.infostore.IRemoteFile;
import com.dranetor.sdk.occa.infostore.ISchedulingInfo;
import com.dranetor.sdk.occa.infostore.ISecurityInfo;
import com.dranetor.sdk.occa.infostore.ISecurityInfo2;
import com.dranetor.sdk.occa.infostore.ISupportJobServer;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObjectEventListener;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEvent;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEventListener;
import com.dranetor.sdk.occa.infostore.internal.IInternalFiles;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.occa.infostore.internal.IPersistInfoObject;
import com.dranetor.sdk.occa.infostore.internal.ISecurityFiles;
import com.dranetor.sdk.occa.infostore.internal.InfoStoreFactory;
import com.dranetor.sdk.occa.infostore.internal.ObjectRelatives;
import com.dranetor.sdk.occa.infostore.internal.SecurityInfoException;
import com.dranetor.sdk.occa.managedreports.reportadd.internal.IReportAddService;
import com.dranetor.sdk.occa.managedreports.reportadd.internal.ReportAddFactory;
import com.dranetor.sdk.occa.report.application.ReportClientDocument;
import com.dranetor.sdk.occa.report.definition.ReportTranslator;
import com.dranetor.sdk.occa.report.definition.TranslationTable;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKIllegalArgumentException;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.plugin.desktop.common.IFormatInfos;
import com.dranetor.sdk.plugin.desktop.common.IProcessingExtensions;
import com.dranetor.sdk.plugin.desktop.common.IProcessingPublicationInfo;
import com.dranetor.sdk.plugin.desktop.common.IReportAlert;
import com.dranetor.sdk.plugin.desktop.common.IReportFormatOptions;
import com.dranetor.sdk.plugin.desktop.common.IReportLogon;
import com.dranetor.sdk.plugin.desktop.common.IReportParameter;
import com.dranetor.sdk.plugin.desktop.common.IReportPrinterOptions;
import com.dranetor.sdk.plugin.desktop.common.IReportProcessingExtensions;
import com.dranetor.sdk.plugin.desktop.common.IReportProcessingInfo;
import com.dranetor.sdk.plugin.desktop.common.IReportRefreshOptions;
import com.dranetor.sdk.plugin.desktop.common.IScopeBatchScopes;
import com.dranetor.sdk.plugin.desktop.common.internal.AbstractContentObject;
import com.dranetor.sdk.plugin.desktop.common.internal.ProcessingPublicationInfoHelper;
import com.dranetor.sdk.plugin.desktop.event.IReportEvent;
import com.dranetor.sdk.plugin.desktop.event.internal.ReportEvent;
import com.dranetor.sdk.plugin.desktop.report.IReport;
import com.dranetor.sdk.plugin.desktop.report.IReportGlobal;
import com.dranetor.sdk.plugin.desktop.report.IReportHyperlinkResolves;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.ISDKList;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;
import com.dranetor.sdk.properties.internal.SDKPropertyBagHelper;
import com.dranetor.xml.serialization.XMLObjectSerializer;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import org.xml.sax.SAXException;

/**
 * One instance wraps one stored report. Several members are built lazily and cached on first
 * access: the default file list, the relationship sets, the event-source delegate and the
 * hyperlink resolves. No shown code ever resets them, so they keep whatever state they captured at
 * that first call, including the isNew() value passed to their initializers.
 */
final class Report extends AbstractContentObject
        implements IReport, IReportGlobal, IReportInternal,
        ISupportJobServer, IPluginDependency
        , IMigrationPlugin, IMigrationPlugin.IMigrationPostCommitHandler, IInternalEventSource, IMigrationPlugin.IMigrationInheritableRightHandler
{

    protected static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.plugin.desktop.report.internal.Report");

    private static final String REPORT_ARG = "report";
    private static final String SI_NAME_ARG = "si_name";
    private static final String SAVE_ARG = "newrpt";
    private static final String DISCARD_ARG = "discard";
    private static final String VERSION_ARG = "version";
    private static final String THUMBNAIL_ARG = "thumbnail";
    private static final String OUTFILE_ARG = "outfile";
    private static final String REPOSITORY_ARG = "repository";
    private static final String TOKEN_ARG = "token";
    private static final String HYLKRESOLVE_ARG = "hylkresolve";
    private static final String OLDPROMPTSTILE_ARG = "oldpromptstyle";
    private static final String RETAIN_DCPS_ON_SAVE_ARG = "retaindcpsonsave";
    /**
     * Read through getRetainDCPsOnSave. It starts false; updateInfoObject raises it just before
     * its refresh step and lowers it again once that step and the file and rights migration have
     * run.
     */
    private boolean retainDCPsOnSave = false;

    /**
     * Written into SI_PSS_SERVICE by updateInfoObject for objects migrated from a source version
     * below 1400, together with engine type 1.
     */
    static final String CPP_SCHEDULE_SERVICE = "CRCPPSchedulingService";

    /**
     * getIconFileName picks one of these ids. The read-only id wins whenever isRPTR is true, the
     * legacy id is used for engine type 1, and the next-gen id covers every other engine type.
     */
    static final String NEXT_GEN_REPORT_ICON_ID = "SI_PLUGIN_ICON_1_A";
    static final String LEGACY_REPORT_ICON_ID = "SI_PLUGIN_ICON_2_A";
    static final String READ_ONLY_REPORT_ICON_ID = "SI_PLUGIN_ICON_3_A";

    private static final int DEFAULT_VIEWING_SHARE_INTERVAL = 300;  // 5 minutes (300 seconds)
    private static final int DEFAULT_LOV_VIEWING_SHARE_INTERVAL = 300;  // 5 minutes (300 seconds)

    private static final int DEFAULT_CRPE_TIMEOUT_COUNT = 420;
    private static final int ONE_SECOND = 1000; // one second
    private static final int HALF_SECOND = 500; // half second
    private static final int CRPE_OUTPUT_TIMEOUT_COUNT = 2;

    /**
     * Fixed slots in the report's file list. Slot 0 holds the report document itself. Slot 1 holds
     * the thumbnail image that doRefreshProperties adds or replaces when the extracted properties
     * name one.
     */
    private static final int REPORT_FILE_INDEX = 0;
    private static final int THUMBNAIL_FILE_INDEX = 1;

    /**
     * Key in m_serBag under which prepareForSerialization stores the Java-serialized alert event
     * objects. initFromSerialization reads this entry back and then removes it.
     */
    static final String SI_SER_EVENTS            = "SI_SER_EVENTS";
    /**
     * Static, so one handler is shared by every instance. readPropertiesFromFile installs it on a
     * fresh SDKPropertyBag that has no string handler yet.
     */
    private static final SIStringHandler s_encryptor = new SIStringHandler();

    /**
     * Created together with m_hyperlinkResolvesBag on the first getHyperlinkResolves call.
     * readPropertiesFromFile passes this field straight to ReportAdd, so it is still null there
     * when getHyperlinkResolves was never called.
     */
    private IReportHyperlinkResolves m_hyperlinkResolves;
    private PropertyBag m_hyperlinkResolvesBag;

    private static final String TRACE = "trace";
    private static final String CRPE_TRACE = "crpetrace";

    /**
     * Passes 0 and the report MIME type to the base. The publication helper is built over the
     * processing-info properties and the scheduling info, so every delivery, publication,
     * format-info and scope-batch accessor below reads and writes those same bags.
     */
    Report() {
        super(0, "application/x-rpt");
        this.m_publishingProcessingInfoHelper = new ProcessingPublicationInfoHelper(this.getProcessingInfo().properties(), this.getSchedulingInfo());
    }

    /**
     * The base initialize runs first, so these setters write into the initialized property bags.
     * Each initialized object gets these defaults: thumbnails on, repository off, report-specific
     * sharing off, sharing on with a 300-second interval that hits the database on refresh, the
     * default refresh options, and custom list-of-values sharing with a 300-second interval.
     */
    public void initialize(ISecuritySession session, IInfoObjects collection, ObjectID_Ex id, short type) throws SDKException {
        super.initialize(session, collection, id, type);
        this.setThumbnailEnabled(true);
        this.setProperty(PropertyIDs.SI_TURNONREPOSITORY, false);
        this.setViewingUseReportSharingSettings(false);
        this.setViewingShareReport(true);
        this.setViewingShareInterval(300);
        this.setViewingShareHitDBOnRefresh(true);
        this.setProperty(PropertyIDs.SI_REFRESH_OPTIONS, ReportRefreshOptions.DEFAULT_OPTIONS);
        this.setViewingUseLOVCustomSharingSettings(true);
        this.setViewingLOVShareInterval(300);
    }

    /**
     * Called by the listener for event type 1. The download-right check (90) applies only to an
     * existing object copied with option 2 or 3, only when the target session's cluster name
     * matches this session's ignoring case, and only when this session is not a server logon. New
     * objects, other options, copies to another cluster and server sessions all skip the check.
     */
    protected void prepareCopy(ISecuritySession session, int copyOptions) throws SDKException {
        if (!isNew() && ((copyOptions == 3) || (copyOptions == 2))) {
            boolean isCopyWithinCluster = session.getClusterName().equalsIgnoreCase(this.getSession().getClusterName());
            if (isCopyWithinCluster && !this.getSession().isServerLogonSession()) {
                // 90 is the download right
                SecurityInfoException.checkThrow(this.getSecurityInfo(), 90);
            }
        }
    }

    /**
     * Sessions that are not server logons get the locale-specific list flagged to enforce download
     * right 90 before any content is handed out. Server logon sessions get the list unflagged. The
     * cast assumes the base returns an ISecurityFiles.
     */
    public IFiles getFiles(Locale locale, LocaleOption localeOption) throws SDKException {
        IFiles localFiles = super.getFiles(locale, localeOption);
        // User without Download right shall not be allowed to retrieve content of .rpt  file.
        if (!this.getSession().isServerLogonSession()) {
            ((ISecurityFiles) localFiles).setEnforceDownloadRight(true, 90);
        }
        return localFiles;
    }

    /**
     * Cache of the default file list. Whether download-right enforcement is applied depends only
     * on the session of the first getFiles call, because later calls return the cached list
     * unchanged.
     */
    private IFiles m_reportFiles;
    public IFiles getFiles() throws SDKException {
        // Both branches cache the list. Only the enforcement flag differs between them.
        if (m_reportFiles == null) {
            IFiles localFiles = super.getFiles();
            // User without Download right shall not be allowed to retrieve content of .rpt file.
            if (!this.getSession().isServerLogonSession()) {
                ((ISecurityFiles) localFiles).setEnforceDownloadRight(true, 90);
                m_reportFiles = localFiles;
            } else {
                m_reportFiles = localFiles;
            }
        }
        return m_reportFiles;
    }

    /**
     * Applies the same enforcement as the locale variant. The base may return null when a report
     * has no source files, and that null is passed through unchanged.
     */
    public IFiles getSourceFiles(LocaleOption localeOption) throws SDKException {
        IFiles localFiles = super.getSourceFiles(localeOption);
        // src files are Optional
        if (localFiles != null) {
            // User without Download right shall not be allowed to retrieve content of .rpt  file.
            if (!this.getSession().isServerLogonSession()) {
                ((ISecurityFiles) localFiles).setEnforceDownloadRight(true, 90);
            }
        }
        return localFiles;
    }

    /**
     * Returns the name of the file in slot 0. It needs getFiles to hold at least one entry.
     */
    public String getReportFileName() throws SDKException {
        return ((IFile) getFiles().get(REPORT_FILE_INDEX)).getName();
    }

    /**
     * SI_MACHINE_R21_PROC_CHOICE and SI_MACHINE_R21_PROC back both the viewing and the processing
     * server-group accessors, so a setter in either pair changes what the other pair returns. An
     * absent property throws PropertyNotFound instead of returning a default.
     */
    public int getViewingServerGroupChoice() throws SDKException {
        Property property = (Property) (properties().getProperty(PropertyIDs.SI_MACHINE_R21_PROC_CHOICE));
        if (property == null) {
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_MACHINE_R21_PROC_CHOICE);
        }
        return property.getInt();
    }

    public void setViewingServerGroupChoice(int validChoice) {

        properties().setProperty(PropertyIDs.SI_MACHINE_R21_PROC_CHOICE, validChoice);
    }

    public int getViewingServerGroup() throws SDKException {
        Property property = (Property) (properties().getProperty(PropertyIDs.SI_MACHINE_R21_PROC));
        if (property == null) {
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_MACHINE_R21_PROC);
        }
        return property.getInt();
    }

    public void setViewingServerGroup(int cmsID) {
        properties().setProperty(PropertyIDs.SI_MACHINE_R21_PROC, cmsID);
    }

    /**
     * Reads the same property as getViewingServerGroupChoice.
     */
    public int getProcessingServerGroupChoice() throws SDKException {
        Property property = (Property) (properties().getProperty(PropertyIDs.SI_MACHINE_R21_PROC_CHOICE));
        if (property == null) {
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_MACHINE_R21_PROC_CHOICE);
        }
        return property.getInt();
    }

    public void setProcessingServerGroupChoice(int validChoice) {
        properties().setProperty(PropertyIDs.SI_MACHINE_R21_PROC_CHOICE, validChoice);
    }

    public int getProcessingServerGroup() throws SDKException {
        Property property = (Property) (properties().getProperty(PropertyIDs.SI_MACHINE_R21_PROC));
        if (property == null) {
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_MACHINE_R21_PROC);
        }
        return property.getInt();
    }

    public void setProcessingServerGroup(int cmsID) {
        properties().setProperty(PropertyIDs.SI_MACHINE_R21_PROC, cmsID);
    }

    /**
     * The cache server group uses SI_MACHINECHOICE and SI_MACHINE in the top-level bag, separate
     * from the viewing and processing pair. Absent values throw as above.
     */
    public int getCacheServerGroupChoice() throws SDKException {
        Property property = (Property) (properties().getProperty(PropertyIDs.SI_MACHINECHOICE));
        if (property == null) {
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_MACHINECHOICE);
        }
        return property.getInt();
    }

    public void setCacheServerGroupChoice(int validChoice) {
        properties().setProperty(PropertyIDs.SI_MACHINECHOICE, validChoice);
    }

    public int getCacheServerGroup() throws SDKException {
        Property property = (Property) (properties().getProperty(PropertyIDs.SI_MACHINE));
        if (property == null) {
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_MACHINE);
        }
        return property.getInt();
    }

    public void setCacheServerGroup(int cmsID) {
        properties().setProperty(PropertyIDs.SI_MACHINE, cmsID);
    }


    /**
     * Set once in the constructor. The accessors that follow forward to it without adding any
     * logic of their own.
     */
    private IProcessingPublicationInfo m_publishingProcessingInfoHelper;

    public String getDeliveryRuleExpression() {
        return this.m_publishingProcessingInfoHelper.getDeliveryRuleExpression();
    }

    public void setDeliveryRuleExpression(String p_deliveryRuleExpression) throws SDKException {
        this.m_publishingProcessingInfoHelper.setDeliveryRuleExpression(p_deliveryRuleExpression);
    }

    public boolean isDeliverEmptyDocument() {
        return this.m_publishingProcessingInfoHelper.isDeliverEmptyDocument();
    }

    public void setDeliverEmptyDocument(boolean p_bisDeliverEmptyDocument) {
        this.m_publishingProcessingInfoHelper.setDeliverEmptyDocument(p_bisDeliverEmptyDocument);
    }

    public boolean getDeliverySkipped() throws SDKException {
        return this.m_publishingProcessingInfoHelper.getDeliverySkipped();
    }

    public void setDeliverySkipped(boolean p_lDeliverySkipped) {
        this.m_publishingProcessingInfoHelper.setDeliverySkipped(p_lDeliverySkipped);
    }

    public boolean getDeliveryRuleResults(int p_scopeIDWithinScopeBatch) throws SDKException {
        return this.m_publishingProcessingInfoHelper.getDeliveryRuleResults(p_scopeIDWithinScopeBatch);
    }

    public void setDeliveryRuleResults(int p_scopeIDWithinScopeBatch, boolean p_bDeliverySkipped) {
        this.m_publishingProcessingInfoHelper.setDeliveryRuleResults(p_scopeIDWithinScopeBatch, p_bDeliverySkipped);
    }

    public boolean isDeliverIfAlertIsTrue() {
        return this.m_publishingProcessingInfoHelper.isDeliverIfAlertIsTrue();
    }

    public void setDeliverIfAlertIsTrue(boolean p_value) throws SDKException {
        this.m_publishingProcessingInfoHelper.setDeliverIfAlertIsTrue(p_value);
    }

    public void removeDeliveryRuleResults(int p_scopeIDWithinScopeBatch) {
        this.m_publishingProcessingInfoHelper.removeDeliveryRuleResults(p_scopeIDWithinScopeBatch);
    }

    public boolean getPublicationKeepSavedData() throws SDKException {
        return this.m_publishingProcessingInfoHelper.getPublicationKeepSavedData();
    }

    public void setPublicationKeepSavedData(boolean p_bKeepSavedData) {
       this.m_publishingProcessingInfoHelper.setPublicationKeepSavedData(p_bKeepSavedData);
    }

    public long getPublicationLastState() throws SDKException {
        return this.m_publishingProcessingInfoHelper.getPublicationLastState();
    }

    public void setPublicationLastState(long lPublicationLastSavedState) {
        this.m_publishingProcessingInfoHelper.setPublicationLastState(lPublicationLastSavedState);
    }

    public IFormatInfos getFormatInfos() {
        return this.m_publishingProcessingInfoHelper.getFormatInfos();
    }

    // implementation of IReport API

    public boolean isLogonNeeded() throws SDKException {
        // getProp throws PropertyNotFound when SI_DBNEEDLOGON is absent from processing info. A
        // value that is present is cast to Boolean.
        IProperties props = getProcessingInfo().properties();
        Boolean logonNeeded = (Boolean) getProp(props, PropertyIDs.SI_DBNEEDLOGON);
        return ((logonNeeded).booleanValue());
    }


    public void setLogonNeeded(boolean bNeedsLogon) {
        getProcessingInfo().properties().setProperty(PropertyIDs.SI_DBNEEDLOGON, (bNeedsLogon ? Boolean.TRUE : Boolean.FALSE));
    }

    /**
     * Wraps the live logon bag, so edits made through the returned list change processing info
     * directly. A missing bag throws with the property name. smartMerge catches that exception,
     * and hasDisplayOriginalDBConfiguration and hasDisplayCustomDBConfiguration turn it into
     * false.
     */
    public ISDKList getReportLogons() throws SDKException {
        IProperties props = getProcessingInfo().properties();
        Property logons = (Property) props.getProperty(PropertyIDs.SI_LOGON_INFO);

        if (logons == null) {
            throw new SDKException.PropertyNotFound(new String(PropertyIDs.idToName(PropertyIDs.SI_LOGON_INFO)));
        }
        return new ReportLogons(logons.getPropertyBag());
    }

    public String getRecordFormula() throws SDKException {
        IProperties props = getProcessingInfo().properties();
        return (String) getProp(props, PropertyIDs.SI_RECORD_FORMULA);
    }

    /**
     * Sets the record selection formula; not supported for engine type 0.
     *
     * @param RecordFormula
     */
    public void setRecordFormula(String RecordFormula) {
        if (this.getReportEngineType() == 0) {
            throw new UnsupportedOperationException();
        }
        // The formula is stored in processing info. A later refresh keeps it unless refresh option
        // 8 is enabled; see refreshRecordSelectionFormula.
        getProcessingInfo().properties().setProperty(PropertyIDs.SI_RECORD_FORMULA, RecordFormula);
    }

    public String getGroupFormula() throws SDKException {
        IProperties props = getProcessingInfo().properties();
        return (String) getProp(props, PropertyIDs.SI_GROUP_FORMULA);
    }

    /**
     * Sets the group selection formula; not supported for engine type 0.
     *
     * @param groupFormula
     */
    public void setGroupFormula(String groupFormula) {
        if (this.getReportEngineType() == 0) {
            throw new UnsupportedOperationException();
        }
        // A later refresh keeps this formula unless refresh option 16 is enabled; see
        // refreshGroupSelectionFormula.
        getProcessingInfo().properties().setProperty(PropertyIDs.SI_GROUP_FORMULA, groupFormula);
    }

    public IReportFormatOptions getReportFormatOptions() {
        return this.getReportFormatOptions(getProcessingInfo());
    }

    /**
     * Accepts any processing info, not only this object's: the listener for event type 3 passes in
     * the processing info of the event's object. Null yields null. The wrapper combines the given
     * format bag with this object's scheduling info and this object, and the program-id property
     * is always written to this object's own bag, even when pInfo belongs to another object.
     */
    protected IReportFormatOptions getReportFormatOptions(IProcessingInfo pInfo) {
        if (pInfo == null) {
            return null;
        }

        IProperties props = pInfo.properties();
        Property formatInfo = (Property) props.getProperty(PropertyIDs.SI_FORMAT_INFO);

        // create if it does not exist
        if (formatInfo == null) {
            formatInfo = (Property) props.add(PropertyIDs.SI_FORMAT_INFO, null, 134217728);
        }

        // add this property to the locally cached properties, so that changes to it are passed back to the server
        properties().setProperty(PropertyIDs.SI_PROGID_MACHINE, "CrystalEnterprise.Report");

        return new ReportFormatOptions(formatInfo.getPropertyBag(), getSchedulingInfo(), this);
    }

    /**
     * Always returns a wrapper over the live printer bag, creating the bag empty if needed, so
     * edits through it change processing info. A refresh replaces this bag only when refresh
     * option 64 is enabled.
     */
    public IReportPrinterOptions getReportPrinterOptions() {
        IProperties props = getProcessingInfo().properties();
        Property printerInfo = (Property) props.getProperty(PropertyIDs.SI_PRINTER_INFO);

        // create if it does not exist
        if (printerInfo == null) {
            printerInfo = (Property) props.add(PropertyIDs.SI_PRINTER_INFO, null, 134217728);
        }

        return new ReportPrinterOptions(printerInfo.getPropertyBag());
    }

    /**
     * @see com.dranetor.sdk.plugin.desktop.report.IReport#getProcessingSecurityExtensions()
     */
    public IReportProcessingExtensions getProcessingSecurityExtensions() {

        // Security extensions are read from, or added to, the processing-info bag and wrapped with
        // false. getProcessingExtensions uses the top-level bag instead and passes true.
        PropertyBag procProps = (PropertyBag) getProcessingInfo().properties();
        Property processExtensions = (Property) procProps.getItem(PropertyIDs.SI_PROCESSING_EXTENSIONS);

        if (processExtensions == null) {
            // Property not present, add it
            processExtensions = procProps.addArray(PropertyIDs.SI_PROCESSING_EXTENSIONS);
        }

        return new ProcessingExtensions(processExtensions.getPropertyBag(), false);
    }

    /**
     * Combines the prompt bag from processing info with optional default values from the top-level
     * SI_EXTENDED_PROCESSINFO bag. Each nested level must itself be a property bag, or the
     * defaults are left null. The viewing and fallback locales go to the list as well. Missing
     * prompts throw PropertyNotFound, which smartMerge catches to skip merging.
     */
    public List getReportParameters() throws SDKException {
        IProperties info = getProcessingInfo().properties();
        IProperty promptsProperties = info.getProperty(PropertyIDs.SI_PROMPTS);
        if (promptsProperties == null) {
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_PROMPTS);
        }

        IProperties defaultValuesBag = null;
        // smartMerge stores the extended info at top level. It strips the default values from that
        // info when a refresh runs with refresh option 4 disabled.
        IProperty extendedInfoProp = properties().getProperty(PropertyIDs.SI_EXTENDED_PROCESSINFO);
        if (extendedInfoProp != null && extendedInfoProp.getValue() instanceof IProperties) {
            IProperties extendedInfoBag = (IProperties) extendedInfoProp.getValue();
            IProperty defaultValuesProp = extendedInfoBag.getProperty(PropertyIDs.SI_PROMPT_DEFAULT_VALUES);
            if (defaultValuesProp != null && defaultValuesProp.getValue() instanceof IProperties) {
                defaultValuesBag = (IProperties) defaultValuesProp.getValue();
            }
        }
        return new ReportParameters((IProperties) promptsProperties.getValue(), defaultValuesBag, getPVL(), getFallbackLocale());
    }

    /**
     * An absent SI_HAS_DCP counts as false. getDependees checks this before walking the parameters
     * for prompt group IDs.
     */
    public boolean hasDynamicCascadePrompt() {
        IProperty prop = getProcessingInfo().properties().getProperty(PropertyIDs.SI_HAS_DCP);
        if (prop == null) {
            return false;
        }
        return ((Boolean) prop.getValue()).booleanValue();
    }

    /**
     * Uses the same prompt source as getReportParameters and passes groupID on to
     * PromptGroupMembers. No default values are attached here.
     */
    public List getPromptGroupMembers(String groupID) throws SDKException {
        IProperties info = getProcessingInfo().properties();
        IProperty promptsProperties = info.getProperty(PropertyIDs.SI_PROMPTS);
        if (promptsProperties == null) {
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_PROMPTS);
        }
        return new PromptGroupMembers((IProperties) promptsProperties.getValue(), groupID, getPVL(), getFallbackLocale());
    }

    /**
     * Falls back to the JVM default locale only when the session reports an invalid locale. Any
     * other SDKException propagates to the caller.
     */
    private Locale getPVL() throws SDKException {
        try {
            return getSession().getEffectivePreferredViewingLocale();
        } catch (SDKException.InvalidLocale invalidLocale) {
            return Locale.getDefault();
        }
    }

    /**
     * Wraps the live alert bag. A missing bag throws PropertyNotFound, which smartMerge catches;
     * setUpEvents reads the same bag directly and treats its absence as having no alerts.
     */
    public ISDKList getReportAlerts() throws SDKException {
        IProperties props = getProcessingInfo().properties();
        Property alerts = (Property) props.getProperty(PropertyIDs.SI_ALERT_INFO);

        if (alerts == null) {
            throw new SDKException.PropertyNotFound(new String(PropertyIDs.idToName(PropertyIDs.SI_ALERT_INFO)));
        }

        return new AlertList(alerts.getPropertyBag());
    }

    /**
     * Hyperlink info is exposed as a ReportList over the live bag. An absent bag throws with the
     * property name.
     */
    public List getReportHyperlinks() throws SDKException {
        IProperties props = getProcessingInfo().properties();
        Property hyperlinks = (Property) props.getProperty(PropertyIDs.SI_HYPERLINK_INFO);
        if (hyperlinks == null) {
            throw new SDKException.PropertyNotFound(new String(PropertyIDs.idToName(PropertyIDs.SI_HYPERLINK_INFO)));
        }

        return new ReportList(hyperlinks.getPropertyBag());
    }

    /**
     * A missing flag reads as disabled. initialize sets it to false, and doRefreshProperties
     * consults it when deciding whether to replace a remote report file.
     */
    public boolean isRepositoryEnabled() {
        Property property = (Property) properties().getProperty(PropertyIDs.SI_TURNONREPOSITORY);

        if (property == null) {
            return false;
        }
        return property.getBoolean();
    }

    public void setRepositoryEnabled(boolean enabled) {
        properties().setProperty(PropertyIDs.SI_TURNONREPOSITORY, enabled);
    }

    public void queryRepositoryOptions() throws SDKException {
    }

    /**
     * Report-specific sharing reads false when the flag is absent. The sharing flag and interval
     * below throw instead.
     */
    public boolean isViewingUseReportSharingSettings() throws SDKException {
        Property share = (Property) getProcessingInfo().properties().getProperty(PropertyIDs.SI_SHARE_SETTINGS);
        if (share == null) {
            return false;
        }
        return share.getBoolean();
    }

    public void setViewingUseReportSharingSettings(boolean useReportSpecificSharing) {
        getProcessingInfo().properties().setProperty(PropertyIDs.SI_SHARE_SETTINGS, useReportSpecificSharing);
    }

    public boolean isViewingShareReport() throws SDKException {
        Property property = (Property) getProcessingInfo().properties().getProperty(PropertyIDs.SI_SHARING);
        if (property == null) {
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_SHARING);
        }
        return property.getBoolean();
    }

    public void setViewingShareReport(boolean bShareReport) {
        getProcessingInfo().properties().setProperty(PropertyIDs.SI_SHARING, bShareReport);
    }

    /**
     * A count of seconds; initialize stores 300 here for new objects.
     */
    public int getViewingShareInterval() throws SDKException {
        Property property = (Property) getProcessingInfo().properties().getProperty(PropertyIDs.SI_SHARE_INTERVAL);
        if (property == null) {
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_SHARE_INTERVAL);
        }
        return property.getInt();
    }

    public void setViewingShareInterval(int newVal) {
        getProcessingInfo().properties().setProperty(PropertyIDs.SI_SHARE_INTERVAL, newVal);
    }

    /**
     * These two use report-plugin property IDs rather than the shared ones. An absent
     * custom-sharing flag reads as false, but an absent interval throws.
     */
    public boolean isViewingUseLOVCustomSharingSettings() throws SDKException {
        Property share = (Property) getProcessingInfo().properties().getProperty(ReportPropertyIDs.SI_USE_CUSTOM_LOV_SHARE_SETTINGS);
        if (share == null) {
            return false;
        }
        return share.getBoolean();
    }

    public void setViewingUseLOVCustomSharingSettings(boolean useLOVCustomSpecificSharing) {
        getProcessingInfo().properties().setProperty(ReportPropertyIDs.SI_USE_CUSTOM_LOV_SHARE_SETTINGS, useLOVCustomSpecificSharing);
    }

    public int getViewingLOVShareInterval() throws SDKException {
        Property property = (Property) getProcessingInfo().properties().getProperty(ReportPropertyIDs.SI_LOV_SHARE_INTERVAL);
        if (property == null) {
            throw new SDKException.PropertyNotFound(ReportPropertyIDs.SI_LOV_SHARE_INTERVAL);
        }
        return property.getInt();
    }

    public void setViewingLOVShareInterval(int newVal) {
        getProcessingInfo().properties().setProperty(ReportPropertyIDs.SI_LOV_SHARE_INTERVAL, newVal);
    }

    public boolean isViewingShareHitDBOnRefresh() throws SDKException {
        Property property = (Property) getProcessingInfo().properties().getProperty(PropertyIDs.SI_RFSH_HITS_DB);
        if (property == null) {
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_RFSH_HITS_DB);
        }
        return property.getBoolean();
    }

    public void setViewingShareHitDBOnRefresh(boolean hitDB) {
        getProcessingInfo().properties().setProperty(PropertyIDs.SI_RFSH_HITS_DB, hitDB);
    }

    /**
     * The two "use report settings" scheduling flags read false when absent. The total-page-count
     * flag, the number of pages to generate and the total page count throw PropertyNotFound
     * instead.
     */
    public boolean isSchedulingUseReportPageCountSettings() throws SDKException {
        Property flag = (Property) getProcessingInfo().properties().getProperty(ReportPropertyIDs.SI_SCHEDULING_USE_REPORT_PAGE_COUNT_SETTINGS);
        if (flag == null) {
            return false;
        }
        return flag.getBoolean();
    }

    public void setSchedulingUseReportPageCountSettings(boolean useReportSettings) {
        getProcessingInfo().properties().setProperty(ReportPropertyIDs.SI_SCHEDULING_USE_REPORT_PAGE_COUNT_SETTINGS, useReportSettings);
    }

    public boolean isSchedulingEnableTotalPageCount() throws SDKException {
        Property flag = (Property) getProcessingInfo().properties().getProperty(ReportPropertyIDs.SI_SCHEDULING_ENABLE_TOTAL_PAGE_COUNT);
        if (flag == null) {
            throw new SDKException.PropertyNotFound(ReportPropertyIDs.SI_SCHEDULING_ENABLE_TOTAL_PAGE_COUNT);
        }
        return flag.getBoolean();
    }

    public void setSchedulingEnableTotalPageCount(boolean enablePageCount) {
        getProcessingInfo().properties().setProperty(ReportPropertyIDs.SI_SCHEDULING_ENABLE_TOTAL_PAGE_COUNT, enablePageCount);
    }

    public boolean isSchedulingUseReportGenerateCacheSettings() throws SDKException {
        Property flag = (Property) getProcessingInfo().properties().getProperty(ReportPropertyIDs.SI_SCHEDULING_USE_REPORT_GENERATE_CACHE_SETTINGS);
        if (flag == null) {
            return false;
        }
        return flag.getBoolean();
    }

    public void setSchedulingUseReportGenerateCacheSettings(boolean useReportSettings) {
        getProcessingInfo().properties().setProperty(ReportPropertyIDs.SI_SCHEDULING_USE_REPORT_GENERATE_CACHE_SETTINGS, useReportSettings);
    }

    public int getSchedulingNumPagesToGenerate() throws SDKException {
        Property property = (Property) getProcessingInfo().properties().getProperty(ReportPropertyIDs.SI_SCHEDULING_NUM_PAGES_TO_GENERATE);
        if (property == null) {
            throw new SDKException.PropertyNotFound(ReportPropertyIDs.SI_SCHEDULING_NUM_PAGES_TO_GENERATE);
        }
        return property.getInt();
    }

    public void setSchedulingNumPagesToGenerate(int numPages) {
        getProcessingInfo().properties().setProperty(ReportPropertyIDs.SI_SCHEDULING_NUM_PAGES_TO_GENERATE, numPages);
    }

    public int getTotalPageCount() throws SDKException {
        Property property = (Property) getProcessingInfo().properties().getProperty(ReportPropertyIDs.SI_TOTAL_PAGE_COUNT);
        if (property == null) {
            throw new SDKException.PropertyNotFound(ReportPropertyIDs.SI_TOTAL_PAGE_COUNT);
        }
        return property.getInt();
    }

    /**
     * Returns whether thumbnailing is enabled
     *
     * @throws SDKException
     */
    public boolean isThumbnailEnabled() throws SDKException {
        // An absent flag throws through getProp. doRefreshProperties reads this flag before
        // extraction and rewrites it afterwards based on what the file contained.
        Boolean enable = (Boolean) getProp(properties(), PropertyIDs.SI_TURNONTHUMBNAIL);
        return enable.booleanValue();
    }

    /**
     * Enable or disable thumbnailing
     *
     * @param bEnable
     */
    public void setThumbnailEnabled(boolean bEnable) {
        this.setProperty(PropertyIDs.SI_TURNONTHUMBNAIL, bEnable);
    }

    /*
     * Gets the report refresh options
     */
    public IReportRefreshOptions getReportRefreshOptions() throws SDKException {
        IProperty prop = this.properties().getProperty(PropertyIDs.SI_REFRESH_OPTIONS);
        if (prop == null) {
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_REFRESH_OPTIONS);
        }
        // Wraps the property itself. setUseReportDescriptionAndKeywords edits options through this
        // wrapper and never writes anything back.
        return new ReportRefreshOptions(prop);
    }

    /*
     * Gets the hyperlink resolves, creating them on first use
     */
    public IReportHyperlinkResolves getHyperlinkResolves() throws SDKException {
        // The bag and the set are created only here, and the bag starts empty.
        if (m_hyperlinkResolves == null) {
            m_hyperlinkResolvesBag = new SDKPropertyBag();
            m_hyperlinkResolves = new HyperlinkResolveSet(m_hyperlinkResolvesBag);
        }
        return m_hyperlinkResolves;
    }

    /**
     * Chooses one of three refresh routes. Process type 3 refreshes and commits through the
     * report-add service. Otherwise the service refreshes properties only, unless the native
     * report-add system property is "true" (ignoring case) and the type is not 4; only that last
     * case refreshes in-process with doRefreshProperties without stored passwords. Because the
     * default type is 4, a default object always goes through the service.
     */
    public void refreshProperties() throws SDKException {
        Properties props = System.getProperties();
        String useNativeReportAdd = props.getProperty("bobj.reportadd.nativereportadd","false");
        if(m_ReportAddProcType == 3)
        {
            ISecuritySession session = this.getSession();
            // The service is created with an empty server name for this session. The user's
            // product locale is resolved with fallbacks by getUserProductLocale.
            IReportAddService iReportAdd = (IReportAddService) ReportAddFactory.getFactory().makeOCCA("", session);
            Locale productLocale = getUserProductLocale(session);
            iReportAdd.refreshAndCommitReportObject(productLocale, this);

        }
        else if(!useNativeReportAdd.equalsIgnoreCase("true") || m_ReportAddProcType == 4)
        {
            ISecuritySession session = this.getSession();
            IReportAddService iReportAdd = (IReportAddService) ReportAddFactory.getFactory().makeOCCA("", session);
            Locale productLocale = getUserProductLocale(session);
            iReportAdd.refreshReportObjectProperties(productLocale, this);
        }
       else
            doRefreshProperties(false, null);

    }
    /**
     * Called by the file-update listener. Mode 3 returns the service's refresh-and-commit result,
     * mode 4 refreshes through the service and returns 0, mode 1 refreshes in-process and returns
     * 0, and any other mode does nothing and returns 0.
     */
    private int refreshProperties(int commitMode) throws SDKException {
        if (commitMode == 3 || commitMode == 4) {
            ISecuritySession session = this.getSession();
            IReportAddService iReportAdd = (IReportAddService) ReportAddFactory.getFactory().makeOCCA("", session);
            Locale productLocale = getUserProductLocale(session);
            if(commitMode == 3)
                return iReportAdd.refreshAndCommitReportObject(productLocale, this);
            else if(commitMode == 4)
                iReportAdd.refreshReportObjectProperties(productLocale, this);
        } else if (commitMode == 1) {
            doRefreshProperties(false, null);
        }
        return 0;
    }

    private static final String BOE_CMDLINE = "BOE_CMDLINE";
    private static final String SYSTEM_ROOT = "SystemRoot";

    private static final String JRC_SYSTEM_PROP_NAME = "bobj.reportadd.jrc";
    private static final String CRPE_TIMEOUT_PROP_NAME = "bobj.reportadd.crpetimeout";
    private static final String NATIVE_REPORT_ADD_PROP_NAME = "bobj.reportadd.nativereportadd";

    //Systems objects can have alerts defined in them. There is a field in
    // the alert Infostore that we use for our purposes.
    private IInfoObjects m_eventObjects;
    /**
     * Reconciles the alert list in processing info with the event objects linked to this report. A
     * stored report loads its events with a children() query on its ID; a new report starts from
     * an empty collection. Alerts whose SI_EVENT_ID matches a loaded event keep it, unmatched
     * alerts get a fresh event whose ID is written back into the alert, and deleteEventsNotInList
     * then drops every loaded event nobody claimed. The listener for event type 5 commits the
     * collection later. If the store cannot be reached, m_eventObjects keeps its previous value.
     */
    private void setUpEvents() {
        ArrayList processedEvents = new ArrayList();

        String queryString = "Select SI_ID, SI_NAME from ci_systemobjects where " +
                "SI_SPECIFIC_KIND='ReportEvent' AND children(\"SI_NAME='EventSource-Event'\",\"SI_ID=" + this.getID() + "\")";
        try {
            IInfoStore infoStore = (IInfoStore) InfoStoreFactory.getFactory().makeOCCA(this.getSession().getAPSName(), this.getSession());
            //Check if the alert has been created for the first time
            if (!this.isNew()) {
                m_eventObjects = infoStore.query(queryString);
            } else {
                m_eventObjects = (IInfoObjects) infoStore.newInfoObjectCollection();
            }
        } catch (SDKException sdke) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Failed to create alert event objects. Error message: " + sdke.getMessage());
            }
            return;
        }

        IProperties props = this.getProcessingInfo().properties();
        Property alerts = (Property) props.getProperty(PropertyIDs.SI_ALERT_INFO);

        if (alerts == null) {
            if (LOG.isInfoEnabled())
                LOG.info("Report with " + this.getID() + " does not contain any alerts.");
            deleteEventsNotInList(processedEvents);
            return;
        }

        HashMap id2event = new HashMap();
        // Indexes the loaded events by ID so each alert's SI_EVENT_ID can be matched directly.
        for (int i = 0; i < m_eventObjects.size(); i++) {
            IReportEvent event = (IReportEvent) m_eventObjects.get(i);
            id2event.put(new Integer(event.getID()), event);
        }

        PropertyArrayHelper alertsBag = new PropertyArrayHelper(alerts.getPropertyBag(),
                PropertyIDs.SI_TOTAL);
        int alertSize = alertsBag.size();

        for (int i = 0; i < alertSize; i++) {
            PropertyBag currAlertInfo = (PropertyBag) alertsBag.get(i);
            if (currAlertInfo != null) {
                int alertID = currAlertInfo.getInt(PropertyIDs.SI_EVENT_ID);
                String alertTitle = currAlertInfo.getString(PropertyIDs.SI_NAME);
                // An ID already claimed by an earlier alert is reset to 0, so alerts that share
                // one event ID end up with separate events. Example: alerts A and B both hold 5
                // and event 5 exists; A keeps 5, and B becomes 0 and receives a new event.
                if (processedEvents.contains(alertID)) {
                    alertID = 0;
                }
                // For a new report only alerts whose ID is 0 get a new event. For a stored report
                // every unmatched alert gets one, which replaces a stale ID.
                if (!id2event.containsKey(new Integer(alertID))) {
                    //We need a new alert or objects were removed from the alert list
                    if (isNew() && alertID == 0 || !isNew()) {
                        try {
                            if (m_eventObjects != null) {
                                IReportEvent event = (IReportEvent) m_eventObjects.add("ReportEvent");
                                alertID = event.getID();
                                event.setTitle(alertTitle);
                                event.setAlertEnabled(true);
                                // Writing the new ID back into the alert bag lets the next
                                // reconciliation match this alert to the event it just received.
                                currAlertInfo.addItem(PropertyIDs.SI_EVENT_ID, alertID, 524288);
                                event.setEventSourceID(this.getID());
                                m_eventObjects.add(event);
                                processedEvents.add(event.getID());
                            } else {
                                if (LOG.isErrorEnabled())
                                    LOG.error("Failed to set up event objects for report with id " + this.getID());
                            }
                        } catch (SDKException sdke) {
                            if (LOG.isErrorEnabled())
                                LOG.error("Failed to set up event objects for report with id " + this.getID() + " Error message: " + sdke.getMessage());
                        }
                    }
                }
                else
                    processedEvents.add(alertID);
            }
        }
        deleteEventsNotInList(processedEvents);
        return;
    }

    /**
     * Deletes from the collection every event whose ID was not claimed by an alert. With an empty
     * list, as when the report has no alert info, every loaded event is deleted. A delete failure
     * is logged and the loop continues with the next event.
     */
    private void deleteEventsNotInList(ArrayList processedEvents)
    {
        for (int i = 0; i < m_eventObjects.size(); i++) {
            IReportEvent event = (IReportEvent) m_eventObjects.get(i);
            if(!processedEvents.contains(event.getID())){
                try {
                    m_eventObjects.delete(event);
                } catch (SDKException sdke) {
                    if (LOG.isErrorEnabled())
                        LOG.error("Failed to remove an event object for report with id " +
                            this.getID() + " Error message: " + sdke.getMessage());
                }
            }
        }
    }
    /**
     * Called by the copy listener (event type 12). Setting SI_EVENT_ID to 0 in every alert means
     * setUpEvents finds no matching event for any alert in the copy and gives each one a new
     * event, instead of linking to the source report's events.
     */
    private void deleteEventsForCopy() {

        IProperties props = this.getProcessingInfo().properties();
        Property alerts = (Property) props.getProperty(PropertyIDs.SI_ALERT_INFO);

        if (alerts == null) {
            if (LOG.isInfoEnabled())
                LOG.info("Report with " + this.getID() + " does not contain any alerts.");
            return;

        }
        PropertyArrayHelper alertsBag = new PropertyArrayHelper(alerts.getPropertyBag());
        int alertSize = alertsBag.size();

        for (int i = 0; i < alertSize; i++) {
            PropertyBag currAlertInfo = (PropertyBag) alertsBag.get(i);
            if (currAlertInfo != null) {
                currAlertInfo.addItem(PropertyIDs.SI_EVENT_ID, 0, 524288);
            }
        }
        return;
    }

    /**
     * Allowed only on system objects. Reads or creates the array in the top-level bag and wraps it
     * with true, unlike getProcessingSecurityExtensions.
     */
    public IProcessingExtensions getProcessingExtensions() throws SDKException {
        ensureIsSystemObject();

        Property processingExtensions = (Property) properties().getProperty(PropertyIDs.SI_PROCESSING_EXTENSIONS);

        if (processingExtensions == null) {
            PropertyBag propBag = (PropertyBag) properties();
            // Property not present, add it
            processingExtensions = propBag.addArray(PropertyIDs.SI_PROCESSING_EXTENSIONS);
        }

        return new ProcessingExtensions(processingExtensions.getPropertyBag(), true);
    }

    /**
     * @see com.dranetor.sdk.plugin.desktop.report.IReport#getEmbeddedLinkURL()
     */
    public String getEmbeddedLinkURL() throws SDKException {
        // viewingURL property is available in only system objects.
        ensureIsSystemObject();

        // An absent URL reads as an empty string rather than null.
        IProperty prop = this.properties().getProperty(PropertyIDs.SI_VIEWER_URL);
        if (prop == null) {
            return new String(""); //$NON-NLS-1$
        } else {
            return (String) prop.getValue();
        }
    }

    /**
     * @see com.dranetor.sdk.plugin.desktop.report.IReport#setEmbeddedLinkURL(java.lang.String)
     */
    public void setEmbeddedLinkURL(String strURL) throws SDKException {
        // viewingURL property could be set only for system objects
        ensureIsSystemObject();

        setProperty(PropertyIDs.SI_VIEWER_URL, strURL);
    }

    /**
     * Tries the session user's locale first, then the session locale, then the JVM default. A
     * lookup failure is logged at info level and falls through to the next source, and a null
     * session goes straight to the default. The result is therefore never null.
     */
    private static Locale getUserProductLocale(ISecuritySession i_session) {
        Locale retLocale = null;
        try {
            if (i_session != null && i_session.getUserInfo() != null) {
                retLocale = i_session.getUserInfo().getLocale();
            }
        } catch (SDKException except) {
            if (LOG.isInfoEnabled())
                LOG.info("Could not get product locale from the session user info", except);
        }

        try {
            if (retLocale == null && i_session != null) {
                retLocale = i_session.getLocale();
            }
        } catch (SDKException except) {
            if (LOG.isInfoEnabled())
                LOG.info("Could not get product locale from the session", except);

        }

        if (retLocale == null) {
            if (LOG.isInfoEnabled())
                LOG.info("Could not get product locale from the session, so using system default locale");
            retLocale = Locale.getDefault();
        }

        return retLocale;
    }

    /**
     * @see com.dranetor.sdk.plugin.desktop.report.internal.IReportInternal#doRefreshProperties(boolean storePasswords, Map passwords)
     */
    public GeneratedFileNames doRefreshProperties(boolean storePasswordInfo, final Map<String, PasswordInfo> passwordInfos) throws SDKException {
        // In-process refresh. After prepareRefresh fills in missing properties, the report file is
        // made local, possibly as a temporary download. readPropertiesFromFile then extracts and
        // merges properties and may return a different generated file, which replaces slot 0 in
        // the cases below; otherwise the temporary files are deleted. Refresh option 128 adds
        // translated files, and thumbnail handling updates slot 1. The generated and translated
        // file names are returned together.
        ISecuritySession session = getSession();
        java.util.Locale productLocale = null;

        if (session.isServerLogonSession()) {
            // When the refresh properties call is made by a server due to an import,
            // the product locale on the server session may not match the product locale of the user
            // session, that is used to log on later and edit/refresh the report. We differentiate
            // between these 2 scenarios by checking if this is a server logon session. If not,
            // we use the product locale from the user info on the session.
            productLocale = Locale.getDefault();
        } else {
            productLocale = getUserProductLocale(session);
        }
        List<String> generatedFileNames = new ArrayList<String>();
        Map<Locale, String> translationFileNames = null;
        // Must run before the refresh options are read, because it is what fills in a missing
        // SI_REFRESH_OPTIONS; without it, getReportRefreshOptions could throw for a stored object.
        prepareRefresh();
        BooleanHolder deleteAfterRefresh = new BooleanHolder();
        // deleteAfterRefresh is set when the path is a temporary copy that this method must
        // remove. A null path, meaning an empty file list, skips the file work and goes straight
        // to the server-group default at the end.
        String reportFileName = getReportFileLocalPath(deleteAfterRefresh);
        ReportRefreshOptions reportRefreshOptions = (ReportRefreshOptions) getReportRefreshOptions();
        if (reportFileName != null) {
            boolean enableThumbnail = isThumbnailEnabled();
            IFiles files = getFiles();
            if (LOG.isErrorEnabled() && files.size() <= 0) {
                LOG.error("Report's files size should be greater than zero");
            }
            IFile reportFileObject = (IFile) files.get(REPORT_FILE_INDEX);
            // True when slot 0 is a local file. It is passed to the extraction and later decides
            // whether a different result file replaces slot 0 directly.
            boolean genReport = (reportFileObject instanceof ILocalFile);
            boolean success = false;
            try {
                String genReportFileName = null;
                try {
                    genReportFileName = readPropertiesFromFile(reportFileName,
                            enableThumbnail,
                            genReport,
                            reportRefreshOptions,
                            productLocale,
                            storePasswordInfo,
                            passwordInfos);
                    // 128 is the translations refresh option
                    if (reportRefreshOptions.isOptionEnabled(128)) {
                        translationFileNames = translateLocalFile(genReportFileName);
                    }
                } catch (SDKException e) {
                    // On an extraction or translation failure, the temporary download and any
                    // distinct generated file are removed before the exception is rethrown.
                    // genReportFileName is still null if extraction itself failed, so only the
                    // download is removed in that case.
                    if (deleteAfterRefresh.get()) {
                        File deletableFile = new File(reportFileName);
                        boolean succeeded = deletableFile.delete();
                        if (succeeded) {
                            if (LOG.isDebugEnabled())
                                LOG.debug("refreshProperties(): succesfully deleted file " + reportFileName);
                        } else {
                            LOG.info("refreshProperties(): failed to delete temporary file " + reportFileName);
                        }
                    }

                    if (genReportFileName != null && !reportFileName.equals(genReportFileName)) {
                        File deletableFile = new File(genReportFileName);
                        boolean succeeded = deletableFile.delete();
                        if (succeeded) {
                            if (LOG.isDebugEnabled())
                                LOG.debug("refreshProperties(): succesfully deleted file " + genReportFileName);
                        } else {
                            LOG.info("refreshProperties(): failed to delete temporary file " + genReportFileName);
                        }
                    }
                    throw e;
                }
                if (LOG.isDebugEnabled())
                    LOG.debug("refreshProperties(): new report file name=" + genReportFileName);
                // Example: a new report built from a local file, where extraction returned a
                // different path; that path is recorded and placed in slot 0 with replaceUnique.
                // An existing object uses replaceFile instead, which keeps the current stored name
                // and extension.
                if (genReport && !reportFileName.equals(genReportFileName)){
                    generatedFileNames.add(genReportFileName);
                    if (isNew()) {
                        if (LOG.isDebugEnabled())
                            LOG.debug("refreshProperties(): replace unique");
                        files.replaceUnique(REPORT_FILE_INDEX, genReportFileName, true);
                    } else {
                        replaceFile(getFiles(), REPORT_FILE_INDEX, genReportFileName);
                    }
                } else {

                    // A remote slot-0 file is replaced when the repository is enabled or a
                    // different file was generated. Otherwise nothing changes on the server, and
                    // the temporary download and any generated copy are deleted.
                    if (reportFileObject instanceof IRemoteFile && (this.isRepositoryEnabled() || !reportFileName.equals(genReportFileName))) {
                        generatedFileNames.add(genReportFileName);
                        if (LOG.isDebugEnabled())
                            LOG.debug("refreshProperties(): replace remote file");
                        replaceFile(getFiles(), REPORT_FILE_INDEX, genReportFileName);
                    } else
                    {
                        if (deleteAfterRefresh.get()) {
                            File deletableFile = new File(reportFileName);
                            boolean succeeded = deletableFile.delete();
                            if (succeeded) {
                                if (LOG.isDebugEnabled())
                                    LOG.debug("refreshProperties(): succesfully deleted file " + reportFileName);
                            } else {
                                LOG.info("refreshProperties(): failed to delete temporary file " + reportFileName);
                            }
                        }
                        if (genReportFileName != null && !genReportFileName.equals(reportFileName)) {
                            File deletableFile = new File(genReportFileName);
                            boolean succeeded = deletableFile.delete();
                            if (succeeded) {
                                if (LOG.isDebugEnabled())
                                    LOG.debug("refreshProperties(): succesfully deleted file " + genReportFileName);
                            } else {
                                LOG.info("refreshProperties(): failed to delete temporary file " + genReportFileName);
                            }
                        }
                    }
                }

                // The thumbnail name comes from processing info, where smartMerge copied it from
                // the extracted bag. It is appended when slot 1 does not exist yet and replaced
                // otherwise. Thumbnailing stays enabled only if the file reported a thumbnail and
                // the list now holds more than one file, so a report without one turns the flag
                // off for later refreshes.
                if (enableThumbnail) {
                    // readPropertiesFromFile has just written SI_HASTHUMBNAIL, so it is present
                    // here.
                    boolean hasThumbnail = ((Boolean) getProperty(PropertyIDs.SI_HASTHUMBNAIL).getValue()).booleanValue();

                    if (LOG.isDebugEnabled())
                        LOG.debug("refreshProperties(): hasThubmnail=" + hasThumbnail);
                    if (hasThumbnail) {
                        IProperty prop = getProcessingInfo().properties().getProperty(ReportPropertyIDs.SI_THUMBNAIL_FILENAME);
                        String thumbnailFile = null;
                        if (prop != null)
                            thumbnailFile = (String) prop.getValue();

                        if (thumbnailFile != null && !thumbnailFile.equals("")) {
                            if (LOG.isDebugEnabled())
                                LOG.debug("refreshProperties(): thumbnail file=" + thumbnailFile + ",hasThubmnail=" + hasThumbnail);
                            // size - 1 below 1 means only slot 0 exists. Example: a size of 1
                            // gives 0 < 1, so the thumbnail is added rather than replaced.
                            if (files.size() - 1 < THUMBNAIL_FILE_INDEX) {
                                files.addUniqueFile(thumbnailFile, true);
                            } else if (isNew()) {
                                files.replaceUnique(THUMBNAIL_FILE_INDEX, thumbnailFile, true);
                            } else {
                                replaceFile(getFiles(), THUMBNAIL_FILE_INDEX, thumbnailFile);
                            }
                            generatedFileNames.add(thumbnailFile);
                        }
                    }
                    setThumbnailEnabled(hasThumbnail && (files.size() > 1));
                }
                success = true;
            } catch (InterruptedException e) {
                LOG.error("[JLin] " + e.getMessage(), e);
                Thread.currentThread().interrupt();
                throw new SDKException.Unexpected(e);
            } finally {
                // If a later step throws after translations were produced, their temporary files
                // are deleted and the map is cleared before the exception leaves.
                if (!success && translationFileNames != null) {
                    deleteTranslationFiles(translationFileNames.values());
                    translationFileNames.clear();
                }
            }
        }

        // Ensures SI_MACHINE_R21_PROC_CHOICE holds an Integer by writing 0 when it is absent or of
        // another type. This runs even when no report file was found.
        IProperty machineChoiceProp = getProperty(PropertyIDs.SI_MACHINE_R21_PROC_CHOICE);
        if (machineChoiceProp == null || !(machineChoiceProp.getValue() instanceof Integer)) {
            setProperty(PropertyIDs.SI_MACHINE_R21_PROC_CHOICE, 0);
        }
        return new GeneratedFileNames(generatedFileNames, translationFileNames);
    }

    /**
     * Produces one translated copy of the generated report for each visible locale in the stored
     * translation table. Each copy becomes that locale's report file, replacing slot 0 when the
     * locale already has files, and files for locales the table no longer lists are then removed.
     * Returns null for engine type 1 or when no table is stored. On failure, every translated temp
     * file made so far is deleted.
     */
    private Map<Locale, String> translateLocalFile(final String i_genReportFileName) throws SDKException {
        // translations are not supported in CRPE
        if (this.getReportEngineType() == 1)
        {
            return null;
        }
        TranslationTable table = getTranslations();
        if (table == null) {
            return null;
        }
        Set<Locale> locales = table.getVisibleLocales();
        Locale fallbackLocale = table.getFallbackLocale();

        setFallbackLocale(fallbackLocale);
        File localFile = new File(i_genReportFileName);
        Map<Locale, String> translationFileNames = new HashMap<Locale, String>();
        boolean success = false;
        try {
            for (Locale locale : locales) {
                String tempFile = translateDoc(table, fallbackLocale, localFile, locale);
                translationFileNames.put(locale, tempFile);
                IFiles mlFiles = getFiles(locale, LocaleOption.CREATE_IF_NOT_EXIST);
                if (mlFiles.size() > 0) {
                    if (LOG.isDebugEnabled())
                        LOG.debug("translateLocalFile(): replaceFile " + tempFile);
                    replaceFile(mlFiles, REPORT_FILE_INDEX, tempFile);
                } else {
                    if (LOG.isDebugEnabled())
                        LOG.debug("translateLocalFile(): addUniqueFile " + tempFile);
                    mlFiles.addUniqueFile(tempFile, null, "rpt", null, true);
                }
            }
            // Example: files exist for fr and de, and the table lists fr and ja. After the loop fr
            // and ja have files, and de is removed because it remains after the table's locales
            // are subtracted.
            List<Locale> existingLocales = getFileLocales();
            if (existingLocales != null) {
                existingLocales.removeAll(translationFileNames.keySet());
                for (Locale locale : existingLocales) {
                    removeFiles(locale);
                }
            }
            success = true;
        } finally {
            if (!success) {
                deleteTranslationFiles(translationFileNames.values());
            }
        }
        return  translationFileNames;
    }

    /**
     * Skips a null collection and files that no longer exist. A failed delete is only logged at
     * debug level.
     */
    private void deleteTranslationFiles(Collection<String> translationFileNames) {
        if (translationFileNames == null) {
            return;
        }
        for (String tempFileName : translationFileNames) {
            File tempFile = new File(tempFileName);
            if (tempFile.exists()) {
                boolean succeeded = tempFile.delete();
                if (succeeded) {
                    if (LOG.isDebugEnabled())
                        LOG.debug("refreshProperties(): succesfully deleted temp translation file " + tempFileName);
                } else {
                    if (LOG.isDebugEnabled())
                        LOG.debug("refreshProperties(): could not delete temp translation file " + tempFileName);
                }
            }
        }
    }

    /**
     * Opens the generated report, translates it to one locale with the table's fallback locale,
     * and saves it as a new temp file in the system temp directory. The document is closed in
     * every case, and the temp file is deleted if any step fails. Returns the absolute path of the
     * saved file.
     */
    private String translateDoc(TranslationTable table, Locale fallbackLocale, File localFile, Locale locale) throws SDKException {
        File tempFile = null;
        boolean success = false;
        try {
            try {
                ReportClientDocument doc = null;
                try {
                    ReportClientDocument openedDoc = new ReportClientDocument();
                    openedDoc.open(localFile.getPath(), 0);
                    doc = openedDoc;
                    ReportTranslator translator = new ReportTranslator(doc, table, fallbackLocale);
                    translator.translate(locale);
                    // createTempFile supplies a unique name; saveAs then writes the translated
                    // document under that name in the same folder.
                    tempFile = File.createTempFile("crystal", ".rpt");
                    // the document takes the folder as a bag holding its path
                    com.dranetor.sdk.occa.report.lib.PropertyBag folder = new com.dranetor.sdk.occa.report.lib.PropertyBag();
                    folder.put("path", tempFile.getParent());
                    doc.saveAs(tempFile.getName(), folder, 1);
                } catch (IOException e) {
                    throw new SDKException.Unexpected(e);
                } finally {
                    if (doc != null) {
                        doc.close();
                    }
                }
            } catch (ReportSDKException e) {
                throw new SDKException.Unexpected(e);
            }
            success = true;
        } finally {
            if (!success && tempFile != null && tempFile.exists()) {
                tempFile.delete();
            }
        }
        return tempFile.getAbsolutePath();
    }

    /**
     * Sets the translations on the report.
     *
     * @param table A translation table describing the translations.
     */
    public void setTranslations(TranslationTable table) throws SDKException {
        // Stores the table as base64 text of deflate-compressed XML in SI_TRANSLATION_INFO. A null
        // table stores null, which getTranslations reads as "not translated". Closing the deflater
        // stream before the bytes are taken writes out the compressed tail; bytes taken earlier
        // would form an incomplete stream.
        String translations = null;
        if (table != null) {
            XMLObjectSerializer xml = new XMLObjectSerializer();
            ByteArrayOutputStream compressedBytes = new ByteArrayOutputStream();
            OutputStream os = new DeflaterOutputStream(compressedBytes);
            try {
                xml.save(table, os);
                os.close();
            } catch (IOException e) {
                throw new SDKException.Unexpected(e);
            }
            translations = EncodeUtils.base64Encode(compressedBytes.toByteArray());
        }
        setProperty(ReportPropertyIDs.SI_TRANSLATION_INFO, translations);
    }

    /**
     * Retrieves the translations from the report.
     *
     * @return The TranslationTable describing the translations, or <code>null</code> if
     *         the report is not translated.
     */
    public TranslationTable getTranslations() throws SDKException {
        // Reverses setTranslations: base64 decode, inflate, then XML load. A missing or empty
        // property returns null, and I/O or parse failures become SDKException.Unexpected.
        IProperty property = getProperty(ReportPropertyIDs.SI_TRANSLATION_INFO);
        if (property == null) {
            return null;
        }
        String base64 = (String) property.getValue();
        if (base64 == null || base64.length() == 0) {
            return null;
        }
        XMLObjectSerializer xml = new XMLObjectSerializer();
        InputStream is = new InflaterInputStream(new ByteArrayInputStream(EncodeUtils.base64Decode(base64)));
        try {
            return (TranslationTable) xml.load(is);
        } catch (IOException e) {
            throw new SDKException.Unexpected(e);
        } catch (SAXException e) {
            throw new SDKException.Unexpected(e);
        }
    }

    /**
     * The exception carries the parent ID that was actually found.
     */
    private void ensureIsSystemObject() throws SDKException {
        // 27 is the parent ID of system objects
        if (getParentID() != 27) {
            throw new SDKException.UnexpectedValue(PropertyIDs.SI_PARENTID, getParentID());
        }
    }

    /**
     * Tells absent apart from null: a missing property throws PropertyNotFound, while a property
     * that is present with a null value returns null.
     */
    private Object getProp(IProperties propBag, Integer propid) throws SDKException {
        IProperty prop = propBag.getProperty(propid);
        if (prop == null) {
            throw new SDKException.PropertyNotFound(propid);
        }
        return prop.getValue();
    }

    /**
     * Finds a local path for slot 0, in this order. For a remote file with no
     * SI_TempLocalFilePath: the path it was already downloaded to, or else a fresh download into a
     * temp file marked for deletion. Otherwise, when SI_TempLocalFilePath is set: that path, which
     * is then consumed. Otherwise: the local file's own path, or a temp copy of its stream when it
     * has none. Returns null when the file list is empty.
     */
    private String getReportFileLocalPath(BooleanHolder deleteAfterRefresh) throws SDKException {
        deleteAfterRefresh.set(false);
        String reportFileName = null;
        IFiles files = getFiles();
        // size - 1 >= 0 is simply a check that the list is not empty.
        if (files != null && files.size() - 1 >= 0) {
            IFile reportFile = (IFile) files.get(REPORT_FILE_INDEX);
            if (!(reportFile instanceof ILocalFile) && properties().getString("SI_TempLocalFilePath") == null) {
                IRemoteFile remoteFileObject = (IRemoteFile) reportFile;

                String preexistingLocalFilePath = remoteFileObject.getLocalFilePath();
                if (preexistingLocalFilePath != null && preexistingLocalFilePath.length() > 0) {
                    reportFileName = preexistingLocalFilePath;
                } else {
                    try {
                        File tempFile = File.createTempFile("crystal", ".rpt");
                        String tempLocalFileName = tempFile.getCanonicalPath();

                        remoteFileObject.download(tempLocalFileName);
                        // The remote file object is committed after the download, and the copy is
                        // flagged for deletion once the refresh finishes.
                        remoteFileObject.commit();
                        deleteAfterRefresh.set(true);
                        reportFileName = tempLocalFileName;
                    } catch (IOException e) {
                        throw new SDKException.Unexpected(e);
                    }
                }
            } else if (properties().getString("SI_TempLocalFilePath") != null) {
                reportFileName = properties().getString("SI_TempLocalFilePath");
                // Removing the property makes this override apply once: the next refresh goes back
                // to the stored file.
                properties().remove("SI_TempLocalFilePath");
            } else {
                ILocalFile file = (ILocalFile) reportFile;
                try {
                    reportFileName = file.getLocalFile();
                } catch (UnsupportedOperationException use) {
                    BufferedOutputStream bf = null;
                    InputStream stream = null;
                    try {
                        stream = file.getInputStream();
                        File tempFile = File.createTempFile("crystal", ".rpt");
                        deleteAfterRefresh.set(true);
                        String tempLocalFileName = tempFile.getCanonicalPath();
                        bf = new BufferedOutputStream(new FileOutputStream(tempLocalFileName));
                        // Copies byte by byte through the buffered stream. Both streams are closed
                        // in finally, where a close failure is only logged.
                        for (int ch = stream.read(); ch != -1; ch = stream.read()) {
                            bf.write(ch);
                        }
                        bf.flush();
                        reportFileName = tempLocalFileName;
                    } catch (IOException e) {
                        throw new SDKException.Unexpected(e);
                    } finally {
                        if (bf != null) {
                            try {
                                bf.close();
                            } catch (IOException e) {
                                LOG.error("[JLin] " + e.getMessage(), e);
                            }
                        }
                        if (stream != null) {
                            try {
                                stream.close();
                            } catch (IOException e) {
                                LOG.error("[JLin] " + e.getMessage(), e);
                            }
                        }
                    }
                }
            }
        }
        return reportFileName;
    }

    /**
     * Runs the ReportAdd extraction over the local file and moves selected values from the
     * extracted bag to this object's top-level properties. Most of them are removed from the bag
     * so they do not also reach processing info when smartMerge copies what remains. The
     * relationship sets are cleared and rebuilt from the extracted data. Returns the path to
     * store, which SI_LOCAL_FILEPATH can redirect.
     */
    private String readPropertiesFromFile(String reportFileName,
                                          boolean enableThumbNail,
                                          boolean genReport,
                                          ReportRefreshOptions options,
                                          java.util.Locale productLocale,
                                          final boolean storePasswordInfo,
                                          final Map<String, PasswordInfo> passwordInfos) throws SDKException, InterruptedException {
        if (LOG.isDebugEnabled()) {
            LOG.debug("readPropertiesFromFile(): file name=" + reportFileName +
                    ",enabledThumbnail=" + enableThumbNail +
                    ",genReport=" + genReport);
        }
        final String title = this.getTitle();
        if (LOG.isInfoEnabled()) {
            LOG.info("Title:" + title);
        }

        PropertyBag reportFileBag = new SDKPropertyBag();
        if (reportFileBag.getStringHandler() == null) {
            reportFileBag.setStringHandler(s_encryptor);
        }
        Collection<String> dslCuidsFromReport = null;
        Collection<String> pQueryCuidsFromReport = null;
        Collection<String> commonConnectionCuidsFromReport = null;
        Collection<String> relationalConnectionCuidsFromReport = null;
        // Checks the engine type stored before this refresh. An absent value counts as 1 and is
        // rejected, so an object needs SI_REPORT_ENGINE_TYPE set to another value before an
        // in-process refresh can succeed.
        if(this.getReportEngineType() == 1)
        {
            LOG.error("readPropertiesFromFile(): id=" + this.getID() + ",title=" + this.getTitle() +
                   ",file name=" + reportFileName + ", CEReportEngineType == CRPE report properties should not be read in from here.");
            throw new ReportSDKIllegalArgumentException("CRSDK00002638", "readPropertiesFromFile() Unsupported for CEReportEngineType.CRPE reports.");
        }
        else
        {

            // Receives the cached hyperlink resolves, the saved-data setting, the password
            // options, the session ID and any report client document given through
            // setExistingReportClientDocument.
            final ReportAdd jrcReportAdd = new ReportAdd(reportFileName,
                    enableThumbNail,
                    genReport,
                    this.m_hyperlinkResolves,
                    this.isKeepSavedData(),
                    storePasswordInfo,
                    passwordInfos,
                    getSession().getSessionID(), m_existingRCD);


            jrcReportAdd.extractProperties();
            reportFileBag = jrcReportAdd.getProperties();

            dslCuidsFromReport = jrcReportAdd.getDSLCuidsFromReport();
            pQueryCuidsFromReport = jrcReportAdd.getPQueryCuidsFromReport();
            commonConnectionCuidsFromReport = jrcReportAdd.getCommonConnectionCuidsFromReport();
            relationalConnectionCuidsFromReport = jrcReportAdd.getRelationalConnectionCuidsFromReport();
        }

        // refresh options: 1 title, 2 description, 256 keywords
        if (title == null || title.length() == 0 || options.isOptionEnabled(1)){
            // The name comes from the file when the object has no title yet or refresh option 1 is
            // enabled. Unlike description and keywords, SI_NAME is never removed from the bag, so
            // smartMerge also copies it into processing info.
            setProperty(PropertyIDs.SI_NAME, reportFileBag.getString(PropertyIDs.SI_NAME));
        }

        if (options.isOptionEnabled(2))
            setProperty(PropertyIDs.SI_DESCRIPTION, reportFileBag.getString(PropertyIDs.SI_DESCRIPTION));
        // Description and keywords are removed from the bag whatever the options are. When their
        // option is disabled, the current top-level values stay untouched, and neither value ever
        // reaches processing info.
        reportFileBag.removeLocal(PropertyIDs.SI_DESCRIPTION);

        if (options.isOptionEnabled(256))
            setProperty(PropertyIDs.SI_KEYWORD, reportFileBag.getString(PropertyIDs.SI_KEYWORD));
        reportFileBag.removeLocal(PropertyIDs.SI_KEYWORD);

        // The thumbnail flag, author, saved-data flag, engine type and scheduling service are
        // always copied to the top level. The engine type written here changes what
        // getReportEngineType returns for the rest of the refresh, including the alert reordering
        // in smartMerge and the check in translateLocalFile.
        setProperty(PropertyIDs.SI_HASTHUMBNAIL, (reportFileBag.getBoolean(PropertyIDs.SI_HASTHUMBNAIL) ? Boolean.TRUE : Boolean.FALSE));
        reportFileBag.removeLocal(PropertyIDs.SI_HASTHUMBNAIL);

        setProperty(PropertyIDs.SI_AUTHOR, reportFileBag.getString(PropertyIDs.SI_AUTHOR));
        reportFileBag.removeLocal(PropertyIDs.SI_AUTHOR);

        setProperty(PropertyIDs.SI_HASSAVEDDATA, (reportFileBag.getBoolean(PropertyIDs.SI_HASSAVEDDATA) ? Boolean.TRUE : Boolean.FALSE));
        reportFileBag.removeLocal(PropertyIDs.SI_HASSAVEDDATA);

        setProperty(ReportPropertyIDs.SI_REPORT_ENGINE_TYPE, reportFileBag.getInt(ReportPropertyIDs.SI_REPORT_ENGINE_TYPE));
        reportFileBag.removeLocal(ReportPropertyIDs.SI_REPORT_ENGINE_TYPE);

        // fix SI_PSS_SERVICE
        setProperty(PropertyIDs.SI_PSS_SERVICE, reportFileBag.getString(PropertyIDs.SI_PSS_SERVICE));
        reportFileBag.removeLocal(PropertyIDs.SI_PSS_SERVICE);

        //update business views
        Set bvCollection = getBusinessViews();
        // Business views are rebuilt from the ID array in the extracted bag. When the bag has no
        // such array, the set is left empty.
        if (bvCollection != null) {
            bvCollection.clear();
            PropertyBag bvBag = reportFileBag.getPropertyBag(PropertyIDs.SI_BUSINESSVIEWS);
            if (bvBag != null) {
                PropertyArrayHelper updatedBVs = new PropertyArrayHelper(bvBag, PropertyIDs.SI_TOTAL);
                bvCollection.addAll(updatedBVs);
            }
        }
        reportFileBag.removeLocal(PropertyIDs.SI_BUSINESSVIEWS);

        // Universe entries are CUIDs, resolved to IDs by a store query before they are added.
        // CUIDs the store does not know are dropped without notice.
        Set universes = getUniverses();
        if(universes != null)
        {
            // rebuild the universe relationship from the universe info of the report file
            universes.clear();
            PropertyBag universeBag = reportFileBag.getPropertyBag(ReportPropertyIDs.SI_UNIVERSE_INFO);
            if (universeBag != null) {
                PropertyArrayHelper universeCUIDs = new PropertyArrayHelper(universeBag, PropertyIDs.SI_TOTAL);
                Collection universeIDs = convertCUIDstoIDs(universeCUIDs, "CI_APPOBJECTS");
                universes.addAll(universeIDs);
            }
        }

        // The remaining relationship sets come from the CUID collections that ReportAdd returns,
        // not from the bag. A null or empty collection simply clears the set. Persistency queries
        // resolve against CI_INFOOBJECTS, the others against CI_APPOBJECTS.
        Set dsl = getDSL();
        if (dsl != null)
        {
            dsl.clear();
            Collection nslIDs = convertCUIDstoIDs(dslCuidsFromReport, "CI_APPOBJECTS");
            dsl.addAll(nslIDs);
        }

        Set pQuery = getPQuery();
        if (pQuery != null)
        {
            pQuery.clear();
            Collection pQueryIDs = convertCUIDstoIDs(pQueryCuidsFromReport, "CI_INFOOBJECTS");
            pQuery.addAll(pQueryIDs);
        }

        Set commonConnections = getCommonConnections();
        if (commonConnections != null)
        {
            commonConnections.clear();
            Collection bicsIDs = convertCUIDstoIDs(commonConnectionCuidsFromReport, "CI_APPOBJECTS"); //$NON-NLS-1$
            commonConnections.addAll(bicsIDs);
        }

        Set relationalConnections = getRelationalConnections();
        if (relationalConnections != null)
        {
            relationalConnections.clear();
            Collection relationalIDs = convertCUIDstoIDs(relationalConnectionCuidsFromReport, "CI_APPOBJECTS"); //$NON-NLS-1$
            relationalConnections.addAll(relationalIDs);
        }
        // The version is copied field by field into a fresh nested bag: major, minor and letter.
        PropertyBag versionBag = reportFileBag.getPropertyBag(PropertyIDs.SI_CRVERSION);
        if (versionBag != null) {
            Property prop = (Property) addProperty(PropertyIDs.SI_CRVERSION, "", 134217728);
            PropertyBag vBag = prop.getPropertyBag();
            vBag.setProperty(PropertyIDs.SI_MAJOR, versionBag.getInt(PropertyIDs.SI_MAJOR));
            vBag.setProperty(PropertyIDs.SI_MINOR, versionBag.getInt(PropertyIDs.SI_MINOR));
            vBag.setProperty(PropertyIDs.SI_LETTER, versionBag.getString(PropertyIDs.SI_LETTER));
        }

        reportFileBag.removeLocal(PropertyIDs.SI_CRVERSION);

        // The content key, license info and data-source language level are copied only when
        // present. When the file lacks one, the current value is left as it is.
        String contentKey = reportFileBag.getString(PropertyIDs.SI_CONTENT_KEY);
        if (contentKey != null) {
            this.setProperty(PropertyIDs.SI_CONTENT_KEY, contentKey);
            reportFileBag.removeLocal(PropertyIDs.SI_CONTENT_KEY);
        }

        Property maintainLicense = (Property)reportFileBag.get(PropertyIDs.SI_MAINTAIN_LICENSE_INFO);
        if (maintainLicense != null) {
            this.setProperty(PropertyIDs.SI_MAINTAIN_LICENSE_INFO, maintainLicense.getValue());
            reportFileBag.removeLocal(PropertyIDs.SI_MAINTAIN_LICENSE_INFO);
        }

        Property dataSourceLanguageLevel = (Property)reportFileBag.get(ReportPropertyIDs.SI_DATA_SOURCE_LANGUAGE_LEVEL);
        if (dataSourceLanguageLevel != null) {
            this.setProperty(ReportPropertyIDs.SI_DATA_SOURCE_LANGUAGE_LEVEL, dataSourceLanguageLevel.getInt());
            reportFileBag.removeLocal(ReportPropertyIDs.SI_DATA_SOURCE_LANGUAGE_LEVEL);
        }

        // extract extended  processing info bag
        IProperties extendedInfoBag = null;
        // Extended processing info is taken out of the bag and handed to smartMerge separately,
        // which stores it at top level instead of inside processing info. A value that is not a
        // property bag is still removed but not passed on.
        IProperty extendedInfoProp = (IProperty) reportFileBag.get(PropertyIDs.SI_EXTENDED_PROCESSINFO);
        if (extendedInfoProp != null) {
            if (extendedInfoProp.getValue() instanceof IProperties)
            {
                extendedInfoBag = (IProperties) extendedInfoProp.getValue();
            }
            reportFileBag.remove(PropertyIDs.SI_EXTENDED_PROCESSINFO);
        }

        // use the local file path from the report file bag if that file exists
        String localFilePath = reportFileBag.getString(PropertyIDs.SI_LOCAL_FILEPATH);
        // SI_LOCAL_FILEPATH can point the returned path at another file the extraction wrote. A
        // path to a missing file is ignored, but the entry is still removed from the bag.
        if (localFilePath != null) {
            if (new File(localFilePath).exists())
                reportFileName = localFilePath;
            reportFileBag.remove(PropertyIDs.SI_LOCAL_FILEPATH);
        }

        smartMerge(reportFileBag, options, extendedInfoBag);

        if (LOG.isDebugEnabled())
            LOG.debug("readPropertiesFromFile(): new report file=" + reportFileName);

        return reportFileName;
    }

    /**
     * Folds the extracted bag into processing info. For stored objects, the existing prompts,
     * logons and alerts are updated in place according to the options, and prompt default values
     * are stripped when option 4 is off. Then the extended info is stored or cleared at top level,
     * formulas and printer info are dropped unless their options allow a refresh, and every
     * remaining extracted entry is copied into processing info.
     */
    private void smartMerge(
            PropertyBag reportFileBag,
            ReportRefreshOptions options,
            IProperties io_extendedInfoBag) throws SDKException {

        PropertyBag processBag = (PropertyBag) getProcessingInfo().properties();

        if (!isNew()) {
            // Prompts, logons and alerts share one try block, so a PropertyNotFound from any of
            // these getters also skips the ones after it for this refresh.
            try {
                List params = getReportParameters();
                if (params instanceof IUpdateable) {
                    IUpdateable updateable = (IUpdateable) params;
                    PropertyBag reportPromptsBag = reportFileBag.getPropertyBag(PropertyIDs.SI_PROMPTS);
                    updateable.populate((IProperties) reportPromptsBag, options);
                }
                ISDKList logons = getReportLogons();
                if (logons instanceof IUpdateable) {
                    IUpdateable updateable = (IUpdateable) logons;
                    PropertyBag reportLogonsBag = reportFileBag.getPropertyBag(PropertyIDs.SI_LOGON_INFO);
                    updateable.populate((IProperties) reportLogonsBag, options);
                }
                ISDKList alerts = getReportAlerts();
                if (alerts instanceof IUpdateable) {
                    IUpdateable updateable = (IUpdateable) alerts;
                    PropertyBag reportAlertsBag = reportFileBag.getPropertyBag(PropertyIDs.SI_ALERT_INFO);
                    updateable.populate((IProperties) reportAlertsBag, options);
                    // For engine type 0, the extracted alert array is reordered to follow the
                    // existing alert order before the bag is copied over processing info below.
                    if (this.getReportEngineType() == 0) {
                        reorderAlertInfos(reportFileBag, alerts);
                    }
                }
            } catch (SDKException.PropertyNotFound propertyNotFound){

            }

            if (io_extendedInfoBag != null) {
                // Don't smartmerge with dynamic prompt data if the option to refresh prompts (4) is disabled
                if (!options.isOptionEnabled(4))
                {
                    io_extendedInfoBag.remove(PropertyIDs.SI_PROMPT_DEFAULT_VALUES);
                }
            }
        }


        // New objects skip the block above, so extended info from the file is stored as it is.
        if (io_extendedInfoBag == null) {
            properties().remove(PropertyIDs.SI_EXTENDED_PROCESSINFO);
        } else {
            properties().setProperty(PropertyIDs.SI_EXTENDED_PROCESSINFO, io_extendedInfoBag);
        }
        refreshRecordSelectionFormula(reportFileBag, options);
        refreshGroupSelectionFormula(reportFileBag, options);
        refreshPrinterInformation(reportFileBag, options);

        // The old thumbnail name is dropped first, so a file without a thumbnail leaves no stale
        // name behind for doRefreshProperties to reattach to slot 1.
        processBag.remove(ReportPropertyIDs.SI_THUMBNAIL_FILENAME);
        // Copies every entry still left in the extracted bag into processing info.
        processBag.putAllWithoutEncryption(reportFileBag);
    }

    /**
     * Builds a new alert array whose first entries follow the order of referenceAlerts by name,
     * using a bag that holds only the name for any alert the file lacks. The file's remaining
     * alerts are appended after them. Example: reference [A, B] and file [B, C] give [A (name
     * only), B, C]. A second file alert with a name already used is not copied.
     */
    private static void reorderAlertInfos(PropertyBag reportFileBag,
                                          ISDKList referenceAlerts) throws SDKException {
        PropertyBag inputBag = reportFileBag.getPropertyBag(PropertyIDs.SI_ALERT_INFO);
        PropertyBag outputBag = new SDKPropertyBag();

        PropertyArrayHelper inputBagHelper = new PropertyArrayHelper(inputBag, PropertyIDs.SI_TOTAL);
        SDKPropertyBagHelper sdkInputBagHelper = new SDKPropertyBagHelper(inputBagHelper, PropertyIDs.SI_NAME);
        PropertyArrayHelper outputBagHelper = new PropertyArrayHelper(outputBag, PropertyIDs.SI_TOTAL);

        // usedAlerts is used as a simple hash set with keys = names
        Set<String> usedAlerts = new HashSet<String>();

        int numRefAlerts = referenceAlerts.size();
        for (int i=0; i < numRefAlerts; i++) {
            IReportAlert refAlert = (IReportAlert) referenceAlerts.get(i);
            String alertName = refAlert.getName();

            PropertyBag alertBag = (PropertyBag) sdkInputBagHelper.get(alertName);
            if (alertBag == null) {
                // a missing alert
                alertBag = new SDKPropertyBag();
                alertBag.setProperty(PropertyIDs.SI_NAME, alertName);
            }
            outputBagHelper.add(i, alertBag);
            usedAlerts.add(alertName);
        }

        // place any remaining alerts into the output - this ensures that we don't lose data
        Iterator iter = sdkInputBagHelper.iterator();
        while (iter.hasNext()) {
            PropertyBag alertBag = (PropertyBag) iter.next();
            String alertName = alertBag.getString(PropertyIDs.SI_NAME);
            if (!usedAlerts.contains(alertName)) {
                outputBagHelper.add(alertBag);
                usedAlerts.add(alertName);
            }
        }
        reportFileBag.removeLocal(PropertyIDs.SI_ALERT_INFO);
        reportFileBag.addItem(PropertyIDs.SI_ALERT_INFO, outputBag, 0);
    }

    /**
     * Removing the entry from the extracted bag means the final copy into processing info never
     * overwrites the stored value.
     */
    private void preserveTopLevelCustomProperty(PropertyBag reportFileBag, ReportRefreshOptions refreshOptions, int option, Integer propId) {
        // keep the current value of the property unless the refresh option allows it to be refreshed
        if (!refreshOptions.isOptionEnabled(option)) {
            reportFileBag.removeLocal(propId);
        }
    }

    /**
     * These three helpers tie refresh option 8 to SI_RECORD_FORMULA, option 16 to SI_GROUP_FORMULA
     * and option 64 to SI_PRINTER_INFO.
     */
    private void refreshRecordSelectionFormula(PropertyBag reportFileBag, ReportRefreshOptions options ) {
        preserveTopLevelCustomProperty(reportFileBag, options, 8, PropertyIDs.SI_RECORD_FORMULA);
    }

    private void refreshGroupSelectionFormula(PropertyBag reportFileBag, ReportRefreshOptions options) {
        preserveTopLevelCustomProperty(reportFileBag, options, 16, PropertyIDs.SI_GROUP_FORMULA);
    }

    private void refreshPrinterInformation(PropertyBag reportFileBag, ReportRefreshOptions options) {
        preserveTopLevelCustomProperty(reportFileBag, options, 64, PropertyIDs.SI_PRINTER_INFO);
    }

    private class DecodedFileName {
        final String fullName;
        final String fileName;
        final String ext;

        DecodedFileName (String name) {
            fullName = name;
            int delim = fullName.lastIndexOf('.');
            if (delim != -1) {
                this.fileName = fullName.substring(0, delim);
                this.ext = fullName.substring(delim+1);
            } else {
                this.fileName = fullName;
                this.ext = "";
            }
        }
    }
    /**
     * Replaces the file at index with the content at localFileName while keeping the stored name
     * and extension, split at the last dot. Example: "sales.q1.rpt" gives the name "sales.q1" and
     * the extension "rpt"; a name without a dot gets an empty extension.
     */
    private void replaceFile(final IFiles files, final int index, final String localFileName) throws SDKException {
        IFile file = (IFile) files.get(index);
        if (LOG.isDebugEnabled() && file == null) {
            LOG.debug("file is null");
        }
        String fullName = file.getName();
        String fileName;
        String ext;
        int delim = fullName.lastIndexOf('.');
        if (delim != -1) {
            fileName = fullName.substring(0, delim);
            ext = fullName.substring(delim+1);
        } else {
            fileName = fullName;
            ext = "";
        }
        if (LOG.isDebugEnabled())
            LOG.debug("(replaceFile:796): full name=" + fullName + ",fileName=" + fileName + ",ext=" + ext);
        files.replace(index, localFileName, null, ext, fileName, null, true);
    }

    /**
     * Fetches properties that are necessary to perform a refresh.
     *
     * @throws SDKException
     */
    protected void prepareRefresh() throws SDKException {
        // Applies only to stored objects. If SI_REFRESH_OPTIONS or any of the prompt, alert and
        // logon bags is missing locally, a single query by this object's ID fetches just those
        // names. Example: when prompts and logons are missing, the select lists both names, each
        // prefixed with the processing-info name and a dot, joined by ", ".
        if (!isNew()) {
            String select = null;
            boolean missingRefreshOptions = false;

            if (this.properties().getProperty(PropertyIDs.SI_REFRESH_OPTIONS) == null) {
                missingRefreshOptions = true;
                select = PropertyIDs.idToName(PropertyIDs.SI_REFRESH_OPTIONS);
            }

            ArrayList missingProps = new ArrayList();
            IProperties processBag = this.getProcessingInfo().properties();
            if (processBag.getProperty(PropertyIDs.SI_PROMPTS) == null) {
                missingProps.add(PropertyIDs.SI_PROMPTS);
            }
            if (processBag.getProperty(PropertyIDs.SI_ALERT_INFO) == null) {
                missingProps.add(PropertyIDs.SI_ALERT_INFO);
            }
            if (processBag.getProperty(PropertyIDs.SI_LOGON_INFO) == null) {
                missingProps.add(PropertyIDs.SI_LOGON_INFO);
            }

            if (missingRefreshOptions || missingProps.size() > 0) {
                Iterator iter = missingProps.iterator();
                while (iter.hasNext()) {
                    String propName = PropertyIDs.idToName(PropertyIDs.SI_PROCESSINFO) +
                            "." + PropertyIDs.idToName((Integer) iter.next());
                    if (select == null) {
                        select = propName;
                    } else {
                        select = select + ", " + propName;
                    }
                }
                IInfoStore infostore = (IInfoStore) InfoStoreFactory.getFactory()
                        .makeOCCA(this.getSession().getAPSName(), this.getSession());
                IInfoObjects col = infostore.query("select " + select +
                        " from ci_infoobjects where si_id = " + getID());
                // Takes the first result; the query selects by this object's own ID.
                IInfoObject obj = (IInfoObject) col.get(0);

                if (missingRefreshOptions) {
                    Integer options = (Integer) getProp(obj.properties(), PropertyIDs.SI_REFRESH_OPTIONS);
                    if (options == null) {
                        options = ReportRefreshOptions.DEFAULT_OPTIONS;
                    }
                    this.properties().setProperty(PropertyIDs.SI_REFRESH_OPTIONS, options);
                }

                if (missingProps.size() > 0) {
                    // The whole fetched processing-info bag is copied in, not only the entries
                    // that were missing.
                    this.getProcessingInfo().properties().putAll(obj.getProcessingInfo().properties());
                }
            }
        }
    }

    /**
     * Get an internal listener of the specified type. Enables notification of internal BI
     * layer events.
     *
     * @param eventType The type of listener requested.
     * @return The requested type of listener.
     */
    public IInfoObjectEventListener getInfoObjectEventListener(int eventType) {
        // Wraps selected event types and returns the base listener for any other type. Type 1 runs
        // the copy right check, 2 prepares relationship sets and reconciles alert events, 3
        // adjusts the processed object, 5 commits the event objects, 11 refreshes after slot 0
        // changes, and 12 clears alert event links on copies. Every wrapper except the one for
        // type 11 exposes the base listener through getSuperEventListener.
        final IInfoObjectEventListener superListener = super.getInfoObjectEventListener(eventType);
        if (eventType == 1) {
            return new AbstractInfoObjectEventListener() {
                protected void processEvent(IInfoObjectEvent event) throws SDKException {
                    prepareCopy(event.getSecuritySession(), event.getMode());
                }

                @Override
                protected IInfoObjectEventListener getSuperEventListener() {
                    return superListener;
                }
            };
        } else if(eventType == 2){
            return new AbstractInfoObjectEventListener() {
                protected void processEvent(IInfoObjectEvent event) throws SDKException {
                    // Calling these getters on a new object creates their relationship sets while
                    // isNew() is still true, because each getter captures isNew() only on its
                    // first call.
                    if(isNew()) {
                        getBusinessViews();
                        getUniverses();
                        getDSL();
                        getPQuery();
                    }
                    // Events are reconciled only for engine type 0, and only when the event's
                    // object is neither an instance nor a child instance.
                    if(getReportEngineType() == 0) {
                        IProperties properties = ((Report) (Object) event.getInfoObject()).properties();
                        Boolean isChildInstance = properties.getBoolean(PropertyIDs.SI_CHILD_INSTANCE);
                        Boolean isInstance = ((Report) (Object) event.getInfoObject()).isInstance();

                        if(!isChildInstance && !isInstance) {
                            setUpEvents();
                        }
                    }
                }

                @Override
                protected IInfoObjectEventListener getSuperEventListener() {
                    return superListener;
                }
            };
        } else if (eventType == 3){
            return new AbstractInfoObjectEventListener() {
                protected void processEvent(IInfoObjectEvent event) throws SDKException {
                    // Uses the event's single object, or else the first element of its collection
                    // when that element is an info object. Nothing happens if neither yields one.
                    IInfoObject rpt = null;
                    IPersistInfoObject o = event.getInfoObject();
                    if (o instanceof IInfoObject) {
                        rpt = (IInfoObject) o;
                    } else {
                        if (event.getInfoObjects() != null && !event.getInfoObjects().isEmpty()) {
                            Object obj = event.getInfoObjects().get(0);
                            if (obj instanceof IInfoObject) {
                                rpt = (IInfoObject) obj;
                            }
                        }
                    }

                    if (rpt != null) {
                        IProcessingInfo processingInfo = rpt.getProcessingInfo();
                        if (processingInfo != null) {
                            IReportFormatOptions rptFmtOption = getReportFormatOptions(processingInfo);
                            if (rptFmtOption != null) {
                                // The engine type checked is this report's. For engine type 1,
                                // format 17 sets SI_IS_RPTR in the processing info and format 0
                                // clears it; other formats leave it as it is.
                                if (Report.this.getReportEngineType() == 1) {
                                    if (rptFmtOption.getFormat() == 17) {
                                        IProperties properties = processingInfo.properties();
                                        if (properties != null) {
                                            properties.setProperty(ReportPropertyIDs.SI_IS_RPTR, true);
                                        }
                                    } else if (rptFmtOption.getFormat() == 0) {
                                        IProperties properties = processingInfo.properties();
                                        if (properties != null) {
                                            properties.setProperty(ReportPropertyIDs.SI_IS_RPTR, false);
                                        }
                                    }
                                }
                                // Formats 16 and 18 switch the processed object's MIME type to the
                                // spreadsheet type when that object is a Report.
                                if (rpt instanceof Report && (rptFmtOption.getFormat() == 16 || rptFmtOption.getFormat() == 18)) {
                                    ((Report) rpt).setMimeType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
                                }
                            }
                            // Also guarantees that an SI_PROCESSED_LOCALES bag exists, and marks
                            // the object as having saved data.
                            IProperties properties = processingInfo.properties();
                            if (properties != null) {
                                IProperty prop = properties.getProperty(ReportPropertyIDs.SI_PROCESSED_LOCALES);
                                if (prop == null) {
                                    properties.add(ReportPropertyIDs.SI_PROCESSED_LOCALES, null, 134217728);
                                }
                            }

                        }
                        IProperties mainProperties = rpt.properties();
                        if (mainProperties != null) {
                            mainProperties.setProperty(PropertyIDs.SI_HASSAVEDDATA, true);
                        }

                    }
                }

                @Override
                protected IInfoObjectEventListener getSuperEventListener() {
                    return superListener;
                }
            };
        } else if (eventType == 11) {
            return new AbstractInfoObjectEventListener() {
                protected void processEvent(IInfoObjectEvent event) throws SDKException {
                    // Reacts only to updates of slot 0, and only while the file list has the
                    // after-update event enabled. The event is switched off during the refresh, so
                    // file changes made by that refresh do not trigger it again, and switched back
                    // on in finally. Clients that support skipping the commit take the
                    // refresh-and-commit route; the rest get a property-only refresh.
                    IFiles files = getFiles();
                    boolean isEventEnabled = ((IInternalFiles)files).isAfterFileUpdatedEventEnabled();

                    if (!isEventEnabled) {
                        return;
                    }
                    Integer index = (Integer)event.getEventInfo();

                    if (index != null && index.intValue() == 0) {
                        try {
                            ((IInternalFiles)files).enableAfterFileUpdatedEvent(false);
                            if (isClientAppSkipCommitSupported()) {
                                setSkipCommit(true);
                                refreshProperties(3);
                            } else {
                                refreshProperties(4);
                            }
                        } finally {
                            ((IInternalFiles)files).enableAfterFileUpdatedEvent(true);
                        }
                    }
                }
            };
        }
        else if (eventType == 5) {
            return new AbstractInfoObjectEventListener() {
                protected void processEvent(IInfoObjectEvent event) throws SDKException {
                    // Commits in strict mode the event objects that setUpEvents filled, but only
                    // for engine type 0 and only when that collection exists.
                    if(getReportEngineType() == 0 && m_eventObjects != null) {
                        IInfoStore infostore = (IInfoStore) InfoStoreFactory.getFactory()
                                .makeOCCA(getSession().getAPSName(), getSession());
                        infostore.commit(m_eventObjects, false, CommitMode.STRICT, "%1 (%2)");
                    }
                }

                @Override
                protected IInfoObjectEventListener getSuperEventListener() {
                    return superListener;
                }
            };
        }else if (eventType == 12) {
            return new AbstractInfoObjectEventListener() {
                protected void processEvent(IInfoObjectEvent event) throws SDKException {
                    // For engine type 0 and any non-zero mode, zeroes the copy's alert event IDs
                    // and empties its modifiable event set.
                    if(getReportEngineType() == 0 && event.getMode()!= 0) {
                        Report report = (Report) (Object) event.getInfoObject();
                        report.deleteEventsForCopy();
                        report.getEventsModifiable().clear();
                   }
                }

                @Override
                protected IInfoObjectEventListener getSuperEventListener() {
                    return superListener;
                }
            };
        }
        return superListener;
    }

    /**
     * An absent SI_USESAVEDDATA, a null value and a non-Boolean value all count as false.
     */
    public boolean isKeepSavedData() throws SDKException {
        boolean bKeepSavedData = false;
        IProperty keepDataProp = getProperty(PropertyIDs.SI_USESAVEDDATA);
        if (keepDataProp != null) {
            Object dataValue = keepDataProp.getValue();
            if ((dataValue != null) && (dataValue instanceof Boolean)) {
                bKeepSavedData = ((Boolean) dataValue).booleanValue();
            }
        }
        return bKeepSavedData;
    }

    public void setKeepSavedData(boolean bKeepSavedData) throws SDKException {
        setProperty(PropertyIDs.SI_USESAVEDDATA, bKeepSavedData);
    }

    /**
     * Only the options change here. On the next refresh, readPropertiesFromFile copies the
     * description and keywords from the file when these options are set, and otherwise leaves them
     * untouched.
     */
    public void setUseReportDescriptionAndKeywords(boolean bUseReportDescriptionAndKeywords) throws SDKException {
        IReportRefreshOptions refOptions = getReportRefreshOptions();
        // 2 is the description option, 256 the keywords option
        if (bUseReportDescriptionAndKeywords) {
            refOptions.addOption(2);
            refOptions.addOption(256);
        } else {
            refOptions.removeOption(2);
            refOptions.removeOption(256);
        }
    }


    /**
     * @see IReport#getBusinessViews()
     *      SIBUSINESSVIEWS
     */
    private Set m_businessviews;

    /**
     * Created on the first call from the top-level bag, capturing isNew() at that moment. This is
     * why the type-2 listener calls these getters while the object is still new.
     */
    public Set getBusinessViews() throws SDKException {
        if (m_businessviews == null) {
            m_businessviews = new ObjectRelatives();
            ((ObjectRelatives) m_businessviews).initialize(PropertyIDs.SI_BUSINESSVIEWS, properties(), false, this.isNew());
        }
        return m_businessviews;
    }

    /**
     * Returns the universe relationship, SI_UNIVERSE
     */
    private Set m_universes;

    /**
     * Same lazy pattern. readPropertiesFromFile clears this set and refills it from the universe
     * CUIDs it resolves; getDependees compares its size against getReferencedUniverses.
     */
    public Set getUniverses() throws SDKException {
        if (m_universes == null) {
            m_universes = new ObjectRelatives();
            ((ObjectRelatives) m_universes).initialize(PropertyIDs.SI_UNIVERSE,
                            properties(), false, this.isNew());
        }
        return m_universes;
    }

    /**
     * Returns the DSL universe relationship, SI_DSL_UNIVERSE
     */
    private Set m_dsl;
    /**
     * Same lazy pattern, keyed by SI_DSL_UNIVERSE after a round-trip from ID to name and back
     * through IDHelper.
     */
    public Set getDSL() throws SDKException {
        if(m_dsl == null) {
            m_dsl = new ObjectRelatives();
            final String queryName = IDHelper.idToName(ReportPropertyIDs.SI_DSL_UNIVERSE);
            final String addName = IDHelper.idToName(ReportPropertyIDs.SI_ADM_ADD_SI_DSL_UNIVERSE);
            final String remName = IDHelper.idToName(ReportPropertyIDs.SI_ADM_DEL_SI_DSL_UNIVERSE);
            ((ObjectRelatives)m_dsl).initialize(IDHelper.nameToID(queryName), properties(), false, this.isNew());
        }
        return m_dsl;
    }

    /**
     * Returns the persistency query relationship, SI_PERSISTENCY_QUERY
     */
    private Set m_pQuery;
    /**
     * Persistency-query relatives. readPropertiesFromFile resolves their CUIDs against
     * CI_INFOOBJECTS rather than CI_APPOBJECTS.
     */
    public Set getPQuery() throws SDKException {
        if(m_pQuery == null) {
            m_pQuery = new ObjectRelatives();
            final String queryName = IDHelper.idToName(ReportPropertyIDs.SI_PERSISTENCY_QUERY);
            final String addName = IDHelper.idToName(ReportPropertyIDs.SI_ADM_ADD_SI_PERSISTENCY_QUERY);
            final String remName = IDHelper.idToName(ReportPropertyIDs.SI_ADM_DEL_SI_PERSISTENCY_QUERY);
            ((ObjectRelatives)m_pQuery).initialize(IDHelper.nameToID(queryName), properties(), false, this.isNew());
        }
        return m_pQuery;
    }

    /**
     * Get common connection generated from report
     */
    private Set m_commonConnections;
    /**
     * Common-connection relatives. hasDSLQuery inspects the same SI_COMMON_CONNECTION property
     * directly.
     */
    public Set getCommonConnections() throws SDKException {
        if(m_commonConnections == null) {
            m_commonConnections = new ObjectRelatives();
            final String queryName = IDHelper.idToName(ReportPropertyIDs.SI_COMMON_CONNECTION);
            final String addName = IDHelper.idToName(ReportPropertyIDs.SI_ADM_ADD_SI_COMMON_CONNECTION);
            final String remName = IDHelper.idToName(ReportPropertyIDs.SI_ADM_DEL_SI_COMMON_CONNECTION);
            ((ObjectRelatives)m_commonConnections).initialize(IDHelper.nameToID(queryName), properties(), false, this.isNew());
        }
        return m_commonConnections;
    }

    /**
     * Gets relational connections
     */
    private Set m_relationalConnections;
    /**
     * Relational-connection relatives, rebuilt on each in-process refresh from ReportAdd's
     * relational CUIDs.
     */
    public Set getRelationalConnections() throws SDKException {
        if(m_relationalConnections == null) {
            m_relationalConnections = new ObjectRelatives();
            final String queryName = IDHelper.idToName(ReportPropertyIDs.SI_RELATIONAL_CONNECTION);
            final String addName = IDHelper.idToName(ReportPropertyIDs.SI_ADM_ADD_SI_RELATIONAL_CONNECTION);
            final String remName = IDHelper.idToName(ReportPropertyIDs.SI_ADM_DEL_SI_RELATIONAL_CONNECTION);
            ((ObjectRelatives)m_relationalConnections).initialize(IDHelper.nameToID(queryName), properties(), false, this.isNew());
        }
        return m_relationalConnections;
    }

    /**
     * Gets the data sources
     */
    private Set m_reportDataSourceRefCuids;
    /**
     * Data-source references. Unlike the sets above, the refresh never rebuilds these; they change
     * only through setReportDataSourceRefCuids.
     */
    public Set getReportDataSourceRefCuids() throws SDKException {
        if(m_reportDataSourceRefCuids == null) {
            m_reportDataSourceRefCuids = new ObjectRelatives();
            String queryName = IDHelper.idToName(ReportPropertyIDs.SI_REPORT_DATASOURCE_REFERENCES);
            String addName = IDHelper.idToName(ReportPropertyIDs.SI_ADM_ADD_SI_REPORT_DATASOURCE_REFERENCES);
            String remName = IDHelper.idToName(ReportPropertyIDs.SI_ADM_DEL_SI_REPORT_DATASOURCE_REFERENCES);
            ((ObjectRelatives)m_reportDataSourceRefCuids).initialize(IDHelper.nameToID(queryName), properties(), false, this.isNew());
        }
        return m_reportDataSourceRefCuids;
    }

    /**
     * sets the data sources
     */
    public void setReportDataSourceRefCuids(Collection dataSourceRefCuids) throws SDKException {
        // Replaces the whole set. CUIDs are resolved against CI_SYSTEMOBJECTS, unknown ones are
        // dropped, and a null or empty input clears the set.
        Set reportDataSourceRefCuids = getReportDataSourceRefCuids();
        reportDataSourceRefCuids.clear();
        final Collection reportDataSourceRefIDs = convertCUIDstoIDs(dataSourceRefCuids, "CI_SYSTEMOBJECTS");
        reportDataSourceRefCuids.addAll(reportDataSourceRefIDs);
    }

    /**
     * Sets whether the old prompt style is used.
     *
     * @param useOldStyle true if the old prompt style is to be used.
     */
    public void setUseOldPromptStyle(boolean useOldStyle) throws SDKException {
        setProperty(PropertyIDs.SI_USE_OLD_PROMPTSTYLE, useOldStyle);
    }

    /*
     * Indicates whether this report uses the old prompt style or the new one for
     * prompt configuration (true is old style)
     */
    public boolean isUseOldPromptStyle() throws SDKException {
        // An absent property means the new prompt style. A value that is present must be a
        // Boolean.
        IProperty prop = getProperty(PropertyIDs.SI_USE_OLD_PROMPTSTYLE);
        if (prop != null) {
            return ((Boolean) prop.getValue()).booleanValue();
        }
        return false;
    }


    /**
     * Returns the raw entries of SI_UNIVERSE_INFO from processing info as a new modifiable set;
     * getDependees treats them as CUIDs. When the info is missing or is not a bag, the shared
     * immutable empty set is returned instead.
     */
    public Set getReferencedUniverses() throws SDKException {
        IProperties props = this.getProcessingInfo().properties();
        IProperty universeInfo = props.getProperty(ReportPropertyIDs.SI_UNIVERSE_INFO);

        if (universeInfo == null || !(universeInfo.getValue() instanceof PropertyBag)) {
            return Collections.EMPTY_SET;
        }

        PropertyBag universeInfoBag = (PropertyBag) universeInfo.getValue();
        PropertyArrayHelper universes = new PropertyArrayHelper(universeInfoBag, PropertyIDs.SI_TOTAL);
        return new HashSet(universes);
    }

    public IScopeBatchScopes getScopeBatchScopes( ) throws SDKException {
        return this.m_publishingProcessingInfoHelper.getScopeBatchScopes();
    }

    public boolean getIsDynamicRecipientsScopeBatch() {
        return this.m_publishingProcessingInfoHelper.getIsDynamicRecipientsScopeBatch();
    }

    public void setIsDynamicRecipientsScopeBatch(boolean dynamicRecipientScopes) throws SDKException {
        this.m_publishingProcessingInfoHelper.setIsDynamicRecipientsScopeBatch(dynamicRecipientScopes);
    }

    public int getSourceDocumentID() {
        return this.m_publishingProcessingInfoHelper.getSourceDocumentID();
    }

    public void setSourceDocumentID(int value) {
        this.m_publishingProcessingInfoHelper.setSourceDocumentID(value);
    }

    /**
     * Returns null when SI_XSLT_INFO is absent. The two selection getters below return -1 in that
     * case.
     */
    public ISDKList getReportXMLInfo() {
        IProperties props = this.getProcessingInfo().properties();
        Property xsltInfo = (Property) props.getProperty(PropertyIDs.SI_XSLT_INFO);

        if (xsltInfo == null) {
            return null;
        }

        return new ReportValueList(xsltInfo.getPropertyBag());
    }

    public int getReportDefaultXMLExportSelection() {
        IProperties props = this.getProcessingInfo().properties();
        Property xsltInfo = (Property) props.getProperty(PropertyIDs.SI_XSLT_INFO);

        if (xsltInfo == null) {
            return -1;
        }
        return xsltInfo.getPropertyBag().getInt(PropertyIDs.SI_XMLEXPORTFORMATTYPE);
    }

    public int getReportSavedXMLExportSelection() {
        IProperties props = this.getProcessingInfo().properties();
        Property xsltInfo = (Property) props.getProperty(PropertyIDs.SI_XSLT_INFO);

        if (xsltInfo == null) {
            return -1;
        }
        return xsltInfo.getPropertyBag().getInt(PropertyIDs.SI_DEFAULTITEM_INDEX);
    }

    /**
      * Converts a collection of strings, corresponding to CUIDs in a database table to a collection of IDs,
      * corresponding to the same CUIDs in the same database table.
      * @param cuids a collection of CUIDs.
      * @param table the name of a database table where the CUIDs can be found.
      * @return the corresponding IDs for the CUIDs.
      * @throws SDKException if there is a problem obtaining IDs.
     */
    private Collection<Integer> convertCUIDstoIDs(Collection<String> cuids, String table) throws SDKException {
        // Builds one IN query. Example: CUIDs [a, b] and the table CI_APPOBJECTS give SELECT SI_ID
        // FROM CI_APPOBJECTS WHERE SI_CUID IN ('a', 'b'). The result holds one ID for each object
        // found, in result order, so unknown CUIDs are omitted and the list can be shorter than
        // the input. A null or empty input returns an empty list without any query.
        if (cuids == null || cuids.isEmpty()) {
            return new ArrayList<Integer>(0);
        }
        final StringBuffer builder = new StringBuffer();
        builder.append("SELECT SI_ID FROM "+table+" WHERE SI_CUID IN (");
        final String[] cuidStrings = cuids.toArray(new String[cuids.size()]);
        for (int i = 0; i < cuidStrings.length; i++)
        {
            if (i != 0) {
                builder.append(", ");
            }
            builder.append("'");
            builder.append(cuidStrings[i]);
            builder.append("'");
        }
        builder.append(")");

        IInfoObjects infoObjects = this.getInfoStore().query(builder.toString());
        Collection<Integer> ids = new ArrayList<Integer>();
        for (Iterator it = infoObjects.iterator(); it.hasNext();) {
            IInfoObject infoObject = (IInfoObject) it.next();
            ids.add(new Integer(infoObject.getID()));
        }
        return ids;
    }

    /*
     * @see IReport#isRPTR()
     */
    @Override
    public boolean isRPTR() {
        // Looks in processing info first, then in the top-level bag. An absent property or a null
        // value means false. The result selects the read-only icon and name and turns off custom
        // DB configuration.
        IProperty siIsRPTR = null;
        IProcessingInfo processingInfo = getProcessingInfo();
        if (processingInfo != null) {
            IProperties properties = processingInfo.properties();
            if (properties != null) {
                siIsRPTR = properties.getProperty(ReportPropertyIDs.SI_IS_RPTR);
            }
        }

        if (siIsRPTR == null) {
            // try retrieving SI_IS_RPTR from main properties
        	siIsRPTR = getProperty(ReportPropertyIDs.SI_IS_RPTR);
        }

        if (siIsRPTR != null) {
            final Boolean value = (Boolean) siIsRPTR.getValue();
            return value == null ? false : value.booleanValue();
        }
        return false;
    }

    /**
     * Gets the type of engine to process the report with.
     *
     * @return The ReportEngineType property, or 1 if it is not set.
     */
    public int getReportEngineType() {
        // The default of 1 for an absent property matters: such objects take the engine-1 paths,
        // such as rejection in readPropertiesFromFile, no translations and the legacy icon.
        final IProperty prop = this.getProperty(ReportPropertyIDs.SI_REPORT_ENGINE_TYPE);
        if (prop != null) {
            final Integer value = (Integer) prop.getValue();
            return value.intValue();
        } else {
            return 1;
        }
    }
    private Object m_existingRCD = null;
    /**
     * The stored document is passed to ReportAdd on the next in-process refresh.
     */
    public void setExistingReportClientDocument(Object rcd) {
        m_existingRCD = rcd;
    }

    /**
     * Both dependency overloads ignore the rule, the store or manager, and the ID set; they only
     * add CUIDs.
     */
    public void getDependees(IDependencyRule ruleObj, IInfoStore infoStore, IInfoObject inputObj, Set<Integer> dependeeIDs, Set<String> dependeeCUIDs) throws SDKException {
        getDependees(inputObj, dependeeCUIDs);
    }

    public void getDependees(IDependencyRule ruleObj, IInternalObjectManager objectMgr, IInfoObject inputObj, Set<Integer> dependeeIDs, Set<String> dependeeCUIDs) throws SDKException {
        getDependees(inputObj, dependeeCUIDs);
    }
    /**
     * For a report with dynamic cascading prompts, adds the part after the last slash of each
     * parameter's prompt group ID; for example "x/y/abc" gives "abc". Blank IDs and IDs without a
     * slash are skipped.
     */
    private void getDependees(IInfoObject inputObj, Set<String> newCUIDs) throws SDKException {
        IReport report = (IReport) inputObj;
        if (!report.hasDynamicCascadePrompt()) {
            if (LOG.isDebugEnabled())
            {LOG.debug("CrystalReport: " + inputObj.getCUID() + " does not have dynamic prompts");
        }
        }else {
            final String FORWARD_SLASH = "/";
            final List reportParameters = report.getReportParameters();
            Iterator reportParametersItr = reportParameters.iterator();
            while (reportParametersItr.hasNext()) {
                IReportParameter parameter = (IReportParameter) reportParametersItr.next();
                String groupCUID = parameter.getDynamicCascadePromptGroupID();
                if (groupCUID != null && groupCUID.trim().length() > 0 && groupCUID.lastIndexOf(FORWARD_SLASH) >= 0) {
                    int index = groupCUID.lastIndexOf(FORWARD_SLASH);
                    final String promptGroupCUID = groupCUID.substring(index + 1);

                    newCUIDs.add(promptGroupCUID);
                }
            }
        }
        // Adds every referenced universe entry when that count differs from the size of this
        // object's universe relationship set; when the sizes match, none are added.
        Set universes = getUniverses();
        Set<String> legacyUniverseBag = getReferencedUniverses();
        if(universes.size() != legacyUniverseBag.size())
        {
            for(String s: legacyUniverseBag)
            {
                newCUIDs.add(s);
            }
        }

    }

    /**
     * True only when a non-zero processing-server-group choice is set but no group is stored.
     * updateInfoObject then resets the choice to 0.
     */
    private boolean isToUpdateCRProcessingServerGroup() {
        IProperty prop = this.properties().getProperty(CePropertyID.SI_MACHINE_R21_PROC_CHOICE);

        if (null != prop && 0 != ((Integer)prop.getValue()).intValue()) {
            if (!this.properties().containsKey(CePropertyID.SI_MACHINE_R21_PROC)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Migrates this object from source version srcVersion. Below 1400 it is forced to engine type
     * 1, the CPP scheduling service and no RPTR flag. Objects under one specific parent CUID only
     * lose their repository credentials below 1200 and return early. Other objects get saved-data
     * and refresh-option defaults; instances are fake-refreshed and must be complete, while other
     * objects are refreshed now or queued for postCommit. Objects below 1400 then have their
     * format, logon and prompt info migrated.
     */
    public IMigrationUpdateResult updateInfoObject(int srcVersion, IMigrationSource source, IMigrationDestination destination, IMigrationStore store, java.util.Locale locale)
        throws SDKException {

        LOG.info("updateInfoObject called for object: " + this.getID() + ": " + this.getTitle());
        IMigrationUpdateResult result = store.newUpdateResultInstance();
        ReportMigrationPluginHelper migrationHelper = new ReportMigrationPluginHelper();

        IReport sourceRptObj = (IReport)source.read(this.getCUID());

        // Objects from before version 1400 get engine type 1, the C++ scheduling service and are not RPTR
        if (srcVersion < 1400) {
            this.properties().setProperty(ReportPropertyIDs.SI_REPORT_ENGINE_TYPE, 1);
            this.properties().setProperty(PropertyIDs.SI_PSS_SERVICE, CPP_SCHEDULE_SERVICE);
            final IProcessingInfo objProcessingInfo = this.getProcessingInfo();
            if (null != objProcessingInfo) {
                final IProperties processingProperties = objProcessingInfo.properties();
                if (null != processingProperties) {
                    processingProperties.setProperty(ReportPropertyIDs.SI_IS_RPTR, false);
                }
            }
        }

        // If CR plugin for processing
        if (this.isToUpdateCRProcessingServerGroup())
                this.properties().setProperty(CePropertyID.SI_MACHINE_R21_PROC_CHOICE, 0);

        if (this.getParentCUID().equals("AZTuljjHVn1LnsUsZK6gSos")) {
            if (srcVersion < 1200) {
                // remove the repository user and password, which should not exist here
                this.properties().remove(CePropertyID.SI_REPOSITORY_USER);
                this.properties().remove(CePropertyID.SI_REPOSITORY_PWD);
            }
            return result;
        }

        if (srcVersion < 1200) {
            // If update is migrating from releases pre 1200 set 'Save data with report'
            // setting from the deprecated property SI_HASSAVEDDATA
            this.setKeepSavedData(sourceRptObj.properties().getBoolean(PropertyIDs.SI_HASSAVEDDATA));
        }

        // If SI_REFRESH_OPTIONS is missing add it with default value
        IProperty objRefreshOptProp = this.properties().getProperty(CePropertyID.SI_REFRESH_OPTIONS);
        // When SI_REFRESH_OPTIONS is missing, it is added with the fixed value -2 and flags 0.
        if (objRefreshOptProp == null) {
            final int DEFAULT_REFRESH_OPTIONS = -2;
            objRefreshOptProp = this.properties().add(PropertyIDs.SI_REFRESH_OPTIONS, DEFAULT_REFRESH_OPTIONS, 0);
        }
        retainDCPsOnSave = true; //Keep the DCP prompts,as the latest data prompt data is loaded from the old report.
        // An instance without scheduling info is reported as an error. An instance whose status is
        // not 1 is skipped after the fake refresh and the rights migration.
        if (this.isInstance() == true) {
            // If this is an instance of a CR report...
            // Check if it has SchedulingInfo
            ISchedulingInfo objSchedulingInfo = this.getSchedulingInfo();
            if (objSchedulingInfo == null) {
                LOG.info("Crystal Report Migration: Skipping update because this instance doesn't have SchedulingInfo.");
                result.addError(new SDKRuntimeException.Unexpected());
                return result;
            }
            try{
                migrationHelper.doRefreshPropertiesFakeForInstances(this);
                migrationHelper.migrateCRPluginDownloadRight(this, srcVersion);
                // 1 is the COMPLETE status
                if(objSchedulingInfo.getStatus() != 1)
                {
                    LOG.info("Crystal Report Migration: Skipping update because this is not a COMPLETE instance.");
                    return result;
                }
            }
            catch(SDKException e)
            {
                LOG.info("Crystal Report Migration: Skipping update because retrieving instance scheduling status failed");
                result.addError(e);
                return result;
            }
        }else {
             try {
                 // A report whose source has business views is queued by CUID in the static
                 // delayedMigrationReports list for postCommit, and so is a report whose refresh
                 // throws; that error is logged, not returned.
                 if (sourceRptObj.getBusinessViews().isEmpty()) {
                refreshProperties();
            } else {
                LOG.info("Upgrage Manager CRPlugin: " + this.getCUID() +" has BV delaying refreshProperties to IMigrationUpdateResult.postCommit Stage");
                delayedMigrationReports.add(this.getCUID());
            }
             } catch (SDKException e) {
                 LOG.info("Upgrage Manager CRPlugin: " + this.getCUID() +" error thrown during refreshProperties " + e.getStackTrace());
                 delayedMigrationReports.add(this.getCUID());
             }
            IFiles files = this.getFiles();
            // When processing info already holds SI_FILES, it is overwritten with the current file
            // list's properties, so it matches any files the refresh replaced.
            if(files!= null && this.getProcessingInfo().properties().getProperties(PropertyIDs.SI_FILES)!= null)
            {
                this.getProcessingInfo().properties().setProperty(PropertyIDs.SI_FILES, files.properties());
            }

            // Migrate overridable properties from the source object
            migrationHelper.migrateOverridableInfoObjectProperties(sourceRptObj, this);
            // Migrate the CR plugin download right
            migrationHelper.migrateCRPluginDownloadRight(this, srcVersion);
        }

        retainDCPsOnSave = false;
         //If this is a pre 1400 object, instance or not, migrate the processing info
        if (srcVersion < 1400) {
            // Each null check returns an error result. Otherwise the helpers receive the
            // processing-info properties, and below 1200 also this object for the universe and
            // server-setting migration.
            final IReportFormatOptions objReportFormatOptions = this.getReportFormatOptions();
            if (objReportFormatOptions == null)
                return result.addError("Infoobject report format objects is null.");

            final IProcessingInfo objProcessingInfo = this.getProcessingInfo();
            if (objProcessingInfo == null)
                return result.addError("Infoobject processing info is null.");

            final IProperties objProcessingInfoProps = objProcessingInfo.properties();
            if (objProcessingInfoProps == null)
                return result.addError("Infoobject processing info properties is null.");

            migrationHelper.migrateFormatInfo(objProcessingInfoProps);
            migrationHelper.migrateLogonInfo(objProcessingInfoProps, srcVersion);
            migrationHelper.migratePrompts(objProcessingInfoProps, this);

            // Migrating from before 1200: update universe relationships and server group settings
            if (srcVersion < 1200) {
                migrationHelper.migrateJupiterUniverses(this, destination);
                migrationHelper.migrateJupiterServerSettings(this);
            }
        }
        return result;
    }

    /**
     * Rewrites a processing-info bag during migration and returns that same bag. At every version,
     * the two older separated-value format strings become the newer one. Below 1400, each numbered
     * logon gets an SI_LOGON_MODE in place of its viewing-prompt and SSO flags, and each prompt's
     * group ID is rebuilt for this session's server.
     */
    public IProperties updateProcessingInfo(int srcVersion, IProperties objProcessingInfoProps, IMigrationSource source, IMigrationDestination destination, Locale locale, IMigrationUpdateResult updateResult) throws SDKException{
        IProperty objFormatInfoProp = objProcessingInfoProps.getProperty(CePropertyID.SI_FORMAT_INFO);
        if (objFormatInfoProp != null) {
            IProperties objFormatInfoBag = (IProperties)objFormatInfoProp.getValue();
            if (objFormatInfoBag != null)
            {

                // Migrate the tab separated and CSV 8.5 formats to the CSV 9.0 format
                final String FORMATTABSEPVALUES = "u2fsepv:1";
                final String FORMATCSV85 = "u2fsepv:2";
                final String FORMATCSV90 = "u2fsepv:3";
                IProperty objFormatProp = (IProperty)objFormatInfoBag.get(PropertyIDs.SI_FORMAT);
                if (objFormatProp != null) {
                    String strFormat = (String)objFormatProp.getValue();
                    if (strFormat.equals(FORMATCSV85)) {
                        strFormat = FORMATCSV90;
                    }
                    else if (strFormat.equals(FORMATTABSEPVALUES)) {
                        strFormat = FORMATCSV90;
                    }
                    objFormatProp.setValue(strFormat);
                }
            }
        }

        if (srcVersion < 1400) {
            final IProperty objLogonInfoProp = objProcessingInfoProps.getProperty(PropertyIDs.SI_LOGON_INFO);
            if (objLogonInfoProp != null) {
                final IProperties objLogonInfoBag = (IProperties)objLogonInfoProp.getValue();
                final IProperty objNumLogonsProp = objLogonInfoBag.getProperty(PropertyIDs.SI_NUM_LOGONS);

                if (objNumLogonsProp != null) {
                    final Integer objNumLogonsInt = (Integer)objNumLogonsProp.getValue();
                    int numLogons = objNumLogonsInt.intValue();

                    for (int logonIdx = 0 ; logonIdx <numLogons ; logonIdx++) {
                        // Entries are named with a suffix starting at 1. Example: SI_NUM_LOGONS of
                        // 2 reads the SI_LOGON name followed by 1, then by 2.
                        final String logonPropName = PropertyIDs.idToName(ReportPropertyIDs.SI_LOGON) + Integer.toString(logonIdx+1);
                        final IProperty objLogonProp = objLogonInfoBag.getProperty(logonPropName);

                        if (objLogonProp != null) {
                            // logon modes: 1 use same as logon (default), 0 prompt for logon, 2 use SSO
                            int logonMode = 1;
                            final IProperties objLogonBag = (IProperties)objLogonProp.getValue();
                            final IProperty objPromptUserViewingProp = objLogonBag.getProperty(PropertyIDs.SI_PROMPT_USER_VIEWING);
                            if (objPromptUserViewingProp != null) {
                                final Boolean promptUserViewing = (Boolean)objPromptUserViewingProp.getValue();
                                if (promptUserViewing == Boolean.TRUE) {
                                    logonMode = 0;
                                }
                                objLogonBag.removeLocal(PropertyIDs.SI_PROMPT_USER_VIEWING);
                            }

                            // SSO is checked after the viewing prompt, so when both flags hold
                            // TRUE the mode ends as 2. Examples: a prompt flag of TRUE with SSO
                            // off gives 0, and both flags absent give the default 1.
                            final IProperty objUseSSOProp = objLogonBag.getProperty(PropertyIDs.SI_SSO_ENABLED);
                            if (objUseSSOProp != null) {
                                final Boolean useSSO = (Boolean)objUseSSOProp.getValue();
                                if (useSSO == Boolean.TRUE) {
                                    logonMode = 2;
                                }
                                objLogonBag.removeLocal(PropertyIDs.SI_SSO_ENABLED);
                            }

                            // Now add a new SI_LOGON_MODE property with the correct value
                            objLogonBag.add(ReportPropertyIDs.SI_LOGON_MODE, new Integer(logonMode), 0);
                        }
                    }
                }
            }


            // Point the prompt group IDs at this CMS
            final IProperty objPromptInfoProp = objProcessingInfoProps.getProperty(PropertyIDs.SI_PROMPTS);
            if (objPromptInfoProp != null) {
                final IProperties objPromptInfoBag = (IProperties)objPromptInfoProp.getValue();
                final IProperty objNumPromptsProp = objPromptInfoBag.getProperty(PropertyIDs.SI_NUM_PROMPTS);
                if (objNumPromptsProp != null) {
                    final Integer objNumPromptsInt = (Integer)objNumPromptsProp.getValue();
                    int numPrompts = objNumPromptsInt.intValue();
                    for (int promptIdx = 0 ; promptIdx <numPrompts ; promptIdx++) {
                        final String promptPropName = PropertyIDs.idToName(PropertyIDs.SI_PROMPT) + Integer.toString(promptIdx+1);
                        final IProperty objPromptProp = objPromptInfoBag.getProperty(promptPropName);
                        if (objPromptProp != null) {
                            final IProperties objPromptBag = (IProperties)objPromptProp.getValue();

                            final IProperty groupProperty = objPromptBag.getProperty(PropertyIDs.SI_GROUP_ID);
                            if (groupProperty != null) {
                                final String groupId = (String)groupProperty.getValue();
                                if (groupId != null) {
                                    final String id = ReportAdd.getObjectIDFromURI(groupId);
                                    objPromptBag.setProperty(PropertyIDs.SI_GROUP_ID, "eor://" + getSession().getAPSName() + "/" + id);
                                }
                            }
                        }
                    }
                }
            }
        }

        return objProcessingInfoProps;
    }

    /**
     * Returns the default mime type
     *
     * @return mime type of report
     */
    public String getMimeType() {
        // Returns a fixed value, whatever MIME type was passed to the constructor or set by the
        // format listener.
        final String mimeType = "application/rpt";
        return mimeType;
    }


    /**
     * Derived from the locales that currently have files. Null when no locales are recorded.
     */
    public Set<Locale> getVisibleLocales() throws SDKException {
        List<Locale> locales = getFileLocales();
        return locales != null ? new HashSet<Locale>(locales) : null;
    }

    public List<Locale> getRunLocales() {
        return getLocalesProperty(ReportPropertyIDs.SI_RUN_LOCALES);
    }

    public void setRunLocales(List<Locale> runLocales) {
        setLocalesProperty(ReportPropertyIDs.SI_RUN_LOCALES, runLocales);
    }

    public List<Locale> getProcessedLocales() {
        return getLocalesProperty(ReportPropertyIDs.SI_PROCESSED_LOCALES);
    }

    public void setProcessedLocales(List<Locale> processedLocales) {
        setLocalesProperty(ReportPropertyIDs.SI_PROCESSED_LOCALES, processedLocales);
    }



    /**
     * A null list removes the property. Otherwise the array bag is created if needed, cleared, and
     * filled with each locale's string form, with a null locale stored as an empty string.
     */
    private void setLocalesProperty(final Integer propertyId, List<Locale> locales) {
        IProperties processingProps = getProcessingInfo().properties();
        if (locales == null) {
            processingProps.remove(propertyId);
        } else {
            Property property = (Property) processingProps.getProperty(propertyId);
            if (property == null) {
                property = (Property) processingProps.add(propertyId, null, 134217728);
            }
            PropertyArrayHelper runLocales = new PropertyArrayHelper(property.getPropertyBag(), PropertyIDs.SI_TOTAL);
            runLocales.clear();
            runLocales.addAll(localesToStrings(locales));
        }
    }

    /**
     * Reverses setLocalesProperty: empty strings come back as null locales. A missing property
     * yields null rather than an empty list.
     */
    private List<Locale> getLocalesProperty(final Integer propertyId) {
        IProperties processingProps = getProcessingInfo().properties();
        Property runLocalesProperty = (Property) processingProps.getProperty(propertyId);
        if (runLocalesProperty == null) {
            return null;
        }
        PropertyArrayHelper runLocales = new PropertyArrayHelper(runLocalesProperty.getPropertyBag(), PropertyIDs.SI_TOTAL);
        return stringsToLocales(runLocales);
    }

    /**
     * An absent level means UNILINGUAL; otherwise fromInt maps the stored int.
     * readPropertiesFromFile writes the value when the report file provides one.
     */
    public IReportProcessingInfo.DataSourceLanguageLevel getDataSourceLanguageLevel() {
        Property dsllProp = (Property)properties().getProperty(ReportPropertyIDs.SI_DATA_SOURCE_LANGUAGE_LEVEL);
        if (dsllProp == null) {
            return IReportProcessingInfo.DataSourceLanguageLevel.UNILINGUAL;
        } else {
            return IReportProcessingInfo.DataSourceLanguageLevel.fromInt(dsllProp.getInt());
        }
    }

    /**
     * Returns the icon file name
     * @return Icon Name
     */
    public String getIconFileName() throws SDKException{

        // RPTR takes precedence over engine type. Example: a read-only report with engine type 1
        // gets the read-only icon, not the legacy one.
        if(this.isRPTR()) {
            return READ_ONLY_REPORT_ICON_ID;
        }
        else if(this.getReportEngineType() == 1)
        {
            return LEGACY_REPORT_ICON_ID;
        }
        else
        {
            return NEXT_GEN_REPORT_ICON_ID;
        }
    }

    /**
     * Same precedence as getIconFileName; the chosen resource key is looked up in the given
     * locale.
     */
    public String getCustomizedPluginName(java.util.Locale locale) throws SDKException {
        String sResourceID = null;
        if(this.isRPTR()) {
            sResourceID = "ReadOnlyCrystalReport";
        }
        else if(this.getReportEngineType() == 1)
        {
            sResourceID = "LegacyCrystalReport";
        }
        else
        {
            sResourceID = "NextGenerationCrystalReport";
        }
        return ReportPluginResourceBundle.getString(locale, sResourceID);
    }

    /**
     * A null locale becomes an empty string, so the list keeps its positions when stored.
     */
    private List<String> localesToStrings(List<Locale> locales) {
        if (locales == null) {
            return null;
        }
        List<String> result = new ArrayList<String>(locales.size());
        for (Locale locale : locales) {
            result.add(locale != null ? LocaleConversion.fromJavaLocale(locale) : "");
        }
        return result;
    }

    /**
     * Empty or null strings become null locales; every other string is converted.
     */
    private List<Locale> stringsToLocales(List<String> strings) {
        if (strings == null) {
            return null;
        }
        List<Locale> result = new ArrayList<Locale>(strings.size());
        for (String string : strings) {
            result.add(string != null && string.length() > 0 ? LocaleConversion.toJavaLocale(string) : null);
        }
        return result;
    }

    /**
     * Checks if the document connection for the source data
     * needs to be displayed.
     */
    public boolean hasDisplayOriginalDBConfiguration() throws SDKException {
        // True as soon as any logon asks to show its original configuration. If the logons cannot
        // be read, including when they are absent, the answer is false.
        ISDKList rptLogons = null;

        // In case of error, return false
        try {
            rptLogons = getReportLogons();
        }catch(SDKException e) {
            return false;
        }

        for (int i=0; i<rptLogons.size(); i++) {
            IReportLogon rptLogon = (IReportLogon)rptLogons.get(i);
            if (rptLogon.shouldDisplayOriginalConfiguration()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Checks if the document connection property user interface
     * needs to display the option to provide a customizable data source.
     */
    public boolean hasDisplayCustomDBConfiguration() throws SDKException {
        // RPTR reports never offer custom configuration. Otherwise the result is true if any logon
        // is customizable, and false when the logons cannot be read.
        if (isRPTR()) {
            return false;
        }
        ISDKList rptLogons = null;

        // In case of error, return false
        try {
            rptLogons = getReportLogons();
        }catch(SDKException e) {
            return false;
        }

        for (int i=0; i<rptLogons.size(); i++) {
            IReportLogon rptLogon = (IReportLogon)rptLogons.get(i);
            if (rptLogon.isCustomizable()) {
                return true;
            }
        }

        return false;
    }

    //////////////////////////////////////////////////////////////////////
    /// Implementation for IInternalEventSource
    //////////////////////////////////////////////////////////////////////
    ////Keep an instance of the delegate for forwarding
    private EventSource m_delegate;

    /**
     * Returns the delegate's modifiable set; the copy listener for event type 12 clears it.
     */
    public Set<Integer> getEventsModifiable() throws SDKException {
        ensureDelegate();
        return m_delegate.getEventsModifiable();
    }

    public Set<Integer> getEvents() throws SDKException {
        ensureDelegate();
        return m_delegate.getEvents();
    }

    public Set<Integer> getAlertNotifications() throws SDKException {
        ensureDelegate();
        return m_delegate.getAlertNotifications();
    }

    /**
     * Built on first need over the top-level properties, capturing isNew() at that moment.
     */
    private void ensureDelegate() {
        if (m_delegate == null) {
            m_delegate = new EventSource(properties(), isNew());
        }
    }

    /*
     * Report Add Process Type.
     */
    private int m_ReportAddProcType = 4;

    /**
     * Returns the Report Add Process Type.
     * @return
     */
    public int getReportAddProcType() {
        // Defaults to 4. Type 3 makes save and refreshProperties refresh and commit through the
        // report-add service, and type 4 makes postCommit import the refreshed reports instead of
        // saving them.
        return m_ReportAddProcType;
    }

    /*
     * Sets the Report Add Process Type.
     */
    public void setReportAddProcType(int procType) {
        m_ReportAddProcType = procType;
    }

    /**
     * A new object with process type 3 is not saved by the base: the report-add service refreshes
     * and commits it instead. Every other case uses the base save.
     */
    public void save() throws SDKException {
        if(m_ReportAddProcType == 3 && isNew())
        {
            ISecuritySession session = this.getSession();
            IReportAddService iReportAdd = (IReportAddService) ReportAddFactory.getFactory().makeOCCA("", session);
            Locale productLocale = getUserProductLocale(session);
            iReportAdd.refreshAndCommitReportObject(productLocale, this);
        }
        else{
        	super.save();
        }
    }

    /**
     * Canonicalizes the stored locale string first. An absent property, or a string that
     * canonicalizes to null or empty, yields null.
     */
    public java.util.Locale getScheduledPVL() {
        IProperties processingProps = this.getProcessingInfo().properties();
        Property pvl = (Property) processingProps.getProperty(PropertyIDs.SI_PREFERRED_VIEWING_LOCALE);
        if (pvl == null) {
            return null;
        }
        final String localeStr = pvl.getString();
        String canonical = LocaleConversion.canonicalize(localeStr);
        return canonical != null && canonical.length() > 0 ? LocaleConversion.toJavaLocale(canonical) : null;
    }

    /**
     * Set by updateInfoObject around its refresh step during migration.
     */
    public boolean getRetainDCPsOnSave() {
        return retainDCPsOnSave;
    }
    
    /**
     * Applies the download-right migration to a custom role. A failure is added to the result
     * rather than thrown.
     */
    public void updateIncludedRightsOnCustomRole(IMigrationUpdateResult updateResult, int srcVersion, IMigrationStore store,
           java.util.Locale locale, ICustomRole customRole) {
       try {
           ReportMigrationPluginHelper migrationHelper = new ReportMigrationPluginHelper();
           migrationHelper.migrateCRPluginDownloadRight(customRole, srcVersion);
       }
       catch (SDKException e) {
           updateResult.addError(e);
       }
   }

    /**
     * Applies the same download-right migration to an info object's inheritable rights, collecting
     * failures in the result the same way.
     */
    public void updateInheritableRights(IMigrationUpdateResult updateResult, int srcVersion, IMigrationStore store,
            java.util.Locale locale, IInfoObject infoObj) {
        try {
            ReportMigrationPluginHelper migrationHelper = new ReportMigrationPluginHelper();
            migrationHelper.migrateCRPluginDownloadRight(infoObj, srcVersion);
         }
         catch (SDKException e) {
             updateResult.addError(e);
         }
    }


    /**
     * After the base restores its state, any SI_SER_EVENTS entry is read back as an int count
     * followed by that many ReportEvent objects, appended to m_eventObjects, which is created
     * empty if needed. The entry is then removed from m_serBag, unless the collection could not be
     * created.
     */
    public void initFromSerialization(ISecuritySession session,
                                      String packedRootProps,
                                      String packedSerProps,
                                      IFiles files,
                                      ISecurityInfo deltaSecurityInfo,
                                      ISecurityInfo2 deltaSecurityInfo2) throws SDKException {
        super.initFromSerialization(session, packedRootProps,
                packedSerProps,
                files,
                deltaSecurityInfo,
                deltaSecurityInfo2);

        if (m_serBag.getItem(SI_SER_EVENTS) != null) {
            try {
                IInternalInfoStore infoStore   = (IInternalInfoStore)this.getInfoStore();

                if (m_eventObjects == null)
                    m_eventObjects = infoStore.newInfoObjectCollection();

            } catch (SDKException sdke) {
                if (LOG.isDebugEnabled())
                    LOG.debug("Failed to create alert event objects. Error message: " + sdke.getMessage());
                return;
            }

            Property serEvent = (Property)m_serBag.getItem(SI_SER_EVENTS);
            // Only a binary value is deserialized; any other form is simply removed.
            if (serEvent.isBinary()) {
                try {
                    byte[] events = (byte[])serEvent.getValue();
                    ByteArrayInputStream bis = new ByteArrayInputStream(events);
                    ObjectInputStream in = new ObjectInputStream(bis);
                    // Example: a payload holding a count of 2 and two events adds both. A failure
                    // after the first event is logged, and the event already added stays in the
                    // collection.
                    int eventSize = in.readInt();
                    for (int i=0;i< eventSize; i++) {
                        ReportEvent event = (ReportEvent)in.readObject();
                        m_eventObjects.add(event);
                    }
                    in.close();
                } catch (IOException e) {
                    LOG.info("Failed to deserialize the object:" + e.getMessage());
                } catch (ClassNotFoundException e) {
                    LOG.info("Failed to deserialize the object:" + e.getMessage());
                }
            }
            m_serBag.remove(SI_SER_EVENTS);
        }
    }

    /**
     * Writes the format initFromSerialization reads: the event count, then each event through Java
     * serialization, stored as bytes under SI_SER_EVENTS. Nothing is written when there are no
     * events, and an IOException is only logged.
     */
    protected void prepareForSerialization() {
        super.prepareForSerialization();

        if (m_eventObjects != null && m_eventObjects.size() > 0) {
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                ObjectOutputStream out = new ObjectOutputStream(bos);
                out.writeInt(m_eventObjects.size());

                for (int i=0; i < m_eventObjects.size(); i++) {
                    out.writeObject(m_eventObjects.get(i));
                }

                out.close();
                m_serBag.addItem(SI_SER_EVENTS, bos.toByteArray(), 0);

            } catch (IOException e) {
                LOG.info("Failed to serialize the object:" + e.getMessage());
            }
        }
    }

    /**
     * Static, so CUIDs queued by updateInfoObject on any instance are shared and handled by
     * whichever instance's postCommit runs. postCommit clears the list.
     */
    private static List<String> delayedMigrationReports = new ArrayList<String>();

    /**
     * Loads every queued CUID with one IN query. Each report found is refreshed with its refresh
     * options set to 0 for the duration, and its previous options are then restored, or removed if
     * there were none. Process type 4 imports a copy through a new collection, and other types
     * save the report. Per-report failures are collected, and the list is cleared at the end
     * unless the query itself failed.
     */
    public IMigrationUpdateResult postCommit(IMigrationStore store, java.util.Locale locale) {

        LOG.info("preforming postCommit");
        IMigrationUpdateResult result = store.newUpdateResultInstance();
        StringBuffer queryBuf = new StringBuffer();
        queryBuf.append("SELECT static, relationships FROM CI_INFOOBJECTS WHERE SI_CUID IN (");

        for (int i = 0; i < delayedMigrationReports.size(); i++) {
            if (i != 0) {
                queryBuf.append(", ");
            }

            queryBuf.append("'");
            queryBuf.append((String) delayedMigrationReports.get(i));
            queryBuf.append("'");
        }

        queryBuf.append(")");
        IInfoObjects infoObjects = null;

        try {
            String query = queryBuf.toString();
            // The query runs only when something is queued. An empty queue leaves infoObjects
            // null, and the method goes straight to clearing the list.
            if (delayedMigrationReports.size() > 0) {
                infoObjects = this.getInfoStore().query(query);
            }

        } catch (SDKException sdkException) {
            result.addError(sdkException);
            return result;
        }

        if (infoObjects != null) {
            for (int i = 0; i < infoObjects.size(); i++) {
                IReport rptObject = (IReport) infoObjects.get(i);
                try {
                    LOG.info("updating BVReport in post commit: " + rptObject.getCUID());
                    IProperty objRefreshOptProp = rptObject.properties().getProperty(CePropertyID.SI_REFRESH_OPTIONS);
                    final Object objRefreshOptValue = objRefreshOptProp == null ? null : objRefreshOptProp.getValue();

                    // Clear the refresh options for the migration refresh and restore them afterwards.
                    final int REFRESH_OPTIONS = 0;
                    rptObject.properties().setProperty(PropertyIDs.SI_REFRESH_OPTIONS, Integer.valueOf(REFRESH_OPTIONS));
                    rptObject.refreshProperties();

                    //Again setting back to previous value
                    if (objRefreshOptValue != null) {
                        rptObject.properties().setProperty(PropertyIDs.SI_REFRESH_OPTIONS, objRefreshOptValue);
                    } else {
                        rptObject.properties().remove(PropertyIDs.SI_REFRESH_OPTIONS);
                    }

                    IFiles files = this.getFiles();
                    if (files != null
                            && this.getProcessingInfo().properties().getProperties(PropertyIDs.SI_FILES) != null) {
                        this.getProcessingInfo().properties().setProperty(PropertyIDs.SI_FILES, files.properties());
                    }

                    // Type 4 copies the report into a fresh collection and imports that. Any other
                    // type calls the report's own save.
                    if (4 == m_ReportAddProcType) {
                        IInternalInfoStore internalIStore = (IInternalInfoStore) this.getInfoStore();
                        IInfoObjects newTmpCol = internalIStore.newInfoObjectCollection();
                        newTmpCol.copy(rptObject, 0);
                        internalIStore.importObjects(newTmpCol);
                    } else {
                        rptObject.save();
                    }
                } catch (SDKException e) {
                    result.addError(e);
                }
            }
        }
        // Clearing here means each queued CUID is processed at most once, even if its update added
        // an error to the result.
        delayedMigrationReports.clear();
        return result;
    }

    /**
     * @return <code>true<code> if the report has a DSL Query.
     */
    public boolean hasDSLQuery() {
        // Check for Semantic Layer(SL) Queries
        Property prop = (Property)properties().getProperty(ReportPropertyIDs.SI_DSL_UNIVERSE);
        // A DSL or common-connection bag counts only when it holds more than one entry, so a bag
        // with a single entry reads as no query.
        if(prop != null)
        {
            PropertyBag bag = prop.getPropertyBag();
            if(bag != null  && bag.size() > 1)
                return true;
        }

        // Check for Information Design Manager Queries
        prop = (Property)properties().getProperty(ReportPropertyIDs.SI_COMMON_CONNECTION);
        if(prop != null)
        {
            PropertyBag bag = prop.getPropertyBag();
            if(bag != null && bag.size() > 1)
                return true;
        }
        return false;
    }
}
