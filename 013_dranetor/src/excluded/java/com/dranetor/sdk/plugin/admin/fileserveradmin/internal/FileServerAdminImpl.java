/*
 * Exposes the file repository server's admin settings and metrics on top of the shared
 * server-admin base. Root directory and maximum idle time are settings: they are read with the
 * base property readers and changed by staging values on the service admin, which commit then asks
 * to commit. Hostname, byte counts, connection count and disk figures are read-only metrics, with
 * the sizes returned as doubles. The active-file list is one serialized property string that is
 * parsed and split into per-file wrappers.
 */
package com.dranetor.sdk.plugin.admin.fileserveradmin.internal;

import com.dranetor.celib.exception.URIFormatException;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.uri.PropertyURI;
import com.dranetor.celib.uri.PropertyURIBase;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.enadmin.internal.AbstractServerAdmin;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.plugin.admin.fileserveradmin.IFRSAdminFile;
import com.dranetor.sdk.plugin.admin.fileserveradmin.IFileServerAdmin;

class FileServerAdminImpl extends AbstractServerAdmin implements IFileServerAdmin {

    /**
     * Base initialization runs first, then the service admin for this server kind is set up by
     * name.
     */
    public void initialize(String cuid, Object data, String name, IInfoObject newObj) throws SDKException {
        super.initialize(cuid, data, name, newObj);
        initServiceAdmin("FileServerAdmin");
    }

    public String getRootDirectory() throws SDKException {
        return getStringProp(FileServerProperties.rootDirectory);
    }

    public void setRootDirectory(String val) throws SDKException {
        getServiceAdmin().setServerProperty(FileServerProperties.rootDirectory, val);
    }

    public int getMaxIdleTime() throws SDKException {
        return getIntProp(FileServerProperties.maxIdleTime);
    }

    /**
     * Writes the same maxIdleTime key that getMaxIdleTime and getMaxIdleTimeUpdate read, boxing
     * the int as an Integer.
     */
    public void setMaxIdleTimeUpdate(int val) throws SDKException {
        getServiceAdmin().setServerProperty(FileServerProperties.maxIdleTime, new Integer(val));
    }

    public void commit() throws SDKException {
        getServiceAdmin().commit();
    }

    public String getHostname() throws SDKException {
        return getStringMetric(FileServerProperties.hostname);
    }

    public double getBytesWritten() throws SDKException {
        return getDoubleMetric(FileServerProperties.bytesWritten);
    }

    public double getBytesSent() throws SDKException {
        return getDoubleMetric(FileServerProperties.bytesSent);
    }

    public int getClientConnections() throws SDKException {
        return getIntMetric(FileServerProperties.clientConnections);
    }

    public double getAvailableDiskSpace() throws SDKException {
        return getDoubleMetric(FileServerProperties.availableDiskSpace);
    }

    public double getDiskSpaceLeft() throws SDKException {
        return getDoubleMetric(FileServerProperties.diskSpaceLeft);
    }

    public double getTotalDiskSpace() throws SDKException {
        return getDoubleMetric(FileServerProperties.totalDiskSpace);
    }

    public double getAvailableDiskPercent() throws SDKException {
        return getDoubleMetric(FileServerProperties.availableDiskPercent);
    }

    /**
     * Parses the list metric as a PropertyURI. An absent metric gives null, and bad text raises
     * SDKException.URIFormat with the text and its cause. The fileList bag holds one child bag per
     * file under Integer keys 0 to size-1, and each child bag is wrapped in an FRSAdminFileImpl.
     */
    public IFRSAdminFile[] getListActiveFiles() throws SDKException {
        String str = getStringMetric(FileServerProperties.listActiveFiles);
        if (str != null) {
            PropertyURIBase auri = null;
            try {
                auri = new PropertyURI(str);
            } catch (URIFormatException e) {
                throw new SDKException.URIFormat(str, e);
            }
            PropertyBag propBag = auri.getProperties();
            PropertyBag fileList = (PropertyBag)propBag.getPropertyBag(FileServerProperties.fileList);
            FRSAdminFileImpl[] list = new FRSAdminFileImpl[fileList.size()];
            for (int i = 0; i < list.length; ++i) {
                PropertyBag fileBag = (PropertyBag)fileList.getPropertyBag(new Integer(i));
                list[i] = new FRSAdminFileImpl(fileBag);
            }
            return list;
        }
        return null;
    }

    /**
     * Reads the same maxIdleTime key as getMaxIdleTime, so both return the same value.
     */
    public int getMaxIdleTimeUpdate() throws SDKException {
        return getIntProp(FileServerProperties.maxIdleTime);
    }

}
