/*
 * Wraps one URL in a remote file store and turns each operation into either a cached query or a
 * transaction object. Directory state, size and root path are fetched from the store on first use
 * and then cached, and overwrites reset the cached size. download, overwrite and
 * getStreamingSupport open a reader or a checked-out writer, pass it through the helper's
 * policies, and hand it to a transaction or streaming object that owns it from then on. If a
 * remote call fails, any handle already obtained is freed before the mapped SDKException is
 * thrown.
 */
package com.dranetor.sdk.occa.filerepository.internal;

import com.dranetor.celib.exception.InvalidURIException;
import com.dranetor.celib.trace.Logger;
import com.dranetor.celib.trace.LoggerFactory;
import com.dranetor.celib.uri.ParsedURI;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.Int64sWire;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqReader;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriter;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.thirdparty.org.omg.CORBA.SystemException;

import java.io.File;

class FileRepositoryObject implements IFileRepositoryObject
{
  private static final Logger logger;
  
  static
  {
    logger = LoggerFactory.getLogger("com.dranetor.sdk.occa.filerepository.internal.FileRepositoryObject");
  }
  
  public static final int READ_FLAG = 1;
  public static final int WRITE_FLAG = 2;
  private static final int UNKNOWN_STATE = -1;
  private static final int DIR_FLAG = 1;
  private static final int FALSE_VALUE = 0;
  private String rootPath = null;
  private String localFilePath = "";
  private String url = "";
  private FileStoreOperations fileStore = null;
  /**
   * Bit mask in which value 1 allows reading and value 2 allows writing, so 3 allows both and 2
   * allows writing only.
   */
  private int permissions = 1;
  /**
   * Stays -1 until isDirectory first asks the store, then holds 1 for a directory or 0 otherwise,
   * and is never refreshed afterwards.
   */
  private int directoryState;
  /**
   * -1 means unknown; getSize fills it in and overwrite sets it back to -1.
   */
  private long size;
  
  FileRepositoryObject(FileStoreOperations fileStore, String url, int permissions)
  {
    this.fileStore = fileStore;
    this.permissions = permissions;
    this.url = url;
    directoryState = -1;
    size = -1L;
  }
  
  public String getURL()
  {
    return url;
  }
  
  public boolean isDirectory()
    throws SDKException
  {
    if (directoryState == -1)
    {
      logger.assertNotNull(fileStore, "m_fileStore");
      try
      {
        directoryState = (fileStore.isDir(url) ? 1 : 0);
      }
      catch (oca_abuse e)
      {
        throw SDKException.map(e);
      }
      catch (SystemException e)
      {
        throw SDKException.map(e);
      }
    }
    return directoryState == 1;
  }
  
  public boolean isReadable()
    throws SDKException
  {
    return (permissions & 0x1) != 0;
  }
  
  public boolean isWritable()
    throws SDKException
  {
    return (permissions & 0x2) != 0;
  }
  
  public long getSize()
    throws SDKException
  {
    // When there is no store, size stays -1 and the lookup is tried again on the next call.
    if (size == -1L) {
      try
      {
        if (fileStore != null)
        {
          Int64sWire wire = fileStore.size(url);
          
          // combine the high and low 32-bit words
          size = wire.MS;
          size <<= 32;
          // Masking the low word stops its sign bit from spreading into the high word: MS 1 and LS
          // -1 give 4294967296 | 4294967295 = 8589934591.
          size |= wire.LS & 0xFFFFFFFFL;
        }
      }
      catch (oca_abuse e)
      {
        throw SDKException.map(e);
      }
      catch (SystemException e)
      {
        throw SDKException.map(e);
      }
    }
    return size;
  }
  
  public String getRootPath()
    throws SDKException
  {
    if (rootPath == null) {
      try
      {
        // Without a store the root stays null and is looked up again on the next call.
        if (fileStore != null) {
          rootPath = fileStore.getRootPath();
        }
      }
      catch (oca_abuse e)
      {
        throw SDKException.map(e);
      }
      catch (SystemException e)
      {
        throw SDKException.map(e);
      }
    }
    return rootPath;
  }
  
  public String getRemoteFilePath()
    throws SDKException
  {
    String root = getRootPath();
    ParsedURI temp = null;
    try
    {
      temp = new ParsedURI(url);
    }
    catch (InvalidURIException ecd)
    {
      throw new SDKException.URIFormat(url, ecd);
    }
    // The root path is put in front of the URL's path part by plain concatenation, so root /data
    // and path /a/b.txt give /data/a/b.txt.
    return root + temp.getPath();
  }
  
  public String getLocalFilePath()
    throws SDKException
  {
    return localFilePath;
  }
  
  public IFileTx download(String localFileName)
    throws SDKException
  {
    File outputFile = new File(localFileName);
    // A directory cannot be the download target, so it is rejected before any remote handle is
    // opened.
    if (outputFile.isDirectory()) {
      throw new SDKException.InvalidArg(localFileName);
    }
    FileSeqReader reader = null;
    try
    {
      reader = fileStore.get(url);
      reader = FileTxHelper.applyReaderPolicies(reader);
      // This is set only after the reader is obtained, so a failed get leaves the previous local
      // path in place.
      localFilePath = localFileName;
      return new FileUploadTx(reader, url, outputFile);
    }
    catch (oca_abuse e)
    {
      // reader is non-null here only when get succeeded and a later step failed; that handle is
      // freed so it does not stay open.
      if (reader != null) {
        FileTxHelper.freeReader(reader);
      }
      throw SDKException.map(e);
    }
    catch (SystemException e)
    {
      if (reader != null) {
        FileTxHelper.freeReader(reader);
      }
      throw SDKException.map(e);
    }
  }
  
  public IFileTx download(byte[] byteArray)
    throws SDKException
  {
    FileSeqReader reader = null;
    try
    {
      reader = fileStore.get(url);
      reader = FileTxHelper.applyReaderPolicies(reader);
      return new ByteArrayUploadTx(reader, url, byteArray);
    }
    catch (oca_abuse e)
    {
      if (reader != null) {
        FileTxHelper.freeReader(reader);
      }
      throw SDKException.map(e);
    }
    catch (SystemException e)
    {
      if (reader != null) {
        FileTxHelper.freeReader(reader);
      }
      throw SDKException.map(e);
    }
  }
  
  public IFileTx overwrite(String sourceName)
    throws SDKException
  {
    // Writability is checked before the local file or the store is touched.
    if (!isWritable()) {
      throw new SDKException.InvalidOperation();
    }
    logger.assertNotNull((Object) sourceName, "filename");
    File sourceFile = new File(sourceName);
    if ((!sourceFile.canRead()) || (sourceFile.isDirectory())) {
      throw new SDKException.InvalidArg(sourceName);
    }
    FileSeqWriter writer = null;
    try
    {
      // The checkout is sized from the local file's length in bytes.
      writer = fileStore.checkout(url, sourceFile.length());
      writer = FileTxHelper.applyWriterPolicies(writer);
      
      // Cleared so that the next getSize asks the store again instead of reporting the size from
      // before the overwrite.
      size = -1L;
      return new FileOverwriteTx(writer, sourceName, sourceFile, url);
    }
    catch (oca_abuse e)
    {
      if (writer != null) {
        FileTxHelper.releaseWriter(writer);
      }
      throw SDKException.map(e);
    }
    catch (SystemException e)
    {
      if (writer != null) {
        FileTxHelper.releaseWriter(writer);
      }
      throw SDKException.map(e);
    }
  }
  
  public IFileTx overwrite(byte[] byteArray)
    throws SDKException
  {
    if (!isWritable()) {
      throw new SDKException.InvalidOperation();
    }
    FileSeqWriter writer = null;
    try
    {
      // Here the checkout size is the array length; a null array throws NullPointerException
      // before any remote call is made.
      writer = fileStore.checkout(url, byteArray.length);
      writer = FileTxHelper.applyWriterPolicies(writer);
      
      size = -1L;
      return new ByteArrayOverwriteTx(writer, byteArray, url);
    }
    catch (oca_abuse e)
    {
      if (writer != null) {
        FileTxHelper.releaseWriter(writer);
      }
      throw SDKException.map(e);
    }
    catch (SystemException e)
    {
      if (writer != null) {
        FileTxHelper.releaseWriter(writer);
      }
      throw SDKException.map(e);
    }
  }
  
  public IFileTx remove()
    throws SDKException
  {
    // No remote call happens until the returned transaction is committed.
    return new RemoveTx(fileStore, url);
  }
  
  public IFileTx copy(String destinationPath)
    throws SDKException
  {
    try
    {
      ParsedURI sourcePath = new ParsedURI(url);
      String sourcePathString = sourcePath.getPath();
      
      // Only the path part of the URL is passed on as the copy source.
      return new FileCopyTx(fileStore, sourcePathString, destinationPath, false);
    }
    catch (InvalidURIException ecd)
    {
      throw new SDKException.URIFormat(url, ecd);
    }
  }
  
  public IStreamingSupport getStreamingSupport()
    throws SDKException
  {
    FileSeqReader reader = null;
    try
    {
      reader = fileStore.get(url);
      reader = FileTxHelper.applyReaderPolicies(reader);
      
      // The streaming object receives this repository object along with the reader.
      return new FileSeqStreamingSupport(reader, this);
    }
    catch (oca_abuse e)
    {
      if (reader != null) {
        FileTxHelper.freeReader(reader);
      }
      throw SDKException.map(e);
    }
    catch (SystemException e)
    {
      if (reader != null) {
        FileTxHelper.freeReader(reader);
      }
      throw SDKException.map(e);
    }
  }
}
