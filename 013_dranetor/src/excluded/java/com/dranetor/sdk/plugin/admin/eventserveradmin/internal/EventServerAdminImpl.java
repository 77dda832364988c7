/*
 * Exposes the event server's admin settings and metrics on top of the shared server-admin base.
 * The poll time is a setting: it is read with the base property reader and changed by staging a
 * value on the service admin, which commit then asks to commit. Hostname, event count and the
 * monitored-file list are read-only metrics. The monitored-file list arrives as one serialized
 * property string, which is parsed into a bag whose numbered child bags each become one file
 * wrapper.
 */
package com.dranetor.sdk.plugin.admin.eventserveradmin.internal;

import com.dranetor.celib.exception.URIFormatException;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.uri.PropertyURI;
import com.dranetor.celib.uri.PropertyURIBase;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.enadmin.internal.AbstractServerAdmin;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.plugin.admin.eventserveradmin.IEventServerAdmin;
import com.dranetor.sdk.plugin.admin.eventserveradmin.IEventServerAdminFile;

class EventServerAdminImpl extends AbstractServerAdmin implements IEventServerAdmin {
    /**
     * Base initialization runs first, then the service admin for this server kind is set up by
     * name.
     */
    public void initialize(String cuid, Object property, String localeName, IInfoObject infoObject) throws SDKException {
        super.initialize(cuid, property, localeName, infoObject);
        initServiceAdmin("EventServerAdmin");
    }

    public int getFilePollTime() throws SDKException {
        return getIntProp(EventServerProperties.filePollTime);
    }

    public void setFilePollTime(int val) throws SDKException {
        // Writes through the service admin rather than the base readers, boxing the int as an
        // Integer; commit below calls the service admin's commit.
        getServiceAdmin().setServerProperty(EventServerProperties.filePollTime, new Integer(val));
    }

    public String getHostname() throws SDKException {
        return getStringMetric(EventServerProperties.hostname);
    }

    /**
     * Returns null, not an empty array, when the metric is absent, and bad text raises
     * SDKException.URIFormat carrying the text and the parse error. Child bags are looked up by
     * Integer keys 0 to size-1, so a list of 3 files reads keys 0, 1 and 2.
     */
    public IEventServerAdminFile[] getListFileMonitored() throws SDKException {
        String str = getStringMetric(EventServerProperties.listFileMonitored);
        if (str != null) {
            PropertyURIBase parser = null;
            try {
                parser = new PropertyURI(str);
            } catch (URIFormatException e) {
                throw new SDKException.URIFormat(str, e);
            }
            PropertyBag propBag = parser.getProperties();
            PropertyBag fileList = (PropertyBag)propBag.getPropertyBag(EventServerProperties.fileEventList);
            IEventServerAdminFile[] list = new IEventServerAdminFile[fileList.size()];
            for (int i = 0; i < list.length; ++i) {
                PropertyBag fileBag = (PropertyBag)fileList.getPropertyBag(new Integer(i));
                list[i] = new EventServerAdminFileImpl(fileBag);
            }
            return list;
        }
        return null;
    }

    public int getEvents() throws SDKException {
        return getIntMetric(EventServerProperties.numOfEvents);
    }

    public void commit() throws SDKException {
        getServiceAdmin().commit();
    }
}
