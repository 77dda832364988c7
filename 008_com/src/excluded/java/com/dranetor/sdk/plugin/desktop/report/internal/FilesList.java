/*
 * Presents a wrapped IFiles collection as a java.util.List. Its get wraps each IRemoteFile element
 * in an f instance together with a security info object. Every IFiles operation, and the list's
 * remove and size, pass straight to the wrapped collection. Both fields are set only by the
 * package-private init, which must run before any other method because every method reads files.
 * The wrapped IFiles must also implement List, because get, remove and size cast it to one.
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
 * AbstractList builds iteration on get and size, so iterating also yields the wrapped remote
 * files. set and add are not overridden, so AbstractList's versions throw
 * UnsupportedOperationException.
 */
public class FilesList extends AbstractList implements IFiles
{

   /**
    * Backing collection whose element order and indexes are the ones this list exposes; it stays
    * null until init runs.
    */
   private IFiles files;
   /**
    * Attached to each remote file that get returns; it is not checked for null here.
    */
   private ISecurityInfo securityInfo;

   /**
    * A new wrapper is built on every call, so two calls for the same index give distinct objects.
    * Local files and any other elements come back unchanged, and an out-of-range index fails in
    * the backing list's get.
    */
   public Object get( int n )
   {
      Object o = ((List)files).get( n );
      if (o instanceof IRemoteFile)
      {
         // remote files are wrapped so they carry the security info
         return new f( (IRemoteFile)o, securityInfo );
      }
      else
         return o;
   }


   // implementation of IFiles, delegating to the wrapped files
   public ILocalFile addFile( String destName, String fileContentType, String description, String locale, String targetFileClass, boolean overwrite ) throws SDKException
   {
      return files.addFile( destName, fileContentType, description, locale, targetFileClass, overwrite );
   }

   public ILocalFile addFile( File sourceFile, String fileContentType, String description, String locale, String targetFileClass, boolean overwrite ) throws SDKException
   {
      return files.addFile( sourceFile, fileContentType, description, locale, targetFileClass, overwrite );
   }

   public ILocalFile addFile( byte[] sourceData, String fileContentType, String contentName, String contentLocale, String targetFileClass)  throws SDKException
   {
      return files.addFile( sourceData, fileContentType, contentName, contentLocale, targetFileClass );
   }

   public ILocalFile addFile( String destName, boolean overwrite )  throws SDKException
   {
      return files.addFile( destName, overwrite);
   }


   public ILocalFile addFile( File sourceFile, boolean overwrite )  throws SDKException
   {
      return files.addFile( sourceFile, overwrite);
   }

   public ILocalFile addFile( String destName ) throws SDKException
   {
      return files.addFile( destName );
   }

   public ILocalFile addFile( File sourceFile ) throws SDKException
   {
      return files.addFile( sourceFile );
   }

   public ILocalFile addUniqueFile( String destName, String fileContentType, String description, String locale, boolean overwrite ) throws SDKException
   {
      return files.addUniqueFile( destName, fileContentType, description, locale, overwrite );
   }

   public ILocalFile addUniqueFile( File sourceFile, String fileContentType, String description, String locale, boolean overwrite ) throws SDKException
   {
      return files.addUniqueFile( sourceFile, fileContentType, description, locale, overwrite );
   }

   public ILocalFile addUniqueFile( byte[] sourceData, String fileContentType, String contentName, String contentLocale) throws SDKException
   {
      return files.addUniqueFile( sourceData, fileContentType, contentName, contentLocale );
   }

   public ILocalFile addUniqueFile( String destName, boolean overwrite) throws SDKException
   {
      return files.addUniqueFile( destName, overwrite);
   }


   public ILocalFile addUniqueFile( File sourceFile, boolean overwrite ) throws SDKException
   {
      return files.addUniqueFile( sourceFile, overwrite);
   }

   public ILocalFile addUniqueFile( String destName) throws SDKException
   {
      return files.addUniqueFile( destName );
   }

   public ILocalFile addUniqueFile( File sourceFile ) throws SDKException
   {
      return files.addUniqueFile( sourceFile );
   }


   public ILocalFile addUniqueFile( byte[] sourceData ) throws SDKException
   {
      return files.addUniqueFile( sourceData );
   }

   /**
    * The index n is passed on unchanged, so it refers to the backing list's order, and the
    * returned IFile is not wrapped even when it is remote.
    */
   public IFile replace( int n, String name, String fileContentType, String description, String locale, String targetFileClass, boolean overwrite ) throws SDKException
   {
      return files.replace( n, name, fileContentType, description, locale, targetFileClass, overwrite );
   }

   public IFile replace( int n, File file, String fileContentType, String description, String locale, String targetFileClass, boolean overwrite ) throws SDKException
   {
      return files.replace( n, file, fileContentType, description, locale, targetFileClass, overwrite );
   }

   public IFile replace( int n, byte[] data, String fileContentType, String contentName, String contentLocale, String targetFileClass) throws SDKException
   {
      return files.replace( n, data, fileContentType, contentName, contentLocale, targetFileClass );
   }

   public IFile replace( int n, String name, boolean overwrite )
      throws SDKException
   {
      return files.replace( n, name, overwrite );
   }

   public IFile replace( int n, File file, boolean overwrite )
      throws SDKException
   {
      return files.replace( n, file, overwrite );
   }

   public IFile replace( int n, String name ) throws SDKException
   {
      return files.replace( n, name );
   }

   public IFile replace( int n, File file ) throws SDKException
   {
      return files.replace( n, file );
   }

   public IFile replaceUnique( int n, String name, String fileContentType, String description, String locale, boolean overwrite ) throws SDKException
   {
      return files.replaceUnique( n, name, fileContentType, description, locale, overwrite );
   }

   public IFile replaceUnique( int n, File file, String fileContentType, String description, String locale, boolean overwrite ) throws SDKException
   {
      return files.replaceUnique( n, file, fileContentType, description, locale, overwrite );
   }

   public IFile replaceUnique( int n, byte[] data, String fileContentType, String contentName, String contentLocale) throws SDKException
   {
      return files.replaceUnique( n, data, fileContentType, contentName, contentLocale );
   }


   public IFile replaceUnique( int n, String name, boolean overwrite ) throws SDKException
   {
      return files.replaceUnique( n, name, overwrite );
   }

   public IFile replaceUnique( int n, File file, boolean overwrite ) throws SDKException
   {
      return files.replaceUnique( n, file, overwrite );
   }

   public IFile replaceUnique( int n, String name) throws SDKException
   {
      return files.replaceUnique( n, name );
   }

   public IFile replaceUnique( int n, File file ) throws SDKException
   {
      return files.replaceUnique( n, file );
   }


   public IFile replaceUnique( int n, byte[] data ) throws SDKException
   {
      return files.replaceUnique( n, data );
   }


   /**
    * Commit and abort are forwarded as they are; this class keeps no pending state of its own to
    * flush or discard.
    */
   public void commit() throws SDKException
   {
      files.commit();
   }

   public void abort()
   {
      files.abort();
   }

   /**
    * The copy comes straight from the backing collection, so its elements are not wrapped by this
    * class.
    */
   public IFiles copy( String relation )
   throws SDKException
   {
      return files.copy( relation );
   }


   /**
    * Removal goes to the backing list and returns its raw element, so a removed remote file comes
    * back without the wrapper that get adds.
    */
   public Object remove( int n )
   {
      return ((List)files).remove( n );
   }

   /**
    * Equals the backing list's size, which bounds the indexes valid for get and remove.
    */
   public int size()
   {
      return ((List)files).size();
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
    * Sets both fields together; calling it again swaps the backing collection and security info
    * seen by all later calls.
    */
   void init(IFiles theFiles, ISecurityInfo theSecurityInfo)
   {
      files = theFiles;
      securityInfo = theSecurityInfo;
   }

}
