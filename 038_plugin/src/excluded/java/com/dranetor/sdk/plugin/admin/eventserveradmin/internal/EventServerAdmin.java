/*
 * Reads and writes event server settings and metrics through the service admin inherited from
 * AbstractServerAdmin, which initialize binds under the name "EventServerAdmin". Each getter looks
 * up one named property or metric. The setter passes a value to the service admin with
 * setServerProperty, and commit calls the service admin's commit. The monitored-file metric
 * arrives as a property URI string, which is parsed into EventFileEntry objects.
 */
package com.dranetor.sdk.plugin.admin.eventserveradmin.internal;

import com.dranetor.celib.exception.URIFormatException;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.uri.BasePropertyURI;
import com.dranetor.celib.uri.PropertyURI;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.enadmin.internal.AbstractServerAdmin;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.plugin.admin.eventserveradmin.IEventServerAdmin;
import com.dranetor.sdk.plugin.admin.eventserveradmin.IEventServerAdminFile;

class EventServerAdmin extends AbstractServerAdmin implements IEventServerAdmin {
    public void initialize(String sihandle, Object info, String kind, IInfoObject auth) throws SDKException {
	super.initialize(sihandle, info, kind, auth);
	initServiceAdmin("EventServerAdmin");
    }

    public int getFilePollTime() throws SDKException {
	return getIntProp("ESFilePollTime");
    }

    public void setFilePollTime(int val) throws SDKException {
	getServiceAdmin().setServerProperty("ESFilePollTime", new Integer(val));
    }

    public String getHostname() throws SDKException {
	return getStringMetric("ESHostname");
    }

    public IEventServerAdminFile[] getListFileMonitored() throws SDKException {
	String uri = getStringMetric("ESListFileMonitored");
	// A missing metric gives null, not an empty array.
	if (uri != null) {
	    BasePropertyURI u = null;
	    try {
		u = new PropertyURI(uri);
	    } catch (URIFormatException ex) {
		throw new SDKException.URIFormat(uri, ex);
	    }
	    PropertyBag pb = u.getPropertyBag();
	    pb = pb.getPropertyBag("FileEventList");
	    // Entries sit under Integer keys 0 to size-1, so a bag of size 3 is read at keys 0, 1 and
	    // 2.
	    IEventServerAdminFile pa[] = new IEventServerAdminFile[pb.size()];
	    for (int i = 0; i < pa.length; ++i) {
		PropertyBag pb2 = pb.getPropertyBag(new Integer(i));
		pa[i] = new EventFileEntry(pb2);
	    }
	    return pa;
	}
	return null;
    }

    public int getEvents() throws SDKException {
	return getIntMetric("ESNumOfEvents");
    }

    public void commit() throws SDKException {
	getServiceAdmin().commit();
    }
}
