package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.IProperties;

import java.io.File;
import java.util.List;

/**
 * 
 * Represents a list of Content objects which includes additional methods for
 * creating a ILocalFile while providing the additional parameters for the
 * ILocalFile.
 */
public interface IFiles extends List
{
    /**
     * Adds a ILocalFile object containing the content of the file designated by
     * the path, with the provided parameters.
     * <P/>
     * 
     * A client must call the commit method to correctly save the content to the
     * repository.
     * 
     * @see ILocalFile#commit()
     * @param path The path to the file or the post location for a File
     *        Repository Server.
     * @param name The file name.
     * @param title The title of the object.
     * @param description The description of the object.
     * @param mimeType The type of object represented by this file.
     * @param overwrite When <code>true</code>, the content is overwritten when
     *        committed.
     * @return The reference to the pending ILocalFile.
     * @throws SDKException
     */
    ILocalFile addFile(String path, String name, String title, String description, String mimeType, boolean overwrite) throws SDKException;

    /**
     * Adds a ILocalFile object containing the contents of the file designated
     * by <code>file</code>, with the provided parameters.
     * <P/>
     * 
     * A client must call the commit method to correctly save the content to the
     * repository.
     * 
     * @see ILocalFile#commit()
     * @param file The file to add.
     * @param name The file name.
     * @param title The title of the object.
     * @param description The description of the object.
     * @param mimeType The type of object represented by this file.
     * @param overwrite When <code>true</code>, the content is overwritten when
     *        committed.
     * @return The reference to the pending ILocalFile.
     * @throws SDKException
     */
    ILocalFile addFile(File file, String name, String title, String description, String mimeType, boolean overwrite) throws SDKException;

    /**
     * Adds a ILocalFile object containing the content of the file designated by
     * the path.
     * <P/>
     * 
     * A client must call the commit method to correctly save the content to the
     * repository.
     * <P/>
     * 
     * The path can be the post location for a File Repository Server.
     * 
     * @see ILocalFile#commit()
     * @param path The path to the file or the post location for a File
     *        Repository Server.
     * @param overwrite When <code>true</code>, the content is overwritten when
     *        committed.
     * @return The reference to the pending ILocalFile. The file content can be
     *         replaced before committing to the server by retrieving this file
     *         through ILocalFile#getFilePath
     * @throws SDKException
     */
    ILocalFile addFile(String path, boolean overwrite) throws SDKException;

    /**
     * Adds a ILocalFile object containing the contents of the file designated
     * by <code>file</code>.
     * <P/>
     * 
     * A client must call the commit method to correctly save the content to the
     * repository.
     * <P/>
     * 
     * Use {@link com.dranetor.sdk.occa.infostore.IFiles#addFile(byte[], String, String, String, String) addFile(byte[], ...)}
     * instead of this method to avoid IO by the SDK as the method call will
     * connect to the FRS.
     * 
     * @see ILocalFile#commit()
     * @param file The file name or post location for the File Repository
     *        Server.
     * @param overwrite When <code>true</code>, the content is overwritten when
     *        committed.
     * @return The reference to the pending ILocalFile. The file content can be
     *         replaced before committing to the server by retrieving this file
     *         through ILocalFile#getFilePath
     * @throws SDKException
     */
    ILocalFile addFile(File file, boolean overwrite) throws SDKException;

    /**
     * Adds a ILocalFile object containing the content of the file designated by
     * the path.
     * <P/>
     * 
     * A client must call the commit method to correctly save the content to the
     * repository.
     * <P/>
     * 
     * The path can be the post location for a File Repository Server.
     * 
     * @see ILocalFile#commit()
     * @param path The path to the file or the post location for a File
     *        Repository Server.
     * @return The reference to the pending ILocalFile. The file content can be
     *         replaced before committing to the server by retrieving this file
     *         through ILocalFile#getFilePath
     * @throws SDKException
     */
    ILocalFile addFile(String path) throws SDKException;

    /**
     * Adds a ILocalFile object containing the contents of the file designated
     * by <code>file</code>.
     * <P/>
     * 
     * A client must call the commit method to correctly save the content to the
     * repository.
     * <P/>
     * 
     * Use {@link com.dranetor.sdk.occa.infostore.IFiles#addFile(byte[], String, String, String, String) addFile(byte[], ...)}
     * instead of this method to avoid IO by the SDK as the method call will
     * connect to the FRS.
     * 
     * @see ILocalFile#commit()
     * @param file The file name or post location for the File Repository
     *        Server.
     * @return The reference to the pending ILocalFile. The file content can be
     *         replaced before committing to the server by retrieving this file
     *         through ILocalFile#getFilePath
     * @throws SDKException
     */
    ILocalFile addFile(File file) throws SDKException;

    /**
     * 
     * Adds a ILocalFile object containing the contents of the <code>content</code>
     * parameter and the provided parameters.
     * <P/>
     * 
     * A client must call the commit method to correctly save the content to the
     * repository.
     * <P/>
     * 
     * The current implementation keeps all the content in memory until the
     * commit call. Large file commits will impact the SDK memory utilization.
     * Use the <code>addFile</code> method instead to prevent this.
     * <P/>
     * 
     * Before committing, the pending file can be retrieved using the
     * <code>getFilePath()</code> and replaced before completing the commit
     * method.
     * 
     * @see ILocalFile#commit()
     * @param content The content for the
     *        ILocalFile#LocalFileContentTypes#IN_MEMORY object.
     * @param name The file name.
     * @param title The title of the object.
     * @param description The description of the object.
     * @param mimeType The type of object represented by this file.
     * @return The reference to the pending ILocalFile. The file content can be
     *         replaced before committing to the server by retrieving this file
     *         through ILocalFile#getFilePath
     * @throws SDKException
     */
    ILocalFile addFile(byte[] content, String name, String title, String description, String mimeType) throws SDKException;

    /**
     * Adds a file with unique name and mime type (if not specified) in the
     * array list and returns unique file name.
     * <P/>
     * 
     * A mime type is generated based on the provided file. A file is generated
     * and provided with file name. This local method indicates that the file
     * has not been committed to database, which means that method
     * ILocalFile#commit must be implemented after doing other processing.
     * 
     * @param path The full path location of the file or a File Repository
     *        Server post.
     * @param title The title of the object.
     * @param description The description of the object.
     * @param mimeType The mime type of the object.
     * @param overwrite Indicates where path references a File Repository
     *        Server post and a unique name must be provided.
     * @throws SDKException
     */
    ILocalFile addUniqueFile(String path, String title, String description, String mimeType, boolean overwrite) throws SDKException;

    /**
     * Create a file with unique name and mime type (if not specified) in the
     * array list and return unique file name.
     * <P/>
     * 
     * Before committing, the pending file can be retrieved using the
     * {@link ILocalFile#getFilePath()} and replaced before completing the
     * commit method.
     * 
     * @param file The file to add.
     * @param title The title of the object.
     * @param description The description of the object.
     * @param mimeType The mime type of the object.
     * @param overwrite Indicates where path references a File Repository
     *        Server post, and unique name must be provided.
     * @throws SDKException
     */
    ILocalFile addUniqueFile(File file, String title, String description, String mimeType, boolean overwrite) throws SDKException;

    /**
     * Creates a file with unique name and MimeType (if not specified) in the
     * array list and returns the unique file name.
     * <P/>
     * 
     * A new ILocalFile is generated in the LocalFile#IN_MEMORY format file
     * using the content byte array.
     * 
     * @param content The content of the file to add.
     * @param title The title to assign to the file.
     * @param description The description to assign to the file.
     * @param mimeType The mime type to assign to the file.
     * @throws SDKException When the unique name or mime type can't be
     *         determined.
     */
    ILocalFile addUniqueFile(byte[] content, String title, String description, String mimeType) throws SDKException;

    /**
     * Create a file with unique name in the array list and return the unique
     * file name.
     * <P/>
     * 
     * @param path The full path location of the file or a File Repository
     *        Server post.
     * @param overwrite Indicates where path references a File Repository
     *        Server post and a unique name must be provided.
     * @throws SDKException
     */
    ILocalFile addUniqueFile(String path, boolean overwrite) throws SDKException;

    /**
     * Create a file with unique name in the array list and return the unique
     * file name.
     * <P/>
     * 
     * @param file The file to add.
     * @param overwrite Indicates where path references a File Repository
     *        Server post and a unique name must be provided.
     * @throws SDKException
     */
    ILocalFile addUniqueFile(File file, boolean overwrite) throws SDKException;

    /**
     * Create a file with unique name in the array list and return the unique
     * file name.
     * <P/>
     * 
     * @see #addUniqueFile(String, boolean)
     */
    ILocalFile addUniqueFile(String path) throws SDKException;

    /**
     * 
     * Creates a file with unique name in the array list and returns the unique
     * file name.
     * <P/>
     * 
     * The file name is based on the provided file. A file is generated and
     * provided with file name. The local method indicates that the file has not
     * been committed to database, and the method commit must be implemented
     * after further processing.
     * <P/>
     * 
     * Before committing, the pending file can be retrieved using the
     * {@link ILocalFile#getFilePath()} and replaced before completing the
     * commit method.
     * 
     * @see #addUniqueFile(File,boolean)
     */
    ILocalFile addUniqueFile(File file) throws SDKException;

    /**
     * Create a file with unique name in the array list and return unique file
     * name.
     * <P/>
     * 
     * A new ILocalFile is generated in the LocalFile#IN_MEMORY format file
     * using the content byte array.
     * <P/>
     * 
     * @param content
     * @throws SDKException When the unique name can't be determined.
     */
    ILocalFile addUniqueFile(byte[] content) throws SDKException;

    /**
     * Replaces the specified file in the array list at the specified index.
     * <P/>
     * 
     * @see #replace(int,File,boolean)
     */
    IFile replace(int index, String path, boolean overwrite) throws SDKException;

    /**
     * Replaces the specified file in the array list at the specified index.
     * <P/>
     * 
     * @see #replace(int,File,boolean)
     */
    IFile replace(int index, File file, boolean overwrite) throws SDKException;

    /**
     * Replaces the specified file in the array list at the specified index.
     * <P/>
     * 
     * @see #replace(int,File)
     */
    IFile replace(int index, String path) throws SDKException;

    /**
     * Replaces the specified file in the array list at the specified index with
     * the provided file.
     * <P/>
     * 
     * The name of the replaced file is internally constructed.
     * <dl>
     * <dt></dt>
     * <dd>If <code>path</code> is a post location for a file post, the file
     * name is based on the file added.</dd>
     * <dt></dt>
     * <dd>If <code>path</code> specifies a file, you can call the method <code>obj.getFilePath()</code>
     * to get the file name.</dd>
     * </dl>
     * 
     * @see #commit
     * @param index The index corresponding to the file to replace.
     * @param file The file to provide.
     * @return A reference to the pending replaced file.
     * @throws SDKException If the path specified does not exist.
     */
    IFile replace(int index, File file) throws SDKException;

    /**
     * 
     * Replace the specified file in the array list at the specified index with
     * the provided file.
     * <P/>
     * 
     * @see #replaceUnique(int,File,boolean)
     */
    IFile replaceUnique(int index, String path, boolean overwrite) throws SDKException;

    /**
     * Replaces the specified file in the array list at the specified index with
     * the provided file.
     * <P/>
     * 
     * A mime type is generated based on the provided file. If the mime type is
     * specified in the arguments, then this value is used instead of the
     * generated one.
     * <dl>
     * <dt></dt>
     * <dd>If <code>path</code> is a post location for a file post, the file
     * name is based on the file added.</dd>
     * <dt></dt>
     * <dd>If <code>path</code> specifies a file, you can call <code>obj.getFilePath()</code>
     * to get the file name.</dd>
     * </dl>
     * 
     * @see #commit
     * @param index The index corresponding to the file to replace.
     * @param path The complete file path name of the file to provide.
     * @param name The file name.
     * @return A reference to the pending replaced file.
     * @throws SDKException If the path specified does not exist or the mimetype
     *         cannot be set.
     */
    IFile replace(int index, String path, String name, String title, String description, String mimeType, boolean overwrite) throws SDKException;

    /**
     * Replaces the specified file in the array list at the specified
     * <code>index</code> with the provided <code>file</code>.
     * <P/>
     * 
     * A mime type is generated based on the provided file. If the mime type is
     * specified in the arguments, then this value is used instead of the
     * generated one.
     * <dl>
     * <dt></dt>
     * <dd>If <code>path</code> is a post location from a file post, the file
     * name is based on the file added.</dd>
     * <dt></dt>
     * <dd>If <code>path</code> specifies a file, <code>getFilePath()</code> can
     * get the file name.</dd>
     * </dl>
     * 
     * @see #commit
     * @param index The index corresponding to the file to replace.
     * @param file The file to provide.
     * @return A reference to the pending replaced file.
     * @throws SDKException If the path specified does not exist or the mimetype
     *         cannot be set.
     */
    IFile replaceUnique(int index, File file, boolean overwrite) throws SDKException;

    /**
     * Replaces the specified file in the array list at the specified
     * <code>index</code> with the provided file.
     * <P/>
     * 
     * A mime type is generated based on the provided file. If the mime type is
     * specified in the arguments, then this value is used instead of the
     * generated one.
     * <dl>
     * <dt></dt>
     * <dd>If <code>path</code> is a post location for a file post, the file
     * name is based on the file added.</dd>
     * <dt></dt>
     * <dd>If <code>path</code> specifies a file, <code>getFilePath()</code> can
     * be called to get the file name.</dd>
     * </dl>
     * 
     * @see #commit
     * @param index The index corresponding to the file to replace.
     * @param file The file to provide.
     * @return A reference to the pending replaced file.
     * @throws SDKException If the path specified does not exist or the mimetype
     *         cannot be set.
     */
    IFile replaceUnique(int index, File file) throws SDKException;

    /**
     * Replaces the specified file in the array list at the specified
     * <code>index</code> with the provided file.
     * <P/>
     * 
     * @see #replaceUnique(int,File)
     */
    IFile replaceUnique(int index, String path) throws SDKException;

    /**
     * 
     * Replaces the specified file in the array list at the specified
     * <code>index</code> with the provided file.
     * <P/>
     * 
     * @see #replaceUnique(int,File)
     */
    IFile replaceUnique(int index, byte[] content) throws SDKException;

    /**
     * Replaces the specified file in the array list at the specified
     * <code>index</code> with the provided file.
     * <P/>
     * 
     * A stream object is generated based on the provided file. If the mime type
     * is specified in the arguments, then this value is used instead of the
     * generated one.
     * <P/>
     * 
     * The name of the replaced file is internally constructed.
     * <dl>
     * <dt></dt>
     * <dd>If <code>path</code> is a post location for a file post, the file
     * name is based on the file added.</dd>
     * <dt></dt>
     * <dd>If <code>path</code> specifies a file, <code>getFilePath()</code> can
     * be called to get the file name.</dd>
     * </dl>
     * 
     * @see #commit
     * @param index The index corresponding to the file to replace.
     * @param content The input stream of file to be added to the objects list
     *        replacing the selected one.
     * @throws SDKException If the path specified does not exist or the mime
     *         #type cannot be set.
     */
    IFile replaceUnique(int index, byte[] content, String title, String description, String mimeType) throws SDKException;

    /**
     * Replaces the specified file in the array list at the specified index with
     * the provided file, using the given title, description and mime type.
     * <P/>
     * 
     * @see #replaceUnique(int,File,boolean)
     */
    IFile replaceUnique(int index, String path, String title, String description, String mimeType, boolean overwrite) throws SDKException;

    /**
     * Replaces the specified file in the array list at the specified index with
     * the provided file, using the given title, description and mime type.
     * <P/>
     * 
     * @see #replaceUnique(int,File,boolean)
     */
    IFile replaceUnique(int index, File file, String title, String description, String mimeType, boolean overwrite) throws SDKException;

    /**
     * Replaces the specified file in the array list at the specified index with
     * the provided file.
     * <P/>
     * 
     * A stream object is generated based on the provided file. If the mime type
     * is specified in the arguments, then this value is used instead of the
     * generated one.
     * <P/>
     * 
     * @see #commit
     * @param index The index corresponding to the file to replace.
     * @param file The complete file path name of the file to provide.
     * @param name The file name.
     * @throws SDKException If the path specified does not exist or the
     *         mimeType cannot be set
     */
    IFile replace(int index, File file, String name, String title, String description, String mimeType, boolean overwrite) throws SDKException;

    /**
     * Replaces the specified file in the array list at the specified index with
     * the provided file.
     * <P/>
     * 
     * A stream object is generated based on the provided file. If the mime type
     * is specified in the arguments, then this value is used instead of the
     * generated one.
     * <P/>
     * 
     * @see #commit
     * @param index The index corresponding to the file to replace.
     * @param content The content of the file to provide.
     * @param name The file name.
     * @throws SDKException If the path specified does not exist or the error is
     *         thrown when the mimeType cannot be set.
     */
    IFile replace(int index, byte[] content, String name, String title, String description, String mimeType) throws SDKException;

    /**
     * 
     * This method commits pending content (files and protocols) that are
     * associated with the object. This method can be called only after calling
     * methods: <i>addFiles </i> and / or <i>addProtocolFiles </i>.
     * <P/>
     * 
     * The idea behind this technique is to resolve and process all the files
     * and protocols in the caller controlled environment, and lastly commit the
     * entire content to the system.
     * 
     * @throws SDKException The exception is thrown when an error occurs while
     *         committing the output file details to database, or while
     *         accessing memory stream containing the file, or when the addFile
     *         method is not called before.
     */
    void commit() throws SDKException;

    /**
     * 
     * Removes all the data that is to be saved when the CMS commits the object
     * and its content.
     */
    void abort();

    /**
     * Inserts a copy of the content item into this IContentServer at the
     * location specified and returns the properties for the new content item.
     * <P/>
     * 
     * The entries for the content item are marked for deletion. To complete the
     * copy, pass the new entry to one of the {@link #commit} methods.
     * 
     * @param newName The desired name for the copied content item.
     * @throws SDKException If the newName is an empty or null string, the
     *         newName is not unique in this IContentServer, or the copied entry
     *         is not found in the current IContentServer.
     * @return The properties for the content item copy; the new entry in this
     *         IContentServer for the copied entry.
     */
    IFiles copy(String newName) throws SDKException;

    /**
     * 
     * Returns the properties that are stored for the content item.
     * <P/>
     * 
     * The returned properties includes the <code>mimeType</code>, the
     * <code>relativeFilePath</code> , and the <code>size</code> of the file.
     * This does not include application-defined properties.
     * <P/>
     * 
     * <b>Restrictions</b> Changing these values in this IProperties object does
     * not change the mime type of the file, nor does it change the file in the
     * system.
     * 
     * @return The properties that are stored for the content item.
     */
    IProperties properties();

    /**
     * Gets the URL and related information to access the File Repository
     * Server.
     * <P/>
     * 
     * The format of the path is IP Address of the File Repository Server:port
     * on which the File Repository Server is running.
     * 
     * @return The URL representation of the file system and its corresponding
     *         path.
     */
    String getFRSPathURL();

    /**
     * Appends the content of a local file to the file at the given index in the repository.
     *
     * @param index index of the file
     * @param path the local file whose content is appended
     * @param deleteFileOnCommit whether the local file is deleted after the upload
     * @return the file
     * @throws SDKException
     */
    IFile append(int index, String path, boolean deleteFileOnCommit) throws SDKException;

    /**
     * Appends a byte buffer to the file at the given index in the repository.
     *
     * @param index index of the file
     * @param content the bytes that are appended
     * @return the file
     * @throws SDKException
     */
    IFile append(int index, byte[] content) throws SDKException;

}
