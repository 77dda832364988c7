package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * The file ops record.
 */
class FileOpRecord 
	implements Externalizable 
{

	/**
	 * PropertyBag item ids for proeprties of the file op.
	 * 
	 */
	private static final Integer SI_FILEOP_TYPE = 
		PropertyIDs.SI_FILEOP_TYPE;
	/**
	 * Bag keys used by both save and the PropertyBag constructor; a key changed in one must change
	 * in the other.
	 */
	private static final Integer SI_FILEOP_INDEX = 
		PropertyIDs.SI_FILEOP_INDEX;
	private static final Integer SI_FILEOP_URI = 
		PropertyIDs.SI_FILEOP_URI;
	private static final Integer SI_FILEOP_PRE = 
		PropertyIDs.SI_FILEOP_PRE;
	private static final Integer SI_FILEOP_EXT = 
		PropertyIDs.SI_FILEOP_EXT;
	private static final Integer SI_FILEOP_DEST = 
		PropertyIDs.SI_FILEOP_DEST;
	private static final Integer SI_FILEOP_SUBDIR = 
		PropertyIDs.SI_FILEOP_SUBDIR;
	private static final Integer SI_FILEOP_DEL_LOCAL = 
		PropertyIDs.SI_FILEOP_DEL_LOCAL;
	private static final Integer SI_FILEOP_UNIQUE = 
		PropertyIDs.SI_FILEOP_UNIQUE;
	private static final Integer SI_FILEOP_FILEPATH = 
		PropertyIDs.SI_FILEPATH;	// reuse existing SI_FILEPATH


	/**
	 *   the fields for the file op
	 */
	
	/* the file op type. */
	public FileOpType type;

	/* the file op index. I.e. if multiple files are passed in */
	public int index;
	
	/* path of the file, etc. */
	public String filePath;
	
	/* URI on the server where the file can be retreived */
	public String fileURI;
	
	/* unique name upload prefix. */
	public String prefix;
	
	/* unique name upload extension. */
	public String ext;
		
	/* destination file name for download. */
	public String destFileName;
	
	/* sub directory of the dest path for download. */
	public String subDir;

	/* delete local after upload. */
	public boolean deleteLocalFile;

	/* make unique filename on upload. */
	public boolean makeUniqueName;

	/**
	 * Destination path for the files. This is a runtime value 
	 * and is not part of the persistent state.
	 */
	public String destPath;
	
	/**
	 * Old file path that is moved, renamed, or overwritten.
	 * This is a runtime value and is not part of the persistent state.
	 */
	public String oldFileURL;
	
	
	/**
	 * Default ctor for deserialization
	 */
	public FileOpRecord() 
	{	
	}
	
	
	/**
	 * ctor
	 */
	private FileOpRecord(FileOpType type, int index, String filePath, String fileURI, String prefix, String ext,
		 String destFileName, String subDir, boolean deleteLocalFile, boolean makeUniqueName,
		 String destPath, String oldFileURL) 
	{
		// This is the only constructor that sets oldFileURL; the other constructors leave it null.
		this.type = type;
		this.index = index;
		this.filePath = filePath;
		this.fileURI = fileURI;
		this.prefix = prefix;
		this.ext = ext;
		this.destFileName = destFileName;
		this.subDir = subDir;
		this.deleteLocalFile = deleteLocalFile;
		this.makeUniqueName = makeUniqueName;
		this.destPath = destPath;
		this.oldFileURL = oldFileURL;
	}
	
	/**
	 * ctor
	 */
	FileOpRecord(FileOpType type, int index, String filePath, String fileURI, String prefix, String ext,
		 String destFileName, String subDir, boolean deleteLocalFile, boolean makeUniqueName,
		 String destPath) 
	{
		this(type, index, filePath, fileURI, prefix, ext, destFileName, subDir, deleteLocalFile, makeUniqueName,
			destPath, null);
	}

	/**
	 * ctor
	 */
	FileOpRecord(FileOpType type, int index) 
	{
		// Only type and index are set. Strings are null and both flags false.
		this(type, index, null, null, null, null, null, null, false, false, null, null);
	}

	
	
	/**
	 * ctor for creating from persistence
	 * @param bag
	 */
	FileOpRecord(PropertyBag bag) 
	{
		// type is stored as its string form and turned back with FileOpType.fromString.
		this.type = FileOpType.fromString(bag.getItem(SI_FILEOP_TYPE).getString());
		this.index = bag.getItem(SI_FILEOP_INDEX).getInt();
		this.filePath = bag.getItem(SI_FILEOP_FILEPATH).getString();
		this.fileURI = bag.getItem(SI_FILEOP_URI).getString();
		this.prefix = bag.getItem(SI_FILEOP_PRE).getString();
		this.ext = bag.getItem(SI_FILEOP_EXT).getString();
		this.destFileName = bag.getItem(SI_FILEOP_DEST).getString();
		this.subDir = bag.getItem(SI_FILEOP_SUBDIR).getString();
		this.deleteLocalFile = bag.getItem(SI_FILEOP_DEL_LOCAL).getBoolean();
		this.makeUniqueName = bag.getItem(SI_FILEOP_UNIQUE).getBoolean();
		// destPath and oldFileURL are runtime values, so a record read from a bag always starts
		// with them null.
		this.destPath= null;
		this.oldFileURL = null;
	}
	
	
	/**
	 *  Save the file operation to a property bag so it can be persisted
	 *  
	 * @param destBag
	 */
	public void save(PropertyBag destBag) 
	{
		// type must be non-null, since toString is called on it.
		destBag.addItem(SI_FILEOP_TYPE, this.type.toString(), 0);
		destBag.addItem(SI_FILEOP_INDEX, new Integer(this.index), 0);
		destBag.addItem(SI_FILEOP_FILEPATH, this.filePath, 0);
		destBag.addItem(SI_FILEOP_URI, this.fileURI, 0);
		destBag.addItem(SI_FILEOP_PRE, this.prefix, 0);
		destBag.addItem(SI_FILEOP_EXT, this.ext, 0);
		destBag.addItem(SI_FILEOP_DEST, this.destFileName, 0);
		destBag.addItem(SI_FILEOP_SUBDIR, this.subDir, 0);
		destBag.addItem(SI_FILEOP_DEL_LOCAL, 
			this.deleteLocalFile ? Boolean.TRUE : Boolean.FALSE, 0);
		destBag.addItem(SI_FILEOP_UNIQUE, 
			this.makeUniqueName ? Boolean.TRUE : Boolean.FALSE, 0);
	}
	
	
	/**
	 * @see java.io.Externalizable#writeExternal(java.io.ObjectOutput)
	 */
	public void writeExternal(ObjectOutput out) throws IOException 
	{
		// destPath and oldFileURL are runtime values and are not stored.
		//
		out.writeObject(this.type.toString());
		// The write order must match readExternal field for field. Adding or reordering a field
		// makes earlier streams unreadable.
		out.writeInt(this.index);
		out.writeObject(this.filePath);
		out.writeObject(this.fileURI);
		out.writeObject(this.prefix);
		out.writeObject(this.ext);
		out.writeObject(this.destFileName);
		out.writeObject(this.subDir);
		out.writeBoolean(this.deleteLocalFile);
		out.writeBoolean(this.makeUniqueName);
	}


	/**
	 * @see java.io.Externalizable#readExternal(java.io.ObjectInput)
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException 
	{
		// Reads in exactly the order writeExternal writes. destPath and oldFileURL are not touched
		// and stay null on a newly built instance.
		this.type = FileOpType.fromString((String) in.readObject());
		this.index = in.readInt();
		this.filePath = (String) in.readObject();
		this.fileURI = (String) in.readObject();
		this.prefix = (String) in.readObject();
		this.ext = (String) in.readObject();
		this.destFileName = (String) in.readObject();
		this.subDir = (String) in.readObject();
		this.deleteLocalFile = in.readBoolean();
		this.makeUniqueName = in.readBoolean(); 
	}

}
