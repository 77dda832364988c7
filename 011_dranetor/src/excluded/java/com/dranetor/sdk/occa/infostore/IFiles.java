package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.IProperties;

import java.io.File;
import java.util.List;

/**
 * IFiles is a list of files returned from a server. It contains a list of the IFile object which is the main file-centric
 * interface for the resource represented by an IInfoObject
 * <p>
 * Unlike the rest of the collection APIs, the collection of files is not immediately committed when a file is added. To
 * facilitate the commit/rollback of the collection as a whole, the user must explicitly commit changes by calling commit
 * on the collection object.
 * @see IFile
 */

public interface IFiles extends List {
    /**
     * Adds a new ILocalFile under its IFiles collection . The IFiles collection is identified by the FRSPathURL given in
     * addFiles. If the FRSURL is a new one and some files are uploaded to it, IFiles collection is also added with the
     * FRSPathURL as its unique identifier.
     * @param fname The filename of the file uploaded. This will be the filename that is stored and accessed later. Note
     * that this can be any valid filename, including absolute path.
     * @param fmimeType THe content-type of the file.
     * @param ftitle The title of the IFile object.
     * @param fdescription The description of the IFile object.
     * @param keyword The keywords of the IFile object.
     * @param publish - If true then the ILocalFile is published to the server immediately upon return. Otherwise, it is
     * only published when the user explicitly calls IFiles#commit(). If the publish is set to true, then FRSPathURL will
     * be empty and IFile will be located at the default location.
     * @return A ILocalFile object which can be used to download the resource.
     * @throws SDKException
     */
    public ILocalFile addFile(String fname, String fmimeType, String ftitle, String fdescription, String keyword, boolean publish)
            throws SDKException;

    /**
     * Adds a new ILocalFile under its IFiles collection . The IFiles collection is identified by the FRSPathURL given in
     * addFiles. If the FRSURL is a new one and some files are uploaded to it, IFiles collection is also added with the
     * FRSPathURL as its unique identifier.
     * @param fname The filename of the file uploaded. This will be the filename that is stored and accessed later. Note
     * that this can be any valid filename, including absolute path.
     * @param fmimeType THe content-type of the file.
     * @param ftitle The title of the IFile object.
     * @param fdescription The description of the IFile object.
     * @param keyword The keywords of the IFile object.
     * @param publish - If true then the ILocalFile is published to the server immediately upon return. Otherwise, it is
     * only published when the user explicitly calls IFiles#commit(). If the publish is set to true, then FRSPathURL will
     * be empty and IFile will be located at the default location.
     * @return A ILocalFile object which can be used to download the resource.
     * @throws SDKException
     */
    public ILocalFile addFile(File fname, String fmimeType, String ftitle, String fdescription, String keyword, boolean publish)
            throws SDKException;

    /**
     * Adds a new ILocalFile under its IFiles collection . The IFiles collection is identified by the FRSPathURL given in
     * addFiles. If the FRSURL is a new one and some files are uploaded to it, IFiles collection is also added with the
     * FRSPathURL as its unique identifier.
     * @param fcontent The content of the file
     * @param fmimeType THe content-type of the file.
     * @param ftitle The title of the IFile object.
     * @param fdescription The description of the IFile object.
     * @param keyword The keywords of the IFile object.
     * @return A ILocalFile object which can be used to download the resource.
     * @throws SDKException
     */
    public ILocalFile addFile(byte fcontent[], String fmimeType, String ftitle, String fdescription, String keyword)
            throws SDKException;

    /**
     * WARNING: This is an API ONLY for upgrading the existing applications, using this API will have an PERFORMANCE
     * IMPACT and will defeat the advantages of streaming
     * <P>
     * It differs from the other streaming method in parameter ordering: there the content-length parameter is the
     * first parameter.
     * <p>
     */
    public IStreamingUploadFile addStreamingFile(String fname, String fmimeType, String ftitle, String fdescription)
            throws SDKException;

    /**
     * Adds a new ILocalFile under its IFiles collection. The IFiles collection is identified by the FRSPathURL given in
     * addFiles. If the FRSURL is a new one and some files are uploaded to it, IFiles collection is also added with the
     * FRSPathURL as its unique identifier.
     * @param contentLength - Content Length
     * @param
     * fname The filename of the file uploaded. This will be the filename that is stored and accessed later. Note
     * that this can be any valid filename.
     * @param fmimeType THe content-type of the file.
     * @param ftitle The title of the file.
     * @param fdescription The description of the file.
     * @return IStreamingUploadFile Streaming Upload File. The CMS may returns a valid instance or <code>null</code>
     * depending on the underlying repository used and the CMS
     * attributes.
     * @throws SDKException
     */
    public IStreamingUploadFile addStreamingFile(long contentLength, String fname, String fmimeType, String ftitle,
            String fdescription) throws SDKException;

    /**
     * Adds a new ILocalFile under its IFiles collection. The IFiles collection is identified by the FRSPathURL given in
     * addFiles. If the FRSURL is a new one and some files are uploaded to it, IFiles collection is also added with the
     * FRSPathURL as its unique identifier.
     * @param fname The absolute filename of the file uploaded. This will be the filename that is stored and accessed
     * later. The mimetype will be deduced from the file extension and the title will be derived from the filename.
     * @param publish - If true then the ILocalFile is published to the server immediately upon return. Otherwise, it is
     * only published when the user explicitly calls IFiles#commit(). If the publish is set to true, then FRSPathURL will
     * be empty and IFile will be located at the default location.
     * @return A ILocalFile object which can be used to download the resource.
     * @throws SDKException
     */
    public ILocalFile addFile(String fname, boolean publish) throws SDKException;

    /**
     * Adds a new ILocalFile under its IFiles collection. The IFiles collection is identified by the FRSPathURL given in
     * addFiles. If the FRSURL is a new one and some files are uploaded to it, IFiles collection is also added with the
     * FRSPathURL as its unique identifier.
     * @param fname Then filename is nothing but the name(including the absolute path) of the file which needs to be
     * published to server. The mimetype will be deduced from the file extension and the title will be derived from the
     * filename.
     * @param publish - If true then the ILocalFile is published to the server immediately upon return. Otherwise, it is
     * only published when the user explicitly calls IFiles#commit(). If the publish is set to true, then FRSPathURL will
     * be empty and IFile will be located at the default location.
     * @return A ILocalFile object which can be used to download the resource.
     * @throws SDKException
     */
    public ILocalFile addFile(File fname, boolean publish) throws SDKException;

    /**
     * Adds a new ILocalFile under its IFiles collection. The IFiles collection is identified by the FRSPathURL given in
     * addFiles. If the FRSURL is a new one and some files are uploaded to it, IFiles collection is also added with the
     * FRSPathURL as its unique identifier.
     * @param fname Then filename is nothing but the name(including the absolute path) of the file which needs to be
     * published to server. The mimetype will be deduced from the file extension and the title will be derived from the
     * filename.
     * @return A ILocalFile object which can be used to download the resource.
     * @throws SDKException
     */
    public ILocalFile addFile(String fname) throws SDKException;

    /**
     * Adds a new ILocalFile under its IFiles collection. The IFiles collection is identified by the FRSPathURL given in
     * addFiles. If the FRSURL is a new one and some files are uploaded to it, IFiles collection is also added with the
     * FRSPathURL as its unique identifier.
     * @param fname Then filename is nothing but the name(including the absolute path) of the file which needs to be
     * published to server. The mimetype will be deduced from the file extension and the title will be derived from the
     * filename.
     * @return A ILocalFile object which can be used to download the resource.
     * @throws SDKException
     */
    public ILocalFile addFile(File fname) throws SDKException;

    /**
     * Adds a new ILocalFile under its IFiles collection . The IFiles collection is identified by the FRSPathURL given in
     * addFiles. If the FRSURL is a new one and some files are uploaded to it, IFiles collection is also added with the
     * FRSPathURL as its unique identifier. If the file already exists under its IFiles collection . then it will be
     * overwritten, else it will create a new one on FRS.
     * 
     * @param fname The filename of the file uploaded. This will be the filename that is stored and accessed later. Note
     * that this can be any valid filename, including absolute path.
     * @param fmimeType THe content-type of the file.
     * @param ftitle The title of the IFile object.
     * @param fdescription The description of the IFile object.
     * @param publish - If true then the ILocalFile is published to the server immediately upon return. Otherwise, it is
     * only published when the user explicitly calls IFiles#commit(). If the publish is set to true, then FRSPathURL will
     * be empty and IFile will be located at the default location.
     * @return A ILocalFile object which can be used to download the resource.
     * @throws SDKException
     */
    public ILocalFile addUniqueFile(String fname, String fmimeType, String ftitle, String fdescription, boolean publish)
            throws SDKException;

    /**
     * Adds a new ILocalFile under its IFiles collection . The IFiles collection is identified by the FRSPathURL given in
     * addFiles. If the FRSURL is a new one and some files are uploaded to it, IFiles collection is also added with the
     * FRSPathURL as its unique identifier. If the file already exists under its IFiles collection . then it will be
     * overwritten, else it will create a new one on FRS.
     * 
     * @param fname The filename of the file uploaded. This will be the filename that is stored and accessed later. Note
     * that this can be any valid filename, including absolute path.
     * @param fmimeType THe content-type of the file.
     * @param ftitle The title of the IFile object.
     * @param fdescription The description of the IFile object.
     * @param publish - If true then the ILocalFile is published to the server immediately upon return. Otherwise, it is
     * only published when the user explicitly calls IFiles#commit(). If the publish is set to true, then FRSPathURL will
     * be empty and IFile will be located at the default location.
     * @return A ILocalFile object which can be used to download the resource.
     * @throws SDKException
     */
    public ILocalFile addUniqueFile(File fname, String fmimeType, String ftitle, String fdescription, boolean publish)
            throws SDKException;

    /**
     * Adds a new ILocalFile under its IFiles collection . The IFiles collection is identified by the FRSPathURL given in
     * addFiles. If the FRSURL is a new one and some files are uploaded to it, IFiles collection is also added with the
     * FRSPathURL as its unique identifier. If the file already exists under its IFiles collection . then it will be
     * overwritten, else it will create a new one on FRS.
     * 
     * @param fcontent The content of the file
     * @param fmimeType THe content-type of the file.
     * @param ftitle The title of the IFile object.
     * @param fdescription The description of the IFile object.
     * @return A ILocalFile object which can be used to download the resource.
     * @throws SDKException
     */
    public ILocalFile addUniqueFile(byte fcontent[], String fmimeType, String ftitle, String fdescription)
            throws SDKException;

    /**
     * Similar to addStreamingFile(String fname, String fmimeType, String ftitle, String fdescription), but if a file
     * with the same title already exists, it will be replaced with the new file.
     * @throws SDKException
     */
    public IStreamingUploadFile addUniqueStreamingFile(String fname, String fmimeType, String ftitle)
            throws SDKException;

    /**
     * Adds a new ILocalFile under its IFiles collection . The IFiles collection is identified by the FRSPathURL given in
     * addFiles. If the FRSURL is a new one and some files are uploaded to it, IFiles collection is also added with the
     * FRSPathURL as its unique identifier. If the file already exists under its IFiles collection . then it will be
     * overwritten, else it will create a new one on FRS.
     * 
     * @param contentLength - Content Length
     * @param
     * fname The filename of the file uploaded. This will be the filename that is stored and accessed later. Note
     * that this can be any valid filename.
     * @param fmimeType THe content-type of the file.
     * @param ftitle The title of the file.
     * @return IStreamingUploadFile Streaming Upload File. The CMS may returns a valid instance or <code>null</code>
     * depending on the underlying repository used and the CMS
     * attributes.
     * @throws SDKException
     */
    public IStreamingUploadFile addUniqueStreamingFile(long contentLength, String fname, String fmimeType, String ftitle)
            throws SDKException;

    /**
     * Adds a new ILocalFile under its IFiles collection . The IFiles collection is identified by the FRSPathURL given in
     * addFiles. If the FRSURL is a new one and some files are uploaded to it, IFiles collection is also added with the
     * FRSPathURL as its unique identifier. If the file already exists under its IFiles collection . then it will be
     * overwritten, else it will create a new one on FRS.
     * 
     * @param fname Then filename is nothing but the name(including the absolute path) of the file which needs to be
     * published to server. The mimetype will be deduced from the file extension and the title will be derived from the
     * filename.
     * @param publish - If true then the ILocalFile is published to the server immediately upon return. Otherwise, it is
     * only published when the user explicitly calls IFiles#commit(). If the publish is set to true, then FRSPathURL will
     * be empty and IFile will be located at the default location.
     * @return A ILocalFile object which can be used to download the resource.
     * @throws SDKException
     */
    public ILocalFile addUniqueFile(String fname, boolean publish) throws SDKException;

    /**
     * Adds a new ILocalFile under its IFiles collection. The IFiles collection is identified by the FRSPathURL given in
     * addFiles. If the FRSURL is a new one and some files are uploaded to it, IFiles collection is also added with the
     * FRSPathURL as its unique identifier. If the file already exists under its IFiles collection . then it will be
     * overwritten, else it will create a new one on FRS.
     * 
     * @param fname Then filename is nothing but the name(including the absolute path) of the file which needs to be
     * published to server. The mimetype will be deduced from the file extension and the title will be derived from the
     * filename.
     * @param publish - If true then the ILocalFile is published to the server immediately upon return. Otherwise, it is
     * only published when the user explicitly calls IFiles#commit(). If the publish is set to true, then FRSPathURL will
     * be empty and IFile will be located at the default location.
     * @return A ILocalFile object which can be used to download the resource.
     * @throws SDKException
     */
    public ILocalFile addUniqueFile(File fname, boolean publish) throws SDKException;

    /**
     * Adds a new ILocalFile under its IFiles collection . The IFiles collection is identified by the FRSPathURL given in
     * addFiles. If the FRSURL is a new one and some files are uploaded to it, IFiles collection is also added with the
     * FRSPathURL as its unique identifier. If the file already exists under its IFiles collection . then it will be
     * overwritten, else it will create a new one on FRS.
     * 
     * fname Then filename is nothing but the name(including the absolute path) of the file which needs to be published
     * to server. The mimetype will be deduced from the file extension and the title will be derived from the filename.
     * @return A ILocalFile object which can be used to download the resource.
     * @throws SDKException
     */
    public ILocalFile addUniqueFile(String fname) throws SDKException;

    /**
     * Adds a new ILocalFile under its IFiles collection . The IFiles collection is identified by the FRSPathURL given in
     * addFiles. If the FRSURL is a new one and some files are uploaded to it, IFiles collection is also added with the
     * FRSPathURL as its unique identifier. If the file already exists under its IFiles collection . then it will be
     * overwritten, else it will create a new one on FRS.
     * 
     * fname Then filename is nothing but the name(including the absolute path) of the file which needs to be published
     * to server. The mimetype will be deduced from the file extension and the title will be derived from the filename.
     * @return A ILocalFile object which can be used to download the resource.
     * @throws SDKException
     */
    public ILocalFile addUniqueFile(File fname) throws SDKException;

    /**
     * Adds a new ILocalFile under its IFiles collection . The IFiles collection is identified by the FRSPathURL given in
     * addFiles. If the FRSURL is a new one and some files are uploaded to it, IFiles collection is also added with the
     * FRSPathURL as its unique identifier. If the file already exists under its IFiles collection . then it will be
     * overwritten, else it will create a new one on FRS.
     * 
     * @param fcontent The content of the file
     * @return A ILocalFile object which can be used to download the resource.
     * @throws SDKException
     */
    public ILocalFile addUniqueFile(byte fcontent[]) throws SDKException;

    /**
     * Replaces the content at the given file ID with the given local file and content type(overrides the attributes of
     * an existing file). This parameters are same as usually given to the addFile or addUniqueFile classes. The given IF
     * file will be the latest file with the given ID.
     * 
     * @param publish - If true then the ILocalFile is published to the server immediately upon return. Otherwise, it is
     * only published when the user explicitly calls IFiles#commit(). If the publish is set to true, then FRSPathURL will
     * be empty and IFile will be located at the default location.
     * @throws SDKException
     */
    public IFile replace(int id, String fname, String fmimeType, String ftitle, String fdescription, String keyword,
            boolean publish) throws SDKException;

    /**
     * Replaces the content at the given file ID with the given local file and content type(overrides the attributes of
     * an existing file). This parameters are same as usually given to the addFile or addUniqueFile classes. The given IF
     * file will be the latest file with the given ID.
     * 
     * @param publish - If true then the ILocalFile is published to the server immediately upon return. Otherwise, it is
     * only published when the user explicitly calls IFiles#commit(). If the publish is set to true, then FRSPathURL will
     * be empty and IFile will be located at the default location.
     * @throws SDKException
     */
    public IFile replace(int id, File fname, String fmimeType, String ftitle, String fdescription, String keyword,
            boolean publish) throws SDKException;

    /**
     * Replaces the content at the given file ID with the given content and content type(overrides the attributes of
     * an existing file). This parameters are same as usually given to the addFile or addUniqueFile classes. The given IF
     * file will be the latest file with the given ID.
     * 
     * @throws SDKException
     */
    public IFile replace(int id, byte fcontent[], String fmimeType, String ftitle, String fdescription, String keyword)
            throws SDKException;

    /**
     * For upgrading purpose only.
     * 
     * Replaces the content at the given id using streaming.
     */
    public IFile replaceWithStreamingFile(int id, String fname, String mime, String title, String desc)
            throws SDKException;

    /**
     * For upgrading purpose only.
     * 
     * Replaces the content at the given id with the given file and content type. This parameters are the same
     * as usually given to addStreamingFile. The given IF file will be the latest file with the given id.
     */
    public IFile replaceWithStreamingFile(int id, long contentLength, String fname, String mime, String title, String desc)
            throws SDKException;

    /**
     * Replaces the content at the given file ID with the given local file and content type(overrides the attributes of
     * an existing file). The given IF file will be the latest file with the given ID.
     * 
     * @param publish - If true then the ILocalFile is published to the server immediately upon return. Otherwise, it is
     * only published when the user explicitly calls IFiles#commit(). If the publish is set to true, then FRSPathURL will
     * be empty and IFile will be located at the default location.
     * @throws SDKException
     */
    public IFile replace(int id, String fname, boolean publish) throws SDKException;

    /**
     * Replaces the content at the given file ID with the given local file and content type(overrides the attributes of
     * an existing file). The given IF file will be the latest file with the given ID.
     * 
     * @param publish - If true then the ILocalFile is published to the server immediately upon return. Otherwise, it is
     * only published when the user explicitly calls IFiles#commit(). If the publish is set to true, then FRSPathURL will
     * be empty and IFile will be located at the default location.
     * @throws SDKException
     */
    public IFile replace(int id, File fname, boolean publish) throws SDKException;

    /**
     * Replaces the content at the given file ID with the given local file and content type(overrides the attributes of
     * an existing file). The given IF file will be the latest file with the given ID.
     * 
     * @throws SDKException
     */
    public IFile replace(int id, String fname) throws SDKException;

    /**
     * Replaces the content at the given file ID with the given local file and content type(overrides the attributes of
     * an existing file). The given IF file will be the latest file with the given ID.
     * 
     * @throws SDKException
     */
    public IFile replace(int id, File fname) throws SDKException;

    /**
     * Replaces the content at the given file ID with the given local file and content type(overrides the attributes of
     * an existing file). It will always replace the last file with the given ID. If there is no file with ID in the
     * current list, then a new file will be added.
     * 
     * @param publish - If true then the ILocalFile is published to the server immediately upon return. Otherwise, it is
     * only published when the user explicitly calls IFiles#commit(). If the publish is set to true, then FRSPathURL will
     * be empty and IFile will be located at the default location.
     * @throws SDKException
     */
    public IFile replaceUnique(int id, String fname, String fmimeType, String ftitle, String fdescription, boolean publish)
            throws SDKException;

    /**
     * Replaces the content at the given file ID with the given local file and content type(overrides the attributes of
     * an existing file). It will always replace the last file with the given ID. If there is no file with ID in the
     * current list, then a new file will be added.
     * 
     * @param publish - If true then the ILocalFile is published to the server immediately upon return. Otherwise, it is
     * only published when the user explicitly calls IFiles#commit(). If the publish is set to true, then FRSPathURL will
     * be empty and IFile will be located at the default location.
     * @throws SDKException
     */
    public IFile replaceUnique(int id, File fname, String fmimeType, String ftitle, String fdescription, boolean publish)
            throws SDKException;

    /**
     * Replaces the content at the given file ID with the given content and content type(overrides the attributes of
     * an existing file). It will always replace the last file with the given ID. If there is no file with ID in the
     * current list, then a new file will be added.
     * 
     * @throws SDKException
     */
    public IFile replaceUnique(int id, byte fcontent[], String fmimeType, String ftitle, String fdescription)
            throws SDKException;

    /**
     * Streaming forms of replaceUnique. The arguments are positional: the final String is named
     * title in this overload and desc in the next one.
     */
    public IFile replaceUniqueWithStreamingFile(int id, String fname, String mime, String title) throws SDKException;

    /**
     * The content length comes before the file name here, in the same order as
     * addStreamingFile(long, ...).
     */
    public IFile replaceUniqueWithStreamingFile(int id, long contentLength, String fname, String mime, String desc)
            throws SDKException;

    /**
     * Replaces the content at the given file ID with the given local file and content type(overrides the attributes of
     * an existing file). It will always replace the last file with the given ID. If there is no file with ID in the
     * current list, then a new file will be added.
     * 
     * @param publish - If true then the ILocalFile is published to the server immediately upon return. Otherwise, it is
     * only published when the user explicitly calls IFiles#commit(). If the publish is set to true, then FRSPathURL will
     * be empty and IFile will be located at the default location.
     * @throws SDKException
     */
    public IFile replaceUnique(int id, String fname, boolean publish) throws SDKException;

    /**
     * Replaces the content at the given file ID with the given local file and content type(overrides the attributes of
     * an existing file). It will always replace the last file with the given ID. If there is no file with ID in the
     * current list, then a new file will be added.
     * 
     * @param publish - If true then the ILocalFile is published to the server immediately upon return. Otherwise, it is
     * only published when the user explicitly calls IFiles#commit(). If the publish is set to true, then FRSPathURL will
     * be empty and IFile will be located at the default location.
     * @throws SDKException
     */
    public IFile replaceUnique(int id, File fname, boolean publish) throws SDKException;

    /**
     * Replaces the content at the given file ID with the given local file and content type(overrides the attributes of
     * an existing file). It will always replace the last file with the given ID. If there is no file with ID in the
     * current list, then a new file will be added.
     * 
     * @throws SDKException
     */
    public IFile replaceUnique(int id, String fname) throws SDKException;

    /**
     * Replaces the content at the given file ID with the given local file and content type(overrides the attributes of
     * an existing file). It will always replace the last file with the given ID. If there is no file with ID in the
     * current list, then a new file will be added.
     * 
     * @throws SDKException
     */
    public IFile replaceUnique(int id, File fname) throws SDKException;

    /**
     * Replaces the content at the given file ID with the given content(overrides the attributes of
     * an existing file). It will always replace the last file with the given ID. If there is no file with ID in the
     * current list, then a new file will be added.
     * 
     * @throws SDKException
     */
    public IFile replaceUnique(int id, byte fcontent[]) throws SDKException;

    /**
     * Commits the collection of files to the server. This should be called after adding or modifying IFiles to send the
     * newly modified list of files to the server.
     * <p>
     * @throws SDKException
     */
    public void commit() throws SDKException;

    /**
     * Aborts the current changes to the collection of files.
     */
    public void abort();

    /**
     * Creates a copy of the collection at a new URL location.
     * @param fname The name of the URL location the new collection will be placed
     */
    public IFiles copy(String fname) throws SDKException;

    /**
     * Returns all the properties associated with this file collection.
     */
    public IProperties properties();

    /**
     * Returns the current URL for the file collection. This can be empty, indicating that the files are uploaded to the
     * default location at the server.
     */
    public String getFRSPathURL();
}
