package com.dranetor.sdk.occa.infostore.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.exception.SILibException;
import com.dranetor.celib.properties.IDHelper;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.uri.FrsURL;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKExceptionsCollector;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.occa.filerepository.internal.IFileRepository;
import com.dranetor.sdk.occa.filerepository.internal.IFileRepositoryObject;
import com.dranetor.sdk.occa.filerepository.internal.IFileTx;
import com.dranetor.sdk.occa.infostore.CeSecurityID;
import com.dranetor.sdk.occa.infostore.IFile;
import com.dranetor.sdk.occa.infostore.IFiles;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.ILocalFile;
import com.dranetor.sdk.occa.infostore.IRemoteFile;
import com.dranetor.sdk.occa.infostore.ISecurityInfo2;
import com.dranetor.sdk.occa.infostore.IStreamingUploadFile;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occamgr.internal.OCCAMgrFactory;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.io.Externalizable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.net.URI;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Random;

/**
 * This class is a wrapper for the SI_FILES property to allow streaming data from
 * and to the FRS
 */
class Files extends AbstractList implements IFiles, ISecurityFiles, IFileSizeListener, IInternalFiles, Externalizable {
	
	private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.occa.infostore.internal.Files");
	
	private final static String CLS_FRSFilePutID		= "FRSFilePutID";
	private final static String CLS_FRSFileRemovalID	= "FRSFileRemovalID";
	private final static String PROP_FRSNAME   			= "FRSName";
	private final static String PROP_TRANSFERID			= "TransferID";
	private final static String PROP_FILEWRITERIOR		= "FileWriterIOR";	
	private final static String PROP_FRSURL				= "FRSUrl";

	private IFileRepository m_frs;
	ISecuritySession m_session;
		
    private String m_destFolder;
	private String m_pathURL;
    private PropertyArrayHelper m_bag;
	/** the propertyBag from which files are read */
    private PropertyBag m_propBag;
	
	/** contains the list of IFile objects (remote, local, stream or streaming upload); null until loaded */
    private List m_elements;    
    private List m_removedFileURLs;    
    /** security information for this set of files */
    private ISecurityInfo2 m_securityInfo;

    private static final String SI_VALUE = "SI_VALUE";

    /** true if enforcing download security */
    private boolean m_enforceDownloadRight;
    /** security ID to use for download security */
    private int m_downloadRightID;
    // logging of file operations
    private List m_fileOps;
    private boolean m_bUploadContent;
    
    private int m_infoObjID;
    private InfoObject m_infoObj;
    
    private boolean m_sharedDocs = false;

    /** whether an update of a file raises the after-file-updated event (11) on the owner */
    private boolean m_afterFileUpdatedEventEnabled = true;
    
	public Files() {
        m_removedFileURLs = null;
        // Boolean.getBoolean is true only if the system property equals "true", ignoring case.
        m_bUploadContent = Boolean.getBoolean("businessobjects.object.files.uploadpromptly");
	}
	
    
    void saveOps(SDKPropertyBag destBag) {
        PropertyArrayHelper arrayHelper = new PropertyArrayHelper(destBag, PropertyIDs.SI_TOTAL);
        Iterator iter = m_fileOps.iterator();
        while (iter.hasNext()) {
            FileOpRecord rec = (FileOpRecord) iter.next();
            rec.save(arrayHelper.add(null, Property.BAG).getPropertyBag());
        }
    }

    /**
     * perform the file operations specified in the property
     * @param fileOpBag
     * @throws SDKException
     */
    void doOps(SDKPropertyBag fileOpBag) throws SDKException {
        PropertyArrayHelper arrayHelper = new PropertyArrayHelper(fileOpBag, PropertyIDs.SI_TOTAL);
        Iterator iter = arrayHelper.iterator();
        while (iter.hasNext()) {
            PropertyBag bag = (PropertyBag) iter.next();
            FileOpRecord rec = new FileOpRecord(bag);
            // Records are replayed in their saved order, so each index refers to the collection as
            // it stood after the earlier ops.
            if (rec.type == FileOpType.ADD) {
                 addHelper(rec);
            }
            else if (rec.type == FileOpType.REPLACE) {
                replaceHelper(rec);
            }
            else if (rec.type == FileOpType.REMOVE) {
               // A replayed remove goes through remove(), which checks the right and logs the op
               // again.
               remove(rec.index);
            }
            else if (rec.type == FileOpType.APPEND) {
                appendHelper(rec);
            }
        }
    }	
	
    /**
     * Sets the flag to enforce security on download.
     * This will also set the download right ID used.
     * @param b
     */
    public void setEnforceDownloadRight(boolean b, int rightID)
    {
        m_enforceDownloadRight = b;
        m_downloadRightID = rightID;
    }
    

    /**
     * throw an exception if download security is enforced and the download right is missing
     * @throws SDKException if the download right is missing
     */
    public void checkDownloadRight() throws SDKException
    {
        if (m_enforceDownloadRight)
        {
            checkRight( m_downloadRightID );
        }
    }    
    	
	/**
	 * Construct an SI_FILES structure to be written out to an PropertyBag
	 */
	void initialize(PropertyBag propbag, String pathURL, ISecuritySession session, InfoObject infoObj) {

		// set up the FRS URL
		m_pathURL = pathURL;

        // The ID must be set before setupProperties, because the shared-folder check compares
        // against it.
        m_infoObjID = infoObj.getID();
        
		// set up the write to propertyBag
		setupProperties(propbag, session, true);
		
		m_infoObj = infoObj;
	}
	
        
	/**
	 * Read the SI_FILES structure from the propertyBag
	 */
	void readFrom(PropertyBag propBag, ISecuritySession session, ISecurityInfo2 securityInfo, boolean initFiles, InfoObject infoObj) {

        m_infoObjID = infoObj.getID();
        m_securityInfo = securityInfo;
        m_infoObj = infoObj;
                
		// get the info from the SI_FILES structure. An empty SI_FILES structure
		// without a path gets a new FRS URL.
		//
		m_pathURL = propBag.getString(PropertyIDs.SI_PATH);
        
        boolean isPropChanged = false;
		// A new FRS URL is created only when SI_PATH is missing and SI_NUM_FILES is present and
		// equal to 0.
		if ( m_pathURL == null ) {
            Property fileSizeProp = propBag.getItem(PropertyIDs.SI_NUM_FILES);
            if ( fileSizeProp != null ) {
                int filesize = fileSizeProp.getInt();
                if ( filesize == 0 ) {
                    m_pathURL = m_infoObj.createFrsUrl();
                    isPropChanged = true;
                }
            }
		}
        
		// setup for persistence
		setupProperties(propBag, session, initFiles);	
        
		// only write the path back if a new one was created
        if ( isPropChanged )
            propertyChanged();
	}
	
	void propertyChanged() {
        m_propBag.setProperty(PropertyIDs.SI_PATH, m_pathURL);		
	}

	
	/** 
	 * @see java.util.List#size()
	 */
	public int size() {

		// m_elements is null until initialize, readFrom or readExternal has run.
		return m_elements.size();
	}

    public String getFRSPathURL() { return m_pathURL; }
    
    /**
     * @see com.dranetor.sdk.occa.infostore.IFiles#isUploadToFRSPromptly()
     */
    public boolean isUploadToFRSPromptly() {
        return m_bUploadContent;
    }

    /**
     * @see com.dranetor.sdk.occa.infostore.IFiles#setUploadToFRSPromptly(boolean)
     */
    public void setUploadToFRSPromptly(boolean bUploadToFRS) {
        m_bUploadContent = bUploadToFRS;
    }


	/**
     * Copies the contents of this to the destination path
     * @see com.dranetor.sdk.occa.infostore.IFiles#copy(java.lang.String)
	 */
	public IFiles copy( String destPath ) throws SDKException {
		checkRight( CeSecurityID.Right.COPY );
		
		PropertyBag newPropBag = m_propBag.copy();
		
		// create a copy of existing Files to protect the elements
		newPropBag.setProperty(PropertyIDs.SI_PATH, destPath);
		Files files = new Files();
		files.readFrom(newPropBag, m_session, m_securityInfo,true, m_infoObj);
		
		String frsPath;
		try {
			FrsURL frsUrl = new FrsURL( destPath );
            frsPath = frsUrl.getFilePath();
		} catch (SILibException e) {
			throw new SDKException.URIFormat(destPath, e);
		}
		if (!frsPath.endsWith("/")) {
			frsPath += "/";
		}
    		
		List elements = files.m_elements;
		String fileName, filePath, propName;
		for (int i=0;i< elements.size();i++) {
			NewRemoteFile file = new NewRemoteFile();
			
			// Names and sizes come from this collection's bag. Each new element reads this
			// collection's FRS object but targets frsPath + fileName.
			fileName = (String) m_bag.get(i);
			filePath = m_pathURL + fileName;
            propName = SI_VALUE + (i+1);
            long fileSize = m_propBag.getLong(propName);            
            IFileRepositoryObject frsObject = getFRS().get(filePath);

			file.initialize( frsObject, (frsPath + fileName), fileSize );
			elements.set(i, file);  // replace existing FRS object with new FRS object
		}
		
		return files;
	}
	
	public IProperties properties() {
		return (IProperties) m_propBag;
	}
	
	public Object get(int i) {
        IFile file = (IFile)m_elements.get(i);
        if (file == null) {
            // List.get cannot throw a checked exception, so createCollectionObject wraps FRS
            // errors in a runtime exception.
            file = createCollectionObject(i);
            m_elements.set(i,file);
        }
		return file;
	}

	public Object remove(int indx) {
        try {
            checkRight(CeSecurityID.Right.EDIT);
        }
        catch(SDKException e) {
            // List.remove cannot throw a checked exception, so a missing right surfaces as
            // UnsupportedOperationException.
            throw new UnsupportedOperationException(e.getMessage());
        }
		// The name and size of this index are still in m_bag and m_propBag at this point. A slot
		// that was never loaded can therefore be rebuilt from them. m_bag.remove and the size
		// shift must stay after this.
		IFile fileObj = (IFile) m_elements.remove(indx);
		if ( fileObj == null ) {
			fileObj = createCollectionObject(indx);
		} 
                
        fileObj.abort();
        
		// remember to delete the file in FRS 
        if ( fileObj instanceof IRemoteFile ) {
            if (m_removedFileURLs == null) {
                m_removedFileURLs = new ArrayList(2);
            }
            // Shared files belong to another object's folder, so their URLs are never queued for
            // deletion. A shared remove is also not logged as an op.
            if ( !m_sharedDocs ) {
	        	String url = ((IRemoteFile) fileObj).getURL();
	            m_removedFileURLs.add(url);
            }
            
            // Removing all files gives the object a new FRS path
            if ( m_elements.size() == 0 ) {
                try {
                	removeSharedRefCount();
                } catch (SDKException e) {
                	LOG.error( "Remove(): error while trying to query CMS", e );
                }                
                m_pathURL = m_infoObj.createFrsUrl();
            	propertyChanged();
            }
        }
        
		m_bag.remove(indx);

		// adjust the size of the rest of the files
		int i = 1;
        Object nextProp = null;
        int fileIndx = 0;
        // shift each following size down by one until the first missing property
        do {
			fileIndx = indx + i;
            nextProp = m_propBag.get(SI_VALUE + (fileIndx + 1));
            if(nextProp != null) 
            {
				int sz = ((Property)nextProp).getInt();
                setFileSize(SI_VALUE + fileIndx, sz);
                i++;
            }
        } while(nextProp != null);

        // remove the now unused last size entry.
        m_propBag.removeLocal(IDHelper.object2Integer(SI_VALUE + fileIndx));

        if (!m_sharedDocs)
        	m_fileOps.add( new FileOpRecord(FileOpType.REMOVE, indx) );
		return fileObj;
	}
	
    /**
     * Add a new file from the local file system.  The file
     * will be uploaded to the FRS at commit() time.
     * 
     * @param filePath the path to the local file, including filename.
     * @param destPrefix a prefix applied to the destination filename on the FRS.
     * @param destExt an extension for the destination filename on the FRS.
     * @param destFilename an alternative name to use for this file on the FRS.
     * @param destSubDir a subdirectory on the FRS where this file should be placed.
     * @param deleteOnUpload whether the local file is deleted after upload.
     * @return an IFile object that represents the file newly added.
     * @throws SDKException when user doesn't have necessary rights.
     */
    public ILocalFile addFile(String filePath, String destPrefix, String destExt, String destFilename, String destSubDir, boolean deleteOnUpload) throws SDKException {
       return addHelper( filePath, null, destPrefix, destExt, destFilename, destSubDir, deleteOnUpload, false );
   }        
    
    public ILocalFile addFile(File file, String destPrefix, String destExt, String destFilename, String destSubDir, boolean deleteOnUpload ) throws SDKException {
       return addHelper( null, file, destPrefix, destExt, destFilename, destSubDir, deleteOnUpload, false );
    }
    
    
    /**
     * Add a new file from the local file system.  The file
     * will be uploaded to the FRS at commit() time.
     * 
     * @param uri the path to the local file, including filename.
     * @return an IFile object that represents the file newly added.
     * @throws SDKException when user doesn't have necessary rights.
     */
    public ILocalFile addFile(String uri, boolean deleteOnUpload) throws SDKException {
        return addFile( uri, null, null, null, null, deleteOnUpload );
    }


    public ILocalFile addFile(File file, boolean deleteOnUpload) throws SDKException {
        return addFile( file,null, null, null, null, deleteOnUpload );
    }
    
    /**
     * Add a new file from the local file system.  The local file will not be deleted and
     * will be uploaded to the FRS at commit() time.  
     * 
     * @param uri the path to the local file, including filename.
     * @return an IFile object that represents the file newly added.
     * @throws SDKException when user doesn't have necessary rights.
     */
    public ILocalFile addFile(String uri) throws SDKException {
    	return addFile( uri, false );
    }

    /**
     * Add a new file from the local file system.  The local file will not be deleted and
     * will be uploaded to the FRS at commit() time.  
     * 
     * @param file the local file.
     * @return an IFile object that represents the file newly added.
     * @throws SDKException when user doesn't have necessary rights.
     */
    public ILocalFile addFile(File file) throws SDKException {
    	return addFile( file, false );
    }

    /**
     * Add a new file into the file structure from a buffer.
     * The file will be uploaded to the FRS at commit() time.
     * 
     * @param buffer contains the data for this file.
     * @param destPrefix a prefix used on the filename of the newly added file on the FRS.
     * @param destExt an extension for the filename on the FRS.
     * @param destFilename the name for the file in the FRS.
     * @param destSubDir a subdirectory in the destination name in the FRS.
     * @return an IFile object that represents the file newly added.
     * @throws SDKException when user doesn't have necessary rights.
     */
    public ILocalFile addFile(byte[] buffer, String destPrefix, String destExt, String destFilename, String destSubDir ) throws SDKException {
        return addHelper( buffer,destPrefix,destExt,destFilename,destSubDir,false);
    }

    public IStreamingUploadFile addStreamingFile(String destPrefix, String destExt, String destFilename, String destSubDir) throws SDKException {
        return addStreamingFile(0, destPrefix, destExt, destFilename, destSubDir);
    }


    public IStreamingUploadFile addStreamingFile(long contentLength, String destPrefix, String destExt, String destFilename, String destSubDir)
            throws SDKException {
        return addHelper(contentLength,destPrefix,destExt,destFilename,destSubDir,false);
    }
    
    public ILocalFile addUniqueFile(String frsURI, String destPrefix, String destExt, String destSubDir, boolean deleteOnUpload) throws SDKException {
    	return addHelper(frsURI,null,destPrefix,destExt,null,destSubDir,deleteOnUpload,true);
    }

    public ILocalFile addUniqueFile(File file, String destPrefix, String destExt, String destSubDir, boolean deleteOnUpload) throws SDKException {
    	return addHelper(null,file,destPrefix,destExt,null,destSubDir,deleteOnUpload,true);
    }

    public ILocalFile addUniqueFile(String frsURI, boolean deleteOnUpload) throws SDKException {
        return addUniqueFile(frsURI,null,null,null,deleteOnUpload);
    }

    public ILocalFile addUniqueFile(File file, boolean deleteOnUpload) throws SDKException {
        return addUniqueFile(file,null,null,null,deleteOnUpload);
    }

    public ILocalFile addUniqueFile(String frsURI) throws SDKException {
    	return addUniqueFile( frsURI, false );
    }

    public ILocalFile addUniqueFile(File file) throws SDKException {
    	return addUniqueFile( file, false );
    }

    public ILocalFile addUniqueFile(byte[] buffer, String destPrefix, String destExt, String destSubDir) throws SDKException {
    	return addHelper(buffer,destPrefix,destExt,null,destSubDir,true);
    }

    public ILocalFile addUniqueFile(byte[] buffer) throws SDKException {
    	return addUniqueFile( buffer, null, null, null );
    }

    public IStreamingUploadFile addUniqueStreamingFile(String destPrefix, String destExt, String destSubDir) throws SDKException {
        return addUniqueStreamingFile(0, destPrefix, destExt, destSubDir);
    }

    public IStreamingUploadFile addUniqueStreamingFile(long contentLength, String destPrefix, String destExt, String destSubDir)
            throws SDKException {
        return addHelper(contentLength, destPrefix, destExt, null, destSubDir, true);
    }

	/**
	 * Replace the IFile object in the collection.
     *
	 * @param index index of the IFile object
     * @param fileURI the path to a file in a "normal" file system.
     * @param destPrefix 
     * @param destExt 
     * @param destFilename 
     * @param destSubDir 
	 * @return the IFile object that was replaced
	 */
    public IFile replace(int index, String fileURI, String destPrefix, String destExt, String destFilename, String destSubDir, boolean deleteOnUpload)
            throws SDKException {
         return replaceHelper(index,fileURI,null,destPrefix,destExt,destFilename,destSubDir,deleteOnUpload, false);
    }

    public IFile replace(int index, File file, String destPrefix, String destExt, String destFilename, String destSubDir, boolean deleteOnUpload)
            throws SDKException {
         return replaceHelper(index,null,file,destPrefix,destExt,destFilename,destSubDir,deleteOnUpload, false);
    }

    public IFile replace(int index, String uri, boolean deleteOnUpload) throws SDKException {
    	return replace(index, uri, null, null, null, null, deleteOnUpload);
   }
   
	public IFile replace(int index, File file, boolean deleteOnUpload) throws SDKException {
	   return replace(index,file,null,null,null,null,deleteOnUpload);
	}
       
    public IFile replace(int index, String uri) throws SDKException {
    	return replace(index, uri, false);
   }
   
	public IFile replace(int index, File file) throws SDKException {
	   return replace(index,file,false);
	}
       
    /** 
	 * Replace the IFile object in the collection by adding a new file to the file structure
     *
	 * @param index index of the IFile object
	 * @param buffer
     * @param destPrefix 
     * @param destExt 
     * @param destFilename 
     * @param destSubDir 
	 * @return the IFile object that was replaced
	 */
    public IFile replace(int index,byte[] buffer,String destPrefix,String destExt,String destFilename,String destSubDir) throws SDKException {
		return replaceHelper( index, buffer,destPrefix,destExt,destFilename,destSubDir,false);
    }

    public IFile replaceWithStreamingFile(int index, String destPrefix, String destExt, String destFilename, String destSubDir) throws SDKException {
        return replaceWithStreamingFile(index, 0, destPrefix,destExt,destFilename,destSubDir);
    }

    public IFile replaceWithStreamingFile(int index, long contentLength, String destPrefix, String destExt, String destFilename, String destSubDir)
            throws SDKException {
        return replaceHelper(index,contentLength,destPrefix,destExt,destFilename,destSubDir,false);
    }

	public IFile replaceUnique(int index, String uri, String destPrefix, String destExt, String destSubDir, boolean deleteOnUpload) throws SDKException {
		return replaceHelper(index,uri,null,destPrefix,destExt,null,destSubDir,deleteOnUpload,true);
	}

	public IFile replaceUnique(int index, File file, String destPrefix, String destExt, String destSubDir, boolean deleteOnUpload) throws SDKException {
		return replaceHelper(index,null,file,destPrefix,destExt,null,destSubDir,deleteOnUpload,true);
	}

	public IFile replaceUnique(int index, String uri, boolean deleteOnUpload) throws SDKException {
		return replaceUnique(index,uri,null,null,null,deleteOnUpload);
	}

	public IFile replaceUnique(int index, File file, boolean deleteOnUpload) throws SDKException {
		return replaceUnique(index,file,null,null,null,deleteOnUpload);
	}

	
	public IFile replaceUnique(int index, String uri) throws SDKException {
		return replaceUnique(index,uri,false);
	}

	public IFile replaceUnique(int index, File file) throws SDKException {
		return replaceUnique(index,file,false);
	}

	 public IFile replaceUnique(int index,byte[] buffer,String destPrefix,String destExt,String destSubDir) throws SDKException {
	    	return replaceHelper(index,buffer,destPrefix,destExt,null,destSubDir,true);
	 }

	 public IFile replaceUnique(int index,byte[] buffer) throws SDKException {
	    	return replaceUnique(index,buffer,null,null,null);
	 }

    public IFile replaceUniqueWithStreamingFile(int index, String destPrefix, String destExt, String destSubDir) throws SDKException {
        return replaceUniqueWithStreamingFile(index, 0, destPrefix, destExt, destSubDir);
    }

    public IFile replaceUniqueWithStreamingFile(int index, long contentLength, String destPrefix, String destExt, String destSubDir)
            throws SDKException {
        return replaceHelper(index, contentLength, destPrefix, destExt, null, destSubDir, true);
    }

	/** 
	 * Append the contents of a local file to an existing file in the repository.
	 *  
	 * @param elementIdx index of the IFile object
	 * @param file
	 * @param deleteFileOnCommit whether the local file is deleted after upload.
	 */
	public IFile append(int elementIdx, File file, boolean deleteFileOnCommit) throws SDKException {
		return appendHelper( elementIdx, null, file, deleteFileOnCommit);
	}

    public IFile append(int elementIdx, String filepath, boolean deleteFileOnCommit) throws SDKException {
        return appendHelper( elementIdx, filepath, null, deleteFileOnCommit);
    }

	/** 
	 * Append the data stored in the buffer to an existing file in the repository.
	 *  
	 * @param elementIdx index of the IFile object
	 * @param stream
	 */
	public IFile append(int elementIdx, byte[] stream) throws SDKException {
		return appendHelper(elementIdx,stream);
	}

	/**
	 * Commit changes to the repository.
	 */
	public void commit() throws SDKException {
        SDKExceptionsCollector e = new SDKExceptionsCollector();
	    // Each file commits on its own. Failures are gathered so that one bad file does not stop
	    // the others.
	    for (int i=0,s=m_elements.size();i < s;i++) {
	        IFile file = (IFile)m_elements.get(i);
	        if (file != null) {
		       try {
                    file.commit();

                //Set the element to null so that we can reduce the memory overhead.
                //We will add the element if required at a later stage.
                m_elements.set(i,null);
		       } catch(SDKException se) {
		            e.collect(se);
		       }
		    }
		 }
                
        if ( m_removedFileURLs != null ) {
            // The list is walked backwards so lit.remove() is safe. Only URLs deleted successfully
            // are dropped; failed ones stay queued for the next commit.
            for(ListIterator lit=m_removedFileURLs.listIterator(m_removedFileURLs.size());
               lit.hasPrevious();) {
                String fileURI = (String)lit.previous();
                try {
                   // FileRepositoryObject.remove returns a file object. We call commit on that
                   //to remove the file from the repository
                   getFRS().remove(fileURI).commit();
                   lit.remove();
                } catch(SDKException se) {
                    e.collect(se);
                   }
            }
        }
        // The op log is cleared even if some commits or removals failed.
        m_fileOps.clear();  // clear out the list
        e.close();
	}

	/**
	 * Abort changes that haven't been committed to the repository.
	 */
	public void abort() {
		// abort all dirty (loaded) IFile
		for (int i = 0, s = m_elements.size(); i < s; ++i) {
		    IFile fileObj = (IFile) m_elements.get(i);
		    if ( fileObj != null )
		        fileObj.abort();
		}

        if (m_removedFileURLs != null) {
            m_removedFileURLs.clear();
        }
        
        m_fileOps.clear();
	}	
    	

    /**
     * Checks if this Files object has the security right
     *
     * @throws SDKException if the right is missing
     */
    public void checkRight( int right ) throws SDKException
    {
        // we don't enforce when m_securityInfo is not set
        if ( null != m_securityInfo ) {
            SecurityInfoException.checkThrow( m_securityInfo, right );
        }
    }    
    /**
     * Records the new size of a file, locating it in the collection if it has moved.
     * @return the index at which the size was recorded
     */
    public int updateSize(int origIndx, IFile newFile, long fileSize) {
        // The file may have moved since it recorded origIndx, for example after an earlier element
        // was removed. It is found again by equality. An out-of-range index falls back to
        // lastIndexOf. If the file is not found, nothing is written and origIndx is returned.
        int newIndx = origIndx;
        if (origIndx >= 0 && origIndx < m_elements.size()) {
            IFile curr = (IFile) m_elements.get(origIndx);
            if (!newFile.equals(curr)) {
                newIndx = m_elements.indexOf(newFile);
            }
        } else {
            newIndx = m_elements.lastIndexOf(newFile);
        }
        
        if (newIndx != -1) {
            updateSize(newIndx,fileSize);
            fireAfterFileUpdated(newIndx);
            return newIndx;
        }
        return origIndx;
    }

    public boolean isAfterFileUpdatedEventEnabled() {
        return m_afterFileUpdatedEventEnabled;
    }

    public void enableAfterFileUpdatedEvent(boolean enable) {
        m_afterFileUpdatedEventEnabled = enable;
    }

    /**
     * Raises the after-file-updated event (type 11) on the owner object, its info the index of the
     * updated file. The file is updated already, so a failing listener is only logged.
     */
    private void fireAfterFileUpdated(final int index) {
        if (!m_afterFileUpdatedEventEnabled || m_infoObj == null) {
            return;
        }
        IInfoObjectEventListener listener = m_infoObj.getInfoObjectEventListener(11);
        if (listener == null) {
            return;
        }
        try {
            listener.process(new AbstractInfoObjectEvent() {
                public IPersistInfoObject getInfoObject() {
                    return m_infoObj;
                }

                public ISecuritySession getSecuritySession() {
                    return m_session;
                }

                public Object getEventInfo() {
                    return new Integer(index);
                }
            });
        } catch (SDKException e) {
            LOG.warn("fireAfterFileUpdated(): the listener of file " + index + " failed", e);
        }
    }

	private void setupProperties( PropertyBag propertyBag, ISecuritySession session, boolean initFiles) {

		m_propBag = propertyBag;
 	    m_bag = new PropertyArrayHelper(propertyBag,PropertyIDs.SI_NUM_FILES,PropertyIDs.SI_FILE0); 	    
        final int SIZE            = m_bag.size();                
	    
        FrsURL frsUrl;
        try {
            frsUrl = new FrsURL(m_pathURL);
        } catch (SILibException e) {
            throw new SDKRuntimeException.UnexpectedCause(e);
        }		
        m_destFolder = frsUrl.getFilePath();
        if (!m_destFolder.endsWith("/")) {
            m_destFolder += "/";
        }
        
        // Now check to see if this is a shared file or not
        //
        String[] tokens = m_destFolder.split("/");
        // The last segment of the destination folder is read as an object ID. If it differs from
        // this object's ID, the files live in another object's folder and are shared. For
        // "/a/123/", split drops the trailing empty token, so this parses 123. A non-numeric last
        // segment makes parseInt throw NumberFormatException.
        int fileDir = Integer.parseInt(tokens[tokens.length-1]);
        if ( fileDir == m_infoObjID )
        	m_sharedDocs = false;
        else
        	m_sharedDocs = true;
        
		m_session = session;

        // create empty slots if we've been flagged, otherwise re-attach the
        // deserialized elements to this collection.
		if (initFiles) {
            // The slots start null and are created lazily by get().
            m_elements = new ArrayList(SIZE);
            for (int i = 0; i < SIZE; i++) {
                m_elements.add(null);
            }
		} else {
            // Here m_elements must already hold the deserialized elements from readExternal. Each
            // element is re-bound to this collection and the FRS, because those references are not
            // serialized.
            for (int i = 0, s = m_elements.size(); i < s; ++i) {
                IFile fileObj = (IFile) m_elements.get(i);
                try {
                    if (fileObj instanceof LocalStreamingUploadFile) {
                        ((LocalStreamingUploadFile)fileObj).initFromSerialization( this,getFRS());
                    } else if (fileObj instanceof LocalStream) {
                        ((LocalStream)fileObj).initFromSerialization(getFRS());
                    } else if (fileObj instanceof LocalFile) {
						((LocalFile)fileObj).initFromSerialization(getFRS());
                    } else if (fileObj instanceof RemoteFile) {
                        ((RemoteFile)fileObj).initFromSerialization(this,this,this,getFRS());
                    }
                } catch (SDKException e) {
                    // drop the element on error; it is recreated on demand
                	m_elements.set(i, null);
				}
			}
		}
        
        // m_fileOps is kept if it came from readExternal, so pending ops survive serialization.
        if (m_fileOps == null) { // persistence
            m_fileOps = new ArrayList(SIZE==0?2:SIZE);
        }
	}

	/**
	 * Create a collection object for the retrieved file at the index. 
	 * @param indx index of the IFile object
	 * @return a newly constructed IFile Object
	 */
	private IFile createCollectionObject(int indx) {

		IFile fileObj = null;
		String fileName = (String) m_bag.get(indx);
		String fileURI = m_pathURL + fileName;
		
		try {
            fileObj = new RemoteFile(getFRS(),fileURI,this,this, getFileSize(indx),indx,m_bUploadContent,this,m_sharedDocs);
		} catch (SDKException se) {
			throw new SDKRuntimeException.UnexpectedCause(se);
		}

		return fileObj;
	}

	private long getFileSize(int indx) {
		return m_propBag.getInt(SI_VALUE + (indx + 1));
	}

    private void setFileSize(String propname, long filesize) {
        // The property holds an int. The cast keeps only the low 32 bits, so 2147483648 would
        // become -2147483648.
        LOG.assertTrue(filesize <= Integer.MAX_VALUE, "File size " + filesize + " exceeds supported size " + Integer.MAX_VALUE);
        m_propBag.setProperty(propname, (int)filesize);
	}    
    	
	/**
	 * Add a file to the collection from an physical file on disk.
	 * The file should exist and the path must be valid, or an exception will be thrown.
	 * The actual contents of the file will be uploaded to the FRS at commit() time.
	 * @param filePath
	 * @param file
	 * @exception SDKException
	 * @return the newly added IFile object that can be used to set the file size
	 *
	 */
   private ILocalFile addHelper( String filePath,File file, String destPrefix,String destExt,String destFilename, String destSubDir,boolean deleteOnUpload, boolean bUniqueFile)
            throws SDKException
	{
		/**
		 * Preconditions
		 * For the add operation to be successful
		 * 1. Exactly one of filePath and file must be given.
		 * 2. Must have the necessary rights on this 'Files' object
		 */
		if (filePath == null && file == null) {
			throw new SDKException.InvalidArg("null");
		}
        if (filePath !=null && file != null) {
            throw new SDKException.InvalidArg();
        }
		
		
		checkRight(CeSecurityID.Right.EDIT);
        
		filePath = filePath==null?file.getAbsolutePath():filePath;
        file = file==null?new File(filePath):file;
		if ( ! file.canRead() ) {
			throw new SDKException.InvalidFileError();
		}

        String destPath=getDestPath(filePath,destPrefix,destExt,destFilename,destSubDir, bUniqueFile);
        // The record is logged with the index this file is about to take, which is the current
        // size.
        FileOpRecord rec = new FileOpRecord(FileOpType.ADD, m_elements.size(), filePath, file.toURI().toString()
                       , destPrefix,destExt,destFilename,destSubDir,deleteOnUpload,bUniqueFile,destPath);


		LocalFile localFile = new LocalFile(getFRS(), file,rec,m_bUploadContent);


        if ( m_sharedDocs )
        	sharedFilesHelper();
        
        m_bag.add(localFile.getName());
        // The size is written at the new last index before the element is appended.
        updateSize(m_elements.size(), localFile.getSize());
        m_elements.add(localFile);
        
        m_fileOps.add(rec);
		
		return localFile;
	}
   
   private ILocalFile addHelper( FileOpRecord rec ) throws SDKException {
       return addHelper( null, new File(URI.create(rec.fileURI)), rec.prefix, rec.ext, rec.destFileName, rec.subDir, rec.deleteLocalFile, rec.makeUniqueName);
   }

	/** 
	 * Add a new file into the file structure from a buffer.
	 * The file will be uploaded to the FRS at commit() time.
	 *
	 * @param buffer the data of the file
	 * @param destPrefix prefix added to the destination filename
	 * @param ext extension of the destination filename
	 * @param destSubDir subDir where the file should be added
	 *
	 * @return the newly added IFile object that can be used to set the file size
	 */
	public ILocalFile addHelper(byte[] buffer,String destPrefix,String ext,String destFilename, String destSubDir,boolean bUniqueFile) throws SDKException
	{
		// Buffer adds are not logged in m_fileOps, so saveOps and doOps never replay them.
		if (buffer == null) {
			throw new SDKException.InvalidArg("null");
		}

		if (bUniqueFile)
		    checkRight(CeSecurityID.Right.EDIT);
		else
		    checkRightAndFileName(destFilename);
		
		String destPath = getDestPath(null,destPrefix,ext,destFilename,destSubDir, bUniqueFile);
        LocalStream localStream = new LocalStream(getFRS(),buffer,destPath,destPrefix,ext,destSubDir,bUniqueFile,m_bUploadContent);
                   
        if ( m_sharedDocs )
        	sharedFilesHelper();
        
		updateSize(m_elements.size(), buffer.length);
        m_bag.add (localStream.getName());
		m_elements.add(localStream);

		return localStream;
	}

    private IStreamingUploadFile addHelper(long contentLength, String destPrefix, String ext, String destFilename, String destSubDir, boolean makeUniqueName)
            throws SDKException {
        if (contentLength < 0)
            throw new SDKException.InvalidArg(contentLength);

        if (makeUniqueName)
            checkRight(CeSecurityID.Right.EDIT);
        else
            checkRightAndFileName(destFilename);

        String destPath = getDestPath(null, destPrefix, ext, destFilename, destSubDir, makeUniqueName);
        // No size entry is written here. The upload file is given this collection and its starting
        // index instead.
        LocalStreamingUploadFile uploadStream = new LocalStreamingUploadFile(getFRS(), contentLength, destPath, destPrefix, ext, destSubDir,
                this, m_elements.size(), makeUniqueName);

        if (m_sharedDocs)
            sharedFilesHelper();

        m_bag.add(uploadStream.getName());
        m_elements.add(uploadStream);

        return uploadStream;
    }
    

	/*
	 * Replace the element at elementIdx with a file
	 */
   private IFile replaceHelper(int elementIdx,String filePath,File file,String destPrefix,String destExt,String destFilename, String destSubDir,boolean deleteOnUpload,boolean bUniqueFile) throws SDKException {
		if (filePath == null && file == null) {
			throw new SDKException.InvalidArg("null");
		}
        if (filePath !=null && file != null) {
            throw new SDKException.InvalidArg();
        }

		checkRight(CeSecurityID.Right.EDIT);
        
		// clear the old IFile and the elementIdx
		IFile oldFile = (IFile)get(elementIdx);
        
		oldFile.abort();

        // The prefix and subdirectory default to those of a pending local file. For a remote old
        // file they stay null. The extension and filename are never inherited.
        if(destPrefix == null) {
            if (oldFile instanceof LocalFile) {
            	destPrefix = ((LocalFile)oldFile).getDestPrefix();
            } else if (oldFile instanceof LocalStream) {
            	destPrefix = ((LocalStream)oldFile).getDestPrefix();
            } else if (oldFile instanceof LocalStreamingUploadFile) {
                destPrefix = ((LocalStreamingUploadFile)oldFile).getDestPrefix();
            }
        }

        if(destSubDir == null) {
            if (oldFile instanceof LocalFile) {
                destSubDir = ((LocalFile)oldFile).getDestSubDir();
            } else if (oldFile instanceof LocalStream) {
            	destSubDir = ((LocalStream)oldFile).getDestSubDir();
            } else if (oldFile instanceof LocalStreamingUploadFile) {
                destSubDir = ((LocalStreamingUploadFile)oldFile).getDestSubDir();
            }
        }

		filePath = filePath==null?file.getAbsolutePath():filePath;
        file = file==null?new File(filePath):file;
        // check for readability of file.
        if ( !file.canRead() )
            throw new SDKException.InvalidFileError();
        
        if ( m_sharedDocs ) {
        	setNewDestFolder();
        	getOwnFiles();
        }
		String destPath = getDestPath(filePath,destPrefix,destExt,destFilename,destSubDir, bUniqueFile);
        FileOpRecord rec = new FileOpRecord(FileOpType.REPLACE, elementIdx, filePath, file.toURI().toString()
                ,destPrefix,destExt,destFilename,destSubDir,deleteOnUpload,bUniqueFile,destPath);        
                
        m_fileOps.add(rec);

		// The shared copy at this index is overwritten, the share is broken, and the method then
		// continues to put a LocalFile in the slot.
		if ( m_sharedDocs ) {
			NewRemoteFile newRemoteFile = (NewRemoteFile)get(elementIdx);
			newRemoteFile.overwrite(filePath);
			
			removeSharedRefCount();
		
			m_sharedDocs = false;
		} else {
			if(oldFile instanceof IRemoteFile) {
				IRemoteFile remoteFile = (IRemoteFile)oldFile;
				// If the new destination equals the existing remote file's path, the content is
				// overwritten in place. No new element is created and m_bag is unchanged, but the
				// REPLACE op is already logged.
				if (handleOverwriteRemote(remoteFile,filePath,destPath)) {
					return remoteFile;
				}
			// When the path differs, the old file's URL is recorded on the op.
			rec.oldFileURL = remoteFile.getURL(); // new file, save old file url
			}
		}
		
		// replace the element in the array/collection with a LocalFile object
        
		LocalFile localFile = new LocalFile(getFRS(), file,rec,m_bUploadContent);
        m_bag.set(elementIdx, localFile.getName());
		updateSize(elementIdx, localFile.getSize());
		m_elements.set(elementIdx, localFile);

		return oldFile;
	}

   private IFile replaceHelper( FileOpRecord rec ) throws SDKException {
       return replaceHelper( rec.index, null, new File(URI.create(rec.fileURI)), rec.prefix, rec.ext,rec.destFileName,rec.subDir, rec.deleteLocalFile, rec.makeUniqueName );
   }
   
	/** 
	 *  Replace an element in the collection
	 *  @param elementIdx index of the IFile object
	 *  @param buffer byte[] where data is available
	 *  @return the IFile object that was replaced or overwritten.
	 */
   public IFile replaceHelper(int elementIdx,byte[] buffer,String destPrefix,String ext,String destFilename,String destSubDir,boolean bMakeUniqueFilename) throws SDKException {
		if (buffer == null) {
			throw new SDKException.InvalidArg("null");
		}
		if (bMakeUniqueFilename)
		    checkRight(CeSecurityID.Right.EDIT);
		else
		    checkRightAndFileName(destFilename);

		// clear the old RemoteFile and the elementIdx
		IFile oldFile = (IFile)get(elementIdx);
		// The old file is aborted before any shared copy or overwrite, so pending content is not
		// written to its previous location.
		oldFile.abort();

        if ( m_sharedDocs )
        	setNewDestFolder();
        
		// add the new bytes as a LocalFile
		String destPath = getDestPath(null,destPrefix,ext,destFilename,destSubDir, bMakeUniqueFilename);
        String oldFileURL = null;

        if ( m_sharedDocs ) {
        	getOwnFiles();
        	NewRemoteFile remoteFile = (NewRemoteFile) get(elementIdx);
        	remoteFile.overwrite(buffer);
        	
        	removeSharedRefCount();
        	
        	m_sharedDocs = false;
        } else if (oldFile instanceof IRemoteFile) {
            IRemoteFile remoteFile = (IRemoteFile) oldFile;
            
        	if (handleOverwriteRemote(remoteFile,buffer,destPath)) {
        		return remoteFile;
        	}
        	
            oldFileURL = remoteFile.getURL();
        }
        // replace the element in the array/collection with a LocalFile object
        LocalStream localStream = new LocalStream(getFRS(), buffer,destPath,destPrefix,ext,destSubDir,bMakeUniqueFilename,oldFileURL,m_bUploadContent);

        // send the fileSize to update the property bag, also update local cache
        updateSize(elementIdx, buffer.length);

        m_bag.set(elementIdx, localStream.getName());
        m_elements.set(elementIdx, localStream);

		return oldFile;
	}

    public IFile replaceHelper(int elementIdx, long contentLength, String destPrefix, String ext, String destFilename, String destSubDir,
            boolean makeUniqueFilename) throws SDKException {
        if (contentLength < 0)
            throw new SDKException.InvalidArg(contentLength);

        if (makeUniqueFilename)
            checkRight(CeSecurityID.Right.EDIT);
        else
            checkRightAndFileName(destFilename);

        // clear the old RemoteFile and the elementIdx
        IFile oldFile = (IFile) get(elementIdx);
        oldFile.abort();

        if (m_sharedDocs)
            sharedFilesHelper();

        String destPath = getDestPath(null, destPrefix, ext, destFilename, destSubDir, makeUniqueFilename);
        String oldFileURL = null;
        
        if (oldFile instanceof IRemoteFile) {
            IRemoteFile remoteFile = (IRemoteFile) oldFile;
            
            // When the path matches, the remote file supplies its own streaming upload object. The
            // name in m_bag stays as it is.
            if (comparePath(remoteFile, destPath)) {
            	// In order to overwrite we have to lose the remote file and replace it with a LocalStreamingUploadFile
            	m_elements.set(elementIdx, remoteFile.getStreamingUploadFile());
                return remoteFile;
            }
            oldFileURL = remoteFile.getURL();            
        }
        
        // replace the element in the array/collection with a LocalStreamingUploadFile object
        LocalStreamingUploadFile newFile = new LocalStreamingUploadFile(getFRS(), contentLength, destPath, destPrefix, ext, destSubDir,
                this, elementIdx, makeUniqueFilename, oldFileURL);
        
        m_bag.set(elementIdx, newFile.getName());
        m_elements.set(elementIdx,newFile);
        
        return oldFile;
    }

	private IFile appendHelper( FileOpRecord rec ) throws SDKException {
	    return appendHelper( rec.index, null, new File(URI.create(rec.fileURI)), rec.deleteLocalFile);
	}

	private IFile appendHelper(int elementIdx,String appendFileFilepath,File appendFile,boolean deleteOnUpload) throws SDKException {
		if (appendFileFilepath == null && appendFile == null) {
			throw new SDKException.InvalidArg("null");
		}
        if (appendFileFilepath !=null && appendFile != null) {
            throw new SDKException.InvalidArg();
        }

		checkRight(CeSecurityID.Right.EDIT);

		// clear the old RemoteFile and the elementIdx
		IRemoteFile oldFile = null;
        
		if ( !m_sharedDocs ) {
				// The element must be a remote file; a pending local file fails this cast.
				oldFile = (IRemoteFile)get(elementIdx);
				oldFile.abort();
		}

		appendFileFilepath = appendFileFilepath==null?appendFile.getAbsolutePath():appendFileFilepath;
        appendFile = appendFile==null?new File(appendFileFilepath):appendFile;
        // check for readability of file.
        if ( !appendFile.canRead() )
            throw new SDKException.InvalidFileError();      

        // In shared mode the files are first copied into this object's own folder. The append then
        // works on that copy.
        if ( m_sharedDocs ) {
        	sharedFilesHelper();
        	oldFile = (IRemoteFile)get(elementIdx);
        	oldFile.abort();

        	processSharedAppend(elementIdx,appendFile,null,deleteOnUpload);
        } else {
			String destPath = oldFile.getFilePath();
			
	        FileOpRecord rec = new FileOpRecord(FileOpType.APPEND, elementIdx, appendFileFilepath, appendFile.toURI().toString(),
			                null,null,null,null,deleteOnUpload,false,destPath);
	                
	        m_fileOps.add(rec);
	        
			handleAppendRemote(oldFile,appendFileFilepath,destPath);
        }
		return oldFile;	       
	}
	
	/*
	 * This is a tricky routine.  We end up downloading the old file, making a new file
	 * and putting it in for later commit().
	 */
	private void processSharedAppend(int elementIdx, File appendFile,
			byte[] stream, boolean deleteOnUpload) throws SDKException {
        String fileName = (String) m_bag.get(elementIdx);
		// sharedFilesHelper does not change m_pathURL, so this path still names the file in the
		// folder it was loaded from.
		String filePath = m_pathURL + fileName;
        
        String propName = SI_VALUE + (elementIdx + 1); 
        long fileSize = m_propBag.getLong(propName);
        
        // The stored size grows by the appended length, for example 1000 + 200 = 1200.
        if ( appendFile != null )
        	fileSize += appendFile.length();
        else
        	fileSize += stream.length;
        
        m_propBag.setProperty(propName, fileSize);
        
		// FRS object of the existing file
        IFileRepositoryObject frsObject = getFRS().get(filePath);
        
        // Get the existing bytes from the server.
        Random random = new Random();
        String tempFileName = String.valueOf(random.nextInt());
        File tmpFile = null;
        FileOutputStream fos = null;
        FileInputStream fis = null;
        
        try {
			// The current content is downloaded into a temp file and the new bytes are appended
			// there. The whole file is then uploaded again as a new local file under the same name
			// in m_destFolder.
			tmpFile = File.createTempFile(tempFileName,null);
	        IFileTx fileTx = frsObject.download(tmpFile.getPath());
	        fileTx.commit();
	        
	        fos = new FileOutputStream(tmpFile.getPath(),true);
	        
	        fis = null;
	        
	        if ( appendFile != null ) {
		        fis = new FileInputStream(appendFile); 
		        byte[] buf = new byte[512];
		        int count;
		        
		        while ( (count = fis.read(buf)) != -1 ) {
		        	fos.write(buf, 0, count);
		        }
		        
		        fis.close();
	        } else {
	        	fos.write(stream);
	        }
	        
	        fos.close();
	        
        } catch( IOException e ) {
        	throw new SDKException.FileWriterError(e);
        } finally {
        	try {
        		if ( fis != null )
        			fis.close();
        	} catch( IOException e ) {
        		LOG.warn( "processSharedAppend(): error while closing input stream", e );
        	}
        	try {
        		if ( fos != null )
        			fos.close();
        	} catch( IOException e ) {
        		LOG.warn( "processSharedAppend(): error while closing output stream", e );
        	}
        }
        
        FileOpRecord rec = new FileOpRecord(FileOpType.ADD, m_elements.size(), tmpFile.getAbsolutePath(),
        		tmpFile.toURI().toString(), null,null,fileName,null,deleteOnUpload,false,m_destFolder + fileName);
        
		LocalFile localFile = new LocalFile(getFRS(), tmpFile, rec, m_bUploadContent);

		m_elements.set(elementIdx, localFile);

		// The temp file stays until the JVM exits, so it is still there when commit uploads it.
		tmpFile.deleteOnExit();
	}

	private IFile appendHelper( int elementIdx, byte[] stream ) throws SDKException {
		if (stream == null) {
			throw new SDKException.InvalidArg("null");
		}

		checkRight(CeSecurityID.Right.EDIT);

		IRemoteFile oldFile = null;
        
		if ( !m_sharedDocs ) {
			oldFile = (IRemoteFile)get(elementIdx);
			oldFile.abort();
	               
	        String destPath = oldFile.getFilePath();
	        handleAppendRemote(oldFile,stream,destPath);
		} else {
			sharedFilesHelper();
			oldFile = (IRemoteFile)get(elementIdx);
			oldFile.abort();
		
			processSharedAppend(elementIdx,null,stream,false);
		}
        return oldFile;
	}

	/**
	 * Builds the destination path on the FRS below the destination folder.
	 * @return the destination path
	 */
	private String getDestPath(String filePath,String destPrefix,String ext,String destFilename, String destSubDir,boolean bMakeUniqueFileName) {

		StringBuffer destPath = new StringBuffer(m_destFolder);

		// Example: folder "/a/123/", subDir "x", prefix "p_", filename "f", ext "rpt" gives
		// "/a/123/x/p_f.rpt".
		if (destSubDir != null) {
			destPath.append(destSubDir);
			// Make sure it's a directory...
			if (destPath.charAt(destPath.length() - 1) != '/') {
				destPath.append("/");
			}
		}

		// The prefix and extension are used only together with an explicit filename.
		if (destFilename != null) {
			if (destPrefix != null) {
				destPath.append(destPrefix);
			}
			destPath.append(destFilename);
            if ( ext != null ) {
            	destPath.append(".");
            	destPath.append(ext);
            }
		} else { 
			// With no filename, only a non-unique local file adds its own name. Otherwise the path
			// ends at the folder.
			if ( filePath != null && !bMakeUniqueFileName )
				destPath.append(new File(filePath).getName());
		}

		return destPath.toString();
	}
	
	/*
	 * set the SI_VALUE size property of the file at the index
	 * @param index
	 * @param fileSize
	 */
	private void updateSize(int index, long fileSize) {
		String propName = SI_VALUE + (index + 1);
		setFileSize( propName, fileSize);
	}
	
	private boolean handleOverwriteRemote( IRemoteFile remoteFile, Object frsSource,String destPath) throws SDKException {
		if ( comparePath(remoteFile,destPath) ) {
			// in the case of remote file overwrite, it is important to abort first, otherwise the file might be written to previous location.
			remoteFile.abort();
			// This returns false when the paths differ or the source is neither a String nor a
			// byte[]. Otherwise it returns the result of the overwrite.
			if ( frsSource instanceof String )
				return remoteFile.overwrite((String)frsSource); 
			else if ( frsSource instanceof byte[] ) {
				return remoteFile.overwrite((byte[])frsSource);	
			}			
		}
			
		return false;
	}
	
	private boolean handleAppendRemote( IRemoteFile remoteFile, Object frsSource,String destPath) throws SDKException {
		remoteFile.abort();
		if ( frsSource instanceof String )
			return remoteFile.append((String)frsSource); 
		else if ( frsSource instanceof byte[] ) {
			return remoteFile.append((byte[])frsSource);	
		}			
		
		// A source that is neither a String nor a byte[] is not appended, yet this still returns
		// true.
		return true;
	}
	
	private boolean comparePath( IRemoteFile remoteFile,String destPath) throws SDKException {
			String urlPath = remoteFile.getURL();
			
			// A destination containing ':' is treated as a full URL and compared with the whole
			// URL. Otherwise only the file path part of the remote URL is compared. Both
			// comparisons ignore case.
			if ( destPath.indexOf(':') != -1 ) {	// fully qualified URL 
				return urlPath.equalsIgnoreCase(destPath);
			} 
			
			FrsURL url;
			try {
				url = new FrsURL(urlPath);
			} catch (SILibException e) {
				throw new SDKException.URIFormat(urlPath, e);
			}
			
			return url.getFilePath().equalsIgnoreCase(destPath);
	}

    /** Get the frs, if available.  */
    private IFileRepository getFRS() throws SDKException {
        // The repository is resolved once from the host of m_pathURL and cached. A later change to
        // m_pathURL does not resolve it again.
        if (m_frs == null)
            m_frs = getFRSviaFrsURI(m_pathURL);
        return m_frs;
    }
    /** Get the FRS via the given URL */
    private IFileRepository getFRSviaFrsURI( String frsURI ) throws SDKException{
        try {
        	FrsURL frsUrl = new FrsURL( frsURI );
            return getFRSviaName( frsUrl.getHost() );
        } catch (SILibException e) {
            throw new SDKException.Unexpected(e);
        }
    }
    
    private IFileRepository getFRSviaName( String frsName ) throws SDKException {
        // The name is handed to the factory with a "." appended, so "host" becomes "host.".
        String hostnameDotPort = frsName+".";
        return (IFileRepository) OCCAMgrFactory.getOCCAMgr()
                .getOCCAFactory( "FileStoreV2" )
                .makeOCCA(hostnameDotPort, m_session);
    }

    private void checkRightAndFileName(String destFilename) throws SDKException {
        checkRight(CeSecurityID.Right.EDIT);
        
        if (destFilename == null) {
        	throw new SDKException.InvalidArg(destFilename);
        }
    }

	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeBoolean(m_bUploadContent);
		
		// The read order in readExternal must match this write order exactly. The bag, path,
		// session and FRS are not written; readFrom with initFiles false restores them.
		out.writeInt( m_elements.size() );
		
		for (Iterator iter = m_elements.iterator(); iter.hasNext();) {
			IFile file = (IFile)iter.next();
			// Null slots, meaning files not yet loaded, are written as null.
			out.writeObject( file );
		}
		
        out.writeObject(m_removedFileURLs);
		out.writeBoolean(m_enforceDownloadRight);
		out.writeInt(m_downloadRightID);
		out.writeObject( m_fileOps );
	}
		
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		m_bUploadContent = in.readBoolean();
		
		int size = in.readInt();
			
		m_elements = new ArrayList( size );
		for ( int i=0;i< size;i++){
			m_elements.add( (IFile) in.readObject() );
		}
		
		m_removedFileURLs = (List)in.readObject();
		
		m_enforceDownloadRight = in.readBoolean();
		m_downloadRightID = in.readInt();
		m_fileOps = (List)in.readObject();
	}


	public void serializeHelper(PropertyArrayHelper bagHelper) throws SDKException {
		for (int i=0;i< m_fileOps.size();i++) {
			PropertyBag pBag = new PropertyBag();
			FileOpRecord fileOpRec = (FileOpRecord)m_fileOps.get(i);
			fileOpRec.save( pBag );
		    bagHelper.add( pBag );
		}
	}


	private void setNewDestFolder() {
		// chop off a trailing slash, then replace the last folder with this object's ID
		if (m_destFolder.endsWith("/"))
			m_destFolder = m_destFolder.substring(0,m_destFolder.length()-1);
		
		// The trailing slash is removed first, so lastIndexOf finds the parent folder. For
		// "/a/456/" and object 123, the result is "/a/123/". The folder keeps its trailing slash,
		// which getDestPath relies on.
		m_destFolder = m_destFolder.substring(0,m_destFolder.lastIndexOf("/") + 1); 
		m_destFolder += m_infoObjID;
		m_destFolder += "/";
	}


	private void getOwnFiles() throws SDKException {
		// chop off last character, which should be a slash, then replace
		// the last folder with this object's ID
		String newPathURL = m_pathURL.substring(0,m_pathURL.length()-1);
		newPathURL = newPathURL.substring(0,newPathURL.lastIndexOf("/") + 1);
		newPathURL += m_infoObjID;
		newPathURL += "/";
			

		// The copy points every element at the original FRS objects but gives them paths under
		// this object's own folder. The copy checks the right passed as 61. Only SI_PATH in the
		// bag is changed; m_pathURL keeps the old folder.
		m_elements = ((Files)this.copy( newPathURL )).m_elements;
		m_propBag.setProperty( PropertyIDs.SI_PATH, newPathURL );
	}


	private void removeSharedRefCount() throws SDKException {
        //
		// if we find this is a shared doc, we need to get the list of sharees and perform a "break" of them
		//
		Property mainDocProp = (Property) m_infoObj.getProperty( PropertyIDs.SI_MAIN_DOC ); 
		// If the main-document relatives are not loaded on this object, they are fetched from the
		// CMS by ID and attached before being cleared. If the object is not found, only a warning
		// is logged.
		if ( mainDocProp == null || !mainDocProp.isContainer() ) 
		{
			IInternalInfoStore infoStore = (IInternalInfoStore)InternalInfoStoreFactory.getFactory().makeOCCA( m_session.getAPSName(), m_session );
			IInfoObjects col =  infoStore.query( "select SI_MAIN_DOC from CI_INFOOBJECTS where SI_ID = " + m_infoObjID );
			if ( col.size() > 0 )
			{
				InfoObject oldInfoObj = (InfoObject) col.get(0);
				PropertyBag mainDocBag =((Property)oldInfoObj.getProperty( PropertyIDs.SI_MAIN_DOC )).getPropertyBag();
				m_infoObj.addProperty( PropertyIDs.SI_MAIN_DOC, mainDocBag, 0 );
			}
			else
			{
				LOG.warn( "removeSharedRefCount(): cannot find obj with SI_ID = " + m_infoObjID + " in CMS" );
			}
		}
		
		ObjectRelatives mainDocs = new ObjectRelatives();
		mainDocs.initialize(PropertyIDs.SI_MAIN_DOC,m_infoObj.properties(),false,false); 

		// Every main-document relative is removed, which detaches this object from the document it
		// shared files with.
		Iterator iter = mainDocs.iterator();
		while (iter.hasNext()) {
			Integer id = (Integer)iter.next();
			mainDocs.remove(id);
		}
	}


	private void sharedFilesHelper() throws SDKException {
		// The order matters. First the destination folder is moved, then the files are copied into
		// it, then the main-document link is broken. Only after that is the shared flag cleared,
		// so the object no longer writes into the other object's folder.
		setNewDestFolder();
		getOwnFiles();
		
		removeSharedRefCount();
		
		m_sharedDocs = false; // ok, we've broken free from shared files
	}

}
