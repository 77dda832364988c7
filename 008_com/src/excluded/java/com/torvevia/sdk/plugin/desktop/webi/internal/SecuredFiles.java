/*
 * Presents a file collection as a list in which each remote file read by index comes back wrapped
 * in a SecuredRemoteFile that carries the security info and object type given to init.
 * Webi.getFiles builds it with the default constructor and then calls init, and that call must
 * come before any other, because every method forwards to the stored collection. Index reads, size
 * and removal go through the wrapped collection cast to java.util.List. The add, replace, commit,
 * abort, copy and property calls are passed to it directly as IFiles calls.
 */
package com.torvevia.sdk.plugin.desktop.webi.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IFile;
import com.dranetor.sdk.occa.infostore.IFiles;
import com.dranetor.sdk.occa.infostore.ILocalFile;
import com.dranetor.sdk.occa.infostore.IRemoteFile;
import com.dranetor.sdk.occa.infostore.ISecurityInfo;
import com.dranetor.sdk.properties.IProperties;

import java.util.List;

/**
 * Wraps an IFiles collection so that remote files are returned as SecuredRemoteFile objects.
 */
public class SecuredFiles extends java.util.AbstractList implements IFiles
{
    /**
     * The wrapped collection. get, size and remove cast it to java.util.List, so a collection that
     * is not also a List makes those calls throw ClassCastException.
     */
    private IFiles files;
    /**
     * Handed unchanged to every SecuredRemoteFile that get creates, together with objType.
     */
    private ISecurityInfo securityInfo;
    private int objType;

    /**
     * AbstractList builds its iterator, contains, indexOf and similar reads on get, so iteration
     * yields the wrappers too. A new wrapper is made on each call, so two reads of the same index
     * return distinct objects. Index bounds are checked by the wrapped list.
     */
    public Object get(int nAt)
    {
        Object obj = ((List)files).get(nAt);
        Object retObj = obj;
        // Entries that are not remote files, including null (instanceof is false for null), are
        // returned exactly as the wrapped list holds them.
        if (obj instanceof IRemoteFile)
            retObj = new SecuredRemoteFile((IRemoteFile)obj, this.securityInfo, this.objType);
        return retObj;
    }

    /**
     * All add overloads forward their arguments unchanged. The ILocalFile they return comes
     * straight from the wrapped collection; get is the only method here that wraps anything.
     */
    public ILocalFile addFile(String sFilePath, String encoding, String mimeType, String sFileType, String displayName, boolean replace)
            throws SDKException
    {
        return files.addFile(sFilePath, encoding, mimeType, sFileType, displayName, replace);
    }

    public ILocalFile addFile(java.io.File file, String encoding, String mimeType, String sFileType, String displayName, boolean replace)
            throws SDKException
    {
        return files.addFile(file, encoding, mimeType, sFileType, displayName, replace);
    }

    public ILocalFile addFile(byte[] byteArray, String encoding, String sFileType, String mimeType, String displayName)
            throws SDKException
    {
        return files.addFile(byteArray, encoding, sFileType, mimeType, displayName);
    }

    public ILocalFile addFile(String sFilePath, boolean replace)
            throws SDKException
    {
        return files.addFile(sFilePath, replace);
    }

    public ILocalFile addFile(java.io.File file, boolean replace)
            throws SDKException
    {
        return files.addFile(file, replace);
    }

    public ILocalFile addFile(String sFilePath)
            throws SDKException
    {
        return files.addFile(sFilePath);
    }

    public ILocalFile addFile(java.io.File file)
            throws SDKException
    {
        return files.addFile(file);
    }

    public ILocalFile addUniqueFile(String sFilePath, String encoding, String mimeType, String displayName, boolean replace)
            throws SDKException
    {
        return files.addUniqueFile(sFilePath, encoding, mimeType, displayName, replace);
    }

    public ILocalFile addUniqueFile(java.io.File file, String encoding, String mimeType, String displayName, boolean replace)
            throws SDKException
    {
        return files.addUniqueFile(file, encoding, mimeType, displayName, replace);
    }

    public ILocalFile addUniqueFile(byte[] byteArray, String encoding, String mimeType, String displayName)
            throws SDKException
    {
        return files.addUniqueFile(byteArray, encoding, mimeType, displayName);
    }

    public ILocalFile addUniqueFile(String sFilePath, boolean replace)
            throws SDKException
    {
        return files.addUniqueFile(sFilePath, replace);
    }

    public ILocalFile addUniqueFile(java.io.File file, boolean replace)
            throws SDKException
    {
        return files.addUniqueFile(file, replace);
    }

    public ILocalFile addUniqueFile(String sFilePath)
            throws SDKException
    {
        return files.addUniqueFile(sFilePath);
    }

    public ILocalFile addUniqueFile(java.io.File file)
            throws SDKException
    {
        return files.addUniqueFile(file);
    }

    public ILocalFile addUniqueFile(byte[] byteArray)
            throws SDKException
    {
        return files.addUniqueFile(byteArray);
    }

    /**
     * The replace and replaceUnique overloads return the IFile exactly as the wrapped collection
     * gives it, with the same index rules as that collection.
     */
    public IFile replace(int nAt, String sFilePath, String encoding, String mimeType, String displayName, String sFileType, boolean saveExisting)
            throws SDKException
    {
        return files.replace(nAt, sFilePath, encoding, mimeType, displayName, sFileType, saveExisting);
    }

    public IFile replace(int nAt, java.io.File file, String encoding, String mimeType, String displayName, String sFileType, boolean saveExisting)
            throws SDKException
    {
        return files.replace(nAt, file, encoding, mimeType, displayName, sFileType, saveExisting);
    }

    public IFile replace(int nAt, byte[] byteArray, String encoding, String mimeType, String displayName, String sFileType)
            throws SDKException
    {
        return files.replace(nAt, byteArray, encoding, mimeType, displayName, sFileType);
    }

    public IFile replace(int nAt, String sFilePath, boolean saveExisting)
            throws SDKException
    {
        return files.replace(nAt, sFilePath, saveExisting);
    }

    public IFile replace(int nAt, java.io.File file, boolean saveExisting)
            throws SDKException
    {
        return files.replace(nAt, file, saveExisting);
    }

    public IFile replace(int nAt, String sFilePath)
            throws SDKException
    {
        return files.replace(nAt, sFilePath);
    }

    public IFile replace(int nAt, java.io.File file)
            throws SDKException
    {
        return files.replace(nAt, file);
    }

    public IFile replaceUnique(int nAt, String sFilePath, String encoding, String mimeType, String displayName, boolean saveExisting)
            throws SDKException
    {
        return files.replaceUnique(nAt, sFilePath, encoding, mimeType, displayName, saveExisting);
    }

    public IFile replaceUnique(int nAt, java.io.File file, String encoding, String mimeType, String displayName, boolean saveExisting)
            throws SDKException
    {
        return files.replaceUnique(nAt, file, encoding, mimeType, displayName, saveExisting);
    }

    public IFile replaceUnique(int nAt, byte[] byteArray, String encoding, String mimeType, String displayName)
            throws SDKException
    {
        return files.replaceUnique(nAt, byteArray, encoding, mimeType, displayName);
    }

    public IFile replaceUnique(int nAt, String sFilePath, boolean saveExisting)
            throws SDKException
    {
        return files.replaceUnique(nAt, sFilePath, saveExisting);
    }

    public IFile replaceUnique(int nAt, java.io.File file, boolean saveExisting)
            throws SDKException
    {
        return files.replaceUnique(nAt, file, saveExisting);
    }

    public IFile replaceUnique(int nAt, String sFilePath)
            throws SDKException
    {
        return files.replaceUnique(nAt, sFilePath);
    }

    public IFile replaceUnique(int nAt, java.io.File file)
            throws SDKException
    {
        return files.replaceUnique(nAt, file);
    }

    public IFile replaceUnique(int nAt, byte[] byteArray)
            throws SDKException
    {
        return files.replaceUnique(nAt, byteArray);
    }

    /**
     * commit and abort act only on the wrapped collection's pending changes; this object keeps no
     * state of its own beyond the three fields.
     */
    public void commit()
            throws SDKException
    {
        files.commit();
    }

    public void abort()
    {
        files.abort();
    }

    /**
     * The copy is the wrapped collection's result and is not itself a SecuredFiles, so reads from
     * it are not wrapped.
     */
    public IFiles copy(String destinationPath)
            throws SDKException
    {
        return files.copy(destinationPath);
    }

    public IProperties properties()
    {
        return files.properties();
    }

    public String getFRSPathURL()
    {
        return files.getFRSPathURL();
    }

    /**
     * Package-private, and called only after the no-argument constructor. Until it runs, files is
     * null and every forwarding method throws NullPointerException. Calling it again swaps all
     * three fields at once.
     */
    void init(IFiles rFiles, ISecurityInfo secInfo, int objectType)
    {
        this.files = rFiles;
        this.securityInfo = secInfo;
        this.objType = objectType;
    }

    /**
     * AbstractList's isEmpty and its iterator bounds rely on this count, so they reflect the
     * wrapped collection directly.
     */
    public int size()
    {
        return ((List)files).size();
    }

    /**
     * Overriding remove lets AbstractList's iterator remove and clear work, since both call back
     * into this method. The removed element is returned unwrapped. Inherited set and add(int,
     * Object) still throw UnsupportedOperationException.
     */
    public Object remove(int nAt)
    {
        return ((List)files).remove(nAt);
    }

}
