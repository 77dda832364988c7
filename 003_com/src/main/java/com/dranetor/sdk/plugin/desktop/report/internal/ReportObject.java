/*
 * Implements a report info object whose settings live in two property bags, the object's main
 * properties and those of its processing info; most accessors read or write one entry and throw
 * PropertyNotFound when a required entry is absent. Publication and delivery settings go through
 * one ProcessingPublicationInfoHelper built in the constructor. refreshProperties reloads the
 * report's metadata either through a report-add service or in this process. The local path fills
 * in refresh properties not yet fetched, gets a local copy of the report file, runs an external
 * report-add program whose output is unpacked into a property bag, and merges that bag into the
 * object under the refresh option bits. It may then swap the stored report and thumbnail files for
 * the ones produced, while the event listeners add a security check, relative-set setup and a
 * saved-data flag around the inherited listeners.
 */
package com.dranetor.sdk.plugin.desktop.report.internal;

import com.torvevia.foundation.commandline.Parameters;
import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.commandline.ArgsWriter;
import com.dranetor.celib.holder.BooleanHolder;
import com.dranetor.celib.properties.IBagUnpacker;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.stringhandler.SIStringHandler;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import com.dranetor.enterprise.ocaframework.WireOb3Packer;
import com.dranetor.enterprise.ocaframework.WireOb3Unpacker;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKException.PropertyNotFound;
import com.dranetor.sdk.exception.SDKException.Unexpected;
import com.dranetor.sdk.exception.SDKException.UnexpectedValue;
import com.dranetor.sdk.occa.infostore.IFile;
import com.dranetor.sdk.occa.infostore.IFiles;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.occa.infostore.ILocalFile;
import com.dranetor.sdk.occa.infostore.IRemoteFile;
import com.dranetor.sdk.occa.infostore.ISupportJobServer;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObjectEventListener;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEvent;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEventListener;
import com.dranetor.sdk.occa.infostore.internal.IPersistInfoObject;
import com.dranetor.sdk.occa.infostore.internal.ISecurityFiles;
import com.dranetor.sdk.occa.infostore.internal.InfoStoreFactory;
import com.dranetor.sdk.occa.infostore.internal.ObjectRelatives;
import com.dranetor.sdk.occa.infostore.internal.SecurityInfoException;
import com.dranetor.sdk.occa.managedreports.reportadd.internal.IReportAddService;
import com.dranetor.sdk.occa.managedreports.reportadd.internal.ReportAddFactory;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.plugin.desktop.common.IFormatInfos;
import com.dranetor.sdk.plugin.desktop.common.IProcessingExtensions;
import com.dranetor.sdk.plugin.desktop.common.IProcessingPublicationInfo;
import com.dranetor.sdk.plugin.desktop.common.IReportFormatOptions;
import com.dranetor.sdk.plugin.desktop.common.IReportPrinterOptions;
import com.dranetor.sdk.plugin.desktop.common.IReportProcessingExtensions;
import com.dranetor.sdk.plugin.desktop.common.IReportRefreshOptions;
import com.dranetor.sdk.plugin.desktop.common.IScopeBatchScopes;
import com.dranetor.sdk.plugin.desktop.common.internal.AbstractContentObject;
import com.dranetor.sdk.plugin.desktop.common.internal.ProcessingPublicationInfoHelper;
import com.dranetor.sdk.plugin.desktop.report.IReport;
import com.dranetor.sdk.plugin.desktop.report.IReportGlobal;
import com.dranetor.sdk.plugin.desktop.report.IReportHyperlinkResolves;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.ISDKList;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Adds several caches to the content base class: the file list, a hyperlink-resolve set with its
 * own bag, and the business-view and universe relative sets, each made on first use and then kept
 * for the object's lifetime. A refresh clears and refills the relative sets in place rather than
 * replacing them.
 */
final class ReportObject extends AbstractContentObject implements IReport, IReportGlobal, ISupportJobServer {
    /**
     * The logger name ends in Report rather than in this class's name, so logging configuration
     * must target that name to affect these messages.
     */
    private static final ILogger LOGGER = LoggerManager.getLogger("com.dranetor.sdk.plugin.desktop.report.internal.Report");
    private static final String REPORT_ARG = "report";
    private static final String SI_NAME_ARG = "si_name";
    private static final String NEW_RPT_ARG = "newrpt";
    private static final String DISCARD_ARG = "discard";
    private static final String VERSION_ARG = "version";
    private static final String THUMBNAIL_ARG = "thumbnail";
    private static final String OUTFILE_ARG = "outfile";
    private static final String REPOSITORY_ARG = "repository";
    private static final String TOKEN_ARG = "token";
    private static final String HYLK_RESOLVE_ARG = "hylkresolve";
    private static final String OLD_PROMPT_STYLE_ARG = "oldpromptstyle";
    private static final int SHARE_INTERVAL_DEFAULT = 300;
    private static final int CRPE_TIMEOUT_DEFAULT = 420;
    private static final int ONE_SECOND_MS = 1000;
    private static final int HALF_SECOND_MS = 500;
    private static final int TWO = 2;
    private static final int ZERO = 0;
    private static final int ONE = 1;
    /**
     * Defined by name in the static block at class load; names the processing-info entry that
     * holds the thumbnail file name a local refresh adds to the file list at index 1.
     */
    private static final Integer THUMBNAIL_FILENAME_ID;
    /**
     * Defined by name in the static block; names the bag of universe CUIDs that
     * readPropertiesFromFile2 resolves to ids and that getReferencedUniverses reads from the
     * processing info.
     */
    private static final Integer UNIVERSE_INFO_ID;
    /**
     * Defined by name in the static block and visible to the rest of the package.
     */
    static final Integer NO_VALUE_ID;
    /**
     * One handler shared by every instance; it becomes the string handler of each fresh result bag
     * and packs the logon token for the report-add command line.
     */
    private static final SIStringHandler stringHandler = new SIStringHandler();
    /**
     * Made together with propertyBag by getHyperlinkResolves; when it is non-null and non-empty,
     * getCommandLine2 packs propertyBag into the hylkresolve argument.
     */
    private IReportHyperlinkResolves hyperlinkResolves;
    /**
     * Backing bag of hyperlinkResolves; assigned only at the same moment the resolve set is
     * created, so the two always belong together.
     */
    private PropertyBag propertyBag;
    private static final String TRACE_ARG = "trace";
    private static final String CRPE_TRACE_ARG = "crpetrace";
    /**
     * Lazily made by getBusinessViews and refilled in place by readPropertiesFromFile2 on each
     * local refresh.
     */
    private Set businessViews;
    /**
     * Lazily made by getUniverses; a local refresh replaces its contents with the ids of the
     * universes whose CUIDs the report lists.
     */
    private Set universes;
    private static final String BOE_CMDLINE_VAR = "BOE_CMDLINE";
    private static final String SYSTEM_ROOT_VAR = "SystemRoot";
    private static final String JRC_PROPERTY = "bobj.reportadd.jrc";
    private static final String CRPE_TIMEOUT_PROPERTY = "bobj.reportadd.crpetimeout";
    private static final String NATIVE_REPORT_ADD_PROPERTY = "bobj.reportadd.nativereportadd";
    /**
     * Cache filled on the first getFiles call; download-right enforcement is applied once, when
     * the cache is filled.
     */
    private IFiles files;
    /**
     * Every delivery, publication and scope-batch accessor below forwards to this helper.
     */
    private IProcessingPublicationInfo publicationInfo;

    /**
     * Passes 0 and the rpt MIME type to the base class, then builds the publication helper over
     * the processing-info properties and the scheduling info, so the forwarding accessors work on
     * those same objects.
     */
    ReportObject() {
        super(0, "application/x-rpt");
        this.publicationInfo = new ProcessingPublicationInfoHelper(this.getProcessingInfo().properties(), this.getSchedulingInfo());
    }

    /**
     * After the base class sets the object up, writes report defaults: thumbnails on, repository
     * off, report sharing settings off, sharing on with an interval of 300, a database hit on
     * refresh, and refresh options set to RefreshOptions.unsetOptions. These writes happen on
     * every initialize call.
     */
    public void initialize(ISecuritySession session, IInfoObjects parent, ObjectID_Ex objId, short kind) throws SDKException {
        super.initialize(session, parent, objId, kind);
        this.setThumbnailEnabled(true);
        this.setProperty(PropertyIDs.SI_TURNONREPOSITORY, false);
        this.setViewingUseReportSharingSettings(false);
        this.setViewingShareReport(true);
        this.setViewingShareInterval(300);
        this.setViewingShareHitDBOnRefresh(true);
        this.setProperty(PropertyIDs.SI_REFRESH_OPTIONS, RefreshOptions.unsetOptions);
    }

    /**
     * Runs only for objects already stored and only for modes 3 or 2. When the caller's session
     * and the object's session name the same cluster, compared ignoring case, and the object's
     * session is not a server logon, SecurityInfoException.checkThrow tests right 131143 against
     * the object's security info. New objects, other modes, other clusters and server logon
     * sessions pass without a check.
     */
    protected void checkSecurity(ISecuritySession session, int mode) throws SDKException {
        if (!this.isNew() && (mode == 3 || mode == 2)) {
            String cluster1 = session.getClusterName();
            String cluster2 = this.getSession().getClusterName();
            if (cluster1.equalsIgnoreCase(cluster2) && !this.getSession().isServerLogonSession()) {
                SecurityInfoException.checkThrow(this.getSecurityInfo(), 131143);
            }
        }

    }

    /**
     * Fetches the base file list once and caches it. For a session that is not a server logon,
     * download-right enforcement with right 131143 is switched on before caching, which needs the
     * list to implement ISecurityFiles or the cast fails; server logon sessions get the list
     * unchanged.
     */
    public IFiles getFiles() throws SDKException {
        if (this.files == null) {
            IFiles f = super.getFiles();
            if (!this.getSession().isServerLogonSession()) {
                ((ISecurityFiles)f).setEnforceDownloadRight(true, 131143);
                this.files = f;
            } else {
                this.files = f;
            }
        }

        return this.files;
    }

    /**
     * The first file is the report itself; the list must hold at least one file.
     */
    public String getReportFileName() throws SDKException {
        IFile file = (IFile)this.getFiles().get(0);
        return file.getName();
    }

    /**
     * The viewing and processing server group accessors share the same two properties,
     * SI_MACHINE_R21_PROC_CHOICE and SI_MACHINE_R21_PROC, so setting one pair changes what the
     * other pair returns. Both getters throw PropertyNotFound when the entry is absent.
     */
    public int getViewingServerGroupChoice() throws SDKException {
        Property property = (Property)this.properties().getProperty(PropertyIDs.SI_MACHINE_R21_PROC_CHOICE);
        if (property == null) {
            throw new PropertyNotFound(PropertyIDs.SI_MACHINE_R21_PROC_CHOICE);
        } else {
            return property.getInt();
        }
    }

    public void setViewingServerGroupChoice(int serverGroupChoice) {
        this.properties().setProperty(PropertyIDs.SI_MACHINE_R21_PROC_CHOICE, serverGroupChoice);
    }

    public int getViewingServerGroup() throws SDKException {
        Property property = (Property)this.properties().getProperty(PropertyIDs.SI_MACHINE_R21_PROC);
        if (property == null) {
            throw new PropertyNotFound(PropertyIDs.SI_MACHINE_R21_PROC);
        } else {
            return property.getInt();
        }
    }

    public void setViewingServerGroup(int serverGroup) {
        this.properties().setProperty(PropertyIDs.SI_MACHINE_R21_PROC, serverGroup);
    }

    public int getProcessingServerGroupChoice() throws SDKException {
        Property property = (Property)this.properties().getProperty(PropertyIDs.SI_MACHINE_R21_PROC_CHOICE);
        if (property == null) {
            throw new PropertyNotFound(PropertyIDs.SI_MACHINE_R21_PROC_CHOICE);
        } else {
            return property.getInt();
        }
    }

    public void setProcessingServerGroupChoice(int serverGroupChoice) {
        this.properties().setProperty(PropertyIDs.SI_MACHINE_R21_PROC_CHOICE, serverGroupChoice);
    }

    public int getProcessingServerGroup() throws SDKException {
        Property property = (Property)this.properties().getProperty(PropertyIDs.SI_MACHINE_R21_PROC);
        if (property == null) {
            throw new PropertyNotFound(PropertyIDs.SI_MACHINE_R21_PROC);
        } else {
            return property.getInt();
        }
    }

    public void setProcessingServerGroup(int serverGroup) {
        this.properties().setProperty(PropertyIDs.SI_MACHINE_R21_PROC, serverGroup);
    }

    /**
     * Cache server group settings use their own pair, SI_MACHINECHOICE and SI_MACHINE, and are
     * independent of the viewing and processing pair.
     */
    public int getCacheServerGroupChoice() throws SDKException {
        Property property = (Property)this.properties().getProperty(PropertyIDs.SI_MACHINECHOICE);
        if (property == null) {
            throw new PropertyNotFound(PropertyIDs.SI_MACHINECHOICE);
        } else {
            return property.getInt();
        }
    }

    public void setCacheServerGroupChoice(int serverGroupChoice) {
        this.properties().setProperty(PropertyIDs.SI_MACHINECHOICE, serverGroupChoice);
    }

    public int getCacheServerGroup() throws SDKException {
        Property property = (Property)this.properties().getProperty(PropertyIDs.SI_MACHINE);
        if (property == null) {
            throw new PropertyNotFound(PropertyIDs.SI_MACHINE);
        } else {
            return property.getInt();
        }
    }

    public void setCacheServerGroup(int serverGroup) {
        this.properties().setProperty(PropertyIDs.SI_MACHINE, serverGroup);
    }

    /**
     * Delivery and publication accessors down to getFormatInfos only forward to the helper built
     * in the constructor.
     */
    public String getDeliveryRuleExpression() {
        return this.publicationInfo.getDeliveryRuleExpression();
    }

    public void setDeliveryRuleExpression(String deliveryRuleexpression) throws SDKException {
        this.publicationInfo.setDeliveryRuleExpression(deliveryRuleexpression);
    }

    public boolean isDeliverEmptyDocument() {
        return this.publicationInfo.isDeliverEmptyDocument();
    }

    public void setDeliverEmptyDocument(boolean deliverEmptyDocument) {
        this.publicationInfo.setDeliverEmptyDocument(deliverEmptyDocument);
    }

    public boolean getDeliverySkipped() throws SDKException {
        return this.publicationInfo.getDeliverySkipped();
    }

    public void setDeliverySkipped(boolean deliverySkipped) {
        this.publicationInfo.setDeliverySkipped(deliverySkipped);
    }

    public boolean getDeliveryRuleResults(int destinationRefId) throws SDKException {
        return this.publicationInfo.getDeliveryRuleResults(destinationRefId);
    }

    public void setDeliveryRuleResults(int destinationRefId, boolean deliveryRuleResult) {
        this.publicationInfo.setDeliveryRuleResults(destinationRefId, deliveryRuleResult);
    }

    public boolean isDeliverIfAlertIsTrue() {
        return this.publicationInfo.isDeliverIfAlertIsTrue();
    }

    public void setDeliverIfAlertIsTrue(boolean deliverIfAlertIsTrue) throws SDKException {
        this.publicationInfo.setDeliverIfAlertIsTrue(deliverIfAlertIsTrue);
    }

    public void removeDeliveryRuleResults(int destinationRefId) {
        this.publicationInfo.removeDeliveryRuleResults(destinationRefId);
    }

    public boolean getPublicationKeepSavedData() throws SDKException {
        return this.publicationInfo.getPublicationKeepSavedData();
    }

    public void setPublicationKeepSavedData(boolean publicationKeepSavedData) {
        this.publicationInfo.setPublicationKeepSavedData(publicationKeepSavedData);
    }

    public long getPublicationLastState() throws SDKException {
        return this.publicationInfo.getPublicationLastState();
    }

    public void setPublicationLastState(long publicationLastState) {
        this.publicationInfo.setPublicationLastState(publicationLastState);
    }

    public IFormatInfos getFormatInfos() {
        return this.publicationInfo.getFormatInfos();
    }

    /**
     * Throws PropertyNotFound when SI_DBNEEDLOGON is absent from the processing info; a present
     * value is unboxed as a Boolean.
     */
    public boolean isLogonNeeded() throws SDKException {
        return (Boolean)this.getPropertyValue(this.getProcessingInfo().properties(), PropertyIDs.SI_DBNEEDLOGON);
    }

    public void setLogonNeeded(boolean logonNeeded) {
        this.getProcessingInfo().properties().setProperty(PropertyIDs.SI_DBNEEDLOGON, logonNeeded ? Boolean.TRUE : Boolean.FALSE);
    }

    /**
     * Wraps the logon sub-bag in a LogonList; the thrown error names the property by the string
     * name from idToName rather than by id.
     */
    public ISDKList getReportLogons() throws SDKException {
        Property property = (Property)this.getProcessingInfo().properties().getProperty(PropertyIDs.SI_LOGON_INFO);
        if (property == null) {
            throw new PropertyNotFound(new String(PropertyIDs.idToName(PropertyIDs.SI_LOGON_INFO)));
        } else {
            return new LogonList(property.getPropertyBag());
        }
    }

    /**
     * Record and group formulas live in the processing info; a refresh keeps the current value
     * when refresh option bit 8 or 16 is off.
     */
    public String getRecordFormula() throws SDKException {
        return (String)this.getPropertyValue(this.getProcessingInfo().properties(), PropertyIDs.SI_RECORD_FORMULA);
    }

    public void setRecordFormula(String recordFormula) {
        this.getProcessingInfo().properties().setProperty(PropertyIDs.SI_RECORD_FORMULA, recordFormula);
    }

    public String getGroupFormula() throws SDKException {
        return (String)this.getPropertyValue(this.getProcessingInfo().properties(), PropertyIDs.SI_GROUP_FORMULA);
    }

    public void setGroupFormula(String groupFormula) {
        this.getProcessingInfo().properties().setProperty(PropertyIDs.SI_GROUP_FORMULA, groupFormula);
    }

    /**
     * Adds an empty SI_FORMAT_INFO bag on first use so callers always get editable options. Every
     * call also writes SI_PROGID_MACHINE into the main properties, so reading the format options
     * changes the object as a side effect.
     */
    public IReportFormatOptions getReportFormatOptions() {
        IProperties prop = this.getProcessingInfo().properties();
        Property property = (Property)prop.getProperty(PropertyIDs.SI_FORMAT_INFO);
        if (property == null) {
            property = (Property)prop.add(PropertyIDs.SI_FORMAT_INFO, (Object)null, IProperty.BAG);
        }

        this.properties().setProperty(PropertyIDs.SI_PROGID_MACHINE, "CrystalEnterprise.Report");
        return new ReportFormatOptions(property.getPropertyBag(), this.getSchedulingInfo(), this);
    }

    /**
     * Like the format options, an empty SI_PRINTER_INFO bag is added when absent; a refresh only
     * replaces it when refresh option bit 64 is on.
     */
    public IReportPrinterOptions getReportPrinterOptions() {
        IProperties prop = this.getProcessingInfo().properties();
        Property printerInfoProperty = (Property)prop.getProperty(PropertyIDs.SI_PRINTER_INFO);
        if (printerInfoProperty == null) {
            printerInfoProperty = (Property)prop.add(PropertyIDs.SI_PRINTER_INFO, (Object)null, IProperty.BAG);
        }

        return new PrinterOptions(printerInfoProperty.getPropertyBag());
    }

    /**
     * Processing-info array of extensions, added empty when missing and wrapped with false as the
     * second flag; getProcessingExtensions uses the main-property array with true instead.
     */
    public IReportProcessingExtensions getProcessingSecurityExtensions() {
        PropertyBag prop = (PropertyBag)this.getProcessingInfo().properties();
        Property procPropertyExtensions = prop.getItem(PropertyIDs.SI_PROCESSING_EXTENSIONS);
        if (procPropertyExtensions == null) {
            procPropertyExtensions = prop.addArray(PropertyIDs.SI_PROCESSING_EXTENSIONS);
        }

        return new ProcessingExtensionSet(procPropertyExtensions.getPropertyBag(), false);
    }

    /**
     * SI_PROMPTS is required and its value is cast to IProperties unchecked. Prompt defaults come
     * from SI_PROMPT_DEFAULT_VALUES nested inside SI_EXTENDED_PROCESSINFO of the main properties;
     * if either level is missing or not a bag, the list gets null as its parent fields.
     */
    public List getReportParameters() throws SDKException {
        IProperty parametersProperty = this.getProcessingInfo().properties().getProperty(PropertyIDs.SI_PROMPTS);
        if (parametersProperty == null) {
            throw new PropertyNotFound(PropertyIDs.SI_PROMPTS);
        } else {
            IProperties parentPromptFields = null;
            // The same variable first holds the outer extended-info property and is then reused
            // for the nested default-values property.
            IProperty promptDefaultValuesProperty = this.properties().getProperty(PropertyIDs.SI_EXTENDED_PROCESSINFO);
            if (promptDefaultValuesProperty != null && promptDefaultValuesProperty.getValue() instanceof IProperties) {
                promptDefaultValuesProperty = ((IProperties)promptDefaultValuesProperty.getValue()).getProperty(PropertyIDs.SI_PROMPT_DEFAULT_VALUES);
                if (promptDefaultValuesProperty != null && promptDefaultValuesProperty.getValue() instanceof IProperties) {
                    parentPromptFields = (IProperties)promptDefaultValuesProperty.getValue();
                }
            }

            return new ReportParameterList((IProperties)parametersProperty.getValue(), parentPromptFields);
        }
    }

    /**
     * An absent entry counts as false; a present value is unboxed as a Boolean.
     */
    public boolean hasDynamicCascadePrompt() {
        IProperty property = this.getProcessingInfo().properties().getProperty(PropertyIDs.SI_HAS_DCP);
        return property == null ? false : (Boolean)property.getValue();
    }

    /**
     * Builds a list over the same SI_PROMPTS bag as getReportParameters, restricted by
     * CascadePromptParameterList to the given group name.
     */
    public List getPromptGroupMembers(String groupName) throws SDKException {
        IProperty parametersProperty = this.getProcessingInfo().properties().getProperty(PropertyIDs.SI_PROMPTS);
        if (parametersProperty == null) {
            throw new PropertyNotFound(PropertyIDs.SI_PROMPTS);
        } else {
            return new CascadePromptParameterList((IProperties)parametersProperty.getValue(), groupName);
        }
    }

    /**
     * Wraps the alert sub-bag; applyProperties later merges new alerts into this list when it
     * implements IUpdateable.
     */
    public ISDKList getReportAlerts() throws SDKException {
        Property property = (Property)this.getProcessingInfo().properties().getProperty(PropertyIDs.SI_ALERT_INFO);
        if (property == null) {
            throw new PropertyNotFound(new String(PropertyIDs.idToName(PropertyIDs.SI_ALERT_INFO)));
        } else {
            return new AlertList(property.getPropertyBag());
        }
    }

    /**
     * Hyperlink info is required; the error carries the property's string name.
     */
    public List getReportHyperlinks() throws SDKException {
        Property property = (Property)this.getProcessingInfo().properties().getProperty(PropertyIDs.SI_HYPERLINK_INFO);
        if (property == null) {
            throw new PropertyNotFound(new String(PropertyIDs.idToName(PropertyIDs.SI_HYPERLINK_INFO)));
        } else {
            return new ReportList(property.getPropertyBag());
        }
    }

    /**
     * Kept in the main properties, where initialize writes false; an absent entry also gives
     * false.
     */
    public boolean isRepositoryEnabled() {
        Property property = (Property)this.properties().getProperty(PropertyIDs.SI_TURNONREPOSITORY);
        return property == null ? false : property.getBoolean();
    }

    public void setRepositoryEnabled(boolean repositoryEnabled) {
        this.properties().setProperty(PropertyIDs.SI_TURNONREPOSITORY, repositoryEnabled);
    }

    /**
     * Has no body, so calling it changes nothing.
     */
    public void queryRepositoryOptions() throws SDKException {
    }

    /**
     * Unlike the sharing flag and interval below, an absent entry yields false instead of an
     * exception.
     */
    public boolean isViewingUseReportSharingSettings() throws SDKException {
        Property property = (Property)this.getProcessingInfo().properties().getProperty(PropertyIDs.SI_SHARE_SETTINGS);
        return property == null ? false : property.getBoolean();
    }

    public void setViewingUseReportSharingSettings(boolean viewingUseReportSharingSettings) {
        this.getProcessingInfo().properties().setProperty(PropertyIDs.SI_SHARE_SETTINGS, viewingUseReportSharingSettings);
    }

    /**
     * Sharing flag, interval and database-hit flag all throw PropertyNotFound when absent;
     * initialize writes all three, so they are present on initialized objects.
     */
    public boolean isViewingShareReport() throws SDKException {
        Property property = (Property)this.getProcessingInfo().properties().getProperty(PropertyIDs.SI_SHARING);
        if (property == null) {
            throw new PropertyNotFound(PropertyIDs.SI_SHARING);
        } else {
            return property.getBoolean();
        }
    }

    public void setViewingShareReport(boolean viewingShareReport) {
        this.getProcessingInfo().properties().setProperty(PropertyIDs.SI_SHARING, viewingShareReport);
    }

    public int getViewingShareInterval() throws SDKException {
        Property property = (Property)this.getProcessingInfo().properties().getProperty(PropertyIDs.SI_SHARE_INTERVAL);
        if (property == null) {
            throw new PropertyNotFound(PropertyIDs.SI_SHARE_INTERVAL);
        } else {
            return property.getInt();
        }
    }

    public void setViewingShareInterval(int viewingShareInterval) {
        this.getProcessingInfo().properties().setProperty(PropertyIDs.SI_SHARE_INTERVAL, viewingShareInterval);
    }

    public boolean isViewingShareHitDBOnRefresh() throws SDKException {
        Property property = (Property)this.getProcessingInfo().properties().getProperty(PropertyIDs.SI_RFSH_HITS_DB);
        if (property == null) {
            throw new PropertyNotFound(PropertyIDs.SI_RFSH_HITS_DB);
        } else {
            return property.getBoolean();
        }
    }

    public void setViewingShareHitDBOnRefresh(boolean viewingShareHitDBOnRefresh) {
        this.getProcessingInfo().properties().setProperty(PropertyIDs.SI_RFSH_HITS_DB, viewingShareHitDBOnRefresh);
    }

    /**
     * Absent yields false here, while the companion total-page-count and page-number settings
     * throw PropertyNotFound.
     */
    public boolean isSchedulingUseReportPageCountSettings() throws SDKException {
        Property property = (Property)this.getProcessingInfo().properties().getProperty(ReportPropertyIDs.SI_SCHEDULING_USE_REPORT_PAGE_COUNT_SETTINGS);
        return property == null ? false : property.getBoolean();
    }

    public void setSchedulingUseReportPageCountSettings(boolean schedulingUseReportPageCountSettings) {
        this.getProcessingInfo().properties().setProperty(ReportPropertyIDs.SI_SCHEDULING_USE_REPORT_PAGE_COUNT_SETTINGS, schedulingUseReportPageCountSettings);
    }

    public boolean isSchedulingEnableTotalPageCount() throws SDKException {
        Property property = (Property)this.getProcessingInfo().properties().getProperty(ReportPropertyIDs.SI_SCHEDULING_ENABLE_TOTAL_PAGE_COUNT);
        if (property == null) {
            throw new PropertyNotFound(ReportPropertyIDs.SI_SCHEDULING_ENABLE_TOTAL_PAGE_COUNT);
        } else {
            return property.getBoolean();
        }
    }

    public void setSchedulingEnableTotalPageCount(boolean schedulingEnableTotalPageCount) {
        this.getProcessingInfo().properties().setProperty(ReportPropertyIDs.SI_SCHEDULING_ENABLE_TOTAL_PAGE_COUNT, schedulingEnableTotalPageCount);
    }

    /**
     * Absent yields false, matching the page-count settings flag above.
     */
    public boolean isSchedulingUseReportGenerateCacheSettings() throws SDKException {
        Property property = (Property)this.getProcessingInfo().properties().getProperty(ReportPropertyIDs.SI_SCHEDULING_USE_REPORT_GENERATE_CACHE_SETTINGS);
        return property == null ? false : property.getBoolean();
    }

    public void setSchedulingUseReportGenerateCacheSettings(boolean schedulingUseReportGenerateCacheSettings) {
        this.getProcessingInfo().properties().setProperty(ReportPropertyIDs.SI_SCHEDULING_USE_REPORT_GENERATE_CACHE_SETTINGS, schedulingUseReportGenerateCacheSettings);
    }

    public int getSchedulingNumPagesToGenerate() throws SDKException {
        Property property = (Property)this.getProcessingInfo().properties().getProperty(ReportPropertyIDs.SI_SCHEDULING_NUM_PAGES_TO_GENERATE);
        if (property == null) {
            throw new PropertyNotFound(ReportPropertyIDs.SI_SCHEDULING_NUM_PAGES_TO_GENERATE);
        } else {
            return property.getInt();
        }
    }

    public void setSchedulingNumPagesToGenerate(int schedulingNumPagesToGenerate) {
        this.getProcessingInfo().properties().setProperty(ReportPropertyIDs.SI_SCHEDULING_NUM_PAGES_TO_GENERATE, schedulingNumPagesToGenerate);
    }

    /**
     * Read only; nothing in this class writes SI_TOTAL_PAGE_COUNT.
     */
    public int getTotalPageCount() throws SDKException {
        Property property = (Property)this.getProcessingInfo().properties().getProperty(ReportPropertyIDs.SI_TOTAL_PAGE_COUNT);
        if (property == null) {
            throw new PropertyNotFound(ReportPropertyIDs.SI_TOTAL_PAGE_COUNT);
        } else {
            return property.getInt();
        }
    }

    /**
     * Read from the main properties, where initialize writes true; a local refresh switches it off
     * when the report yields no thumbnail.
     */
    public boolean isThumbnailEnabled() throws SDKException {
        return (Boolean)this.getPropertyValue(this.properties(), PropertyIDs.SI_TURNONTHUMBNAIL);
    }

    public void setThumbnailEnabled(boolean thumbnailEnabled) {
        this.setProperty(PropertyIDs.SI_TURNONTHUMBNAIL, thumbnailEnabled);
    }

    /**
     * RefreshOptions is built over the property itself; refreshReportFile casts this result back
     * to RefreshOptions and tests its bits through isOptionEnabled.
     */
    public IReportRefreshOptions getReportRefreshOptions() throws SDKException {
        IProperty property = this.properties().getProperty(PropertyIDs.SI_REFRESH_OPTIONS);
        if (property == null) {
            throw new PropertyNotFound(PropertyIDs.SI_REFRESH_OPTIONS);
        } else {
            return new RefreshOptions(property);
        }
    }

    /**
     * On first call creates a fresh SDKPropertyBag in propertyBag and a resolve set over it.
     * Entries added to the returned set end up in that bag, which getCommandLine2 packs into the
     * command line on the next local refresh; later calls return the same set.
     */
    public IReportHyperlinkResolves getHyperlinkResolves() throws SDKException {
        if (this.hyperlinkResolves == null) {
            this.propertyBag = new SDKPropertyBag();
            this.hyperlinkResolves = new HyperlinkResolveSet(this.propertyBag);
        }

        return this.hyperlinkResolves;
    }

    /**
     * Chooses the refresh path from two JVM system properties, each compared to true ignoring case
     * with false as the default. When neither is true, a report-add service made for the session
     * refreshes this object with the product locale; otherwise refreshReportFile does the work in
     * this process. Example: starting the JVM with -Dbobj.reportadd.nativereportadd=TRUE selects
     * the local path.
     */
    public void refreshProperties() throws SDKException {
        String jrcPropertyValue = System.getProperties().getProperty("bobj.reportadd.jrc", "false");
        String nativeReportAddPropertyValue = System.getProperties().getProperty("bobj.reportadd.nativereportadd", "false");
        if (!jrcPropertyValue.equalsIgnoreCase("true") && !nativeReportAddPropertyValue.equalsIgnoreCase("true")) {
            ISecuritySession session = this.getSession();
            IReportAddService reporAddService = (IReportAddService)ReportAddFactory.getFactory().makeOCCA("", session);
            reporAddService.refreshReportObjectProperties(getProductLocale(session), this);
        } else {
            this.refreshReportFile();
        }

    }

    /**
     * Requires parent id 27 through checkParentId, then adds an empty SI_PROCESSING_EXTENSIONS
     * array to the main properties when missing and wraps it with true as the second flag.
     */
    public IProcessingExtensions getProcessingExtensions() throws SDKException {
        this.checkParentId();
        Property property = (Property)this.properties().getProperty(PropertyIDs.SI_PROCESSING_EXTENSIONS);
        if (property == null) {
            property = ((PropertyBag)this.properties()).addArray(PropertyIDs.SI_PROCESSING_EXTENSIONS);
        }

        return new ProcessingExtensionSet(property.getPropertyBag(), true);
    }

    /**
     * Returns an empty string, not null, when SI_VIEWER_URL is absent; the parent id must be 27.
     */
    public String getEmbeddedLinkURL() throws SDKException {
        this.checkParentId();
        IProperty property = this.properties().getProperty(PropertyIDs.SI_VIEWER_URL);
        return property == null ? new String("") : (String)property.getValue();
    }

    /**
     * Subject to the same parent id check as the getter.
     */
    public void setEmbeddedLinkURL(String url) throws SDKException {
        this.checkParentId();
        this.setProperty(PropertyIDs.SI_VIEWER_URL, url);
    }

    /**
     * Falls back in three steps: the locale of the session's user info, then the session's own
     * locale, then the JVM default. An SDKException in either of the first two steps is logged as
     * a warning and treated as no locale, so the method does not throw SDKException and always
     * ends with a locale.
     */
    private static Locale getProductLocale(ISecuritySession session) {
        Locale locale = null;

        try {
            if (session != null && session.getUserInfo() != null) {
                locale = session.getUserInfo().getLocale();
            }
        } catch (SDKException e) {
            if (LOGGER.isWarnEnabled()) {
                LOGGER.warn("Could not get product locale from the session user info", e);
            }
        }

        try {
            if (locale == null && session != null) {
                locale = session.getLocale();
            }
        } catch (SDKException e) {
            if (LOGGER.isWarnEnabled()) {
                LOGGER.warn("Could not get product locale from the session", e);
            }
        }

        if (locale == null) {
            if (LOGGER.isWarnEnabled()) {
                LOGGER.warn("Could not get product locale from the session, so using system default locale");
            }

            locale = Locale.getDefault();
        }

        return locale;
    }

    /**
     * Local refresh in order: fill in refresh properties not yet fetched, get a local copy of the
     * report, merge properties read from that copy, swap stored files, then set up the thumbnail.
     * deleteTmpFile is set by downloadToLocal and says whether the copy is a temporary file that
     * this method must delete when it is not kept.
     */
    private void refreshReportFile() throws SDKException {
        this.loadMissingRefreshProperties();
        BooleanHolder deleteTmpFile = new BooleanHolder();
        // Null when the object has no files, in which case the whole file block below is skipped.
        String localFile = this.downloadToLocal(deleteTmpFile);
        // Must come after loadMissingRefreshProperties, which fills SI_REFRESH_OPTIONS for stored
        // objects that lack it; without it getReportRefreshOptions would throw PropertyNotFound.
        RefreshOptions rfOptions = (RefreshOptions)this.getReportRefreshOptions();
        if (localFile != null) {
            boolean genTumbnail = this.isThumbnailEnabled();
            IFiles files = this.getFiles();
            LOGGER.assertTrue(files.size() > 0, "Report's files size should be greater than zero");
            IFile oldRptFile = (IFile)files.get(0);
            // Whether the stored report file is local decides both the newrpt argument passed to
            // the report-add program and which replacement branch runs below.
            boolean localFileExist = oldRptFile instanceof ILocalFile;

            try {
                String newRptFile = null;

                try {
                    newRptFile = this.readPropertiesFromFile2(localFile, genTumbnail, localFileExist, rfOptions);
                } catch (SDKException e) {
                    if (deleteTmpFile.get()) {
                        File tmpFile = new File(localFile);
                        if (tmpFile.delete()) {
                            if (LOGGER.isDebugEnabled()) {
                                LOGGER.debug("refreshProperties(): succesfully deleted file " + localFile);
                            }
                        } else {
                            LOGGER.warn("refreshProperties(): failed to delete temporary file " + localFile);
                        }
                    }

                    throw e;
                }

                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("refreshProperties(): new report file name=" + newRptFile);
                }

                // Three outcomes. A local stored file is replaced by the new one, uniquely for a
                // new object and through replaceFile for a stored one. A remote file is replaced
                // only when the repository is enabled. Otherwise nothing is replaced and both the
                // temporary copy and a differing new file are deleted.
                if (localFileExist && newRptFile != null) {
                    if (this.isNew()) {
                        if (LOGGER.isDebugEnabled()) {
                            LOGGER.debug("refreshProperties(): replace unique");
                        }

                        files.replaceUnique(0, newRptFile, true);
                    } else {
                        this.replaceFile(0, newRptFile);
                    }
                } else if (oldRptFile instanceof IRemoteFile && this.isRepositoryEnabled()) {
                    if (LOGGER.isDebugEnabled()) {
                        LOGGER.debug("refreshProperties(): replace remote file");
                    }

                    this.replaceFile(0, newRptFile);
                } else {
                    if (deleteTmpFile.get()) {
                        File tmpFile = new File(localFile);
                        if (tmpFile.delete()) {
                            if (LOGGER.isDebugEnabled()) {
                                LOGGER.debug("refreshProperties(): succesfully deleted file " + localFile);
                            }
                        } else {
                            LOGGER.warn("refreshProperties(): failed to delete temporary file " + localFile);
                        }
                    }

                    // Skipped when the new file is the same path as the copy, since that path was
                    // already handled by the deletion above.
                    if (newRptFile != null && !newRptFile.equals(localFile)) {
                        File tmpFile = new File(newRptFile);
                        if (tmpFile.delete()) {
                            if (LOGGER.isDebugEnabled()) {
                                LOGGER.debug("refreshProperties(): succesfully deleted file " + newRptFile);
                            }
                        } else {
                            LOGGER.warn("refreshProperties(): failed to delete temporary file " + newRptFile);
                        }
                    }
                }

                // SI_HASTHUMBNAIL was just set by readPropertiesFromFile2 from the report's
                // properties. If no thumbnail came back, or its file name entry is missing or
                // empty, thumbnails are switched off for the object.
                if (genTumbnail) {
                    boolean hasThumbnail = (Boolean)this.getProperty(PropertyIDs.SI_HASTHUMBNAIL).getValue();
                    if (LOGGER.isDebugEnabled()) {
                        LOGGER.debug("refreshProperties(): hasThubmnail=" + hasThumbnail);
                    }

                    if (!hasThumbnail) {
                        this.setThumbnailEnabled(false);
                    } else {
                        IProperties processingProperties = this.getProcessingInfo().properties();
                        IProperty thumbnailFileProperty = processingProperties.getProperty(THUMBNAIL_FILENAME_ID);
                        if (thumbnailFileProperty == null) {
                            this.setThumbnailEnabled(false);
                            return;
                        }

                        String thumbnailFileName = (String)thumbnailFileProperty.getValue();
                        // An empty name is logged at warn level but only when debug logging is on,
                        // then thumbnails are disabled.
                        if (thumbnailFileName.equals("")) {
                            if (LOGGER.isDebugEnabled()) {
                                LOGGER.warn("refreshProperties(): thumbnail file=" + thumbnailFileName + ",hasThubmnail=" + hasThumbnail);
                            }

                            this.setThumbnailEnabled(false);
                            return;
                        }

                        if (LOGGER.isDebugEnabled()) {
                            LOGGER.debug("refreshProperties(): thumbnail file=" + thumbnailFileName + ",hasThubmnail=" + hasThumbnail);
                        }

                        // Index 1 holds the thumbnail file. With only the report file present it
                        // is added; otherwise the entry at index 1 is replaced. Example: size 1
                        // gives 0 < 1, so addUniqueFile runs; size 2 gives 1, so the existing
                        // thumbnail is replaced.
                        if (files.size() - 1 < 1) {
                            files.addUniqueFile(thumbnailFileName, true);
                        } else if (this.isNew()) {
                            files.replaceUnique(1, thumbnailFileName, true);
                        } else {
                            this.replaceFile(1, thumbnailFileName);
                        }
                    }
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                if (deleteTmpFile.get()) {
                    File tmpFile = new File(localFile);
                    if (!tmpFile.delete()) {
                        LOGGER.warn("refreshProperties(): failed to delete temporary file " + localFile);
                    }
                }

                throw new Unexpected(e);
            }
        }

        // Ensures the processing server group choice holds an Integer, writing 0 when it is absent
        // or of another type; this runs even when no local file was obtained.
        IProperty property = this.getProperty(PropertyIDs.SI_MACHINE_R21_PROC_CHOICE);
        if (property == null || !(property.getValue() instanceof Integer)) {
            this.setProperty(PropertyIDs.SI_MACHINE_R21_PROC_CHOICE, 0);
        }

    }

    /**
     * Throws UnexpectedValue carrying SI_PARENTID and the actual parent id unless the parent id is
     * 27; guards the processing-extension and embedded-link accessors.
     */
    private void checkParentId() throws SDKException {
        if (this.getParentID() != 27) {
            throw new UnexpectedValue(PropertyIDs.SI_PARENTID, this.getParentID());
        }
    }

    /**
     * Throws PropertyNotFound only when the entry is absent; a present entry with a null value
     * returns null, which callers that unbox it do not expect.
     */
    private Object getPropertyValue(IProperties properties, Integer propertyID) throws SDKException {
        IProperty property = properties.getProperty(propertyID);
        if (property == null) {
            throw new PropertyNotFound(propertyID);
        } else {
            return property.getValue();
        }
    }

    /**
     * Returns a local path to the first stored file, or null when there are no files. A local file
     * is used in place when it can give a path. If getLocalFile throws
     * UnsupportedOperationException, its stream is copied into a new temporary .rpt file. A remote
     * file is downloaded into a temporary file and committed. deleteFile ends true only when the
     * returned path is such a temporary copy.
     */
    private String downloadToLocal(BooleanHolder deleteFile) throws SDKException {
        // Reset first so a holder reused by the caller never keeps a true from an earlier call.
        deleteFile.set(false);
        String localFile = null;
        IFiles files = this.getFiles();
        // size() - 1 >= 0 is the same test as at least one file.
        if (files != null && files.size() - 1 >= 0) {
            IFile originalFile = (IFile)files.get(0);
            if (originalFile instanceof ILocalFile) {
                ILocalFile localReportFile = (ILocalFile)originalFile;

                try {
                    localFile = localReportFile.getLocalFile();
                } catch (UnsupportedOperationException e) {
                    BufferedOutputStream stream = null;
                    InputStream in = null;

                    try {
                        in = localReportFile.getInputStream();
                        File file = File.createTempFile("crystal", ".rpt");
                        // Set as soon as the temporary file exists, before any bytes are copied.
                        deleteFile.set(true);
                        localFile = file.getCanonicalPath();
                        stream = new BufferedOutputStream(new FileOutputStream(localFile));

                        // Copies one byte per call; the buffered output stream keeps this from
                        // becoming one write per byte on disk.
                        for(int c = in.read(); c != -1; c = in.read()) {
                            stream.write(c);
                        }

                        // Flushed here so the data is on disk before the finally block closes the
                        // streams, which ignores errors from close.
                        stream.flush();
                    } catch (IOException ioe) {
                        throw new Unexpected(ioe);
                    } finally {
                        if (stream != null) {
                            try {
                                stream.close();
                            } catch (IOException ignored) {
                            }
                        }

                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException ignored) {
                            }
                        }

                    }
                }
            } else {
                File f = null;
                try {
                    f = File.createTempFile("crystal", ".rpt");
                    localFile = f.getCanonicalPath();
                    IRemoteFile remoteReportFile = (IRemoteFile)originalFile;
                    remoteReportFile.download(localFile);
                    remoteReportFile.commit();
                    // Set only after download and commit both succeed; when either fails the flag
                    // is still false, so the finally block deletes the temporary file before
                    // Unexpected reaches the caller.
                    deleteFile.set(true);
                } catch (IOException e) {
                    throw new Unexpected(e);
                } finally {
                    if (f != null && !deleteFile.get() && !f.delete()) {
                        LOGGER.warn("downloadToLocal(): failed to delete temporary file " + f);
                    }
                }
            }
        }

        return localFile;
    }

    /**
     * Gets a bag of report properties for the local copy and copies selected entries onto the main
     * object, removing most from the bag after copying. It also refills the business-view and
     * universe sets, then merges the rest into the processing info through applyProperties.
     * Returns the report file path to keep: the input path, or SI_LOCAL_FILEPATH from the bag when
     * that names an existing file.
     */
    private String readPropertiesFromFile2(String localFile, boolean genTumbnail, boolean localFileExist, RefreshOptions rfOptions) throws SDKException, InterruptedException {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("readPropertiesFromFile(): file name=" + localFile + ",enabledThumbnail=" + genTumbnail + ",genReport=" + localFileExist);
        }

        String siname = this.getTitle();
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Title:" + siname);
        }

        PropertyBag reportProperties = new SDKPropertyBag();
        // A fresh bag gets the shared string handler when it has none, before anything is unpacked
        // into it.
        if (reportProperties.getStringHandler() == null) {
            reportProperties.setStringHandler(stringHandler);
        }

        // When bobj.reportadd.jrc is not true, the external program is run and its output, a
        // packed bag, is read by WireOb3Unpacker.
        String defaultSystemProperties = System.getProperties().getProperty("bobj.reportadd.jrc", "false");
        if (!defaultSystemProperties.equalsIgnoreCase("true")) {
            // Both command lines carry the same arguments and differ only in the program taken
            // from the two parameters; runReportAdd starts the second only when starting the first
            // fails.
            String[] cmndline = this.getCommandLine2(Parameters.getInstance().getProperty("crystal.enterprise.javasdk.report.add"), localFile, siname, localFileExist, genTumbnail);
            String[] cmndLineName = this.getCommandLine2(Parameters.getInstance().getProperty("crystal.enterprise.javasdk.report.add.name"), localFile, siname, localFileExist, genTumbnail);
            String resultRpt = this.runReportAdd(cmndline, cmndLineName);
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("(readPropertiesFromFile:521): reportAdd returns:" + resultRpt);
            }

            IBagUnpacker unpacker = new WireOb3Unpacker();
            unpacker.initialize(resultRpt);
            reportProperties.unpack(unpacker);
            // An SI_RESOURCE_ID entry in the output marks a failure report. Its message is
            // formatted with the JVM default locale, logged with the object id, title and flags,
            // and thrown as Unexpected, so nothing is copied onto the object.
            if (reportProperties.getItem(PropertyIDs.SI_RESOURCE_ID) != null) {
                Locale locale = Locale.getDefault();
                String jobserverErrorMessage = formatJobServerError(locale, (IProperties)reportProperties);
                LOGGER.warn("readPropertiesFromFile(): id=" + this.getID() + ",title=" + this.getTitle() + ",file name=" + localFile + ",enabledThumbnail=" + genTumbnail + ",genReport=" + localFileExist + ",error=" + jobserverErrorMessage);
                throw new Unexpected(new Exception(jobserverErrorMessage));
            }
        } else {
            PropertyBagSource propertyBagLoader = this.createReportAddLoader();
            propertyBagLoader.setFlags(localFile, genTumbnail, localFileExist);
            reportProperties = propertyBagLoader.getBag();
        }

        // The name is overwritten when the object has no title yet or refresh option bit 1 is set;
        // the description only with bit 2. Example: a title of Sales with bit 1 off keeps Sales,
        // while an empty title always takes the report's name.
        if (siname == null || siname.length() == 0 || rfOptions.isOptionEnabled(1)) {
            this.setProperty(PropertyIDs.SI_NAME, reportProperties.getString(PropertyIDs.SI_NAME));
        }

        if (rfOptions.isOptionEnabled(2)) {
            this.setProperty(PropertyIDs.SI_DESCRIPTION, reportProperties.getString(PropertyIDs.SI_DESCRIPTION));
        }

        // Removing copied entries keeps them out of the processing info when the remaining bag is
        // merged by applyProperties; the description is removed even when bit 2 left it uncopied.
        reportProperties.removeLocal(PropertyIDs.SI_DESCRIPTION);
        this.setProperty(PropertyIDs.SI_HASTHUMBNAIL, reportProperties.getBoolean(PropertyIDs.SI_HASTHUMBNAIL) ? Boolean.TRUE : Boolean.FALSE);
        reportProperties.removeLocal(PropertyIDs.SI_HASTHUMBNAIL);
        this.setProperty(PropertyIDs.SI_AUTHOR, reportProperties.getString(PropertyIDs.SI_AUTHOR));
        reportProperties.removeLocal(PropertyIDs.SI_AUTHOR);
        this.setProperty(PropertyIDs.SI_HASSAVEDDATA, reportProperties.getBoolean(PropertyIDs.SI_HASSAVEDDATA) ? Boolean.TRUE : Boolean.FALSE);
        reportProperties.removeLocal(PropertyIDs.SI_HASSAVEDDATA);
        // The relative sets are cleared and refilled in place from the bag's arrays, read through
        // PropertyArrayHelper with SI_TOTAL; a report without business views leaves the set empty.
        Set businessViews = this.getBusinessViews();
        if (businessViews != null) {
            businessViews.clear();
            PropertyBag bag = reportProperties.getPropertyBag(PropertyIDs.SI_BUSINESSVIEWS);
            if (bag != null) {
                businessViews.addAll(new PropertyArrayHelper(bag, PropertyIDs.SI_TOTAL));
            }
        }

        reportProperties.removeLocal(PropertyIDs.SI_BUSINESSVIEWS);
        // The universe bag holds CUIDs, which getUniverseIds turns into object ids with one query
        // before they are added.
        Set universes = this.getUniverses();
        if (universes != null) {
            universes.clear();
            PropertyBag bag = reportProperties.getPropertyBag(UNIVERSE_INFO_ID);
            if (bag != null) {
                PropertyArrayHelper propertyArrayHelper = new PropertyArrayHelper(bag, PropertyIDs.SI_TOTAL);
                Collection universeIds = this.getUniverseIds(propertyArrayHelper);
                universes.addAll(universeIds);
            }
        }

        // Only major, minor and letter of SI_CRVERSION are copied, into a bag property added to
        // the object.
        PropertyBag pbSource = reportProperties.getPropertyBag(PropertyIDs.SI_CRVERSION);
        if (pbSource != null) {
            Property verProperty = (Property)this.addProperty(PropertyIDs.SI_CRVERSION, "", IProperty.BAG);
            PropertyBag pbTarget = verProperty.getPropertyBag();
            pbTarget.setProperty(PropertyIDs.SI_MAJOR, pbSource.getInt(PropertyIDs.SI_MAJOR));
            pbTarget.setProperty(PropertyIDs.SI_MINOR, pbSource.getInt(PropertyIDs.SI_MINOR));
            pbTarget.setProperty(PropertyIDs.SI_LETTER, pbSource.getString(PropertyIDs.SI_LETTER));
        }

        reportProperties.removeLocal(PropertyIDs.SI_CRVERSION);
        // Copied and removed only when present, so an older value on the object stays when the
        // report has none.
        String contentKey = reportProperties.getString(PropertyIDs.SI_CONTENT_KEY);
        if (contentKey != null) {
            this.setProperty(PropertyIDs.SI_CONTENT_KEY, contentKey);
            reportProperties.removeLocal(PropertyIDs.SI_CONTENT_KEY);
        }

        Property licenseInfoProperty = (Property)reportProperties.get(PropertyIDs.SI_MAINTAIN_LICENSE_INFO);
        if (licenseInfoProperty != null) {
            this.setProperty(PropertyIDs.SI_MAINTAIN_LICENSE_INFO, licenseInfoProperty.getValue());
            reportProperties.removeLocal(PropertyIDs.SI_MAINTAIN_LICENSE_INFO);
        }

        // Taken out of the bag with remove rather than removeLocal; its value, when a bag, goes to
        // applyProperties as the prompt default values.
        IProperties promptDefaultValues = null;
        IProperty promptDefaultValuesProperty = (IProperty)reportProperties.get(PropertyIDs.SI_EXTENDED_PROCESSINFO);
        if (promptDefaultValuesProperty != null) {
            if (promptDefaultValuesProperty.getValue() instanceof IProperties) {
                promptDefaultValues = (IProperties)promptDefaultValuesProperty.getValue();
            }

            reportProperties.remove(PropertyIDs.SI_EXTENDED_PROCESSINFO);
        }

        this.applyProperties(reportProperties, rfOptions, promptDefaultValues);
        // Read after applyProperties has merged the bag; a path that does not exist on disk is
        // ignored and the input path is returned.
        String localFilePath = reportProperties.getString(PropertyIDs.SI_LOCAL_FILEPATH);
        if (localFilePath != null) {
            File rptFile = new File(localFilePath);
            if (rptFile.exists()) {
                localFile = localFilePath;
            }
        }

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("readPropertiesFromFile(): new report file=" + localFile);
        }

        return localFile;
    }

    /**
     * Merges a bag read from the report into the processing info under the refresh options. For
     * stored objects the existing lists merge the new values first, and entries whose option bits
     * are off are removed from the new bag before the final putAll, so the object's current values
     * survive.
     */
    private void applyProperties(PropertyBag newProps, RefreshOptions rfOptions, IProperties defaultPromptValues) throws SDKException {
        PropertyBag props = (PropertyBag)this.getProcessingInfo().properties();
        if (!this.isNew()) {
            try {
                // For a stored object the existing prompt, logon and alert lists merge the new
                // sub-bags under the refresh options instead of being overwritten wholesale. A
                // PropertyNotFound from any of the three getters ends the block, skipping the
                // lists after it.
                List reportParams = this.getReportParameters();
                if (reportParams instanceof RefreshOptionsApplier) {
                    ((RefreshOptionsApplier)reportParams).applyRefreshOptions((IProperties)newProps.getPropertyBag(PropertyIDs.SI_PROMPTS), rfOptions);
                }

                ISDKList reportLogons = this.getReportLogons();
                if (reportLogons instanceof RefreshOptionsApplier) {
                    ((RefreshOptionsApplier)reportLogons).applyRefreshOptions((IProperties)newProps.getPropertyBag(PropertyIDs.SI_LOGON_INFO), rfOptions);
                }

                ISDKList reportAlerts = this.getReportAlerts();
                if (reportAlerts instanceof IUpdateable) {
                    ((IUpdateable)reportAlerts).populate((IProperties)newProps.getPropertyBag(PropertyIDs.SI_ALERT_INFO), rfOptions);
                }
            } catch (PropertyNotFound notFound) {
            }

            // With refresh option bit 4 off, the default prompt values read from the report are
            // dropped from the extended info bag before it is stored.
            if (defaultPromptValues != null && !rfOptions.isOptionEnabled(4)) {
                defaultPromptValues.remove(PropertyIDs.SI_PROMPT_DEFAULT_VALUES);
            }
        }

        // A report without extended info removes any existing entry from the object's main
        // properties.
        if (defaultPromptValues == null) {
            this.properties().remove(PropertyIDs.SI_EXTENDED_PROCESSINFO);
        } else {
            this.properties().setProperty(PropertyIDs.SI_EXTENDED_PROCESSINFO, defaultPromptValues);
        }

        // These must run before putAll: removing an entry from the new bag when its option bit is
        // off, 8 for the record formula, 16 for the group formula and 64 for printer info, keeps
        // the object's current value, since putAll only writes what the bag holds.
        this.removeRecordFormulaIfDisabled(newProps, rfOptions);
        this.removeGroupFormulaIfDisabled(newProps, rfOptions);
        this.removePrinterInfoIfDisabled(newProps, rfOptions);
        // Entries left in the new bag overwrite the processing-info entries with the same ids.
        props.putAll(newProps);
    }

    /**
     * Builds the argument array for the report-add program named by reportAddExeName. It always
     * sets the report path, title and SDK version, and adds newrpt with discard unless saved data
     * is kept. Depending on state it adds old prompt style for non-instances, packed hyperlink
     * resolves, thumbnail, outfile, repository and the two trace flags. The logon token is set
     * last.
     */
    private String[] getCommandLine2(String reportAddExeName, String localFile, String siname, boolean enabledGenReport, boolean enableThumbnail) throws SDKException {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("getCommandLine(): report add path=" + reportAddExeName + ",report file name=" + localFile + ",genReport=" + enabledGenReport + ",enableThumbnail=" + enableThumbnail);
        }

        ArgsWriter argsWriter = new ArgsWriter(reportAddExeName);
        argsWriter.setArg("report", localFile);
        IProperty reportUseSavedPropertyData;
        if (enabledGenReport) {
            argsWriter.setArg("newrpt", (String)null);
            reportUseSavedPropertyData = this.getProperty(PropertyIDs.SI_USESAVEDDATA);
            // A missing SI_USESAVEDDATA counts as false, so discard is added unless saved data is
            // explicitly kept.
            if (reportUseSavedPropertyData == null || !(Boolean)reportUseSavedPropertyData.getValue()) {
                argsWriter.setArg("discard", (String)null);
            }
        }

        argsWriter.setArg("si_name", siname);
        if (this.isUseOldPromptStyle() && !this.isInstance()) {
            argsWriter.setArg("oldpromptstyle", (String)null);
        }

        argsWriter.setArg("version", Integer.toString(this.getSession().getSDKVersion()));
        // Relies on getHyperlinkResolves having created propertyBag together with the set; the bag
        // is packed into a string for the argument.
        if (this.hyperlinkResolves != null && !this.hyperlinkResolves.isEmpty()) {
            WireOb3Packer packer = new WireOb3Packer();
            String base64PropertyBag = (String)packer.pack(this.propertyBag, 0, 0, true);
            argsWriter.setArg("hylkresolve", base64PropertyBag);
        }

        if (enableThumbnail) {
            argsWriter.setArg("thumbnail", (String)null);
        }

        argsWriter.setArg("outfile", (String)null);
        // The repository argument is set with an empty string value rather than null.
        if (this.isRepositoryEnabled()) {
            argsWriter.setArg("repository", "");
        }

        // The token is packed here but added to the arguments only after the debug log below.
        String encryptedToken = stringHandler.pack(this.getSession().getLogonTokenMgr().getDefaultToken());
        // Boolean.getBoolean reads a JVM system property and is true only when its value equals
        // true ignoring case.
        if (Boolean.getBoolean("crystal.enterprise.reportadd.trace")) {
            argsWriter.setArg("trace", (String)null);
        }

        if (Boolean.getBoolean("crystal.enterprise.reportadd.crpetrace")) {
            argsWriter.setArg("crpetrace", (String)null);
        }

        // logged before the logon token is added so the token never reaches the log
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("getCommandLine(): dos command=" + argsWriter.getCommandLine());
        }

        argsWriter.setArg("token", encryptedToken);
        return argsWriter.getMainArgs();
    }

    /**
     * Starts the program, waits for its first output, reads all of it into a string and then
     * destroys the process; the text returned is the packed property bag. It waits for first bytes
     * in one-second steps up to the crpetimeout system property, 420 by default. Reading then
     * stops once about a second passes with nothing new.
     */
    private String runReportAdd(String[] cmndline, String[] cmndLineName) throws InterruptedException, SDKException {
        StringWriter sw = new StringWriter();
        Process process = null;
        // SSL options from the service manager; when non-empty they reach the child in the
        // BOE_CMDLINE variable.
        String bobCipherSet = ServiceMgrFactory.getServiceMgr().getSSLCommandLineOptions();
        String[] envCmd = null;
        // Runtime.exec with an environment array gives the child only those variables, so
        // SystemRoot is copied over when the parent has it.
        if (bobCipherSet.length() != 0) {
            String envCmdSystemRoot = System.getenv("SystemRoot");
            if (envCmdSystemRoot != null) {
                envCmd = new String[]{"BOE_CMDLINE=" + bobCipherSet, "SystemRoot=" + System.getenv("SystemRoot")};
            } else {
                envCmd = new String[]{"BOE_CMDLINE=" + bobCipherSet};
            }
        }

        try {
            if (bobCipherSet.length() == 0) {
                process = Runtime.getRuntime().exec(cmndline);
            } else {
                process = Runtime.getRuntime().exec(cmndline, envCmd);
            }
        } catch (IOException e) {
            LOGGER.error("readCRPEOutput(): failed in command1, which was " + ReportObject.joinCommand(cmndline), e);
            if (cmndLineName == null) {
                throw new Unexpected(e);
            }

            try {
                if (bobCipherSet.length() == 0) {
                    process = Runtime.getRuntime().exec(cmndLineName);
                } else {
                    process = Runtime.getRuntime().exec(cmndLineName, envCmd);
                }
            } catch (IOException e1) {
                LOGGER.error("readCRPEOutput(): failed in command2, which was " + ReportObject.joinCommand(cmndLineName), e1);
                throw new Unexpected(e);
            }
        }

        // Only standard output is read while the program runs; its error stream is read only after
        // a timeout.
        BufferedInputStream reportAddOutput = new BufferedInputStream(process.getInputStream());
        // Integer.getInteger returns the default 420 when the property is unset or not a number.
        int timeout = Integer.getInteger("bobj.reportadd.crpetimeout", 420);
        int reportAddTimeout = 0;
        int totalSecond = 0;
        long beforeProcessIn = 0L;
        int availableOutput;
        try {
            availableOutput = reportAddOutput.available();
            if (LOGGER.isWarnEnabled()) {
                beforeProcessIn = System.currentTimeMillis();
            }

            // wait up to the timeout, in seconds, for the first output of report add
            for(; availableOutput == 0 && totalSecond < timeout; ++totalSecond) {
                Thread.sleep(1000L);
                availableOutput = reportAddOutput.available();
            }
        } catch (InterruptedException e) {
            try {
                reportAddOutput.close();
            } catch (IOException e1) {
                LOGGER.error("readCRPEOutput(): this should never happen", e1);
            }

            process.destroy();
            throw e;
        } catch (IOException e) {
            LOGGER.error("readCRPEOutput(): failed to read output,command=" + ReportObject.joinCommand(cmndline), e);

            try {
                reportAddOutput.close();
            } catch (IOException e1) {
                LOGGER.error("readCRPEOutput(): this should never happen", e1);
            }

            process.destroy();
            throw new Unexpected(e);
        }

        // Still no output after the wait: exit status and whatever the error stream has ready are
        // logged, then the process is killed and the failure is thrown with the error text.
        if (availableOutput == 0) {
            LOGGER.error("readCRPEOutput(): reportAdd timeout after " + (System.currentTimeMillis() - beforeProcessIn) / 1000L + " seconds, " + "command1=" + ReportObject.joinCommand(cmndline));

            try {
                // exitValue throws when the process is still running, which the catch below logs
                // instead of failing.
                int exitStatus = process.exitValue();
                LOGGER.error("readCRPEOutput(): exit status=" + exitStatus);
            } catch (Exception e) {
                LOGGER.error("readCRPEOutput(): failed to read exit value", e);
            }

            BufferedInputStream errorOutput = new BufferedInputStream(process.getErrorStream());
            StringWriter errorOutputString = new StringWriter();

            try {
                // Reads only the bytes available now, so a child that writes nothing to its error
                // stream does not block this thread.
                int availableError = errorOutput.available();
                if (availableError != 0) {
                    for(int i = 0; i < availableError; ++i) {
                        errorOutputString.write(errorOutput.read());
                    }
                }

                LOGGER.error("readCRPEOutput(): error message=" + errorOutputString.toString());
            } catch (IOException e) {
                LOGGER.error("readCRPEOutput(): failed to read error message", e);
            }

            try {
                reportAddOutput.close();
            } catch (IOException e) {
                LOGGER.error("readCRPEOutput(): this should never happen", e);
            }

            process.destroy();
            throw new Unexpected(new IOException("CRPE timeout, command: " + ReportObject.joinCommand(cmndline) + ", error:" + errorOutputString.toString()));
        } else {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Getting the first character");
            }

            try {
                // keep reading while more output shows up within two half-second retries
                do {
                    // Reads exactly the count reported as available, so these reads do not block.
                    for(int i = 0; i < availableOutput; ++i) {
                        sw.write(reportAddOutput.read());
                    }

                    int retry = 0;

                    // Example: after a chunk, two empty checks 500 ms apart end the loop, so
                    // output that pauses for about one second is taken as complete.
                    for(availableOutput = reportAddOutput.available(); availableOutput == 0 && retry < 2; ++retry) {
                        Thread.sleep(500L);
                        availableOutput = reportAddOutput.available();
                    }
                } while(availableOutput != 0);
            } catch (IOException e) {
                LOGGER.warn("Exception thrown when reading output of the CRPE", e);
                throw new Unexpected(e);
            } finally {
                try {
                    reportAddOutput.close();
                } catch (IOException e) {
                    LOGGER.warn("Unexpected exception", e);
                }

                process.destroy();
            }

            return sw.toString();
        }
    }

    /**
     * Joins the arguments with commas for log messages. The first element is copied as is, so the
     * array must not be empty. Example: prog, a, xtoken, t1 gives prog,a,****,**** because the
     * argument containing token and the one after it are both masked.
     */
    private static String joinCommand(String[] command) {
        StringBuffer sb = new StringBuffer();
        sb.append(command[0]);

        for(int i = 1; i < command.length; ++i) {
            String arg = command[i];
            // the logon token is passed on the command line and is masked
            if (arg != null && arg.indexOf("token") != -1 || command[i - 1] != null && command[i - 1].indexOf("token") != -1) {
                arg = "****";
            }
            sb.append(',').append(arg);
        }

        return sb.toString();
    }

    /**
     * Removes propID from the new bag, not from the object, when the option bit is off, so the
     * object's current value survives the merge.
     */
    private void removeIfOptionDisabled(PropertyBag props, RefreshOptions rfOptions, int optionMask, Integer propID) {
        if (!rfOptions.isOptionEnabled(optionMask)) {
            props.removeLocal(propID);
        }

    }

    private void removeRecordFormulaIfDisabled(PropertyBag props, RefreshOptions rfOptions) {
        this.removeIfOptionDisabled(props, rfOptions, 8, PropertyIDs.SI_RECORD_FORMULA);
    }

    private void removeGroupFormulaIfDisabled(PropertyBag props, RefreshOptions rfOptions) {
        this.removeIfOptionDisabled(props, rfOptions, 16, PropertyIDs.SI_GROUP_FORMULA);
    }

    private void removePrinterInfoIfDisabled(PropertyBag props, RefreshOptions rfOptions) {
        this.removeIfOptionDisabled(props, rfOptions, 64, PropertyIDs.SI_PRINTER_INFO);
    }

    /**
     * Replaces the file at index with newFileURI, passing files.replace the old base name and
     * extension split at the last dot. Example: sales.rpt gives name sales and extension rpt; a
     * name without a dot keeps the whole name and an empty extension.
     */
    private void replaceFile(int index, String newFileURI) throws SDKException {
        IFiles files = this.getFiles();
        IFile file = (IFile)files.get(index);
        LOGGER.assertNotNull(file, "file");
        String oldFileName = file.getName();
        int lastDot = oldFileName.lastIndexOf(46);
        String fileName;
        String extension;
        if (lastDot != -1) {
            fileName = oldFileName.substring(0, lastDot);
            extension = oldFileName.substring(lastDot + 1);
        } else {
            fileName = oldFileName;
            extension = "";
        }

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("(replaceFile:796): full name=" + oldFileName + ",fileName=" + fileName + ",ext=" + extension);
        }

        files.replace(index, newFileURI, (String)null, extension, fileName, (String)null, true);
    }

    /**
     * For a stored object, fetches from the info store any of SI_REFRESH_OPTIONS, SI_PROMPTS,
     * SI_ALERT_INFO and SI_LOGON_INFO not loaded yet, since the local refresh needs them. New
     * objects and objects with all four present cause no query.
     */
    protected void loadMissingRefreshProperties() throws SDKException {
        if (!this.isNew()) {
            boolean refreshOptionsMissing = false;
            String missingProperties = null;
            if (this.properties().getProperty(PropertyIDs.SI_REFRESH_OPTIONS) == null) {
                refreshOptionsMissing = true;
                missingProperties = PropertyIDs.idToName(PropertyIDs.SI_REFRESH_OPTIONS);
            }

            List listOfMissingSubBags = new ArrayList();
            IProperties procProperties = this.getProcessingInfo().properties();
            if (procProperties.getProperty(PropertyIDs.SI_PROMPTS) == null) {
                listOfMissingSubBags.add(PropertyIDs.SI_PROMPTS);
            }

            if (procProperties.getProperty(PropertyIDs.SI_ALERT_INFO) == null) {
                listOfMissingSubBags.add(PropertyIDs.SI_ALERT_INFO);
            }

            if (procProperties.getProperty(PropertyIDs.SI_LOGON_INFO) == null) {
                listOfMissingSubBags.add(PropertyIDs.SI_LOGON_INFO);
            }

            if (refreshOptionsMissing || listOfMissingSubBags.size() > 0) {
                String procInfoName = PropertyIDs.idToName(PropertyIDs.SI_PROCESSINFO);

                Integer parmId;
                // The loop update appends each missing sub-bag as processing-info name dot
                // property name, comma-separated after any refresh options name. Example: refresh
                // options and prompts missing give the refresh options name, a comma and space,
                // then the processing-info name, a dot and the prompts name.
                for(Iterator it = listOfMissingSubBags.iterator(); it.hasNext(); missingProperties = missingProperties == null ? procInfoName + "." + PropertyIDs.idToName(parmId) : missingProperties + ", " + procInfoName + "." + PropertyIDs.idToName(parmId)) {
                    parmId = (Integer)it.next();
                }

                // Queries by this object's id and takes the first result, so the object must still
                // exist in the store.
                IInfoObjects objects = ((IInfoStore)InfoStoreFactory.getFactory().makeOCCA(this.getSession().getAPSName(), this.getSession())).query("select " + missingProperties + " from ci_infoobjects where si_id = " + this.getID());
                IInfoObject newReport = (IInfoObject)objects.get(0);
                IProperties newProperties;
                if (refreshOptionsMissing) {
                    newProperties = newReport.properties();
                    // Throws PropertyNotFound if the fetched object lacks the entry; a null value
                    // falls back to RefreshOptions.unsetOptions.
                    Integer options = (Integer)this.getPropertyValue(newProperties, PropertyIDs.SI_REFRESH_OPTIONS);
                    if (options == null) {
                        options = RefreshOptions.unsetOptions;
                    }

                    this.properties().setProperty(PropertyIDs.SI_REFRESH_OPTIONS, options);
                }

                if (listOfMissingSubBags.size() > 0) {
                    newProperties = newReport.getProcessingInfo().properties();
                    // Copies the whole fetched processing info over the local one, not only the
                    // missing sub-bags.
                    procProperties.putAll(newProperties);
                }
            }
        }

    }

    /**
     * Wraps the inherited listener for three event types and returns it unchanged for all others.
     * The copy listener runs checkSecurity with the event's session and mode. The commit listener
     * creates the relative sets for new objects. The schedule listener marks the scheduled object
     * as having saved data.
     */
    public IInfoObjectEventListener getInfoObjectEventListener(int eventType) {
        final IInfoObjectEventListener superListener = super.getInfoObjectEventListener(eventType);
        if (eventType == IInfoObjectEvent.CeEventType.PREPARE_COPY) {
            return new AbstractInfoObjectEventListener() {
                protected void processEvent(IInfoObjectEvent event) throws SDKException {
                    ReportObject.this.checkSecurity(event.getSecuritySession(), event.getMode());
                }

                protected IInfoObjectEventListener getSuperEventListener() {
                    return superListener;
                }
            };
        } else if (eventType == IInfoObjectEvent.CeEventType.PREPARE_COMMIT) {
            return new AbstractInfoObjectEventListener() {
                protected void processEvent(IInfoObjectEvent event) throws SDKException {
                    // For a new object, calling the getters creates the relative sets before
                    // commit, so they are initialized while isNew is still true.
                    if (ReportObject.this.isNew()) {
                        ReportObject.this.getBusinessViews();
                        ReportObject.this.getUniverses();
                    }

                }

                protected IInfoObjectEventListener getSuperEventListener() {
                    return superListener;
                }
            };
        } else if (eventType == IInfoObjectEvent.CeEventType.PREPARE_SCHEDULE) {
            return new AbstractInfoObjectEventListener() {
                protected void processEvent(IInfoObjectEvent event) throws SDKException {
                    // Uses the event's own object, else the first of its object list; nothing is
                    // done when neither is an IInfoObject or it has no properties.
                    IInfoObject iio = null;
                    IPersistInfoObject infoObject = event.getInfoObject();
                    if (infoObject instanceof IInfoObject) {
                        iio = (IInfoObject)infoObject;
                    } else if (event.getInfoObjects() != null && !event.getInfoObjects().isEmpty()) {
                        Object obj = event.getInfoObjects().get(0);
                        if (obj instanceof IInfoObject) {
                            iio = (IInfoObject)obj;
                        }
                    }

                    if (iio != null) {
                        IProperties props = iio.properties();
                        if (props != null) {
                            props.setProperty(PropertyIDs.SI_HASSAVEDDATA, true);
                        }
                    }

                }

                protected IInfoObjectEventListener getSuperEventListener() {
                    return superListener;
                }
            };
        } else {
            return superListener;
        }
    }

    /**
     * False when SI_USESAVEDDATA is absent, null or not a Boolean.
     */
    public boolean isKeepSavedData() throws SDKException {
        boolean b = false;
        IProperty property = this.getProperty(PropertyIDs.SI_USESAVEDDATA);
        if (property != null) {
            Object o = property.getValue();
            if (o != null && o instanceof Boolean) {
                b = (Boolean)property.getValue();
            }
        }

        return b;
    }

    public void setKeepSavedData(boolean keepSavedData) throws SDKException {
        this.setProperty(PropertyIDs.SI_USESAVEDDATA, keepSavedData);
    }

    /**
     * Initializes the set on first call over SI_BUSINESSVIEWS in the main properties, with false
     * and the current isNew value; later calls return the same set even after the object stops
     * being new.
     */
    public Set getBusinessViews() throws SDKException {
        if (this.businessViews == null) {
            this.businessViews = new ObjectRelatives();
            ((ObjectRelatives)this.businessViews).initialize(PropertyIDs.SI_BUSINESSVIEWS, this.properties(), false, this.isNew());
        }

        return this.businessViews;
    }

    /**
     * Same lazy setup as getBusinessViews, over SI_UNIVERSE.
     */
    public Set getUniverses() throws SDKException {
        if (this.universes == null) {
            this.universes = new ObjectRelatives();
            ((ObjectRelatives)this.universes).initialize(PropertyIDs.SI_UNIVERSE, this.properties(), false, this.isNew());
        }

        return this.universes;
    }

    public void setUseOldPromptStyle(boolean enable) throws SDKException {
        this.setProperty(PropertyIDs.SI_USE_OLD_PROMPTSTYLE, enable);
    }

    /**
     * Absent counts as false; a present value is unboxed as a Boolean.
     */
    public boolean isUseOldPromptStyle() throws SDKException {
        IProperty property = this.getProperty(PropertyIDs.SI_USE_OLD_PROMPTSTYLE);
        return property != null ? (Boolean)property.getValue() : false;
    }

    private PropertyBagSource createReportAddLoader() throws SDKException {
        return null;
    }

    /**
     * Copies the ids into a new HashSet; without the bag it returns the shared immutable empty
     * set, so callers must not add to that result.
     */
    public Set getReferencedUniverses() throws SDKException {
        IProperty property = this.getProcessingInfo().properties().getProperty(UNIVERSE_INFO_ID);
        if (property != null && property.getValue() instanceof PropertyBag) {
            PropertyBag bag = (PropertyBag)property.getValue();
            PropertyArrayHelper universeIds = new PropertyArrayHelper(bag, PropertyIDs.SI_TOTAL);
            return new HashSet(universeIds);
        } else {
            return Collections.EMPTY_SET;
        }
    }

    public IScopeBatchScopes getScopeBatchScopes() throws SDKException {
        return this.publicationInfo.getScopeBatchScopes();
    }

    /**
     * Scope-batch and source-document accessors forward to the publication helper like the
     * delivery settings.
     */
    public boolean getIsDynamicRecipientsScopeBatch() {
        return this.publicationInfo.getIsDynamicRecipientsScopeBatch();
    }

    public void setIsDynamicRecipientsScopeBatch(boolean dynamicRecipientsScopeBatch) throws SDKException {
        this.publicationInfo.setIsDynamicRecipientsScopeBatch(dynamicRecipientsScopeBatch);
    }

    public int getSourceDocumentID() {
        return this.publicationInfo.getSourceDocumentID();
    }

    public void setSourceDocumentID(int sourceDocumentID) throws SDKException {
        this.publicationInfo.setSourceDocumentID(sourceDocumentID);
    }

    /**
     * The engine the report was made for; a report without the property is of the older engine
     * (CRPE, 1), as in the report plug-in's newer form.
     */
    public int getReportEngineType() {
        final IProperty prop = this.getProperty(ReportPropertyIDs.SI_REPORT_ENGINE_TYPE);
        if (prop != null) {
            final Integer value = (Integer) prop.getValue();
            return value.intValue();
        } else {
            return 1;
        }
    }

    /**
     * Whether the report is a read-only report (RPTR): SI_IS_RPTR of the processing info, else of
     * the object itself; false when neither has it.
     */
    public boolean isRPTR() {
        IProperty siIsRPTR = null;
        com.dranetor.sdk.occa.infostore.IProcessingInfo processingInfo = getProcessingInfo();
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
     * Null when the processing info has no SI_XSLT_INFO.
     */
    public ISDKList getReportXMLInfo() {
        Property xmlOptionsProperty = (Property)this.getProcessingInfo().properties().getProperty(PropertyIDs.SI_XSLT_INFO);
        return xmlOptionsProperty == null ? null : new ReportValueList(xmlOptionsProperty.getPropertyBag());
    }

    /**
     * Returns -1 when SI_XSLT_INFO is absent; otherwise reads SI_XMLEXPORTFORMATTYPE from that
     * bag.
     */
    public int getReportDefaultXMLExportSelection() {
        Property xmlOptionsProperty = (Property)this.getProcessingInfo().properties().getProperty(PropertyIDs.SI_XSLT_INFO);
        return xmlOptionsProperty == null ? -1 : xmlOptionsProperty.getPropertyBag().getInt(PropertyIDs.SI_XMLEXPORTFORMATTYPE);
    }

    /**
     * Returns -1 when SI_XSLT_INFO is absent; otherwise reads SI_DEFAULTITEM_INDEX from that bag.
     */
    public int getReportSavedXMLExportSelection() {
        Property xmlOptionsProperty = (Property)this.getProcessingInfo().properties().getProperty(PropertyIDs.SI_XSLT_INFO);
        return xmlOptionsProperty == null ? -1 : xmlOptionsProperty.getPropertyBag().getInt(PropertyIDs.SI_DEFAULTITEM_INDEX);
    }

    /**
     * Resolves universe CUIDs to object ids with one info-store query. Example: CUIDs a and b
     * build SELECT SI_ID FROM CI_APPOBJECTS WHERE SI_CUID IN ('a', 'b') AND SI_KIND='Universe'. A
     * null or empty list returns an empty list without querying.
     */
    private Collection getUniverseIds(List universeNames) throws SDKException {
        if (universeNames != null && !universeNames.isEmpty()) {
            StringBuffer sb = new StringBuffer();
            sb.append("SELECT SI_ID FROM CI_APPOBJECTS WHERE SI_CUID IN (");

            for(int i = 0; i < universeNames.size(); ++i) {
                if (i != 0) {
                    sb.append(", ");
                }

                sb.append("'");
                // quotes are doubled so a value read from the report cannot alter the query
                sb.append(String.valueOf(universeNames.get(i)).replace("'", "''"));
                sb.append("'");
            }

            sb.append(") AND SI_KIND='Universe'");
            IInternalInfoStore istore = this.getInfoStore();
            // Ids come back in the query's result order, not the input order, and CUIDs with no
            // match add nothing.
            IInfoObjects objects = istore.query(sb.toString());
            Collection props = new ArrayList();
            Iterator it = objects.iterator();

            while(it.hasNext()) {
                IInfoObject reportApp = (IInfoObject)it.next();
                props.add(new Integer(reportApp.getID()));
            }

            return props;
        } else {
            return new ArrayList(0);
        }
    }

    static {
        // Runs at class load, so the three ids exist before any instance is created or refreshed.
        THUMBNAIL_FILENAME_ID = PropertyIDs.define("SI_THUMBNAIL_FILENAME");
        UNIVERSE_INFO_ID = PropertyIDs.define("SI_UNIVERSE_INFO");
        NO_VALUE_ID = PropertyIDs.define("SI_IS_NO_VALUE");
    }
}
