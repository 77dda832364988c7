package com.dranetor.sdk.pojomgr.axis2.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.sdk.pojomgr.axis2.deployment.internal.ClientDeploymentDescriptor;
import com.dranetor.sdk.pojomgr.axis2.deployment.internal.IClientDeploymentDescriptor;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.DFOBuilder;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.io.InputStream;
import java.net.URL;

import org.apache.axis2.AxisFault;
import org.apache.axis2.engine.AxisConfiguration;
import org.apache.axis2.engine.AxisConfigurator;

/**
 * Set up the AxisConfiguration for a an AxisService object using the InfoStoreAxisConfigurator.
 * In addition to the services from the InfoStore, a service deployment descriptor for the
 * requested service is loaded from the class path if present.
 *
 */
public class POJOConfigurator implements AxisConfigurator {

    // the logger
    private final static ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.pojomgr.internal.POJOConfiguration");

    // The InfoStoreAxisConfigurator
    private InfoStoreAxisConfigurator m_infoStoreConfigurator;

    // service name.
    private String m_serviceName;

    // location to find the service deployment descriptor by service name.
    private static final String SERVICE_DFO_LOCATION = "META-INF/BusinessObjects.Services/";


    /**
      * Construct the configurator with the specified services
     * @param axisConfiguration the configuration objects.
     * @param svr the host running the nameserver.
     * @param serviceName the service name
     * @param aps the server name
     * @param clusterName the cluster name
     */
    public POJOConfigurator(AxisConfiguration axisConfiguration, String svr, String serviceName, String aps, String clusterName) {
        // The InfoStore configurator writes straight into axisConfiguration, so services loaded
        // here land in the caller's configuration.
        m_infoStoreConfigurator = new InfoStoreAxisConfigurator(axisConfiguration, svr, serviceName, aps, clusterName);
        m_serviceName = serviceName;
    }



    /**
     * Set up a AxisConfiguration instance.
     *
     * @return an AxisConfiguration instance.
     * @throws org.apache.axis2.AxisFault N/A
     */
    public AxisConfiguration getAxisConfiguration() throws AxisFault {
        // just return the config object with the tranports setup.
        return m_infoStoreConfigurator.getAxisConfiguration();
    }


    /**
     * This is a way to have a service loaded while the configuration object is being built.
     */
    public void loadServices() {
         // InfoStore services load first. addService skips names already present, so an InfoStore
         // definition wins over the class-path one.
         m_infoStoreConfigurator.loadServices();
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            try
            {
                // For service "Foo" the resource is
                // META-INF/BusinessObjects.Services/BusinessObjects_Service_Foo_dfo.xml, and a
                // missing resource adds nothing. A null context class loader fails here and is
                // only logged.
                URL ulrForS = loader.getResource(SERVICE_DFO_LOCATION+"BusinessObjects_Service_"+m_serviceName +"_dfo.xml");
                if (ulrForS != null) {
                    try (InputStream inputStream = ulrForS.openStream()) {
                        DFOBuilder dfoBuilder = new DFOBuilder();
                        IProperties properties = dfoBuilder.build(inputStream);
                        // The service is registered under the SI_NAME in the file, which need not
                        // match m_serviceName.
                        String serviceName = properties.getString(PropertyIDs.SI_NAME);
                        IProperties ddProps = properties.getProperties(PropertyIDs.SI_DEPLOYMENT_DESCRIPTOR);
                        IClientDeploymentDescriptor dd = new ClientDeploymentDescriptor(ddProps);
                        m_infoStoreConfigurator.addService(serviceName, dd);
                    }
                }
            } catch (Exception e)
            {
                // Every failure, including a parse error, is only logged, and the InfoStore
                // services already loaded stay in place.
                LOG.error("(loadServices:79): ", e);
            }
        }

    /**
     * Delegates to the InfoStoreAxisConfigurator.
     *
     * @throws org.apache.axis2.AxisFault N/A
     */
    public void engageGlobalModules() throws AxisFault {
        m_infoStoreConfigurator.engageGlobalModules();
    }

    /**
     * Delegates to the InfoStoreAxisConfigurator.
     */
    public void cleanup() {
        m_infoStoreConfigurator.cleanup();
    }

}
