package com.dranetor.sdk.pojomgr.axis2.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.plugin.desktop.service.IService;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.occa.infostore.internal.InternalInfoStoreFactory;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occa.security.internal.SecurityFactory;
import com.dranetor.sdk.plugin.desktop.server.IServiceDeploymentConfig;
import com.dranetor.sdk.pojomgr.axis2.deployment.internal.ClientDeploymentDescriptor;
import com.dranetor.sdk.pojomgr.axis2.deployment.internal.IClientDeploymentDescriptor;
import com.dranetor.sdk.pojomgr.axis2.deployment.internal.IOperation;
import com.dranetor.sdk.properties.IProperties;

import java.util.List;

import javax.xml.namespace.QName;

import org.apache.axis2.AxisFault;
import org.apache.axis2.description.AxisOperation;
import org.apache.axis2.description.AxisOperationFactory;
import org.apache.axis2.description.AxisService;
import org.apache.axis2.engine.AxisConfiguration;
import org.apache.axis2.engine.AxisConfigurator;

/**
 * Set up the AxisConfiguration for a an AxisService object .
 *
 */
public class InfoStoreAxisConfigurator implements AxisConfigurator {

    // the logger
    private final static ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.pojomgr.axis2.internal.InfoStoreAxisConfigurator");



    // The configuration object
    private final AxisConfiguration m_configuration;

    // servier name
    private String m_aps;
    //  cluster name
    private String m_cluster;
    // the host running the nameserver
    private String m_svr;


    /**
     * Construct the configurator with the specified services
     * @param configuration the configuration objects.
     * @param svr the host running the nameserver.
     * @param serviceName the service name
     * @param aps the server name
     * @param cluster the cluster name
    */
    public InfoStoreAxisConfigurator(AxisConfiguration configuration, String svr, String serviceName, String aps, String cluster) {
        // The configuration is shared: services are added to it in place, and getAxisConfiguration
        // returns it as is.
        m_configuration = configuration;
        m_aps = aps;
        m_cluster = cluster;
        m_svr = svr;
    }


    /**
     * Set up a AxisConfiguration instance.
     *
     * @return an AxisConfiguration instance.
     * @throws AxisFault will not happen since already setup where exceptions can happen.
     */
    public AxisConfiguration getAxisConfiguration() throws AxisFault {
        // just return the config object with the tranports setup.
        return m_configuration;
    }

    /**
     * This is a way to have a service loaded while the configuration object is being built.
     */
    public void loadServices() {
        // load the pojo services described in the InfoStore.
        try
        {
            // Any failure opening the session or running the query is logged, and then nothing is
            // added.
            ISecuritySession securitySession = SecurityFactory.getFactory().makeServerSession(m_aps, m_cluster);
            IInternalInfoStore is = (IInternalInfoStore) InternalInfoStoreFactory.getFactory().makeOCCA("", securitySession);
            IInfoObjects serviceObjects = is.query("select SI_NAME, SI_DEPLOYMENT_DESCRIPTOR from ci_systemobjects where si_kind='service' and si_service_type='pojo'");
            // The lock is held for the whole loop, so lookups by Axis2ServiceMgr.findService on
            // this configuration wait until every queried service is added.
            synchronized (m_configuration) {
                // Every POJO service in the result is loaded, not just the one that was asked for.
                for (int i = 0; i < serviceObjects.size(); i++)
                {
                    IService  service = (IService) serviceObjects.get(i);
                    String serviceName = service.getTitle();
                    AxisService testService = m_configuration.getServiceForActivation(serviceName);
                    // if we dont have it already need to set up the service object
                    // from its deployment descriptor.
                    if (testService == null) {
                        // the data below is the values we need to gather up
                        IServiceDeploymentConfig svcDeploymentConfig = service.getDeploymentConfig();
                        IProperties deploymentDescriptor = svcDeploymentConfig.getDeploymentDescriptor();
                        IClientDeploymentDescriptor dd = new ClientDeploymentDescriptor(deploymentDescriptor);
                        // A bad descriptor for one service is logged and skipped; the remaining
                        // services still load.
                        try
                        {
                            addService(serviceName, dd);
                        }
                        catch (SDKException e)
                        {
                           LOG.error("(loadServices:100): failed to load services", e);
                        }
                    }
                }
            }
        }
        catch (SDKException e)
        {
            LOG.error("(loadServices:100): failed to load services", e);
        }
    }


    /**
     * Adds nothing when a service of that name already exists, so the first definition loaded
     * wins. The lock is re-entered when this is called from loadServices.
     */
    void addService(String serviceName, IClientDeploymentDescriptor dd) throws SDKException {
        synchronized (m_configuration) {
            AxisService testService = m_configuration.getServiceForActivation(serviceName);
            // only add the service if we dont have it already.
            if (testService == null) {
                List operations =  dd.getOperations();
                AxisService axisService = new AxisService(serviceName);
                for (int j = 0; j < operations.size(); j++)
                {
                    IOperation operation = (IOperation)operations.get(j);
                    // For example, a descriptor MEP of 11 is built as 15 and 15 as 11; values
                    // outside 10..17 pass through unchanged.
                    int mep = operation.getMep();
                    // Adjust mep for client side
                    int mirroredMEP = AxisOperationHelper.mirror(mep);
                    String operationName = operation.getName();
                    QName opName = new QName(operationName);
                    // Any operation the factory cannot build aborts the whole service, which is
                    // then not added.
                    try {
                        AxisOperation mirrorOp = AxisOperationFactory.getAxisOperation(mirroredMEP);
                        mirrorOp.setName(opName);
                        axisService.addOperation(mirrorOp);
                    } catch (AxisFault axisFault) {
                        throw new SDKException.FailedToBuildAxisService(serviceName, axisFault);
                    }
                }
                // finally add the service and start it.
                try
                {
                    // If startService throws, the service has already been added and stays in the
                    // configuration.
                    m_configuration.addService(axisService);
                    m_configuration.startService(serviceName);
                }
                catch (AxisFault axisFault)
                {
                    throw new SDKException.FailedToBuildAxisService(serviceName, axisFault);
                }
            }
        }
    }

    /**
     * No-op.
     * 
     * @throws org.apache.axis2.AxisFault N/A
     */
    public void engageGlobalModules() throws AxisFault {
    }

    /**
     * No-op: the configuration belongs to the caller, and nothing else is held.
     */
    public void cleanup() {
    }

}
