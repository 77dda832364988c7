package com.dranetor.sdk.plugin.admin.jobserveradmin.internal;

import com.dranetor.celib.exception.URIFormatException;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.trace.Tracer;
import com.dranetor.celib.trace.TracerFactory;
import com.dranetor.celib.uri.PropertyURI;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.enadmin.internal.AbstractServerAdmin;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.plugin.admin.jobserveradmin.IJobServerAdmin;
import com.dranetor.sdk.plugin.admin.jobserveradmin.IJobServerDestination;

/**
 * Job server admin that exposes the destinations as IJobServerDestination
 * objects.
 * 
 * <P>
 * The destination list metric is uri parsed into a PropertyBag from which
 * the destination names are extracted; for each of them the corresponding
 * IJobServerDestination is instantiated.
 */
class JobServerAdmin extends AbstractServerAdmin implements IJobServerAdmin {
    /**
     * our logger
     */
    private final static Tracer logger =TracerFactory.getTracer("com.dranetor.sdk.plugin.admin.jobserveradmin.internal.JobServerAdmin");

    // this is the prefix that we must have to recognize the string as the
    // destination list
    private final static String destinationListKind = "JSDL";

    // holds onto all IJobServerDestination.
    private IJobServerDestination[] destinations;

    /**
     * The service admin is set up after the base initialization, and the accessors and
     * destinations depend on it.
     */
    public void initialize(String sihandle, Object info, String kind, IInfoObject auth) throws SDKException {
	super.initialize(sihandle, info, kind, auth);
	initServiceAdmin("JobServerAdmin");
    }

    public int getMaxJobs() throws SDKException {
	return getIntProp("ISPROP_IPROC_MAXJOBS");
    }

    public void setMaxJobs(int maxJobs) throws SDKException {
	// This is only staged on the service admin until commit().
	getServiceAdmin().setServerProperty("ISPROP_IPROC_MAXJOBS", new Integer(maxJobs));
    }

    public String getObjectTypeName() throws SDKException {
	return getStringMetric("ISPROP_IPROC_OBJTYPENAME");
    }

    public String getDLLName() throws SDKException {
	return getStringMetric("ISPROP_IPROC_DLLNAME");
    }

    public int getCurrentJobs() throws SDKException {
	return getIntMetric("ISPROP_IPROC_CURJOBS");
    }

    public int getTotalJobs() throws SDKException {
	return getIntMetric("ISPROP_IPROC_TOTALJOBS");
    }

    public int getFailedCreated() throws SDKException {
	return getIntMetric("ISPROP_IPROC_FAILEDCREATED");
    }

    public String getTempDir() throws SDKException {
	return getStringProp("ISPROP_OPROC_TMPDIR");
    }

    public void setTempDir(String tempDir) throws SDKException {
	getServiceAdmin().setServerProperty("ISPROP_OPROC_TMPDIR", tempDir);
    }

    public int getProcType() throws SDKException {
	return getIntMetric("ProcType");
    }

    /**
     * The array is built once and cached. Later calls return it and ignore their argument, so the
     * info store passed first is the one every destination keeps.
     */
    public IJobServerDestination[] getDestinations(IInfoStore info) throws SDKException {
	if (destinations != null) {
	    return destinations;
	}
	// get that 'weird' magic string
	String uri = getStringMetric("ISPROP_DEST_LIST");
	// convert from the internal uri to a friendly IJobServerDestination[]
	PropertyURI buri = null;
	try {
	    buri = new PropertyURI(uri);
	} catch (URIFormatException ex) {
	    throw new SDKException.URIFormat(uri, ex);
	}
	PropertyBag bag = buri.getPropertyBag();
	// Only a uri of the destination list kind is parsed. Otherwise null is returned and nothing is
	// cached, so the next call parses again.
	if (destinationListKind.equals(buri.getKind())) {
	    bag = bag.getPropertyBag("m_list");
	    destinations = new IJobServerDestination[bag.size()];
	    for (int i = 0; i < destinations.length; ++i) {
		// Entries are keyed by Integer index from 0 to size-1 inside m_list.
		PropertyBag pb2 = bag.getPropertyBag(new Integer(i));
		destinations[i] = new JobServerDestination(pb2, getServiceAdmin(), info);
	    }
	    return destinations;
	}
	return null;
    }

    /**
     * Saves the destinations changes to the JobServer.
     */
    public void commit() throws SDKException {
	// Schedule options must be packed into the service admin before its commit below. Done
	// afterwards, they would not be part of this commit. If getDestinations was never called, only
	// the service admin is committed.
	if (destinations != null) {
	    // we have destinations, iterate through them and save
	    // the schedule options
	    for (int i = 0; i < destinations.length; ++i) {
		// The cast holds because getDestinations fills the array only with JobServerDestination
		// instances.
		logger.assertTrue(destinations[i] instanceof JobServerDestination, "Assertion failed");
		((JobServerDestination) destinations[i]).saveScheduleOptions();
	    }
	}
	// save changes to the service admin interface
	getServiceAdmin().commit();
    }
}
