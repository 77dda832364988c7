/*
 * Presents a file collection as a list while gating access to the contents of remote files. The
 * list view comes from AbstractList, built on get and size, and get wraps each remote entry in a
 * RemoteFileWrapper that carries the shared security info. Every add, replace, commit, abort, copy
 * and property call passes straight to the wrapped collection, and its result comes back
 * unwrapped. Both fields are set together by setWrapped, which must run before any other call,
 * since every method dereferences the wrapped collection.
 */
package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IFile;
import com.dranetor.sdk.occa.infostore.IFiles;
import com.dranetor.sdk.occa.infostore.ILocalFile;
import com.dranetor.sdk.occa.infostore.IRemoteFile;
import com.dranetor.sdk.occa.infostore.ISecurityInfo;
import com.dranetor.sdk.properties.IProperties;

import java.io.File;
import java.util.AbstractList;

/**
 * This class is a wrapper for IFiles to handle security.
 * Remote files get wrapped so that downloading or streaming
 * their contents is first checked against the security info.
 */
public class FilesWrapper extends AbstractList implements IFiles {
    /**
     * The collection every call delegates to; it is null until setWrapped runs.
     */
    private IFiles files;
    /**
     * Handed to each RemoteFileWrapper that get creates, which checks it before a download or a
     * stream is opened.
     */
    private ISecurityInfo securityInfo;
    
    /**
     * Builds a new wrapper on each call, so two calls with the same index give different objects;
     * local files and other entries are returned as they are. AbstractList's iterator also goes
     * through get, so remote files reached by iteration are wrapped too. Index range checks are
     * left to the wrapped collection.
     */
    public Object get(int index) {
        Object file = files.get(index);
        if (file instanceof IRemoteFile) {
            file = new RemoteFileWrapper((IRemoteFile) file, securityInfo);
        }
        return file;
    }

    /**
     * The addFile overloads pass their arguments through unchanged, and the returned local file is
     * not wrapped; only remote entries read back through get are.
     */
    public ILocalFile addFile(String localPath, String mimeType, String checksum,
            String fileName, String rootPath, boolean overwrite)
            throws SDKException {
        return files.addFile(localPath, mimeType, checksum, fileName, rootPath, overwrite);
    }

    public ILocalFile addFile(File file, String mimeType, String checksum,
            String fileName, String rootPath, boolean overwrite)
            throws SDKException {
        return files.addFile(file, mimeType, checksum, fileName, rootPath, overwrite);
    }

    public ILocalFile addFile(byte[] fileContents, String mimeType, String checksum, String fileName,
            String rootPath) throws SDKException {
        return files.addFile(fileContents, mimeType, checksum, fileName, rootPath);
    }

    public ILocalFile addFile(String localPath, boolean overwrite)
            throws SDKException {
        return files.addFile(localPath, overwrite);
    }

    public ILocalFile addFile(File file, boolean overwrite) throws SDKException {
        return files.addFile(file, overwrite);
    }

    public ILocalFile addFile(String localPath) throws SDKException {
        return files.addFile(localPath);
    }

    public ILocalFile addFile(File file) throws SDKException {
        return files.addFile(file);
    }
    
    /**
     * The addUniqueFile overloads likewise delegate with their arguments in the same order.
     */
    public ILocalFile addUniqueFile(String localPath, String mimeType, String checksum, String rootPath,
            boolean overwrite) throws SDKException {
        return files.addUniqueFile( localPath, mimeType, checksum, rootPath, overwrite);
    }

    public ILocalFile addUniqueFile(File file, String mimeType, String checksum, String rootPath,
            boolean overwrite) throws SDKException {
        return files.addUniqueFile( file, mimeType, checksum, rootPath, overwrite);
    }

    public ILocalFile addUniqueFile(byte[] fileContents, String mimeType, String checksum, String rootPath)
            throws SDKException {
        return files.addUniqueFile( fileContents, mimeType, checksum, rootPath);
    }

    public ILocalFile addUniqueFile(String localPath, boolean overwrite)
            throws SDKException {
        return files.addUniqueFile( localPath, overwrite);
    }

    public ILocalFile addUniqueFile(File file, boolean overwrite)
            throws SDKException {
        return files.addUniqueFile( file, overwrite);
    }

    public ILocalFile addUniqueFile(String localPath) throws SDKException {
        return files.addUniqueFile(localPath);
    }

    public ILocalFile addUniqueFile(File file) throws SDKException {
        return files.addUniqueFile(file);
    }

    public ILocalFile addUniqueFile(byte[] fileContents) throws SDKException {
        return files.addUniqueFile(fileContents);
    }

    /**
     * The replace overloads delegate too, and the IFile returned comes straight from the wrapped
     * collection without a RemoteFileWrapper.
     */
    public IFile replace(int index, String localPath, String mimeType,
            String checksum, String fileName, String rootPath, boolean overwrite)
            throws SDKException {
        return files.replace(index, localPath, mimeType, checksum, fileName, rootPath, overwrite);
    }

    public IFile replace(int index, File file, String mimeType, String checksum,
            String fileName, String rootPath, boolean overwrite)
            throws SDKException {
        return files.replace(index, file, mimeType, checksum, fileName, rootPath, overwrite);
    }

    public IFile replace(int index, byte[] fileContents, String mimeType, String checksum, 
            String fileName, String rootPath) throws SDKException {
        return files.replace(index, fileContents, mimeType, checksum, fileName, rootPath);
    }

    public IFile replace(int index, String localPath, boolean overwrite)
            throws SDKException {
        return files.replace(index, localPath, overwrite);
    }

    public IFile replace(int index, File file, boolean overwrite)
            throws SDKException {
        return files.replace(index, file, overwrite);
    }

    public IFile replace(int index, String localPath) throws SDKException {
        return files.replace(index, localPath);
    }

    public IFile replace(int index, File file) throws SDKException {
        return files.replace(index, file);
    }
    
    /**
     * The replaceUnique overloads forward in the same way as replace.
     */
    public IFile replaceUnique(int index, String localPath, String mimeType, String checksum,
            String rootPath, boolean overwrite) throws SDKException {
        return files.replaceUnique( index, localPath, mimeType, checksum, rootPath, overwrite);
    }

    public IFile replaceUnique(int index, File file, String mimeType, String checksum,
            String rootPath, boolean overwrite) throws SDKException {
        return files.replaceUnique( index, file,  mimeType,  checksum, rootPath, overwrite);
    }

    public IFile replaceUnique(int index, byte[] fileContents, String mimeType,
            String checksum, String rootPath) throws SDKException {
        return files.replaceUnique( index, fileContents, mimeType, checksum, rootPath);
    }

    public IFile replaceUnique(int index, String localPath, boolean overwrite)
            throws SDKException {
        return files.replaceUnique( index, localPath, overwrite);
    }

    public IFile replaceUnique(int index, File file, boolean overwrite)
            throws SDKException {
        return files.replaceUnique( index, file, overwrite);
    }

    public IFile replaceUnique(int index, String localPath) throws SDKException {
        return files.replaceUnique( index, localPath);
    }

    public IFile replaceUnique(int index, File file) throws SDKException {
        return files.replaceUnique( index, file);
    }

    public IFile replaceUnique(int index, byte[] fileContents)
            throws SDKException {
        return files.replaceUnique( index, fileContents);
    }

    /**
     * Commit and abort go to the wrapped collection, so changes made through this view are saved
     * or dropped there.
     */
    public void commit() throws SDKException {
        files.commit();
    }

    public void abort() {
        files.abort();
    }

    /**
     * The copy is the wrapped collection's own result and carries no security wrapping.
     */
    public IFiles copy(String rootPath) throws SDKException {
        return files.copy(rootPath);
    }

    public IProperties properties() {
        return files.properties();
    }

    public String getFRSPathURL() {
        return files.getFRSPathURL();
    }

    /**
     * Package-private set-up step that replaces both targets together, so later get calls wrap
     * entries with the new security info.
     */
    void setWrapped(IFiles files, ISecurityInfo info) {
        this.files = files;
        this.securityInfo = info;
    }

    /**
     * Together with get, size and remove complete the AbstractList contract; remove returns the
     * wrapped collection's element unwrapped. Add and set are not overridden, so they fall back to
     * AbstractList, which throws UnsupportedOperationException.
     */
    public int size() {
        return files.size();
    }

    public Object remove(int index) {
        return files.remove(index);
    }
}
