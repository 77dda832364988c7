/*
 * Exposes the job server's settings, metrics and output destinations on top of the shared
 * server-admin base. Maximum job count and temp directory are settings staged through the service
 * admin; job counters, type and library names are metrics. Destinations are parsed once from a
 * serialized list metric and cached on this instance, and each one shares the service admin and
 * the caller's info store. commit first has every cached destination write back its schedule
 * options and then commits the service admin, so destination edits go out in the same commit.
 */
package com.dranetor.sdk.plugin.admin.jobserveradmin.internal;

import com.dranetor.celib.exception.URIFormatException;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.trace.TraceFactory;
import com.dranetor.celib.trace.TraceLogger;
import com.dranetor.celib.uri.PropertyURI;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.enadmin.internal.AbstractServerAdmin;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.plugin.admin.jobserveradmin.IJobServerAdmin;
import com.dranetor.sdk.plugin.admin.jobserveradmin.IJobServerDestination;

class JobServerAdminImpl extends AbstractServerAdmin implements IJobServerAdmin {
    private static final TraceLogger logger = TraceFactory.getLogger("com.dranetor.sdk.plugin.admin.jobserveradmin.internal.JobServerAdmin");

    // tag for the destination list
    private static final String listTag = "JSDL";

    // the destination array
    private IJobServerDestination[] destinations;

    /**
     * Base initialization runs first, then the service admin for this server kind is set up by
     * name.
     */
    public void initialize(String cuid, Object property, String localeName, IInfoObject infoObject) throws SDKException {
        super.initialize(cuid, property, localeName, infoObject);
        initServiceAdmin("JobServerAdmin");
    }

    public int getMaxJobs() throws SDKException {
        return getIntProp(JobServerProperties.maxJobs);
    }

    public void setMaxJobs(int val) throws SDKException {
        getServiceAdmin().setServerProperty(JobServerProperties.maxJobs, new Integer(val));
    }

    public String getObjectTypeName() throws SDKException {
        return getStringMetric(JobServerProperties.objectTypeName);
    }

    public String getDLLName() throws SDKException {
        return getStringMetric(JobServerProperties.dllName);
    }

    public int getCurrentJobs() throws SDKException {
        return getIntMetric(JobServerProperties.currentJobs);
    }

    public int getTotalJobs() throws SDKException {
        return getIntMetric(JobServerProperties.totalJobs);
    }

    public int getFailedCreated() throws SDKException {
        return getIntMetric(JobServerProperties.failedCreated);
    }

    public String getTempDir() throws SDKException {
        return getStringProp(JobServerProperties.tempDir);
    }

    public void setTempDir(String val) throws SDKException {
        getServiceAdmin().setServerProperty(JobServerProperties.tempDir, val);
    }

    public int getProcType() throws SDKException {
        return getIntMetric(JobServerProperties.procType);
    }

    /**
     * Later calls return the cached array, so the infoStore argument only matters on the first
     * successful parse. The metric is parsed as a PropertyURI, and only when its tag equals
     * listTag are the m_list child bags, keyed by Integer 0 to size-1, turned into destinations;
     * any other tag returns null without caching. Bad text raises SDKException.URIFormat.
     */
    public IJobServerDestination[] getDestinations(IInfoStore infoStore) throws SDKException {
        if (destinations != null)
            return destinations;

        String str = getStringMetric(JobServerProperties.destList);
        PropertyURI auri = null;
        try {
            auri = new PropertyURI(str);
        } catch (URIFormatException e) {
            throw new SDKException.URIFormat(str, e);
        }
        PropertyBag propBag = auri.getProperties();
        if (listTag.equals(auri.getTag())) {
            PropertyBag internalPropBag = propBag.getPropertyBag("m_list");
            destinations = new IJobServerDestination[internalPropBag.size()];
            for (int i = 0; i < destinations.length; ++i) {
                PropertyBag destinationPropBag = (PropertyBag) internalPropBag.getPropertyBag(new Integer(i));
                destinations[i] = new JobServerDestinationImpl(destinationPropBag, getServiceAdmin(), infoStore);
            }
            return destinations;
        }
        return null;
    }

    public void commit() throws SDKException {
        // Each destination's save returns at once if its plugin was never loaded, so only
        // destinations reached through getPluginInterface or setEnabled write schedule options
        // here.
        if (destinations != null) {
            for (int i = 0; i < destinations.length; ++i) {
                logger.assertTrue(destinations[i] instanceof JobServerDestinationImpl, "Assertion failed");
                ((JobServerDestinationImpl) destinations[i]).saveScheduleOptions();
            }
        }
        getServiceAdmin().commit();
    }
}
