/*
 * Exposes a schedulable repository object's stored file and its report processing settings. Most
 * settings live in the processing-info property bag from getProcessingInfo(). Repository,
 * server-group, program-id and language-level values come from the object's own properties
 * instead. Some getters throw PropertyNotFound when a value is missing, some fall back to a
 * default, and the format, printer and extension getters create an empty bag first. getContent
 * downloads the file selected by the index given to the constructor. formatJobServerError turns a
 * job server error's property set into a localized message.
 */
package com.dranetor.sdk.plugin.desktop.common.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.infostore.IContent;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IRemoteFile;
import com.dranetor.sdk.occa.infostore.ISecurityInfo;
import com.dranetor.sdk.occa.infostore.ISupportJobServer;
import com.dranetor.sdk.occa.infostore.internal.AbstractSchedulableObject;
import com.dranetor.sdk.plugin.desktop.common.IReportFormatOptions;
import com.dranetor.sdk.plugin.desktop.common.IReportPrinterOptions;
import com.dranetor.sdk.plugin.desktop.common.IReportProcessingExtensions;
import com.dranetor.sdk.plugin.desktop.common.IReportProcessingInfo;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.ISDKList;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.text.MessageFormat;
import java.util.List;
import java.util.Locale;

public abstract class AbstractContentObject extends AbstractSchedulableObject implements IReportProcessingInfo, IInfoObject, IContent, ISupportJobServer
{

    /**
     * Saved content mimetype
     */
    private String mimeType;

    /**
     * File index for this content
     */
    private int fileIndex;

    /**
     * CTOR.
     */
    protected AbstractContentObject(int fileIndex, String mimeType)
    {
        // The index picks one entry of getFiles() in getContent, so it must be a valid position in
        // that list or the get call fails.
        this.fileIndex = fileIndex;
        this.mimeType = mimeType;
    }

    // ----------------------------------------------------------
    // Implements IContent.
    // ----------------------------------------------------------

    public byte[] getContent() throws SDKException
    {
        List files = getFiles();
        IRemoteFile file = (IRemoteFile) files.get(fileIndex);
        // The buffer is sized from the remote file's reported size so that one download call can
        // fill the whole content.
        byte[] bytes = new byte[(int) file.getSize()];

        // When download reports failure, null is returned and commit is skipped, so callers must
        // check for null rather than expect an exception.
        if (file.download(bytes))
        {
            // Commit runs only after a successful download, before the bytes are handed back.
            file.commit();
            return bytes;
        }
        else
            return null;
    }

    public String getMimeType()
    {
        return mimeType;
    }

    public void setMimeType(String mimeType)
    {
        this.mimeType = mimeType;
    }

    // ----------------------------------------------------------
    // Implements IReportProcessingInfo.
    // ----------------------------------------------------------

    public boolean isLogonNeeded() throws SDKException
    {
        IProperties proc = getProcessingInfo().properties();
        // requireProperty throws PropertyNotFound when the flag is absent, and the cast requires
        // the stored value to be a Boolean.
        return ((Boolean) requireProperty(proc, PropertyIDs.SI_DBNEEDLOGON)).booleanValue();
    }

    public void setLogonNeeded(boolean needLogon)
    {
        IProperties proc = getProcessingInfo().properties();
        proc.setProperty(PropertyIDs.SI_DBNEEDLOGON, Boolean.valueOf(needLogon));
    }

    public ISDKList getReportLogons() throws SDKException
    {
        // Unlike the format and printer getters, a missing logon bag is not created here; the
        // caller gets an exception that carries the property's name rather than its id.
        Property p = (Property) getProcessingInfo().properties().getProperty(PropertyIDs.SI_LOGON_INFO);

        if (p == null)
            throw new SDKException.PropertyNotFound(new String(PropertyIDs.idToName(PropertyIDs.SI_LOGON_INFO)));

        // The list counts logons by SI_NUM_LOGONS, reads them from SI_LOGON0 onward and keys them
        // by database name.
        return new ReportLogonList(p.getPropertyBag());
    }

    public String getRecordFormula() throws SDKException
    {
        IProperties proc = getProcessingInfo().properties();
        return (String) requireProperty(proc, PropertyIDs.SI_RECORD_FORMULA);
    }

    public void setRecordFormula(String recFormula)
    {
        IProperties proc = getProcessingInfo().properties();
        proc.setProperty(PropertyIDs.SI_RECORD_FORMULA, recFormula);
    }

    public String getGroupFormula() throws SDKException
    {
        IProperties proc = getProcessingInfo().properties();
        return (String) requireProperty(proc, PropertyIDs.SI_GROUP_FORMULA);
    }

    public void setGroupFormula(String groupFormula)
    {
        IProperties proc = getProcessingInfo().properties();
        proc.setProperty(PropertyIDs.SI_GROUP_FORMULA, groupFormula);
    }

    public IReportFormatOptions getReportFormatOptions()
    {
        IProperties proc = getProcessingInfo().properties();
        Property p = (Property) proc.getProperty(PropertyIDs.SI_FORMAT_INFO);

        if (p == null)
            p = (Property) proc.add(PropertyIDs.SI_FORMAT_INFO, null, IProperty.BAG);

        // Fetching format options also stamps SI_PROGID_MACHINE on the object's own properties,
        // and getScheduleProgID later reads it back.
        properties().setProperty(PropertyIDs.SI_PROGID_MACHINE, "CrystalEnterprise.Report");
        // The options object gets both the format bag and the scheduling-info properties, which
        // must be a PropertyBag for the cast to succeed.
        return new ReportFormatOptions(p.getPropertyBag(), (PropertyBag) getSchedulingInfo().properties());
    }

    public IReportPrinterOptions getReportPrinterOptions()
    {
        IProperties proc = getProcessingInfo().properties();
        Property printerInfo = (Property) proc.getProperty(PropertyIDs.SI_PRINTER_INFO);

        // If no printer info exists, add new.
        if (printerInfo == null)
        {
            // Creating the bag on demand means this getter never fails for lack of printer
            // settings.
            printerInfo = (Property) proc.add(PropertyIDs.SI_PRINTER_INFO, null, IProperty.BAG);
        }

        // Get the security info object so it can be passed into PrinterOptions
        ISecurityInfo si = getSecurityInfo();

        // The security info is passed along with the printer bag so the printer options can
        // consult it.
        return new ReportPrinterOptions(printerInfo.getPropertyBag(), si);
    }

    public IReportProcessingExtensions getProcessingSecurityExtensions()
    {
        IProperties proc = getProcessingInfo().properties();
        Property printerInfo = (Property) proc.getProperty(PropertyIDs.SI_PROCESSING_EXTENSIONS);

        // If no processing info exists, add new.
        if (printerInfo == null)
        {
            // Same create-on-demand rule as printer info: a missing extensions bag is added empty.
            printerInfo = (Property) proc.add(PropertyIDs.SI_PROCESSING_EXTENSIONS, null, IProperty.BAG);
        }

        // The false flag is used for every ProcessingExtension built from entries already in this
        // bag. Only the set's add methods choose their own flag.
        return new ProcessingExtensionSet(printerInfo.getPropertyBag(), false);
    }

    /**
     * Looks up a localized pattern by the error's resource id and fills it from the
     * SI_SUBST_STRINGS value. When no pattern exists, a missing-resource pattern is used, with the
     * resource id as the first argument and the substitution text as the second.
     */
    public String formatJobServerError(Locale locale, IProperties errorProps)
    {
        // Try to find the SI_RESOURCE_ID.
        IProperty resProp = errorProps.getProperty(PropertyIDs.SI_RESOURCE_ID);
        // The method declares no checked exceptions, so a missing resource id is reported through
        // the runtime variant.
        if (resProp == null)
            throw new SDKRuntimeException.PropertyNotFound(PropertyIDs.SI_RESOURCE_ID);

        // Find the localized message.
        String resId = resProp.getValue().toString();
        String locMsg = ServerMsgResourcesBundle.getString(resId, locale);
        boolean foundLocMsg = locMsg != null;
        // If the bundle has no message for this id and locale, the missing-resource pattern stands
        // in, and later steps use foundLocMsg to choose the argument layout.
        if (!foundLocMsg)
            locMsg = ServerMsgResourcesBundle.getMissingResourcePattern(locale);

        // Isolate substitution strings from error properties. If there are
        // none, apply format using just the resource id.
        IProperty substStringsProp = errorProps.getProperty(PropertyIDs.SI_SUBST_STRINGS);
        if (substStringsProp == null)
        {
            // A found message with no substitutions is returned as is, without passing through
            // MessageFormat.
            if (foundLocMsg)
                return locMsg;

            // If we don't find the original msg, apply the (res id,<blank>)
            // pattern to indicate the problem.
            String[] insert = new String[] { resId, "" };
            // For example, resource id "42" with no substitutions formats the fallback pattern
            // with {"42", ""}.
            return MessageFormat.format(locMsg, insert);
        }

        // Get the substitution strings. There may be 1 or more. If more, the
        // substitution strings are held within a bag.
        Object oSubstStrings = substStringsProp.getValue();

        String res = null;
        // Several substitution strings arrive as a bag that holds a SI_TOTAL count, while a single
        // one is a plain value.
        if (oSubstStrings instanceof PropertyBag)
        {
            PropertyArrayHelper paHelper = new PropertyArrayHelper((PropertyBag) oSubstStrings, PropertyIDs.SI_TOTAL);
            // The helper flattens the bag into an array in index order, so the array positions
            // line up with the pattern's {0}, {1} and later placeholders.
            Object[] oStrings = paHelper.toArray();
            if (foundLocMsg)
                res = MessageFormat.format(locMsg, oStrings);
            else
            {
                // Without a real pattern, all substitutions are merged into one string that fills
                // the fallback's second slot.
                String[] insert = new String[] { resId, joinStrings(oStrings) };
                res = MessageFormat.format(locMsg, insert);
            }
        }
        else
        {
            if (foundLocMsg)
            {
                // A single value fills only {0} of the found pattern.
                String[] insert = new String[] { oSubstStrings.toString() };
                res = MessageFormat.format(locMsg, insert);
            }
            else
            {
                // Same two-slot layout as the bag case: the resource id first, then the lone
                // substitution text.
                String[] insert = new String[] { resId, oSubstStrings.toString() };
                res = MessageFormat.format(locMsg, insert);
            }
        }

        return res;
    }

    private static String joinStrings(Object[] strings)
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < strings.length; ++i)
        {
            // Values are appended with no separator, so {"a", "b"} becomes "ab".
            sb.append(strings[i].toString());
        }

        return sb.toString();
    }

    /**
     * Returns a list object for parameters.
     */
    public List getReportParameters() throws SDKException
    {
        // Get the SI_PROMPTS Property.
        IProperty promProp = getProcessingInfo().properties().getProperty(PropertyIDs.SI_PROMPTS);
        // The exception carries the id here, whereas the logon, alert and hyperlink getters pass
        // the property name.
        if (promProp == null)
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_PROMPTS);

        // Create a new list object with a reference to the property bag.
        return new ReportParameters((IProperties) promProp.getValue());
    }

    /**
     * Helper method to get properties that must exist.
     */
    private Object requireProperty(IProperties props, Integer propid) throws SDKException
    {
        // Shared by the getters that must not default: absence always becomes PropertyNotFound,
        // and callers cast the raw value to the type they expect.
        IProperty prop = props.getProperty(propid);
        if (prop == null)
            throw new SDKException.PropertyNotFound(propid);

        return prop.getValue();
    }

    public ISDKList getReportAlerts() throws SDKException
    {
        Property p = (Property) getProcessingInfo().properties().getProperty(PropertyIDs.SI_ALERT_INFO);

        if (p == null)
            throw new SDKException.PropertyNotFound(new String(PropertyIDs.idToName(PropertyIDs.SI_ALERT_INFO)));

        return new ReportAlertList(p.getPropertyBag());
    }

    public List getReportHyperlinks() throws SDKException
    {
        Property p = (Property) getProcessingInfo().properties().getProperty(PropertyIDs.SI_HYPERLINK_INFO);

        if (p == null)
            throw new SDKException.PropertyNotFound(new String(PropertyIDs.idToName(PropertyIDs.SI_HYPERLINK_INFO)));

        return new ReportFormatList(p.getPropertyBag());
    }

    public boolean isRepositoryEnabled()
    {
        // Read from the object's own properties, not from processing info.
        Property enablerep = (Property) getProperty(PropertyIDs.SI_TURNONREPOSITORY);
        if (enablerep == null)
            return false; // default to false
        return enablerep.getBoolean();
    }

    public void setRepositoryEnabled(boolean enable)
    {
        // Writes to the same top-level property that isRepositoryEnabled reads.
        properties().setProperty(PropertyIDs.SI_TURNONREPOSITORY, enable);
    }

    /**
     * No-op method.
     */
    public void queryRepositoryOptions() throws SDKException
    {
    }

    public int getViewingServerGroupChoice() throws SDKException
    {
        // Unlike the repository flag, a missing choice has no default and raises PropertyNotFound.
        Property choice = (Property) getProperty(PropertyIDs.SI_MACHINECHOICE);
        if (choice == null)
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_MACHINECHOICE);

        return choice.getInt();
    }

    /**
     * Set viewing server group choice.
     */
    public void setViewingServerGroupChoice(int serverChoice)
    {
        properties().setProperty(PropertyIDs.SI_MACHINECHOICE, serverChoice);
    }

    public int getViewingServerGroup() throws SDKException
    {
        // The server group is read from the object's own properties, and its absence raises
        // PropertyNotFound.
        Property pServerGroup = (Property) getProperty(PropertyIDs.SI_MACHINE);
        if (pServerGroup == null)
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_MACHINE);

        return pServerGroup.getInt();
    }

    /**
     * Set viewing server group.
     */
    public void setViewingServerGroup(int serverGroup)
    {
        properties().setProperty(PropertyIDs.SI_MACHINE, serverGroup);
    }

    public boolean isViewingUseReportSharingSettings() throws SDKException
    {
        // The sharing-settings flag falls back to false when absent, while the other sharing
        // values below throw when absent.
        Property shareSettings = (Property) getProcessingInfo().properties().getProperty(PropertyIDs.SI_SHARE_SETTINGS);
        if (shareSettings == null)
            return false; // default
        return shareSettings.getBoolean();
    }

    /**
     * Set whether to use the report sharing settings.
     */
    public void setViewingUseReportSharingSettings(boolean useReportOptions)
    {
        getProcessingInfo().properties().setProperty(PropertyIDs.SI_SHARE_SETTINGS, useReportOptions);
    }

    public boolean isViewingShareReport() throws SDKException
    {
        // Absence is an error here, unlike SI_SHARE_SETTINGS.
        Property shareReport = (Property) getProcessingInfo().properties().getProperty(PropertyIDs.SI_SHARING);
        if (shareReport == null)
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_SHARING);

        return shareReport.getBoolean();
    }

    /**
     * Set whether to share the report.
     */
    public void setViewingShareReport(boolean shareReport)
    {
        getProcessingInfo().properties().setProperty(PropertyIDs.SI_SHARING, shareReport);
    }

    public int getViewingShareInterval() throws SDKException
    {
        // Report sharing interval from the report sharing settings.
        Property shareInterval = (Property) getProcessingInfo().properties().getProperty(PropertyIDs.SI_SHARE_INTERVAL);
        // The interval is returned as the stored int. This code does not convert its unit.
        if (shareInterval == null)
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_SHARE_INTERVAL);

        return shareInterval.getInt();
    }

    /**
     * Set the sharing interval.
     */
    public void setViewingShareInterval(int shareInterval)
    {
        getProcessingInfo().properties().setProperty(PropertyIDs.SI_SHARE_INTERVAL, shareInterval);
    }

    public boolean isViewingShareHitDBOnRefresh() throws SDKException
    {
        // Checking to determine whether to hit the DB on every refresh.
        Property hitDB = (Property) getProcessingInfo().properties().getProperty(PropertyIDs.SI_RFSH_HITS_DB);
        // The refresh database-hit flag also has no default.
        if (hitDB == null)
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_RFSH_HITS_DB);

        return hitDB.getBoolean();
    }

    /**
     * Set whether to hit the database when refreshing the report.
     */
    public void setViewingShareHitDBOnRefresh(boolean hitDB)
    {
        getProcessingInfo().properties().setProperty(PropertyIDs.SI_RFSH_HITS_DB, hitDB);
    }

    /*
     * Report Add Process Type.
     */
    private int m_ReportAddProcType = 4;

    /**
     * Returns the Report Add Process Type.
     */
    public int getReportAddProcType() {
        // Kept only in a field of this object, so this class never writes it to any property bag.
        return m_ReportAddProcType;
    }

    /*
     * Sets the Report Add Process Type.
     */
    public void setReportAddProcType(int procType) {
        m_ReportAddProcType = procType;
    }


    /**
     * The program ID the object is scheduled under (SI_PROGID_MACHINE), set once the report
     * format options have been used; null when none is set.
     */
    public String getScheduleProgID()
    {
        // Null until something sets SI_PROGID_MACHINE on the object's own properties, for example
        // a call to getReportFormatOptions.
        IProperty prop = getProperty(PropertyIDs.SI_PROGID_MACHINE);
        if (prop == null)
            return null;
        return (String) prop.getValue();
    }

    /**
     * The language level of the report's data sources (SI_DATA_SOURCE_LANGUAGE_LEVEL); a report
     * that has none is unilingual.
     */
    public IReportProcessingInfo.DataSourceLanguageLevel getDataSourceLanguageLevel()
    {
        // The id comes from the static constant below, which is set when the class is initialized
        // and so before any instance can call this method.
        Property dsllProp = (Property) properties().getProperty(SI_DATA_SOURCE_LANGUAGE_LEVEL);
        if (dsllProp == null)
            return IReportProcessingInfo.DataSourceLanguageLevel.UNILINGUAL;
        // The stored int is mapped to the enum by fromInt.
        return IReportProcessingInfo.DataSourceLanguageLevel.fromInt(dsllProp.getInt());
    }

    /**
     * The id is registered through PropertyIDs.define rather than taken from a predefined
     * PropertyIDs constant.
     */
    private static final Integer SI_DATA_SOURCE_LANGUAGE_LEVEL = PropertyIDs.define("SI_DATA_SOURCE_LANGUAGE_LEVEL");

    /**
     * The report processing interface ("CrystalReport") of a content object is the object itself,
     * which implements IReportProcessingInfo; no other plug-in's processing interface is held.
     */
    public Object getPluginProcessingInterface(String pluginID) throws SDKException
    {
        // Calling equals on the literal keeps a null pluginID out of a NullPointerException; null
        // and any other id end in InvalidOperation.
        if ("CrystalReport".equals(pluginID))
            return this;
        throw new SDKException.InvalidOperation();
    }
}
