/*
 * Models a report content object whose metadata is refreshed by running an external report-add
 * program on the report file. refreshProperties first loads any refresh options and processing
 * sections the object lacks, then gets a local copy of the first file. It builds a command line
 * that runs the tool directly on win32_x86 and through a shell sourcing env.sh elsewhere, runs it,
 * and polls its standard output. The output is unpacked into a property bag: selected values are
 * copied onto the object according to refresh option bits, and the rest merges into processing
 * info. The report file at index 0 and an optional thumbnail at index 1 are then replaced or added
 * in the file list. Hyperlink resolves set before a refresh are packed into the command, and the
 * session's default logon token is passed encrypted.
 */
package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.celib.encryption.Encryptor;
import com.dranetor.celib.holder.BooleanHolder;
import com.dranetor.celib.platform.CommandLine;
import com.dranetor.celib.platform.PlatformSettings;
import com.dranetor.celib.properties.IPropertyUnpacker;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.properties.PropertyIdRegistry;
import com.dranetor.celib.trace.Logger;
import com.dranetor.celib.trace.LoggerFactory;
import com.dranetor.enterprise.ocaframework.PropertyPacker;
import com.dranetor.enterprise.ocaframework.PropertyUnpacker;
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
import com.dranetor.sdk.occa.infostore.internal.InfoStoreFactory;
import com.dranetor.sdk.occa.infostore.internal.SecurityInfoHelper;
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
import java.util.Map;
import java.util.Set;

class ReportObject extends AbstractContentObject implements IReport, IReportGlobal, IContent, IInfoObject, ISupportJobServer {
	private static final Logger log = LoggerFactory.getLogger("com.dranetor.sdk.plugin.desktop.report.internal.Report");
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
	 * Replacement for each single quote inside a shell-quoted argument: it closes the quote, emits
	 * an escaped quote and reopens, four characters in all.
	 */
	private static final String QUOTE_ESCAPE = "'\\''";
	private static final int QUOTE_ESCAPE_LENGTH = "'\\''".length() + 1;
	/**
	 * Timing limits matching the literals used by initialize and runReportAdd: 300 one-second
	 * waits for the first output, then at most 2 waits of 500 ms between later bursts.
	 */
	private static final int VIEWING_SHARE_INTERVAL = 300;
	private static final int OUTPUT_POLL_LIMIT = 300;
	private static final int SLEEP_MS = 1000;
	private static final int ERROR_POLL_DELAY_MS = 500;
	private static final int ERROR_POLL_LIMIT = 2;
	private static final int TYPE_CODE = 0;
	/**
	 * The thumbnail occupies file index 1, after the report file at index 0, which is how
	 * refreshProperties places it.
	 */
	private static final int THUMBNAIL_FILE_INDEX = 1;
	private static final String ENV_SCRIPT_NAME = "env.sh";
	/**
	 * Resolved once in the static block and looked up in processing info by refreshProperties to
	 * find the thumbnail's file name.
	 */
	private static final Integer THUMBNAIL_FILENAME_PROP;
	/**
	 * One encryptor shared by all instances, used to encrypt the logon token placed on the command
	 * line.
	 */
	private static final Encryptor tokenEncryptor;
	/**
	 * Created together on the first call to getHyperlinkResolves; the set is built over
	 * hyperlinkProperties, and buildCommandLine packs that bag when the set is non-empty.
	 */
	private IReportHyperlinkResolves hyperlinkResolves;
	private PropertyBag hyperlinkProperties;
	private static final String TRACE_ARG = "trace";
	/**
	 * Lazily built wrapper around the base file list, cached so later calls return the same
	 * wrapper.
	 */
	private FileList files;

	ReportObject() {
		// Type code 0 and the report MIME type are handed to the base content object.
		super(0, "application/x-rpt");
	}

	/**
	 * Sets defaults on initialization: thumbnail and repository off, viewing shared with a
	 * 300-second interval and a database hit on refresh, and default refresh options so that
	 * getReportRefreshOptions finds the property.
	 */
	public void initialize(ISecuritySession session, IInfoObjects objects, ObjectID_Ex objectId, short s) {
		super.initialize(session, objects, objectId, s);
		this.setThumbnailEnabled(false);
		this.setProperty(PropertyIDs.SI_TURNONREPOSITORY, false);
		this.setViewingUseReportSharingSettings(false);
		this.setViewingShareReport(true);
		this.setViewingShareInterval(300);
		this.setViewingShareHitDBOnRefresh(true);
		this.setProperty(PropertyIDs.SI_REFRESH_OPTIONS, RefreshOptions.DEFAULT_OPTIONS);
	}

	/**
	 * Security info is adjusted with the given mask only when an existing object is copied as a
	 * new object within the same cluster, with names compared case-insensitively; new objects and
	 * cross-cluster copies keep it unchanged.
	 */
	protected void prepareCopy(ISecuritySession session, int copyMode) throws SDKException {
		super.prepareCopy(session, copyMode);
		if (!this.isNew() && this.isCopyNewObject(copyMode) && session.getClusterName().equalsIgnoreCase(this.getSession().getClusterName())) {
			SecurityInfoHelper.adjustForCopy(this.getSecurityInfo(), 131143);
		}

	}

	/**
	 * The first call wraps the base file list with this object's security info; later calls reuse
	 * that wrapper.
	 */
	public IFiles getFiles() throws SDKException {
		if (this.files == null) {
			IFiles baseFiles = super.getFiles();
			this.files = new FileList();
			this.files.wrap(baseFiles, this.getSecurityInfo());
		}

		return this.files;
	}

	/**
	 * Name of the file at index 0, which refresh treats as the report file.
	 */
	public String getReportFileName() throws SDKException {
		IFile file = (IFile)this.getFiles().get(0);
		return file.getName();
	}

	/**
	 * Throws PropertyNotFound when the thumbnail flag was never set, rather than returning false.
	 */
	public boolean isThumbnailEnabled() throws SDKException {
		return (Boolean)this.getPropertyValue(this.properties(), PropertyIDs.SI_TURNONTHUMBNAIL);
	}

	public void setThumbnailEnabled(boolean enabled) {
		this.setProperty(PropertyIDs.SI_TURNONTHUMBNAIL, enabled);
	}

	/**
	 * Wraps the current refresh options property. A missing property throws instead of falling
	 * back to defaults, so existing objects need loadMissingProcessingInfo to run first.
	 */
	public IReportRefreshOptions getReportRefreshOptions() throws SDKException {
		IProperty property = this.properties().getProperty(PropertyIDs.SI_REFRESH_OPTIONS);
		if (property == null) {
			throw new SDKException.PropertyNotFound(PropertyIDs.SI_REFRESH_OPTIONS);
		} else {
			return new RefreshOptions(property);
		}
	}

	/**
	 * Creates an empty resolve set and its backing bag on first use; until then buildCommandLine
	 * adds no hylkresolve argument.
	 */
	public IReportHyperlinkResolves getHyperlinkResolves() throws SDKException {
		if (this.hyperlinkResolves == null) {
			this.hyperlinkProperties = new SDKPropertyBag();
			this.hyperlinkResolves = new HyperlinkResolveSet(this.hyperlinkProperties);
		}

		return this.hyperlinkResolves;
	}

	/**
	 * Order matters here: missing sections load first, so that the refresh options and the
	 * parameter, logon and alert lists are populated before the tool's output is applied.
	 */
	public void refreshProperties() throws SDKException {
		this.loadMissingProcessingInfo();
		BooleanHolder isTempFile = new BooleanHolder();
		// isTempFile becomes true when the path is a copy or download that this method may need to
		// delete afterwards.
		String reportPath = this.resolveLocalFile(isTempFile);
		RefreshOptions refreshOptions = (RefreshOptions)this.getReportRefreshOptions();
		// An empty file list gives no path, so nothing is read and only the loaded sections
		// change.
		if (reportPath == null) {
			return;
		}

		boolean thumbnailEnabled = this.isThumbnailEnabled();
		IFiles reportFiles = this.getFiles();
		log.assertTrue(reportFiles.size() > 0, "Report's files size should be greather than zero");
		IFile firstFile = (IFile)reportFiles.get(0);
		boolean isLocal = firstFile instanceof ILocalFile;

		String newFileName;
		try {
			// The local flag doubles as genReport, so only local files get the newrpt argument and
			// the optional discard.
			newFileName = this.readPropertiesFromFile(reportPath, thumbnailEnabled, isLocal, refreshOptions);
			if (log.isDebugEnabled()) {
				log.debug("refreshProperties(): new report file name=" + newFileName);
			}

			// For a local file, new objects take the file through replaceUnique, while existing
			// ones go through replaceFile, which keeps the old entry's base name and extension.
			if (isLocal && newFileName != null) {
				if (this.isNew()) {
					if (log.isDebugEnabled()) {
						log.debug("refreshProperties(): replace unique");
					}

					reportFiles.replaceUnique(0, newFileName, true);
				} else {
					this.replaceFile(0, newFileName);
				}
			} else if (firstFile instanceof IRemoteFile && this.isRepositoryEnabled()) {
				if (log.isDebugEnabled()) {
					log.debug("refreshProperties(): replace remote file");
				}

				this.replaceFile(0, newFileName);
			} else if (isTempFile.get()) {
				File tempFile = new File(reportPath);
				if (tempFile.delete()) {
					if (log.isDebugEnabled()) {
						log.debug("refreshProperties(): succesfully deleted file " + reportPath);
					}
				} else {
					log.warn("refreshProperties(): failed to delete temporary file " + reportPath);
				}
			}

			if (!thumbnailEnabled) {
				return;
			}

			boolean hasThumbnail = (Boolean)this.getProperty(PropertyIDs.SI_HASTHUMBNAIL).getValue();
			if (log.isDebugEnabled()) {
				log.debug("refreshProperties(): hasThubmnail=" + hasThumbnail);
			}

			// Thumbnails are switched off if the tool reported none, if processing info has no
			// file name entry, or if that name is empty, so the next refresh does not ask for one
			// again.
			if (!hasThumbnail) {
				this.setThumbnailEnabled(false);
				return;
			}

			IProperty thumbnailProperty = this.getProcessingInfo().properties().getProperty(THUMBNAIL_FILENAME_PROP);
			if (thumbnailProperty == null) {
				this.setThumbnailEnabled(false);
				return;
			}

			String thumbnailFile = (String)thumbnailProperty.getValue();
			if (thumbnailFile.equals("")) {
				if (log.isDebugEnabled()) {
					log.warn("refreshProperties(): thumbnail file=" + thumbnailFile + "," + "hasThubmnail" + "=" + hasThumbnail);
				}

				this.setThumbnailEnabled(false);
				return;
			}

			if (log.isDebugEnabled()) {
				log.debug("refreshProperties(): thumbnail file=" + thumbnailFile + "," + "hasThubmnail" + "=" + hasThumbnail);
			}

			// Fewer than two files means there is no thumbnail slot yet (size 1 gives 0 < 1), so
			// one is appended. Otherwise slot 1 is replaced the same way the report file is.
			if (reportFiles.size() - 1 < 1) {
				reportFiles.addUniqueFile(thumbnailFile, true);
				return;
			}

			if (this.isNew()) {
				reportFiles.replaceUnique(1, thumbnailFile, true);
				return;
			}

			this.replaceFile(1, thumbnailFile);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new SDKException.Unexpected(e);
		}

	}

	/**
	 * Only valid under parent ID 27. When the extensions property is missing it is added with a
	 * null value and the given flags, so the returned set is backed by a bag held in this object's
	 * properties.
	 */
	public IProcessingExtensions getProcessingExtensions() throws SDKException {
		this.checkParentId();
		Property property = (Property)this.properties().getProperty(PropertyIDs.SI_PROCESSING_EXTENSIONS);
		if (property == null) {
			property = (Property)this.properties().add(PropertyIDs.SI_PROCESSING_EXTENSIONS, (Object)null, 134217728);
		}

		return new ProcessingExtensionSet(property.getPropertyBag(), true);
	}

	/**
	 * Returns an empty string, not null, when no viewer URL is stored.
	 */
	public String getEmbeddedLinkURL() throws SDKException {
		this.checkParentId();
		IProperty property = this.properties().getProperty(PropertyIDs.SI_VIEWER_URL);
		return property == null ? new String("") : (String)property.getValue();
	}

	public void setEmbeddedLinkURL(String url) throws SDKException {
		this.checkParentId();
		this.setProperty(PropertyIDs.SI_VIEWER_URL, url);
	}

	/**
	 * Guard for the embedded-link and processing-extension accessors: any parent ID other than 27
	 * throws UnexpectedValue.
	 */
	private void checkParentId() throws SDKException {
		if (this.getParentID() != 27) {
			throw new SDKException.UnexpectedValue(PropertyIDs.SI_PARENTID, this.getParentID());
		}
	}

	/**
	 * Separates a missing property, which throws, from one whose value is null, which is returned
	 * as null.
	 */
	private Object getPropertyValue(IProperties properties, Integer id) throws SDKException {
		IProperty property = properties.getProperty(id);
		if (property == null) {
			throw new SDKException.PropertyNotFound(id);
		} else {
			return property.getValue();
		}
	}

	// Returns a local path to the report file, copying or downloading it to a temporary file when needed.
	private String resolveLocalFile(BooleanHolder isTempFile) throws SDKException {
		// Reset first so a caller never sees a stale true when no file is found.
		isTempFile.set(false);
		String path = null;
		List fileList = this.getFiles();
		// size() - 1 >= 0 simply means the list is non-empty.
		if (fileList != null && fileList.size() - 1 >= 0) {
			IFile firstFile = (IFile)fileList.get(0);
			if (firstFile instanceof ILocalFile) {
				ILocalFile localFile = (ILocalFile)firstFile;

				try {
					// A local file that cannot expose a path is streamed into a temp file instead.
					path = localFile.getLocalFile();
				} catch (UnsupportedOperationException e) {
					BufferedOutputStream out = null;
					InputStream in = null;

					try {
						in = localFile.getInputStream();
						File tempFile = File.createTempFile("crystal", ".rpt");
						tempFile.deleteOnExit();
						isTempFile.set(true);
						path = tempFile.getCanonicalPath();
						out = new BufferedOutputStream(new FileOutputStream(path));
						// Copies one byte at a time, and the buffered stream batches the writes.
						int b = in.read();

						while (b != -1) {
							out.write(b);
							b = in.read();
						}

						out.flush();
					} catch (IOException ioe) {
						throw new SDKException.Unexpected(ioe);
					} finally {
						if (out != null) {
							try {
								out.close();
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
				// Any first file that is not local is treated as remote: it is downloaded to a
				// fresh temp file and committed before the path is used.
				try {
					File tempFile = File.createTempFile("crystal", ".rpt");
					tempFile.deleteOnExit();
					path = tempFile.getCanonicalPath();
					IRemoteFile remoteFile = (IRemoteFile)firstFile;
					remoteFile.download(path);
					remoteFile.commit();
					isTempFile.set(true);
				} catch (IOException e) {
					throw new SDKException.Unexpected(e);
				}
			}
		}

		return path;
	}

	/**
	 * Runs the report-add tool on fileName, applies its packed output to this object, and returns
	 * the path to store as the report file.
	 */
	private String readPropertiesFromFile(String fileName, boolean enableThumbnail, boolean genReport, RefreshOptions refreshOptions) throws SDKException, InterruptedException {
		if (log.isDebugEnabled()) {
			log.debug("readPropertiesFromFile(): file name=" + fileName + "," + "enabledThumbnail" + "=" + enableThumbnail + "," + "genReport" + "=" + genReport);
		}

		String title = this.getTitle();
		if (log.isInfoEnabled()) {
			log.info("Title:" + title);
		}

		// Two tool locations come from platform settings; the second command is used only if the
		// first cannot be started.
		String reportAddPath = PlatformSettings.getInstance().getProperty("crystal.enterprise.javasdk.report.add");
		String reportAddNamePath = PlatformSettings.getInstance().getProperty("crystal.enterprise.javasdk.report.add.name");
		String output = this.runReportAdd(this.buildCommandLine(reportAddPath, fileName, genReport, enableThumbnail), this.buildCommandLine(reportAddNamePath, fileName, genReport, enableThumbnail));
		PropertyBag bag = new SDKPropertyBag();
		IPropertyUnpacker unpacker = new PropertyUnpacker();
		unpacker.setInput(output);
		bag.unpack(unpacker);
		// A resource ID in the output marks an error reply. It is formatted in the default locale,
		// logged and thrown, and nothing is applied.
		if (bag.getItem(PropertyIDs.SI_RESOURCE_ID) != null) {
			String error = this.formatJobServerError(Locale.getDefault(), (IProperties)bag);
			log.warn("readPropertiesFromFile(): id=" + this.getID() + "," + "title" + "=" + this.getTitle() + "," + "file name" + "=" + fileName + "," + "enabledThumbnail" + "=" + enableThumbnail + "," + "genReport" + "=" + genReport + "," + "error" + "=" + error);

			throw new SDKException.Unexpected(new Exception(error));
		} else {
			String name = bag.getString(PropertyIDs.SI_NAME);
			// The name is taken from the report when the object has no title yet or option bit 1
			// is on; option bit 2 likewise controls whether the description is copied.
			if (title == null || title.length() == 0 || refreshOptions.isOptionEnabled(1)) {
				this.setProperty(PropertyIDs.SI_NAME, name);
			}

			if (refreshOptions.isOptionEnabled(2)) {
				String description = bag.getString(PropertyIDs.SI_DESCRIPTION);
				this.setProperty(PropertyIDs.SI_DESCRIPTION, description);
			}

			// Values copied onto the object are removed from the bag so they do not also land in
			// processing info; the description is removed even when it was not copied.
			bag.remove(PropertyIDs.SI_DESCRIPTION);
			// Maps the bag's boolean to the canonical Boolean constants before storing it.
			Boolean hasThumbnail = bag.getBoolean(PropertyIDs.SI_HASTHUMBNAIL) ? Boolean.TRUE : Boolean.FALSE;
			this.setProperty(PropertyIDs.SI_HASTHUMBNAIL, hasThumbnail);
			bag.remove(PropertyIDs.SI_HASTHUMBNAIL);
			String contentKey = bag.getString(PropertyIDs.SI_CONTENT_KEY);
			if (contentKey != null) {
				this.setProperty(PropertyIDs.SI_CONTENT_KEY, contentKey);
				bag.remove(PropertyIDs.SI_CONTENT_KEY);
			}

			Object licenseInfo = bag.get(PropertyIDs.SI_MAINTAIN_LICENSE_INFO);
			if (licenseInfo != null) {
				this.setProperty(PropertyIDs.SI_MAINTAIN_LICENSE_INFO, ((Property)licenseInfo).getValue());
				bag.remove(PropertyIDs.SI_MAINTAIN_LICENSE_INFO);
			}

			this.applyPropertyBag(bag, refreshOptions);
			// If the tool reports a local file path that exists, that file replaces the input name
			// as the result.
			String localFilePath = bag.getString(PropertyIDs.SI_LOCAL_FILEPATH);
			if (localFilePath != null && (new File(localFilePath)).exists()) {
				fileName = localFilePath;
			}

			if (log.isDebugEnabled()) {
				log.debug("readPropertiesFromFile(): new report file=" + fileName);
			}

			return fileName;
		}
	}

	/**
	 * For existing objects, the prompt, logon and alert lists are refreshed from their output
	 * sections when they support it; new objects skip this step. Formula and printer sections
	 * whose option bits are off are then deleted, and what remains overwrites matching processing
	 * info entries.
	 */
	private void applyPropertyBag(PropertyBag bag, RefreshOptions refreshOptions) throws SDKException {
		PropertyBag processingInfo = (PropertyBag)this.getProcessingInfo();
		if (!this.isNew()) {
			List parameters = this.getReportParameters();
			if (parameters instanceof Refreshable) {
				((Refreshable)parameters).refresh((IProperties)bag.getPropertyBag(PropertyIDs.SI_PROMPTS), refreshOptions);
			}

			ISDKList logons = this.getReportLogons();
			if (logons instanceof Refreshable) {
				((Refreshable)logons).refresh((IProperties)bag.getPropertyBag(PropertyIDs.SI_LOGON_INFO), refreshOptions);
			}

			ISDKList alerts = this.getReportAlerts();
			if (alerts instanceof Refreshable) {
				((Refreshable)alerts).refresh((IProperties)bag.getPropertyBag(PropertyIDs.SI_ALERT_INFO), refreshOptions);
			}
		}

		this.removeRecordFormula(bag, refreshOptions);
		this.removeGroupFormula(bag, refreshOptions);
		this.removePrinterInfo(bag, refreshOptions);
		processingInfo.putAll(bag);
	}

	/**
	 * Returns an argv array ready for Runtime.exec. Arguments that may contain shell characters
	 * are single-quoted whenever the command runs through the shell.
	 */
	private String[] buildCommandLine(String reportAddPath, String reportFileName, boolean genReport, boolean enableThumbnail) throws SDKException {
		if (log.isDebugEnabled()) {
			log.debug("getCommandLine(): report add path=" + reportAddPath + "," + "report file name" + "=" + reportFileName + "," + "genReport" + "=" + genReport + "," + "enableThumbnail" + "=" + enableThumbnail);
		}

		String platform = PlatformSettings.getInstance().getProperty("crystal.enterprise.javasdk.platform");
		// Only the win32_x86 platform runs the tool directly; every other platform value goes
		// through the shell and gets quoted arguments.
		boolean runInShell = !platform.equals("win32_x86");
		CommandLine commandLine = new CommandLine(reportAddPath);
		commandLine.addArgument("report", runInShell ? this.quoteShellArg(reportFileName) : reportFileName);
		// newrpt is added only for local files, and discard follows only when a saved-data
		// property exists and is false.
		if (genReport) {
			commandLine.addArgument("newrpt", (String)null);
			IProperty useSavedData = this.getProperty(PropertyIDs.SI_USESAVEDDATA);
			if (useSavedData != null && !(Boolean)useSavedData.getValue()) {
				commandLine.addArgument("discard", (String)null);
			}
		}

		commandLine.addArgument("version", Integer.toString(this.getSession().getSDKVersion()));
		if (this.hyperlinkResolves != null && !((Set)this.hyperlinkResolves).isEmpty()) {
			// Resolves are packed from the bag behind the set, not from the set itself.
			String packedResolves = (String)(new PropertyPacker()).pack(this.hyperlinkProperties, 0, 0, true);
			commandLine.addArgument("hylkresolve", runInShell ? this.quoteShellArg(packedResolves) : packedResolves);
		}

		if (enableThumbnail) {
			commandLine.addArgument("thumbnail", (String)null);
		}

		// newrpt, discard, thumbnail, outfile and trace are flags without a value, while
		// repository is given an empty value.
		commandLine.addArgument("outfile", (String)null);
		if (this.isRepositoryEnabled()) {
			commandLine.addArgument("repository", "");
		}

		// The session's default logon token is encrypted before it goes on the command line.
		String encryptedToken = tokenEncryptor.encrypt(this.getSession().getLogonTokenMgr().getDefaultToken());
		commandLine.addArgument("token", runInShell ? this.quoteShellArg(encryptedToken) : encryptedToken);
		// Tracing is switched on by a JVM system property.
		if (Boolean.getBoolean("crystal.enterprise.reportadd.trace")) {
			commandLine.addArgument("trace", (String)null);
		}

		if (log.isDebugEnabled()) {
			log.debug("getCommandLine(): platform=" + platform);
		}

		if (runInShell) {
			// On non-Windows platforms the environment script is sourced before running the command.
			String envScript = PlatformSettings.getInstance().getProperty("crystal.home.internal") + "env.sh";
			// The home setting is joined directly to env.sh, so it needs a trailing separator. For
			// example, /opt/x/ gives ". /opt/x/env.sh && <command>", run as [shell, -c, string].
			String shellCommand = ". " + envScript;
			shellCommand = shellCommand + " && " + commandLine.toCommandString();
			if (log.isDebugEnabled()) {
				log.debug("getCommandLine(): shell command=" + shellCommand);
			}

			String[] command = new String[]{PlatformSettings.getInstance().getProperty("crystal.unix.bshell"), "-c", shellCommand};
			return command;
		} else {
			if (log.isDebugEnabled()) {
				log.debug("getCommandLine(): dos command=" + commandLine.toCommandString());
			}

			return commandLine.toArray();
		}
	}

	// Runs the report-add command (falling back to the second one if the first cannot start) and collects its output.
	private String runReportAdd(String[] command, String[] fallbackCommand) throws InterruptedException, SDKException {
		// Each byte read is written as one char, so the output is treated as single-byte text.
		StringWriter output = new StringWriter();
		Process process = null;

		try {
			// If starting the first command throws IOException, the fallback is tried; if both
			// fail, the first exception is rethrown.
			process = Runtime.getRuntime().exec(command);
		} catch (IOException e) {
			log.info("readCRPEOutput(): failed in command1, which was " + this.joinCommand(command), e);
			if (fallbackCommand == null) {
				throw new SDKException.Unexpected(e);
			}

			try {
				process = Runtime.getRuntime().exec(fallbackCommand);
			} catch (IOException e2) {
				log.info("readCRPEOutput(): failed in command2, which was " + this.joinCommand(fallbackCommand), e2);
				throw new SDKException.Unexpected(e);
			}
		}

		BufferedInputStream in = new BufferedInputStream(process.getInputStream());
		// Waits up to 300 one-second polls, about five minutes, for the first byte to become
		// available; available() itself does not block.
		int waitCount = 0;
		long startTime = 0L;

		int available;
		try {
			available = in.available();
			if (log.isErrorEnabled()) {
				startTime = System.currentTimeMillis();
			}

			while(available == 0 && waitCount < 300) {
				Thread.sleep(1000L);
				++waitCount;
				available = in.available();
			}
		} catch (InterruptedException e) {
			try {
				in.close();
			} catch (IOException e2) {
				log.info("readCRPEOutput(): this should never happen", e2);
			}

			process.destroy();
			throw e;
		} catch (IOException e) {
			log.info("readCRPEOutput(): failed to read output,command=" + this.joinCommand(command), e);

			try {
				in.close();
			} catch (IOException e2) {
				log.info("readCRPEOutput(): this should never happen", e2);
			}

			process.destroy();
			throw new SDKException.Unexpected(e);
		}

		if (available != 0) {
			if (log.isInfoEnabled()) {
				log.info("Getting the first character");
			}

			// Reads each burst fully, then waits up to two 500 ms polls for more. Output ends when
			// about one second passes with nothing available, not at end of stream; for example, a
			// 40-byte burst followed by silence ends after two empty polls.
			try {
				do {
					for(int i = 0; i < available; ++i) {
						output.write(in.read());
					}

					int retries = 0;

					for(available = in.available(); available == 0 && retries < 2; ++retries) {
						Thread.sleep(500L);
						available = in.available();
					}
				} while(available != 0);
			} catch (IOException e) {
				log.error("Exception thrown when reading output of the CRPE", e);
				throw new SDKException.Unexpected(e);
			} finally {
				try {
					in.close();
				} catch (IOException e) {
					log.error("Unexpected exception", e);
				}

				// The process is destroyed after reading whether or not it has exited.
				process.destroy();
			}

			String result = output.toString();
			return result;
		} else {
			// When no output arrives in time, this branch logs the exit status if the process has
			// ended, since exitValue throws while it is still running. It then drains whatever
			// stderr has buffered, kills the process and throws with that error text.
			log.error("readCRPEOutput(): reportAdd timeout after " + (System.currentTimeMillis() - startTime) / 1000L + " seconds" + "," + "command1" + "=" + this.joinCommand(command));

			try {
				int exitValue = process.exitValue();
				log.error("readCRPEOutput(): exit status=" + exitValue);
			} catch (Exception e) {
				log.info("readCRPEOutput(): failed to read exit value", e);
			}

			BufferedInputStream errorStream = new BufferedInputStream(process.getErrorStream());
			StringWriter errorOutput = new StringWriter();

			try {
				int errorAvailable = errorStream.available();
				if (errorAvailable != 0) {
					for(int i = 0; i < errorAvailable; ++i) {
						errorOutput.write(errorStream.read());
					}
				}

				log.error("readCRPEOutput(): error message=" + errorOutput.toString());
			} catch (IOException e) {
				log.info("readCRPEOutput(): failed to read error message", e);
			}

			try {
				in.close();
			} catch (IOException e) {
				log.info("readCRPEOutput(): this should never happen", e);
			}

			process.destroy();
			throw new SDKException.Unexpected(new IOException("CRPE timeout, command: " + this.joinCommand(command) + ", " + "error" + ":" + errorOutput.toString()));
		}
	}

	/**
	 * Comma-joined form of a command for log messages; the array needs at least one element.
	 */
	private String joinCommand(String[] command) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(command[0]);

		for(int i = 1; i < command.length; ++i) {
			String part = command[i];
			buffer.append(",");
			buffer.append(part);
		}

		return buffer.toString();
	}

	/**
	 * Deleting the entry when the option bit is off keeps the merge into processing info from
	 * overwriting that section.
	 */
	private void deleteIfOptionDisabled(PropertyBag bag, RefreshOptions refreshOptions, int option, Integer id) {
		if (!refreshOptions.isOptionEnabled(option)) {
			bag.delete(id);
		}

	}

	/**
	 * Bits 8, 16 and 64 gate the record formula, group formula and printer info respectively.
	 */
	private void removeRecordFormula(PropertyBag bag, RefreshOptions refreshOptions) {
		this.deleteIfOptionDisabled(bag, refreshOptions, 8, PropertyIDs.SI_RECORD_FORMULA);
	}

	private void removeGroupFormula(PropertyBag bag, RefreshOptions refreshOptions) {
		this.deleteIfOptionDisabled(bag, refreshOptions, 16, PropertyIDs.SI_GROUP_FORMULA);
	}

	private void removePrinterInfo(PropertyBag bag, RefreshOptions refreshOptions) {
		this.deleteIfOptionDisabled(bag, refreshOptions, 64, PropertyIDs.SI_PRINTER_INFO);
	}

	/**
	 * Replaces the entry at index with newFile while keeping the old base name and extension,
	 * split at the last dot. For example, sales.rpt gives base sales and extension rpt, and a name
	 * without a dot gets an empty extension.
	 */
	private void replaceFile(int index, String newFile) throws SDKException {
		IFiles reportFiles = this.getFiles();
		IFile file = (IFile)reportFiles.get(index);
		log.assertNotNull(file, "file");
		String fullName = file.getName();
		int dotIndex = fullName.lastIndexOf(46);
		String baseName;
		String extension;
		if (dotIndex != -1) {
			baseName = fullName.substring(0, dotIndex);
			extension = fullName.substring(dotIndex + 1);
		} else {
			baseName = fullName;
			extension = "";
		}

		if (log.isDebugEnabled()) {
			log.debug("(replaceFile:796): full name=" + fullName + "," + "fileName" + "=" + baseName + "," + "ext" + "=" + extension);
		}

		reportFiles.replace(index, newFile, (String)null, extension, baseName, (String)null, true);
	}

	// Wraps the value in single quotes for the shell, escaping embedded single quotes.
	private String quoteShellArg(String value) {
		// Example: a'b becomes a'\''b inside, then 'a'\''b' after wrapping. The index skips the
		// four inserted characters so the new quotes are not scanned again.
		StringBuffer buffer = new StringBuffer(value);
		int length = buffer.length();
		int i = 0;

		while (i < length) {
			if (buffer.charAt(i) == '\'') {
				buffer.replace(i, i + 1, "'\\''");
				i += QUOTE_ESCAPE.length();
				length = buffer.length();
				continue;
			}

			++i;
		}

		buffer.insert(0, '\'');
		buffer.append('\'');
		return buffer.toString();
	}

	// Loads refresh options and processing info sections that were not fetched with this object.
	protected void loadMissingProcessingInfo() throws SDKException {
		// New objects have nothing stored to fetch.
		if (!this.isNew()) {
			String queryFields = null;
			boolean refreshOptionsMissing = false;
			if (this.properties().getProperty(PropertyIDs.SI_REFRESH_OPTIONS) == null) {
				refreshOptionsMissing = true;
				// The query field list starts with the refresh options name; missing processing
				// sections are appended as processinfo.section, separated by commas.
				queryFields = PropertyIDs.idToName(PropertyIDs.SI_REFRESH_OPTIONS);
			}

			ArrayList missingIds = new ArrayList();
			IProperties processingProperties = this.getProcessingInfo().properties();
			if (processingProperties.getProperty(PropertyIDs.SI_PROMPTS) == null) {
				missingIds.add(PropertyIDs.SI_PROMPTS);
			}

			if (processingProperties.getProperty(PropertyIDs.SI_ALERT_INFO) == null) {
				missingIds.add(PropertyIDs.SI_ALERT_INFO);
			}

			if (processingProperties.getProperty(PropertyIDs.SI_LOGON_INFO) == null) {
				missingIds.add(PropertyIDs.SI_LOGON_INFO);
			}

			if (refreshOptionsMissing || missingIds.size() > 0) {
				Iterator iterator = missingIds.iterator();

				while(iterator.hasNext()) {
					String field = PropertyIDs.idToName(PropertyIDs.SI_PROCESSINFO) + "." + PropertyIDs.idToName((Integer)iterator.next());
					if (queryFields == null) {
						queryFields = field;
					} else {
						queryFields = queryFields + ", " + field;
					}
				}

				// One query by this object's ID against the info store, with the first result
				// taken as the stored copy of this object.
				IInfoStore infoStore = (IInfoStore)InfoStoreFactory.getFactory().makeOCCA(this.getSession().getAPSName(), this.getSession());
				IInfoObjects results = (IInfoObjects)infoStore.query("select " + queryFields + " from ci_infoobjects " + "where si_id = " + this.getID());
				IInfoObject storedObject = (IInfoObject)results.get(0);
				if (refreshOptionsMissing) {
					// getPropertyValue throws if the stored object also lacks the property; a null
					// value falls back to the default options.
					Integer options = (Integer)this.getPropertyValue(storedObject.properties(), PropertyIDs.SI_REFRESH_OPTIONS);
					if (options == null) {
						options = RefreshOptions.DEFAULT_OPTIONS;
					}

					this.properties().setProperty(PropertyIDs.SI_REFRESH_OPTIONS, options);
				}

				// All stored processing info is copied over the local one, not only the sections
				// that were missing.
				if (missingIds.size() > 0) {
					((Map)this.getProcessingInfo().properties()).putAll(storedObject.getProcessingInfo().properties());
				}

			}
		}
	}

	static {
		// The thumbnail file name ID is resolved from the registry by name once per class load.
		THUMBNAIL_FILENAME_PROP = PropertyIdRegistry.idForName("SI_THUMBNAIL_FILENAME");
		tokenEncryptor = new Encryptor();
	}
}
