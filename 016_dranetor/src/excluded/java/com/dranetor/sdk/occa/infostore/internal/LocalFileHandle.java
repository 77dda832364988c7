package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.filerepository.internal.IFileTx;
import com.dranetor.sdk.occa.infostore.ILocalFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * This class is a simple wrapper for an IFileTx.
 *
 */
class LocalFileHandle implements ILocalFile {

	private final String	localPath;
	private File			file;
	private OutputStream	outputStream;
	private InputStream		inputStream;

	/**
	 * The IFileTx used to perform the file transaction.
	 */
	private IFileTx			transaction;

	/**
	 * This is a combination of the folder and file name.
	 */
	private String			name;

	/**
	 * The matched folder, or null if the file is not in that folder.
	 */
	private String			matchedFolder;

	/**
	 * The matched file name prefix, or null if the name does not start with it.
	 */
	private String			matchedPrefix;

	/**
	 * Indicates if the file should be deleted on commit.
	 */
	private boolean			deleteOnCommit;

	/**
	 * Constructor.
	 */
	LocalFileHandle(String localPath, IFileTx tx, boolean deleteOnCommit, String baseFolder, String prefix) {
		// The path is kept as given, and getFile builds the File from it only when first asked.
		this.localPath = localPath;
		initialize(tx, deleteOnCommit, baseFolder, prefix);
	}

	/**
	 * Constructor.
	 */
	LocalFileHandle(File file, IFileTx tx, boolean deleteOnCommit, String baseFolder, String prefix) throws IOException {
		// The canonical path is stored, so getLocalFile returns it rather than the path the File
		// was built with. Resolving it may throw IOException.
		this.localPath = file.getCanonicalPath();
		this.file = file;
		initialize(tx, deleteOnCommit, baseFolder, prefix);
	}

	/**
	 * Common initialization for all constructors.
	 */
	private void initialize(IFileTx tx, boolean deleteOnCommit, String baseFolder, String prefix) {

		this.transaction = tx;
		matchedFolder = null;
		matchedPrefix = null;

		// Splits the destination at its last '/'. For example, "reports/sched/a.rpt" with
		// baseFolder "Sched" gives filename "a.rpt", matchedFolder "sched" and name "sched/a.rpt".
		String dest = (String) transaction.getDestination();
		int i = dest.lastIndexOf("/");

		/* create the name */
		String filename;
		if (i == -1) {
			filename = dest;
			name = filename;
		} else {
			/* Check if it's in a known folder */
			filename = dest.substring(i + 1);
			name = filename;
			String folder = dest.substring(0, i);
			// Only the base folder is lower-cased, and dest is compared as it stands. A null or
			// empty base folder leaves matchedFolder null and name as the bare file name.
			if (baseFolder != null && !baseFolder.equals("")) {
				String letters = baseFolder.toLowerCase();
				if (folder.endsWith(letters)) {
					/* This is a file in the managed folder */
					matchedFolder = letters;
					name = letters + '/' + name;
				}
			}
		}
		// The prefix test runs on the bare file name in both branches, so a destination without
		// '/' can still match a prefix.
		if (prefix != null && !prefix.equals("")) {
			String initials = prefix.toLowerCase();
			if (filename.startsWith(initials)) {
				matchedPrefix = initials;
			}
		}

		this.deleteOnCommit = deleteOnCommit;
	}

	// ////////////////////////////////////
	// INTERFACE METHODS
	// ////////////////////////////////////

	/**
	 * @see ILocalFile#getFile()
	 */
	public File getFile() {
		// The File is created once and reused by both stream getters.
		if (file == null) {
			file = new File(localPath);
		}
		return file;
	}

	/**
	 * @see ILocalFile#getOutputStream()
	 */
	public OutputStream getOutputStream() throws IOException {
		// Each stream is opened once and cached, so later calls return the same stream.
		if (outputStream == null) {
			outputStream = new FileOutputStream(getFile());
		}
		return outputStream;
	}

	/**
	 * @see ILocalFile#getInputStream()
	 */
	public InputStream getInputStream() throws IOException {
		if (inputStream == null) {
			inputStream = new FileInputStream(getFile());
		}
		return inputStream;
	}

	/**
	 * @see ILocalFile#getLocalFile()
	 */
	public String getLocalFile() {
		return localPath;
	}

	/**
	 * @see ILocalFile#getName()
	 */
	public String getName() {
		return name;
	}

	/**
	 * @see ILocalFile#commit()
	 */
	public void commit() throws SDKException {
		// Commit runs at most once, because the transaction is cleared afterwards and later commit
		// or abort calls do nothing. If the transaction commit throws, the transaction is kept and
		// the local file is not deleted.
		if (transaction != null) {

			String relativeStoreName = (String) transaction.commit();

			if (deleteOnCommit) {
				new File(localPath).delete();
			}

			transaction = null;
		}
	}

	/**
	 * @see ILocalFile#abort()
	 */
	public void abort() {
		// Errors from destroy are swallowed and the transaction is cleared regardless, so abort
		// never throws.
		if (transaction != null) {
			try {
				transaction.destroy();
			} catch (SDKException e) {
				// ignore the exception
			} finally {
				transaction = null;
			}
		}
	}

	// ////////////////////////////////////
	// INTERNAL METHODS
	// ////////////////////////////////////

	String getMatchedFolder() {
		return matchedFolder;
	}

	String getMatchedPrefix() {
		return matchedPrefix;
	}
}
