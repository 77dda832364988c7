/*
 * Exposes file server settings and metrics through the service admin inherited from
 * AbstractServerAdmin, which initialize binds under the name "FileServerAdmin". Each getter reads
 * one named property or metric. Setters pass values to the service admin with setServerProperty,
 * and commit calls the service admin's commit. The active-file metric is a property URI string
 * whose "FileList" bag is turned into FrsFileEntry objects.
 */
package com.dranetor.sdk.plugin.admin.fileserveradmin.internal;

import com.dranetor.celib.exception.URIFormatException;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.uri.BasePropertyURI;
import com.dranetor.celib.uri.PropertyURI;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.enadmin.internal.AbstractServerAdmin;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.plugin.admin.fileserveradmin.IFRSAdminFile;
import com.dranetor.sdk.plugin.admin.fileserveradmin.IFileServerAdmin;

/**
 * Implementation of the IFileServerAdmin interface on top of an
 * IServiceAdmin.
 */
class FileServerAdmin extends AbstractServerAdmin implements IFileServerAdmin {
    public void initialize(String sihandle, Object info, String kind, IInfoObject auth) throws SDKException {
	super.initialize(sihandle, info, kind, auth);
	initServiceAdmin("FileServerAdmin");
    }

    public String getRootDirectory() throws SDKException {
	return getStringProp("FRSRootDirectory");
    }

    public void setRootDirectory(String rootDir) throws SDKException {
	getServiceAdmin().setServerProperty("FRSRootDirectory", rootDir);
    }

    public int getMaxIdleTime() throws SDKException {
	return getIntProp("FRSMaxIdleTime");
    }

    /**
     * Writes the same FRSMaxIdleTime property that both getMaxIdleTime and getMaxIdleTimeUpdate
     * read back.
     */
    public void setMaxIdleTimeUpdate(int maxIdleTimeUpdate) throws SDKException {
	getServiceAdmin().setServerProperty("FRSMaxIdleTime", new Integer(maxIdleTimeUpdate));
    }

    public void commit() throws SDKException {
	getServiceAdmin().commit();
    }

    public String getHostname() throws SDKException {
	return getStringMetric("FRSHostname");
    }

    /**
     * Byte counts and disk-space figures are read as double metrics, so they are not limited to
     * the int range.
     */
    public double getBytesWritten() throws SDKException {
	return getDoubleMetric("FRSNumBytesWritten");
    }

    public double getBytesSent() throws SDKException {
	return getDoubleMetric("FRSNumBytesSent");
    }

    public int getClientConnections() throws SDKException {
	return getIntMetric("FRSNumClientConnections");
    }

    public double getAvailableDiskSpace() throws SDKException {
	return getDoubleMetric("FRSAvailableDiskSpace");
    }

    public double getDiskSpaceLeft() throws SDKException {
	return getDoubleMetric("FRSDiskSpaceLeft");
    }

    public double getTotalDiskSpace() throws SDKException {
	return getDoubleMetric("FRSTotalDiskSpace");
    }

    public double getAvailableDiskPercent() throws SDKException {
	return getDoubleMetric("FRSAvailableDiskPercent");
    }

    public IFRSAdminFile[] getListActiveFiles() throws SDKException {
	// Get the file list. The metric is a string with a uri encoding of an
	// IFRSAdminFile list
	String uri = getStringMetric("FRSListActiveFiles");
	// A missing metric gives null rather than an empty array.
	if (uri != null) {
	    // convert from the internal uri to a friendly IFRSAdminFile[]
	    BasePropertyURI pu = null;
	    try {
		pu = new PropertyURI(uri);
	    } catch (URIFormatException ex) {
		// A malformed string is rethrown as SDKException.URIFormat, carrying the raw URI text.
		throw new SDKException.URIFormat(uri, ex);
	    }
	    PropertyBag pb = pu.getPropertyBag();
	    pb = pb.getPropertyBag("FileList");
	    // The array is sized from the bag, and entries are read at Integer keys 0 to size-1, so a
	    // bag of size 2 yields entries from keys 0 and 1.
	    FrsFileEntry pa[] = new FrsFileEntry[pb.size()];
	    for (int i = 0; i < pa.length; ++i) {
		PropertyBag pb2 = pb.getPropertyBag(new Integer(i));
		pa[i] = new FrsFileEntry(pb2);
	    }
	    return pa;
	}
	return null;
    }

    /**
     * Returns the same property as getMaxIdleTime.
     */
    public int getMaxIdleTimeUpdate() throws SDKException {
	return getIntProp("FRSMaxIdleTime");
    }
}
