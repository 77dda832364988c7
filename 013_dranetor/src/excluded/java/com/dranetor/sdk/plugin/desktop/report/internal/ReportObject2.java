/*
 * Refreshes a report object's stored metadata by running an external report-reading program on the
 * report file and merging what it prints back into the object's properties, processing info and
 * file list. refreshProperties drives the flow: loadMissingProperties fetches absent values from
 * the info store, and getLocalReportPath puts the report on local disk. readPropertiesFromFile2
 * then builds one or two command lines with buildReportAddCommand, runs them through runReportAdd,
 * and splits the parsed output between direct properties and processing info. Refresh options
 * decide which parsed values overwrite stored ones. The lazily built file wrapper and the
 * hyperlink resolve bag are per-instance state that these steps share.
 */
package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.celib.encryption.Encryptor;
import com.dranetor.celib.holder.BooleanHolder;
import com.dranetor.celib.platform.CommandBuilder;
import com.dranetor.celib.platform.Settings;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.properties.PropertyNames;
import com.dranetor.celib.properties.Unpacker;
import com.dranetor.celib.trace.Logger2;
import com.dranetor.celib.trace.LoggerFactory;
import com.dranetor.enterprise.ocaframework.BagEncoder;
import com.dranetor.enterprise.ocaframework.XrlUnpacker;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IContent;
import com.dranetor.sdk.occa.infostore.IFile;
import com.dranetor.sdk.occa.infostore.IFiles;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.infostore.ILocalFile;
import com.dranetor.sdk.occa.infostore.IRemoteFile;
import com.dranetor.sdk.occa.infostore.ISupportJobServer;
import com.dranetor.sdk.occa.infostore.internal.InfoStoreException;
import com.dranetor.sdk.occa.infostore.internal.InfoStoreFactory;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.plugin.desktop.common.IProcessingExtensions;
import com.dranetor.sdk.plugin.desktop.common.IReportRefreshOptions;
import com.dranetor.sdk.plugin.desktop.common.internal.AbstractContentObject;
import com.dranetor.sdk.plugin.desktop.common.internal.Refreshable;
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
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Report info object whose first file, at index 0, is treated as the report itself, with a
 * thumbnail kept at index 1 by refreshProperties.
 */
class ReportObject2 extends AbstractContentObject implements IReport, IReportGlobal, IContent, IInfoObject, ISupportJobServer
{

    public void initialize(ISecuritySession initSession, IInfoObjects parentCol, ObjectID_Ex parentIds, short appKind)
    {
        super.initialize(initSession, parentCol, parentIds, appKind);
        // refreshProperties looks for a thumbnail only when this flag is true, so new objects
        // start without one until it is enabled.
        setThumbnailEnabled(false);
        setProperty(PropertyIDs.SI_TURNONREPOSITORY, false);
        setViewingUseReportSharingSettings(false);
        setViewingShareReport(true);
        setViewingShareInterval(SHARE_INTERVAL);
        setViewingShareHitDBOnRefresh(true);
        setProperty(PropertyIDs.SI_REFRESH_OPTIONS, RefreshOptions.OPTIONS_KEY);
    }

    /**
     * When an already saved object is copied as a new object into the same cluster, the caller's
     * access is checked against the numeric right before the copy goes on. Cluster names are
     * compared ignoring case. Other copies get only the superclass preparation.
     */
    protected void prepareCopy(ISecuritySession destSession, int copyFlags) throws SDKException
    {
        super.prepareCopy(destSession, copyFlags);
        if (!isNew() && isCopyNewObject(copyFlags) && destSession.getClusterName().equalsIgnoreCase(getSession().getClusterName()))
            InfoStoreException.verifyAccess(getSecurityInfo(), 131143);
    }

    /**
     * Wraps the superclass file list once, tagging it with this object's security info. Every
     * later call returns that same wrapper, including the calls made by replaceFileAt and
     * refreshProperties.
     */
    public IFiles getFiles() throws SDKException
    {
        if (fileWrapper == null)
        {
            IFiles files = super.getFiles();
            fileWrapper = new FilesWrapper();
            fileWrapper.setWrapped(files, getSecurityInfo());
        }
        return fileWrapper;
    }

    /**
     * Name of file index 0, the report; an empty file list makes the get(0) lookup fail.
     */
    public String getReportFileName()
        throws SDKException
    {
        return ((IFile)getFiles().get(0)).getName();
    }

    /**
     * Throws PropertyNotFound rather than assuming a default when the thumbnail flag is absent.
     */
    public boolean isThumbnailEnabled()
        throws SDKException
    {
        return ((Boolean)getRequiredPropertyValue(properties(), PropertyIDs.SI_TURNONTHUMBNAIL)).booleanValue();
    }

    public void setThumbnailEnabled(boolean enable)
    {
        setProperty(PropertyIDs.SI_TURNONTHUMBNAIL, enable);
    }

    /**
     * Each call wraps the current refresh-options property in a new RefreshOptions. It throws when
     * the property is missing, which loadMissingProperties tries to prevent for saved objects.
     */
    public IReportRefreshOptions getReportRefreshOptions()
        throws SDKException
    {
        IProperty property = properties().getProperty(PropertyIDs.SI_REFRESH_OPTIONS);
        if (property == null)
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_REFRESH_OPTIONS);
        else
            return new RefreshOptions(property);
    }

    /**
     * Creates the resolve set and its backing bag together on first call. buildReportAddCommand
     * encodes that bag for the external program only when the set is non-empty, so nothing is sent
     * until this method has been called and entries added.
     */
    public IReportHyperlinkResolves getHyperlinkResolves()
        throws SDKException
    {
        if (hyperlinkResolves == null)
        {
            hyperlinkProperties = new SDKPropertyBag();
            hyperlinkResolves = new HyperlinkResolveSet(hyperlinkProperties);
        }
        return hyperlinkResolves;
    }

    /**
     * Reads the report through the external program, updates properties, then fixes up file index
     * 0 (report) and index 1 (thumbnail). With no files the local path is null and only the
     * missing-property load happens.
     */
    public void refreshProperties()
        throws SDKException
    {
        // Runs first so the refresh options and the processing-info lists used further down are
        // present for saved objects.
        loadMissingProperties();
        BooleanHolder isCreated = new BooleanHolder();
        // isCreated comes back true when the returned path is a temporary copy that this method is
        // expected to clean up.
        String reportFileName = getLocalReportPath(isCreated);
        RefreshOptions options = (RefreshOptions)getReportRefreshOptions();
        if (reportFileName != null)
        {
            boolean isThumbnailEnabled = isThumbnailEnabled();
            IFiles files = getFiles();
            logger.check(files.size() > 0, "Report's files size should be greather than zero");
            IFile rptFile = (IFile)files.get(0);
            // A local file comes from the client side; any other file is handled as a remote file
            // in the store.
            boolean downloadedReport = rptFile instanceof ILocalFile;
            try
            {
                String newReportFileName = readPropertiesFromFile2(reportFileName, isThumbnailEnabled, downloadedReport, options);
                if (logger.isDebugEnabled())
                    logger.debug((new StringBuffer()).append("refreshProperties(): new report file name=").append(newReportFileName).toString());
                // For a local report the program may point at a different existing file. If so it
                // replaces index 0, through replaceUnique for unsaved objects or replaceFileAt,
                // which keeps the stored base name and extension, for saved ones.
                if (downloadedReport && newReportFileName != null)
                {
                    if (isNew())
                    {
                        if (logger.isDebugEnabled())
                            logger.debug("refreshProperties(): replace unique");
                        files.replaceUnique(0, newReportFileName, true);
                    } else
                    {
                        replaceFileAt(0, newReportFileName);
                    }
                } else
                if ((rptFile instanceof IRemoteFile) && isRepositoryEnabled())
                {
                    if (logger.isDebugEnabled())
                        logger.debug("refreshProperties(): replace remote file");
                    // A remote report with repository use enabled gets index 0 replaced by the
                    // returned path. That is the temporary download, unless the program reported
                    // another existing local file.
                    replaceFileAt(0, newReportFileName);
                } else
                if (isCreated.get())
                {
                    // In the remaining case a temporary copy made by getLocalReportPath is removed
                    // now instead of waiting for deleteOnExit; a failed delete is only logged.
                    File f = new File(reportFileName);
                    boolean deleted = f.delete();
                    if (deleted)
                    {
                        if (logger.isDebugEnabled())
                            logger.debug((new StringBuffer()).append("refreshProperties(): succesfully deleted file ").append(reportFileName).toString());
                    } else
                    {
                        logger.error((new StringBuffer()).append("refreshProperties(): failed to delete temporary file ").append(reportFileName).toString());
                    }
                }
                // Thumbnail handling depends on the flag value read before the refresh ran.
                if (!isThumbnailEnabled)
                    return;
                // SI_HASTHUMBNAIL was just copied from the program's output by
                // readPropertiesFromFile2; a report without a thumbnail switches the flag off.
                boolean hasThumbnail = ((Boolean)getProperty(PropertyIDs.SI_HASTHUMBNAIL).getValue()).booleanValue();
                if (logger.isDebugEnabled())
                    logger.debug((new StringBuffer()).append("refreshProperties(): hasThubmnail=").append(hasThumbnail).toString());
                if (!hasThumbnail)
                {
                    setThumbnailEnabled(false);
                    return;
                }
                // The thumbnail path comes from processing info, where applyPropertiesFromBag
                // merged the remaining output; a missing or empty path also switches the flag off.
                IProperty fileProperty = getProcessingInfo().properties().getProperty(THUMBNAIL_FILENAME_ID);
                String thumbnailFile = null;
                if (fileProperty != null)
                {
                    thumbnailFile = (String)fileProperty.getValue();
                    if (thumbnailFile.equals(""))
                    {
                        if (logger.isDebugEnabled())
                            logger.error((new StringBuffer()).append("refreshProperties(): thumbnail file=").append(thumbnailFile).append(",hasThubmnail=").append(hasThumbnail).toString());
                        setThumbnailEnabled(false);
                    } else
                    {
                        if (logger.isDebugEnabled())
                            logger.debug((new StringBuffer()).append("refreshProperties(): thumbnail file=").append(thumbnailFile).append(",hasThubmnail=").append(hasThumbnail).toString());
                        // Index 1 holds the thumbnail. With a single file (size 1) it is appended;
                        // with two or more it replaces index 1, using replaceUnique for unsaved
                        // objects and replaceFileAt for saved ones.
                        if (files.size() - 1 < 1)
                            files.addUniqueFile(thumbnailFile, true);
                        else
                        if (isNew())
                            files.replaceUnique(1, thumbnailFile, true);
                        else
                            replaceFileAt(1, thumbnailFile);
                    }
                } else
                {
                    setThumbnailEnabled(false);
                }
            }
            catch (InterruptedException ex)
            {
                // Restores the interrupt flag cleared when the sleep in runReportAdd was
                // interrupted, so callers can still see the interruption after it is wrapped.
                Thread.currentThread().interrupt();
                throw new SDKException.Unexpected(ex);
            }
        }
    }

    /**
     * Only allowed when the parent id is 27. The processing-extensions property is created with a
     * flag value when absent, so the returned set is backed by a bag stored in this object's
     * properties.
     */
    public IProcessingExtensions getProcessingExtensions()
        throws SDKException
    {
        verifyParentId();
        Property property = (Property)properties().getProperty(PropertyIDs.SI_PROCESSING_EXTENSIONS);
        if (property == null)
            property = (Property)properties().add(PropertyIDs.SI_PROCESSING_EXTENSIONS, null, 134217728);
        return new ProcessingExtensionSet(property.getPropertyBag(), true);
    }

    /**
     * Returns an empty string instead of null when the viewer URL property is absent; like the
     * setter, it is guarded by verifyParentId.
     */
    public String getEmbeddedLinkURL()
        throws SDKException
    {
        verifyParentId();
        IProperty p = properties().getProperty(PropertyIDs.SI_VIEWER_URL);
        String value;
        if (p == null)
            value = new String("");
        else
            value = (String)p.getValue();
        return value;
    }

    public void setEmbeddedLinkURL(String url)
        throws SDKException
    {
        verifyParentId();
        setProperty(PropertyIDs.SI_VIEWER_URL, url);
    }

    /**
     * Rejects any parent id other than 27, putting the actual id into the thrown exception.
     */
    private void verifyParentId()
        throws SDKException
    {
        if (getParentID() != 27)
            throw new SDKException.UnexpectedValue(PropertyIDs.SI_PARENTID, getParentID());
        else
            return;
    }

    /**
     * Separates a missing property, which throws, from a present property whose value may still be
     * null.
     */
    private Object getRequiredPropertyValue(IProperties properties, Integer id)
        throws SDKException
    {
        IProperty p = properties.getProperty(id);
        if (p == null)
            throw new SDKException.PropertyNotFound(id);
        else
            return p.getValue();
    }

    /**
     * Returns a local path to the report at index 0, or null when there are no files. A local file
     * with a usable path is returned as is. A local file that only offers a stream is copied into
     * a temporary file, and any other file is cast to IRemoteFile and downloaded into one.
     * Temporary files are marked deleteOnExit and reported through isCreated so the caller can
     * delete them sooner.
     */
    private String getLocalReportPath(BooleanHolder isCreated)
        throws SDKException
    {
        isCreated.set(false);
        String reportFileName = null;
        List files = getFiles();
        // size() - 1 >= 0 amounts to a non-empty check.
        if (files != null && files.size() - 1 >= 0)
        {
            IFile file = (IFile)files.get(0);
            if (file instanceof ILocalFile)
            {
                ILocalFile localFile = (ILocalFile)file;
                try
                {
                    reportFileName = localFile.getLocalFile();
                }
                catch (UnsupportedOperationException e)
                {
                    // getLocalFile may refuse with UnsupportedOperationException; the content is
                    // then copied from the file's stream one byte at a time.
                    BufferedOutputStream os = null;
                    InputStream is = null;
                    try
                    {
                        is = localFile.getInputStream();
                        File tempReport = File.createTempFile("crystal", ".rpt");
                        tempReport.deleteOnExit();
                        isCreated.set(true);
                        reportFileName = tempReport.getCanonicalPath();
                        os = new BufferedOutputStream(new FileOutputStream(reportFileName));
                        for (int c = is.read(); c != -1; c = is.read())
                            os.write(c);

                        os.flush();
                    }
                    catch (IOException ie)
                    {
                        // I/O failures are wrapped, while the finally block still closes both
                        // streams and ignores errors from closing.
                        throw new SDKException.Unexpected(ie);
                    }
                    finally
                    {
                        if (os != null)
                            try
                            {
                                os.close();
                            }
                            catch (IOException _ex) { }
                        if (is != null)
                            try
                            {
                                is.close();
                            }
                            catch (IOException _ex) { }
                    }
                }
            } else
            {
                try
                {
                    // The temporary path is handed to download and then commit is called;
                    // isCreated turns true only after both succeed.
                    File tempReport = File.createTempFile("crystal", ".rpt");
                    tempReport.deleteOnExit();
                    reportFileName = tempReport.getCanonicalPath();
                    IRemoteFile rf = (IRemoteFile)file;
                    rf.download(reportFileName);
                    rf.commit();
                    isCreated.set(true);
                }
                catch (IOException ie)
                {
                    throw new SDKException.Unexpected(ie);
                }
            }
        }
        return reportFileName;
    }

    /**
     * Runs the external reader on the report, parses its output and applies it. Values that belong
     * on the object itself (name, description, has-thumbnail, content key, license info) are
     * copied out and removed from the bag before the rest goes into processing info. Returns the
     * program's SI_LOCAL_FILEPATH when that file exists, otherwise the given path.
     */
    private String readPropertiesFromFile2(String reportFileName, boolean enabledThumbnail, boolean downloadedReport, RefreshOptions options)
        throws SDKException, InterruptedException
    {
        if (logger.isDebugEnabled())
            logger.debug((new StringBuffer()).append("readPropertiesFromFile(): file name=").append(reportFileName).append(",enabledThumbnail=").append(enabledThumbnail).append(",genReport=").append(downloadedReport).toString());
        // Read before anything changes so an empty title can be filled in from the report.
        String title = getTitle();
        if (logger.isInfoEnabled())
            logger.info((new StringBuffer()).append("Title:").append(title).toString());
        Settings settings = Settings.getInstance();
        // Two program paths come from settings; the command built from the second is the fallback
        // used when the first cannot be started.
        String reportAdd = settings.get("crystal.enterprise.javasdk.report.add");
        String secondReportAdd = settings.get("crystal.enterprise.javasdk.report.add.name");
        String cmd1[] = buildReportAddCommand(reportAdd, reportFileName, downloadedReport, enabledThumbnail);
        String cmd2[] = buildReportAddCommand(secondReportAdd, reportFileName, downloadedReport, enabledThumbnail);
        String cmdOutput = runReportAdd(cmd1, cmd2);
        // The program's whole standard output is parsed by XrlUnpacker into a fresh bag.
        PropertyBag bag = new SDKPropertyBag();
        Unpacker unpacker = new XrlUnpacker();
        unpacker.setSource(cmdOutput);
        bag.unpack(unpacker);
        // An SI_RESOURCE_ID in the output marks an error report. It is formatted for the default
        // locale, logged and thrown before any property is changed.
        if (bag.getItem(PropertyIDs.SI_RESOURCE_ID) != null)
        {
            Locale locale = Locale.getDefault();
            String msg = formatJobServerError(locale, (IProperties)bag);
            logger.error((new StringBuffer()).append("readPropertiesFromFile(): id=").append(getID()).append(",title=").append(getTitle()).append(",file name=").append(reportFileName).append(",enabledThumbnail=").append(enabledThumbnail).append(",genReport=").append(downloadedReport).append(",error=").append(msg).toString());
            throw new SDKException.Unexpected(new Exception(msg));
        }
        // The name is overwritten when the current title is null or empty, or when refresh option
        // 1 is enabled. For example, title "Sales" with option 1 off keeps "Sales".
        if (title == null || title.length() == 0 || options.isOptionEnabled(1))
            setProperty(PropertyIDs.SI_NAME, bag.getString(PropertyIDs.SI_NAME));
        // The description is taken only when option 2 is on, but it is removed from the bag either
        // way so it never reaches processing info.
        if (options.isOptionEnabled(2))
            setProperty(PropertyIDs.SI_DESCRIPTION, bag.getString(PropertyIDs.SI_DESCRIPTION));
        bag.remove(PropertyIDs.SI_DESCRIPTION);
        // Stored as a Boolean object because refreshProperties casts this property's value to
        // Boolean.
        setProperty(PropertyIDs.SI_HASTHUMBNAIL, bag.getBoolean(PropertyIDs.SI_HASTHUMBNAIL) ? Boolean.TRUE : Boolean.FALSE);
        bag.remove(PropertyIDs.SI_HASTHUMBNAIL);
        // Content key and license info are moved only when present, so stored values are left
        // alone when the output lacks them.
        String contentKey = bag.getString(PropertyIDs.SI_CONTENT_KEY);
        if (contentKey != null)
        {
            setProperty(PropertyIDs.SI_CONTENT_KEY, contentKey);
            bag.remove(PropertyIDs.SI_CONTENT_KEY);
        }
        Property licenseProperty = (Property)bag.get(PropertyIDs.SI_MAINTAIN_LICENSE_INFO);
        if (licenseProperty != null)
        {
            setProperty(PropertyIDs.SI_MAINTAIN_LICENSE_INFO, licenseProperty.getValue());
            bag.remove(PropertyIDs.SI_MAINTAIN_LICENSE_INFO);
        }
        applyPropertiesFromBag(bag, options);
        // The program may report a different local file; it is used only if it exists on disk.
        String localReportFileName = bag.getString(PropertyIDs.SI_LOCAL_FILEPATH);
        if (localReportFileName != null && (new File(localReportFileName)).exists())
            reportFileName = localReportFileName;
        if (logger.isDebugEnabled())
            logger.debug((new StringBuffer()).append("readPropertiesFromFile(): new report file=").append(reportFileName).toString());
        return reportFileName;
    }

    /**
     * Merges the leftover output into processing info. For saved objects the parameter, logon and
     * alert lists that support Refreshable are first refreshed in place from their sub-bags,
     * honoring the options. Then record formula, group formula and printer info are deleted from
     * the bag when their options (8, 16, 64) are off. For example, with 8 on and 16 off the record
     * formula is copied and the stored group formula is kept.
     */
    private void applyPropertiesFromBag(PropertyBag bag, RefreshOptions options)
        throws SDKException
    {
        PropertyBag procInfo = (PropertyBag)getProcessingInfo();
        if (!isNew())
        {
            List parameters = getReportParameters();
            if (parameters instanceof Refreshable)
                ((Refreshable)parameters).refresh((IProperties)bag.getPropertyBag(PropertyIDs.SI_PROMPTS), options);
            ISDKList logonInfo = getReportLogons();
            if (logonInfo instanceof Refreshable)
                ((Refreshable)logonInfo).refresh((IProperties)bag.getPropertyBag(PropertyIDs.SI_LOGON_INFO), options);
            ISDKList alertInfo = getReportAlerts();
            if (alertInfo instanceof Refreshable)
                ((Refreshable)alertInfo).refresh((IProperties)bag.getPropertyBag(PropertyIDs.SI_ALERT_INFO), options);
        }
        removeRecordFormulaIfDisabled(bag, options);
        removeGroupFormulaIfDisabled(bag, options);
        removePrinterInfoIfDisabled(bag, options);
        procInfo.putAll(bag);
    }

    /**
     * Builds the external program's arguments: report path, plus newrpt (and discard) for local
     * reports, SDK version, encoded hyperlink bag when non-empty, thumbnail, outfile, repository
     * with an empty value, the encrypted logon token, and trace. On the win32_x86 platform the
     * builder's argument array is returned; elsewhere a three-element shell call.
     */
    private String[] buildReportAddCommand(String path, String reportFileName, boolean genReport, boolean enabledThumbnail)
        throws SDKException
    {
        if (logger.isDebugEnabled())
            logger.debug((new StringBuffer()).append("getCommandLine(): report add path=").append(path).append(",report file name=").append(reportFileName).append(",genReport=").append(genReport).append(",enableThumbnail=").append(enabledThumbnail).toString());
        CommandBuilder builder = new CommandBuilder(path);
        builder.addOption("report", reportFileName);
        if (genReport)
        {
            builder.addOption("newrpt", null);
            // discard is added only when the saved-data property exists and is false; an absent
            // property leaves it out.
            IProperty p = getProperty(PropertyIDs.SI_USESAVEDDATA);
            if (p != null && !((Boolean)p.getValue()).booleanValue())
                builder.addOption("discard", null);
        }
        builder.addOption("version", Integer.toString(getSession().getSDKVersion()));
        if (hyperlinkResolves != null && !hyperlinkResolves.isEmpty())
        {
            BagEncoder encoder = new BagEncoder();
            String encodedHyperlinkProps = (String)encoder.encode(hyperlinkProperties, 0, 0, true);
            builder.addOption("hylkresolve", encodedHyperlinkProps);
        }
        if (enabledThumbnail)
            builder.addOption("thumbnail", null);
        builder.addOption("outfile", null);
        if (isRepositoryEnabled())
            builder.addOption("repository", "");
        // The logon token is encrypted, and quoted only for the shell form below, where the whole
        // command line passes through a shell.
        String token = encryptor.encrypt(getSession().getLogonTokenMgr().getDefaultToken());
        if (!Settings.getInstance().get("crystal.enterprise.javasdk.platform").equals("win32_x86"))
            token = quoteForShell(token);
        builder.addOption("token", token);
        // Boolean.getBoolean reads a JVM system property, not the Settings store used for the
        // other values.
        if (Boolean.getBoolean("crystal.enterprise.reportadd.trace"))
            builder.addOption("trace", null);
        Settings settings = Settings.getInstance();
        String platform = settings.get("crystal.enterprise.javasdk.platform");
        if (logger.isDebugEnabled())
            logger.debug((new StringBuffer()).append("getCommandLine(): platform=").append(platform).toString());
        if (!platform.equals("win32_x86"))
        {
            // non-Windows: source the environment script, then run the command through the shell
            String envScript = (new StringBuffer()).append(settings.get("crystal.home.internal")).append("env.sh").toString();
            // The home setting is joined to env.sh without a separator. A home of "/opt/x/" gives
            // ". /opt/x/env.sh" followed by " && " and the command string.
            String sourceCommand = (new StringBuffer()).append(". ").append(envScript).toString();
            String shellCommand = builder.toCommandString();
            String completeCommand = (new StringBuffer()).append(sourceCommand).append(" && ").append(shellCommand).toString();
            if (logger.isDebugEnabled())
                logger.debug((new StringBuffer()).append("getCommandLine(): shell command=").append(completeCommand).toString());
            // The configured shell runs the text with -c, so sourcing and the program share one
            // shell and the sourced environment reaches the program.
            return (new String[] {
                Settings.getInstance().get("crystal.unix.bshell"), "-c", completeCommand
            });
        }
        if (logger.isDebugEnabled())
            logger.debug((new StringBuffer()).append("getCommandLine(): dos command=").append(builder.toCommandString()).toString());
        // Each argument is passed separately to exec, so no shell quoting applies on this path.
        return builder.toArray();
    }

    /**
     * Starts command, or fallback if command cannot be started, and returns all the process wrote
     * to standard output. It waits up to 300 one-second polls, about five minutes, for the first
     * output. It then reads in chunks until two 500 ms polls in a row find nothing new, about one
     * second of silence. With no output at all it logs the exit status and any ready
     * standard-error text, destroys the process and throws.
     */
    private String runReportAdd(String command[], String fallback[])
        throws InterruptedException, SDKException
    {
        StringWriter sw = new StringWriter();
        Process process = null;
        try
        {
            process = Runtime.getRuntime().exec(command);
        }
        catch (IOException e)
        {
            logger.warn((new StringBuffer()).append("readCRPEOutput(): failed in command1, which was ").append(joinCommand(command)).toString(), e);
            // With no fallback, the start failure is thrown directly.
            if (fallback == null)
                throw new SDKException.Unexpected(e);
            try
            {
                process = Runtime.getRuntime().exec(fallback);
            }
            catch (IOException ex)
            {
                logger.warn((new StringBuffer()).append("readCRPEOutput(): failed in command2, which was ").append(joinCommand(fallback)).toString(), ex);
                throw new SDKException.Unexpected(e);
            }
        }
        // Only standard output is watched while the process runs; available() reports bytes ready
        // without blocking, which the polling depends on.
        BufferedInputStream is = new BufferedInputStream(process.getInputStream());
        int numOfBytesRead = 0;
        int sleepIntervals = 0;
        long startTime = 0L;
        try
        {
            numOfBytesRead = is.available();
            if (logger.isTraceEnabled())
                startTime = System.currentTimeMillis();
            // wait for the first output of the process, polling once per second
            for (; numOfBytesRead == 0 && sleepIntervals < 300; sleepIntervals++)
            {
                Thread.sleep(1000L);
                numOfBytesRead = is.available();
            }

        }
        catch (IOException e)
        {
            logger.warn((new StringBuffer()).append("readCRPEOutput(): failed to read output,command=").append(joinCommand(command)).toString(), e);
            try
            {
                is.close();
            }
            catch (IOException e2)
            {
                logger.warn("readCRPEOutput(): this should never happen", e2);
            }
            process.destroy();
            throw new SDKException.Unexpected(e);
        }
        // Non-zero here means output arrived before the first wait ran out.
        if (numOfBytesRead != 0)
        {
            if (logger.isInfoEnabled())
                logger.info("Getting the first character");
            int errBufSize = 2;
            int sleepInterval = 500;
            try
            {
                // keep reading until no more output arrives within the short waits
                do
                {
                    // Reads exactly the bytes reported as available. Each byte becomes one char of
                    // the result through StringWriter.write(int), so the output is handled as
                    // single-byte text.
                    for (int i = 0; i < numOfBytesRead; i++)
                    {
                        int c = is.read();
                        sw.write(c);
                    }

                    sleepIntervals = 0;
                    // Waits up to errBufSize (2) polls of 500 ms for more bytes; any new bytes
                    // send the outer loop round again.
                    for (numOfBytesRead = is.available(); numOfBytesRead == 0 && sleepIntervals < errBufSize; sleepIntervals++)
                    {
                        Thread.sleep(sleepInterval);
                        numOfBytesRead = is.available();
                    }

                } while (numOfBytesRead != 0);
            }
            catch (IOException e)
            {
                logger.error("Exception thrown when reading output of the CRPE", e);
                throw new SDKException.Unexpected(e);
            }
            finally
            {
                try
                {
                    is.close();
                }
                catch (IOException logOnly)
                {
                    logger.error("Unexpected exception", logOnly);
                }
                process.destroy();
            }
            return sw.toString();
        }
        logger.warn((new StringBuffer()).append("readCRPEOutput(): reportAdd timeout after ").append((System.currentTimeMillis() - startTime) / 1000L).append(" seconds, command1=").append(joinCommand(command)).toString());
        try
        {
            // exitValue throws while the process is still running; that case is logged and passed
            // over.
            int exit = process.exitValue();
            logger.warn((new StringBuffer()).append("readCRPEOutput(): exit status=").append(exit).toString());
        }
        catch (Exception e)
        {
            logger.warn("readCRPEOutput(): failed to read exit value", e);
        }
        StringWriter errSW = new StringWriter();
        // Only standard-error bytes already available are read, without waiting for more.
        BufferedInputStream err = new BufferedInputStream(process.getErrorStream());
        try
        {
            int errBytes = err.available();
            if (errBytes != 0)
            {
                for (int i = 0; i < errBytes; i++)
                {
                    int c = err.read();
                    errSW.write(c);
                }

            }
            logger.warn((new StringBuffer()).append("readCRPEOutput(): error message=").append(errSW.toString()).toString());
        }
        catch (IOException e)
        {
            logger.warn("readCRPEOutput(): failed to read error message", e);
        }
        try
        {
            is.close();
        }
        catch (IOException e)
        {
            logger.warn("readCRPEOutput(): this should never happen", e);
        }
        process.destroy();
        // The exception carries the first command and whatever error text was captured.
        throw new SDKException.Unexpected(new IOException((new StringBuffer()).append("CRPE timeout, command: ").append(joinCommand(command)).append(", error:").append(errSW.toString()).toString()));
    }

    /**
     * Comma-joins arguments for log messages, so {"/bin/sh", "-c", "x"} becomes "/bin/sh,-c,x".
     * The array needs at least one element.
     */
    private String joinCommand(String command[])
    {
        StringBuffer result = new StringBuffer();
        result.append(command[0]);
        for (int i = 1; i < command.length; i++)
        {
            String part = command[i];
            result.append((new StringBuffer()).append(',').append(part).toString());
        }

        return result.toString();
    }

    /**
     * Deleting the property when its option key is off means the later putAll into processing info
     * leaves the stored value in place.
     */
    private void removePropertyIfOptionDisabled(PropertyBag bag, RefreshOptions options, int optionKey, Integer propertyID)
    {
        if (!options.isOptionEnabled(optionKey))
            bag.delete(propertyID);
    }

    private void removeRecordFormulaIfDisabled(PropertyBag bag, RefreshOptions options)
    {
        removePropertyIfOptionDisabled(bag, options, 8, PropertyIDs.SI_RECORD_FORMULA);
    }

    private void removeGroupFormulaIfDisabled(PropertyBag bag, RefreshOptions options)
    {
        removePropertyIfOptionDisabled(bag, options, 16, PropertyIDs.SI_GROUP_FORMULA);
    }

    private void removePrinterInfoIfDisabled(PropertyBag bag, RefreshOptions options)
    {
        removePropertyIfOptionDisabled(bag, options, 64, PropertyIDs.SI_PRINTER_INFO);
    }

    /**
     * Replaces the file at index with file while keeping the stored name's base and extension,
     * split at the last dot. "report.rpt" gives "report" and "rpt", "a.b.rpt" gives "a.b" and
     * "rpt", and "README" gives "README" with an empty extension.
     */
    private void replaceFileAt(int index, String file)
        throws SDKException
    {
        IFiles files = getFiles();
        IFile f = (IFile)files.get(index);
        logger.check(f, "file");
        String fullName = f.getName();
        String fileName = null;
        String ext = "";
        int dotIndex = fullName.lastIndexOf('.');
        if (dotIndex != -1)
        {
            fileName = fullName.substring(0, dotIndex);
            ext = fullName.substring(dotIndex + 1);
        } else
        {
            fileName = fullName;
        }
        if (logger.isDebugEnabled())
            logger.debug((new StringBuffer()).append("(replaceFile:796): full name=").append(fullName).append(",fileName=").append(fileName).append(",ext=").append(ext).toString());
        files.replace(index, file, null, ext, fileName, null, true);
    }

    // wraps the value in single quotes, escaping embedded quotes for a POSIX shell
    private String quoteForShell(String value)
    {
        // For a'b, the quote at i=1 is replaced by four characters and i moves by
        // QUOTE_ESCAPE.length() (4) to 5. len grows to 6, so the scan goes on to b, and wrapping
        // gives 'a'\''b'.
        StringBuffer buffer = new StringBuffer(value);
        int len = buffer.length();
        int i = 0;
        while (i < len)
        {
            if (buffer.charAt(i) == '\'')
            {
                buffer.replace(i, i + 1, "'\\''");
                // Jumping past the inserted text keeps the loop from rescanning the quotes it just
                // added.
                i += QUOTE_ESCAPE.length();
                len = buffer.length();
            } else
            {
                i++;
            }
        }

        buffer.insert(0, '\'');
        buffer.append('\'');
        return buffer.toString();
    }

    /**
     * For saved objects, fetches from the info store only what is missing locally: the refresh
     * options and the prompts, alert and logon lists in processing info. One select over the
     * missing names is built and its first result applied. New objects are left unchanged.
     */
    protected void loadMissingProperties()
        throws SDKException
    {
        if (!isNew())
        {
            boolean containsRefreshOptions = false;
            String names = null;
            if (properties().getProperty(PropertyIDs.SI_REFRESH_OPTIONS) == null)
            {
                containsRefreshOptions = true;
                names = PropertyIDs.idToName(PropertyIDs.SI_REFRESH_OPTIONS);
            }
            List procInfoList = new ArrayList();
            IProperties processingInfo = getProcessingInfo().properties();
            if (processingInfo.getProperty(PropertyIDs.SI_PROMPTS) == null)
                procInfoList.add(PropertyIDs.SI_PROMPTS);
            if (processingInfo.getProperty(PropertyIDs.SI_ALERT_INFO) == null)
                procInfoList.add(PropertyIDs.SI_ALERT_INFO);
            if (processingInfo.getProperty(PropertyIDs.SI_LOGON_INFO) == null)
                procInfoList.add(PropertyIDs.SI_LOGON_INFO);
            if (containsRefreshOptions || procInfoList.size() > 0)
            {
                for (Iterator i = procInfoList.iterator(); i.hasNext();)
                {
                    // Processing-info names are qualified with the processing-info property name
                    // and a dot. With refresh options and prompts missing, the query reads "select
                    // <refresh name>, <processinfo name>.<prompts name> from ci_infoobjects where
                    // si_id = <id>".
                    String propertyName = (new StringBuffer()).append(PropertyIDs.idToName(PropertyIDs.SI_PROCESSINFO)).append(".").append(PropertyIDs.idToName((Integer)i.next())).toString();
                    if (names == null)
                        names = propertyName;
                    else
                        names = (new StringBuffer()).append(names).append(", ").append(propertyName).toString();
                }

                String query = (new StringBuffer()).append("select ").append(names).append(" from ci_infoobjects where si_id = ").append(getID()).toString();
                // The query runs through an info store made for the session's APS name.
                IInfoStore infoStore = (IInfoStore)InfoStoreFactory.getFactory().makeOCCA(getSession().getAPSName(), getSession());
                IInfoObjects columns = infoStore.query(query);
                // Only the first result is used; the query selects by this object's id.
                IInfoObject columnObj = (IInfoObject)columns.get(0);
                if (containsRefreshOptions)
                {
                    // getRequiredPropertyValue throws when the column is absent, while a null
                    // value falls back to RefreshOptions.OPTIONS_KEY.
                    Integer refreshOptions = (Integer)getRequiredPropertyValue(columnObj.properties(), PropertyIDs.SI_REFRESH_OPTIONS);
                    if (refreshOptions == null)
                        refreshOptions = RefreshOptions.OPTIONS_KEY;
                    properties().setProperty(PropertyIDs.SI_REFRESH_OPTIONS, refreshOptions);
                }
                if (procInfoList.size() > 0)
                    getProcessingInfo().properties().putAll(columnObj.getProcessingInfo().properties());
            }
        }
    }

    /**
     * Passes the report MIME type "application/x-rpt" as the content type.
     */
    ReportObject2()
    {
        super(0, "application/x-rpt");
    }

    /**
     * The logger is named after the Report class in this package, so its log settings are
     * configured under that name.
     */
    private static final Logger2 logger = LoggerFactory.getLogger("com.dranetor.sdk.plugin.desktop.report.internal.Report");
    private static final String REPORT_ARG = "report";
    private static final String NEW_REPORT_ARG = "newrpt";
    private static final String DISCARD_ARG = "discard";
    private static final String VERSION_ARG = "version";
    private static final String THUMBNAIL_ARG = "thumbnail";
    private static final String OUTFILE_ARG = "outfile";
    private static final String REPOSITORY_ARG = "repository";
    private static final String TOKEN_ARG = "token";
    private static final String HYLK_RESOLVE_ARG = "hylkresolve";
    /**
     * Text quoteForShell puts in place of each single quote: close the quote, an escaped quote,
     * reopen the quote.
     */
    private static final String QUOTE_ESCAPE = "'\\''";
    private static final int QUOTE_ESCAPE_LENGTH;
    private static final int SHARE_INTERVAL = 300;
    private static final int MAX_POLL_ATTEMPTS = 300;
    private static final int POLL_SLEEP_MILLIS = 1000;
    private static final int SHORT_POLL_SLEEP_MILLIS = 500;
    private static final int TWO_INT = 2;
    private static final int ZERO_INT = 0;
    private static final int ONE_INT = 1;
    private static final String ENV_SCRIPT_NAME = "env.sh";
    /**
     * Property id for the thumbnail file name, resolved by name when the class loads;
     * refreshProperties looks it up in processing info.
     */
    private static final Integer THUMBNAIL_FILENAME_ID;
    /**
     * One Encryptor is shared by all instances and used to encrypt the logon token.
     */
    private static final Encryptor encryptor = new Encryptor();
    /**
     * Stays null until getHyperlinkResolves is first called, together with hyperlinkProperties.
     */
    private IReportHyperlinkResolves hyperlinkResolves;
    private PropertyBag hyperlinkProperties;
    private static final String TRACE_ARG = "trace";
    /**
     * Built by the first getFiles call and reused afterwards.
     */
    private FilesWrapper fileWrapper;

    static
    {
        QUOTE_ESCAPE_LENGTH = QUOTE_ESCAPE.length() + 1;
        THUMBNAIL_FILENAME_ID = PropertyNames.nameToId("SI_THUMBNAIL_FILENAME");
    }
}
