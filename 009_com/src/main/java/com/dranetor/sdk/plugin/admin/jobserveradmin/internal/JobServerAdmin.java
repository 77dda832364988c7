package com.dranetor.sdk.plugin.admin.jobserveradmin.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredContainer;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredService;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredServices;
import com.torvevia.sdk.plugin.desktop.common.IServiceContainerConfigProperties;
import com.dranetor.celib.exception.SILibException;
import com.dranetor.celib.uri.ObURL;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.enadmin.internal.AbstractServerAdmin;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.plugin.admin.jobserveradmin.IJobServerAdmin;
import com.dranetor.sdk.plugin.admin.jobserveradmin.IJobServerDestination;
import com.dranetor.sdk.plugin.desktop.server.IServer;
import com.dranetor.sdk.plugin.desktop.server.IServerDestinations;

import java.util.Set;

/**
 *                     JobServerAdmin is an implementation of IJobServerAdmin interface.
 *                     You can use the methods in this interface to retrieve and
 *                     change properties for the InfoObject represented by the
 *                     JobServerAdmin.
 */
class JobServerAdmin extends AbstractServerAdmin implements IJobServerAdmin
{
    /**
     * Set in initialize to the first hosted service whose CUID equals the literal there. It stays
     * null when the admin is not an IServer or when no service matches.
     */
    private IConfiguredService m_configuredService = null;

    /**
     * Set only when initialize receives an IServer. Every config-property getter and setter below
     * reads it.
     */
    private IConfiguredContainer m_configuredContainer = null;

    private IServer m_serverObj = null;

    // Private tracing object
    private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.plugin.admin.jobserveradmin.internal.JobServerAdmin");

    /**
     * Class name expected in the destination list URL.
     */
    private static final String s_jobServerDestinationListClassName = "JSDL";

    /**
     * Filled by getDestinations and committed by commit. It is null until getDestinations has
     * built it at least once.
     */
    private IJobServerDestination[] m_dests;

    /**
     * Initialize this implementation component.
     * 
     * @param userName the name of this admin component
     * @param factory the underlying admin object
     * @param cuid    the URI of this component
     * @param admin the server InfoObject being administered
     * @param infostoreImpl the InfoStore
     * @throws SDKException
     */
    public void initialize(final String userName, final Object factory, final String cuid, final IInfoObject admin, final IInternalInfoStore infostoreImpl)
    throws SDKException
    {
        // The base class must be initialized first, and initServiceAdmin must run before any
        // getServiceAdmin call below.
        super.initialize(userName, factory, cuid, admin, infostoreImpl);

        initServiceAdmin("JobServerAdmin");

        // For any other object type, the container, server and service fields all remain null.
        if (admin instanceof IServer)
        {
            getServiceAdmin().setServerObject((IServer)admin);

            m_serverObj = (IServer) admin;
            m_configuredContainer = ((IServer) admin).getContainer();
            IConfiguredServices hostedConfiguredServices = ((IServer) admin).getHostedServices();
            // Each id is cast to Integer below, so a non-Integer id throws ClassCastException. The
            // loop returns at the first match, so later services with the same CUID are never
            // looked at.
            Object[] serviceIds = hostedConfiguredServices.getConfiguredServiceIDs().toArray();
            
            for (int i = 0; i < serviceIds.length; i++)
            {
                Integer id = (Integer) serviceIds[i];
                IConfiguredService cs = hostedConfiguredServices.get(id);
                
                if (cs.getCUID().equals("Aevwbbdd8atBvhFtwxx6uFA"))
                {
                    m_configuredService = cs;
                    return;
                }
            }
        }
    }

    /**
     * (MaxJobs Property of JobServer)
     * The maximum number of Job objects that can be created by a single JobServer.
     *
     * @return int Maximum number of jobs for this server
     * @throws SDKException
     * @see #setMaxJobs
     */
    public int getMaxJobs() throws SDKException
    {
        // Max jobs is read from the container's config properties under the "maxJobs" key, not
        // from a metric.
        IServiceContainerConfigProperties props = m_configuredContainer.getConfigProps();
        
            int cnt = getIntProp(JobServerAdminConstants.PROP_MAXJOB, props);

            return cnt;
            }

    /**
     * Sets the maximum number of Job objects for this server.
     *
     * @param count Maximum number of jobs, must be greater than zero
     * @throws SDKException.InvalidArg count is not greater than zero
     * @throws SDKException
     */
    public void setMaxJobs(final int count) throws SDKException
    {
        // Zero and negative counts are rejected before anything is written; for example, 0 or -5
        // throws InvalidArg.
        if(count <= 0)
        {
            throw new SDKException.InvalidArg(count);
        }

        IServiceContainerConfigProperties props = m_configuredContainer.getConfigProps();

        // Written through the service admin against the same container properties that getMaxJobs
        // reads.
        getServiceAdmin().setServerProperty(JobServerAdminConstants.PROP_MAXJOB, new Integer(count), props);    
    }

    public String getObjectTypeName() throws SDKException
    {
        return getStringMetric(JobServerAdminConstants.ISPROP_IPROC_OBJTYPENAME);
    }

    public String getDLLName() throws SDKException
    {
        return getStringMetric(JobServerAdminConstants.ISPROP_IPROC_DLLNAME);
    }

    public int getCurrentJobs() throws SDKException
    {
        return getIntMetric(JobServerAdminConstants.ISPROP_IPROC_CURJOBS);
    }

    public int getTotalJobs() throws SDKException
    {
        return getIntMetric(JobServerAdminConstants.ISPROP_IPROC_TOTALJOBS);
    }

    public int getFailedCreated() throws SDKException
    {
        return getIntMetric(JobServerAdminConstants.ISPROP_IPROC_FAILEDCREATED);
    }

    public String getTempDir() throws SDKException
    {
        IServiceContainerConfigProperties props = m_configuredContainer.getConfigProps();
            // The temp dir is kept in the container config properties, keyed by the ISPROP name
            // itself.
            return getStringProp(JobServerAdminConstants.ISPROP_OPROC_TMPDIR, props);
     }

    public void setTempDir(String dir) throws SDKException
    {
      IServiceContainerConfigProperties props = m_configuredContainer.getConfigProps();
      getServiceAdmin().setServerProperty(JobServerAdminConstants.ISPROP_OPROC_TMPDIR, dir, props);  
    }

    /**
     * The process type for this server, read from the ProcType metric.
     *
     * @return int process type of this server
     * @throws SDKException
     */
    public int getProcType() throws SDKException
    {
        return getIntMetric(JobServerAdminConstants.ISPROP_PROCTYPE);
    }

    public IJobServerDestination[] getDestinations(final IInfoStore store) throws SDKException
    {
        // The metric holds a URL string. A parse failure is rethrown as URIFormat, carrying the
        // raw string.
        String destListName = getStringMetric(JobServerAdminConstants.ISPROP_DEST_LIST);
        ObURL destListURL = null;
        try {
            destListURL = new ObURL(destListName);
        }
        catch(SILibException e)
        {
            throw new SDKException.URIFormat(destListName, e);
        }
        
        destListURL.getProperties();
        
        // Only a list whose URL class name is "JSDL" rebuilds the array. Otherwise the array from
        // an earlier call, or null, is returned unchanged.
        if (s_jobServerDestinationListClassName.equals(destListURL.getClassName()))
        {
            IServerDestinations sd = m_serverObj.getServerDestinations();
            Set s = sd.getDestinationProgIDs();
            Object [] oa = s.toArray();
            // One wrapper is made per destination prog ID, in the set's iteration order, and each
            // is bound to the service admin.
            m_dests = new IJobServerDestination[oa.length];
            for (int i = 0; i < oa.length; i++)
            {
                
                m_dests[i] = new JobServerDestination(sd.getServerDestination((String)oa[i]), getServiceAdmin());
            }    
        }
    
        // The caller gets the same array this object keeps, so a later commit covers exactly these
        // wrappers.
        return m_dests;
    }
    
    
    // Commits each destination, then the service admin changes
    public void commit() throws SDKException
    {
        // Destinations are committed only if getDestinations has built them; the service admin
        // commit below runs in every case.
        if (m_dests != null)
        {
            for (int i = 0; i < m_dests.length; i++) 
            {
                // Every entry is created as a JobServerDestination in getDestinations, so the cast
                // holds.
                LOG.assertTrue(m_dests[i] instanceof JobServerDestination);
                JobServerDestination dest = (JobServerDestination)m_dests[i];
                // Each destination's commit calls commit on the service admin it was given.
                dest.commit();
            }
        }
        getServiceAdmin().commit();
    }
}
