/*
 * Reads and writes a program object's processing settings. Arguments, user, working directory and
 * credential key go into the processing info's property bag, while file paths go through the
 * object's file collection. loadFiles fetches that collection once on first use and then reuses
 * it, so each file method calls it first.
 */
package com.dranetor.sdk.plugin.desktop.program.internal;

import com.dranetor.celib.encryption.Encrypter;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IFile;
import com.dranetor.sdk.occa.infostore.IFiles;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.ILocalFile;
import com.dranetor.sdk.occa.infostore.IRemoteFile;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * Wrapper class for the program processing info.
 */
class ProgramProcessingInfo 
{
    private PropertyBag bag;
    private IInfoObject infoObject;
    private IFiles files;
    /**
     * setFilePath puts the program file at this position, and getFirstFileName reads it from here.
     */
    private static final int FIRST_INDEX = 0;

    ProgramProcessingInfo(IInfoObject infoObject)
	{
		// The processing info properties must be a PropertyBag, or the cast throws ClassCastException before
		// the object is built.
		bag = (PropertyBag)infoObject.getProcessingInfo().properties();
		this.infoObject = infoObject;
	}
    
    void setFilePath(String filePath) throws SDKException
    {
        loadFiles();
        // An empty collection gets the path added; otherwise the file at index 0 is replaced, so
        // repeated calls still leave a single first file.
        if (files.size() == 0)
            files.addFile(filePath, false);
        else
            files.replace(FIRST_INDEX, filePath, false);
    }

    int getFileCount() throws SDKException {
        loadFiles();
        return files.size();
    }
    
    void addFile(String fileName) throws SDKException
    {
        loadFiles();
        files.addFile(fileName, false);
    }

    String getFirstFileName() throws SDKException
    {
        loadFiles();
        // Returns null when there are no files.
        return (files.size() > 0 ? getFileName((IFile)files.get(FIRST_INDEX)) : null);
    }
    
    String[] getFileNames() throws SDKException
    {
        loadFiles();
        String[] fileNames = new String[files.size()];
        for (int i=0; i<files.size(); i++)
            fileNames[i] = getFileName((IFile)files.get(i));
        return fileNames;
    }

    void setArgs(String args)
    {
        bag.setProperty(PropertyIDs.SI_ARGS, args);
    }

    String getArgs()
    {
        return bag.getString(PropertyIDs.SI_ARGS);
    }

    String getUser()
    {
     return bag.getString(PropertyIDs.SI_USER);
    }

    void setUser(String user)
    {
        bag.setProperty(PropertyIDs.SI_USER, user);
    }

    String getWorkingDir()
    {
        return bag.getString(PropertyIDs.SI_WORKINGDIR);
    }

    void setWorkingDir(String workingdir)
    {
        bag.setProperty(PropertyIDs.SI_WORKINGDIR, workingdir);
    }

    void setCredKey(String credKey)
    {
        // Added through addItem with a fixed attribute value, not through setProperty as the other
        // settings are.
        bag.addItem(PropertyIDs.SI_CRED_KEY, credKey, 25165824);
    }

    void addMissingItems(Integer[] keys, Object[] values, int[] attrs)
	{
		// Keys, values and attrs are read in parallel, so values and attrs need at least
		// keys.length entries; a key already present keeps its value and attributes.
		for(int i = 0; i < keys.length; i++)
		{
		    Integer key = keys[i];
			if(bag.getItem(key) == null)
				bag.addItem(key, values[i], attrs[i]);
		}
	}
    
    static String getFileName(IFile file) {
        // Local files give the name of their java.io.File; any other entry is cast to IRemoteFile,
        // so an entry of neither kind throws ClassCastException.
        if (file instanceof ILocalFile)
            return ((ILocalFile)file).getFile().getName();
        return ((IRemoteFile)file).getName();
    }
    
    boolean hasCredKey()
    {
        return bag.getItem(PropertyIDs.SI_CRED_KEY) != null;
    }

    boolean hasCredential()
    {
        // True only when the key item exists and decrypts, with the bag's own encrypter, to a
        // non-empty string; hasCredKey checks presence alone.
        Property credKey = bag.getItem(PropertyIDs.SI_CRED_KEY);
        Encrypter encrypter = bag.getEncrypter();
        return credKey != null && !"".equals(encrypter.decrypt((String) credKey.getValue())); 
    }

    private void loadFiles() throws SDKException {
        // The collection is cached after the first fetch, and later calls reuse it.
        if (files == null)
            files = infoObject.getFiles();
    }
}
