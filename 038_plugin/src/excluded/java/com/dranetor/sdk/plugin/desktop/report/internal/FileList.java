/*
 * Presents a wrapped IFiles as a java.util.List whose get hands back remote entries inside a
 * SecuredRemoteFile carrying the stored ISecurityInfo, while every IFiles method is forwarded
 * unchanged. wrap must run before any other call, since the no-argument constructor leaves both
 * fields null and each method dereferences files. size, remove and get cast files to List, so the
 * wrapped IFiles must also be a List. Iteration and the other inherited AbstractList reads go
 * through get and so see the wrapped files, while add and set are not overridden and throw
 * UnsupportedOperationException.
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
import java.util.List;

/**
 *  This class implements a list of IFile objects that delegates to a wrapped
 *  IFiles and hands out its remote files as security enabled ones.
 */

public class FileList extends AbstractList implements IFiles
{
    /**
     * The collection every call is forwarded to; it is null until wrap sets it, so any call made
     * before then throws NullPointerException.
     */
    private IFiles files;
    /**
     * Read only by get, which passes it into each SecuredRemoteFile it builds; nothing here checks
     * it for null.
     */
    private ISecurityInfo securityInfo;

    /**
     * Constructs a FileList.
     */
    public FileList()
    {
    }

    /**
     * @see java.util.List#size()
     */
    public int size()
    {
        // The count comes from the wrapped list itself, so it changes as soon as the wrapped
        // IFiles gains or loses entries through any path.
        return ((List)files).size();
    }

    /**
     * @see java.util.List#remove(int)
     */
    public Object remove(int arg0)
    {
        // Removal goes straight to the wrapped list and returns its element unwrapped, even when
        // get at the same index would have given a SecuredRemoteFile; the iterator's remove
        // inherited from AbstractList also ends up here.
        return ((List)files).remove(arg0);
    }

    /**
     * @see java.util.List#get(int)
     */
    public Object get(int index)
    {
        // A new wrapper is built on every call, and SecuredRemoteFile keeps Object's equals, so
        // two gets at the same index return objects that are neither identical nor equal.
        Object obj = ((List)files).get(index);
        // Only IRemoteFile entries are wrapped; any other entry, including null, is returned
        // exactly as the wrapped list holds it.
        if (obj instanceof IRemoteFile)
            return new SecuredRemoteFile((IRemoteFile)obj, securityInfo);
        else
            return obj;
    }

    /**
     * @see com.dranetor.sdk.occa.infostore.IFiles#addFile(String, String, String, String, String, boolean)
     */
    public ILocalFile addFile(String localFileName, String acl, String subject,
                              String keywords, String category, boolean canStream)
                              throws SDKException
    {
        // Each addFile overload forwards its arguments unchanged and returns the wrapped
        // collection's own ILocalFile, which does not pass through get.
        return files.addFile(localFileName, acl, subject, keywords, category, canStream);
    }

    /**
     * @see com.dranetor.sdk.occa.infostore.IFiles#addFile(java.io.File, String, String, String, String, boolean)
     */
    public ILocalFile addFile(File f, String acl, String subject,
                              String keywords, String category, boolean canStream)
                              throws SDKException
    {
        return files.addFile(f, acl, subject, keywords, category, canStream);
    }

    /**
     * @see com.dranetor.sdk.occa.infostore.IFiles#addFile(byte[], String, String, String, String)
     */
    public ILocalFile addFile(byte[] localBytes, String acl, String subject,
                              String keywords, String category)
                              throws SDKException
    {
        // The byte-array form takes no canStream flag, so only its five arguments are passed on.
        return files.addFile(localBytes, acl, subject, keywords, category);
    }

    /**
     * @see com.dranetor.sdk.occa.infostore.IFiles#addFile(String, boolean)
     */
    public ILocalFile addFile(String localFileName, boolean canStream)
                              throws SDKException
    {
        // The shorter overloads pass on only the arguments they receive and add no values of their
        // own for acl, subject, keywords or category.
        return files.addFile(localFileName, canStream);
    }

    /**
     * @see com.dranetor.sdk.occa.infostore.IFiles#addFile(java.io.File, boolean)
     */
    public ILocalFile addFile(File f,boolean canStream)
                              throws SDKException
    {
        return files.addFile(f, canStream);
    }

    /**
     * @see com.dranetor.sdk.occa.infostore.IFiles#addFile(String)
     */
    public ILocalFile addFile(String localFileName) throws SDKException
    {
        return files.addFile(localFileName);
    }

    /**
     * @see com.dranetor.sdk.occa.infostore.IFiles#addFile(java.io.File)
     */
    public ILocalFile addFile(File f) throws SDKException
    {
        return files.addFile(f);
    }

    /**
     * @see com.dranetor.sdk.occa.infostore.IFiles#addUniqueFile(String, String, String, String, boolean)
     */
    public ILocalFile addUniqueFile(String localFileName, String acl,
                                    String subject, String keywords, boolean canStream)
                                    throws SDKException
    {
        // The addUniqueFile overloads likewise forward unchanged; any SDKException from the
        // wrapped IFiles reaches the caller as is.
        return files.addUniqueFile(localFileName, acl, subject, keywords, canStream);
    }


    /**
     * @see com.dranetor.sdk.occa.infostore.IFiles#addUniqueFile(java.io.File, String, String, String, boolean)
     */
    public ILocalFile addUniqueFile(File f, String acl, String subject,
                                    String keywords, boolean canStream)
                                    throws SDKException
    {
        return files.addUniqueFile(f, acl, subject, keywords, canStream);
    }


    /**
     * @see com.dranetor.sdk.occa.infostore.IFiles#addUniqueFile(byte[], String, String, String)
     */
    public ILocalFile addUniqueFile(byte[] localBytes, String acl,
                                    String subject, String keywords)
                                    throws SDKException
    {
        return files.addUniqueFile(localBytes, acl, subject, keywords);
    }


    /**
     * @see com.dranetor.sdk.occa.infostore.IFiles#addUniqueFile(String, boolean)
     */
    public ILocalFile addUniqueFile(String localFileName, boolean canStream)
                                    throws SDKException
    {
        return files.addUniqueFile(localFileName, canStream);
    }


    /**
     * @see com.dranetor.sdk.occa.infostore.IFiles#addUniqueFile(java.io.File, boolean)
     */
    public ILocalFile addUniqueFile(File f, boolean canStream)
                                    throws SDKException
    {
        return files.addUniqueFile(f, canStream);
    }


    /**
     * @see com.dranetor.sdk.occa.infostore.IFiles#addUniqueFile(String)
     */
    public ILocalFile addUniqueFile(String localFileName)
                                    throws SDKException
    {
        return files.addUniqueFile(localFileName);
    }


    /**
     * @see com.dranetor.sdk.occa.infostore.IFiles#addUniqueFile(java.io.File)
     */
    public ILocalFile addUniqueFile(File f) throws SDKException
    {
        return files.addUniqueFile(f);
    }


    /**
     * @see com.dranetor.sdk.occa.infostore.IFiles#addUniqueFile(byte[])
     */
    public ILocalFile addUniqueFile(byte[] localBytes)
                                    throws SDKException
    {
        return files.addUniqueFile(localBytes);
    }


    /**
     * @see com.dranetor.sdk.occa.infostore.IFiles#replace(int, String, String, String, String, String, boolean)
     */
    public IFile replace(int index, String localFileName,
                         String acl, String subject, String keywords,
                         String category, boolean canStream)
                         throws SDKException
    {
        // Unlike get, the IFile returned here is passed back exactly as the wrapped collection
        // gave it, with no SecuredRemoteFile around it, even when it is remote.
        return files.replace(index, localFileName, acl, subject, keywords, category, canStream);
    }


    /**
     * @see com.dranetor.sdk.occa.infostore.IFiles#replace(int, java.io.File, String, String, String, String, boolean)
     */
    public IFile replace(int index, File f, String acl,
                         String subject, String keywords,
                         String category, boolean canStream)
                         throws SDKException
    {
        return files.replace(index, f, acl, subject, keywords, category, canStream);
    }


    /**
     * @see com.dranetor.sdk.occa.infostore.IFiles#replace(int, byte[], String, String, String, String)
     */
    public IFile replace(int index, byte[] localBytes,
                         String acl, String subject,
                         String keywords, String category)
                         throws SDKException
    {
        // As with addFile, the byte-content form has no canStream argument; the index and the
        // remaining values go through as given.
        return files.replace(index, localBytes, acl, subject, keywords, category);
    }


    /**
     * @see com.dranetor.sdk.occa.infostore.IFiles#replace(int, String, boolean)
     */
    public IFile replace(int index, String localFileName,
                         boolean canStream)
                         throws SDKException
    {
        return files.replace(index, localFileName, canStream);
    }


    /**
     * @see com.dranetor.sdk.occa.infostore.IFiles#replace(int, java.io.File, boolean)
     */
    public IFile replace(int index, File f, boolean canStream)
                         throws SDKException
    {
        return files.replace(index, f, canStream);
    }


    /**
     * @see com.dranetor.sdk.occa.infostore.IFiles#replace(int, String)
     */
    public IFile replace(int index, String localFileName)
                         throws SDKException
    {
        return files.replace(index, localFileName);
    }


    /**
     * @see com.dranetor.sdk.occa.infostore.IFiles#replace(int, java.io.File)
     */
    public IFile replace(int index, File f)
                         throws SDKException
    {
        return files.replace(index, f);
    }


    /**
     * @see com.dranetor.sdk.occa.infostore.IFiles#replaceUnique(int, String, String, String, String, boolean)
     */
    public IFile replaceUnique(int index, String localFileName,
                               String acl, String subject,
                               String keywords, boolean canStream)
                               throws SDKException
    {
        // replaceUnique results are likewise returned unwrapped, and the index is checked only by
        // the wrapped collection, not here.
        return files.replaceUnique(index, localFileName, acl, subject, keywords, canStream);
    }


    /**
     * @see com.dranetor.sdk.occa.infostore.IFiles#replaceUnique(int, java.io.File, String, String, String, boolean)
     */
    public IFile replaceUnique(int index, File f, String acl,
                               String subject, String keywords, boolean canStream)
                               throws SDKException
    {
        return files.replaceUnique(index, f, acl, subject, keywords, canStream);
    }


    /**
     * @see com.dranetor.sdk.occa.infostore.IFiles#replaceUnique(int, byte[], String, String, String)
     */
    public IFile replaceUnique(int index, byte[] localBytes,
                               String acl, String subject,
                               String keywords)
                               throws SDKException
    {
        return files.replaceUnique(index, localBytes, acl, subject, keywords);
    }


    /**
     * @see com.dranetor.sdk.occa.infostore.IFiles#replaceUnique(int, String, boolean)
     */
    public IFile replaceUnique(int index, String localFileName,
                               boolean canStream)
                               throws SDKException
    {
        return files.replaceUnique(index, localFileName, canStream);
    }


    /**
     * @see com.dranetor.sdk.occa.infostore.IFiles#replaceUnique(int, java.io.File, boolean)
     */
    public IFile replaceUnique(int index, File f, boolean canStream)
                               throws SDKException
    {
        return files.replaceUnique(index, f, canStream);
    }


    /**
     * @see com.dranetor.sdk.occa.infostore.IFiles#replaceUnique(int, String)
     */
    public IFile replaceUnique(int index, String localFileName)
                               throws SDKException
    {
        return files.replaceUnique(index, localFileName);
    }


    /**
     * @see com.dranetor.sdk.occa.infostore.IFiles#replaceUnique(int, java.io.File)
     */
    public IFile replaceUnique(int index, File f)
                               throws SDKException
    {
        return files.replaceUnique(index, f);
    }


    /**
     * @see com.dranetor.sdk.occa.infostore.IFiles#replaceUnique(int, byte[])
     */
    public IFile replaceUnique(int index, byte[] localBytes)
                               throws SDKException
    {
        return files.replaceUnique(index, localBytes);
    }


    /**
     * @see com.dranetor.sdk.occa.infostore.IFiles#commit()
     */
    public void commit() throws SDKException
    {
        // commit and abort act on the wrapped collection; this list keeps no pending changes of
        // its own.
        files.commit();
    }


    /**
     * @see com.dranetor.sdk.occa.infostore.IFiles#abort()
     */
    public void abort()
    {
        // abort declares no SDKException, so any failure reported by the wrapped abort can only be
        // an unchecked exception.
        files.abort();
    }


    /**
     * @see com.dranetor.sdk.occa.infostore.IFiles#copy(String)
     */
    public IFiles copy(String targetPath) throws SDKException
    {
        // The result is whatever IFiles the wrapped collection returns, not a FileList, so reading
        // from it does not go through the wrapping that get applies here.
        return files.copy(targetPath);
    }

    /**
     * @see com.dranetor.sdk.occa.infostore.IFiles#properties()
     */
    public IProperties properties()
    {
        // Returned as the wrapped collection gives it; nothing here adds or filters properties.
        return files.properties();
    }

    /**
     * @see com.dranetor.sdk.occa.infostore.IFiles#getFRSPathURL()
     */
    public String getFRSPathURL()
    {
        // Also passed through; the value is the wrapped collection's, whatever security info wrap
        // supplied.
        return files.getFRSPathURL();
    }

    /**
     * Sets the IFiles this list delegates to and the security info used
     * for the remote files it hands out.
     */
    void wrap(IFiles file, ISecurityInfo si)
    {
        // Calling wrap again swaps the target and the security info together; files already handed
        // out by get keep the ISecurityInfo they were built with.
        files = file;
        // A null here is passed on into every SecuredRemoteFile that get builds.
        securityInfo = si;
    }
}
