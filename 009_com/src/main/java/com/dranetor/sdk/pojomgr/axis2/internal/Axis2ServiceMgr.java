package com.dranetor.sdk.pojomgr.axis2.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.pojomgr.internal.IPOJOMgr;
import com.dranetor.sdk.pojomgr.internal.IPOJOServiceFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.xml.namespace.QName;

import org.apache.axis2.AxisFault;
import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.client.Options;
import org.apache.axis2.client.ServiceClient;
import org.apache.axis2.context.ConfigurationContext;
import org.apache.axis2.description.AxisOperation;
import org.apache.axis2.description.AxisOperationFactory;
import org.apache.axis2.description.AxisService;
import org.apache.axis2.description.TransportInDescription;
import org.apache.axis2.description.TransportOutDescription;
import org.apache.axis2.engine.AxisConfiguration;
import org.apache.axis2.engine.AxisConfigurator;
import org.apache.axis2.kernel.TransportSender;

/**
 * POJOMgr implementation that creates a POJO using the Axis2 engine.
 *
 */
public class Axis2ServiceMgr implements IPOJOMgr{

    private final static ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.pojomgr.axis2.internal.Axis2ServiceMgr");

    // Cache of configuration objects.  One per cluster.
    private Map m_cache;

    // Configuration object with no services configured.  Used to hold the transport
    // configurations before loading the services
    private AxisConfiguration m_noServiceConfiguration;

    /**
     * Construct the POJOMgr.
     */
    public Axis2ServiceMgr() {
        // Construct a shared AxisConfiguration instance that holds the transport
        // configuration.  A new configuration object is still needed per makePOJO
        // because the configuration objects cant be reused.
        m_noServiceConfiguration = new AxisConfiguration();
        // The shared configuration only ever holds transports. makePOJO copies them into fresh
        // configurations and never adds services to this one.
        setupAxisConfiguration(m_noServiceConfiguration);
        m_cache = new HashMap();
    }

    /**
     * Seeds the cache with one prebuilt configuration for cluserName. emptyAxisConfiguration is
     * used as given, with no bip transport added, and must be non-null because makePOJO copies its
     * transports.
     */
    public Axis2ServiceMgr(String cluserName, AxisConfiguration axisConfiguration, AxisConfiguration emptyAxisConfiguration) {
        m_cache = new HashMap();
        m_cache.put(cluserName, axisConfiguration);
        m_noServiceConfiguration = emptyAxisConfiguration;
    }

    /**
     *
     * @param serviceName serviceName
     * @param invocationPolicy invocation policy to use
     * @param svr the host running the nameserver.
     * @param securitySession the security session to use.
     * @param pojoServiceFactory the factory to use to make the POJO instance.
     * @return A POJO
     * @throws SDKException if this request fails
     */
    public Object makePOJO(String serviceName, IPOJOMgr.InvocationPolicy invocationPolicy, String svr, ISecuritySession securitySession, IPOJOServiceFactory pojoServiceFactory) throws SDKException {

        // This is checked only when assertions are enabled; otherwise a wrong factory type fails
        // at the cast below with ClassCastException.
        assert (pojoServiceFactory instanceof IAxis2ServiceFactory);

        IAxis2ServiceFactory axis2ServiceFactory = (IAxis2ServiceFactory)pojoServiceFactory;

        String clusterName = securitySession.getClusterName();
        String apsName = securitySession.getAPSName();
        // configurations are cached per cluster
        String key = clusterName;
        // Returns a fresh copy of the cached service, so the clients built below never share
        // operation objects with other callers.
        AxisService axis2Service =  findService(key, svr, serviceName, apsName, clusterName);
        // create different axis2 configuration objects. one for the service context (configurationContextForStub) and one for the service client context (configurationContextForServiceClient)
        // create the configuration objects
        AxisConfiguration configurationForStub = new AxisConfiguration();
        AxisConfiguration configurationForServiceClient = new AxisConfiguration();
        // add the bip transport out
        setupAxisConfiguration(configurationForStub);
        setupAxisConfiguration(configurationForServiceClient);

        // A transport copy failure is reported as FailedToBuildAxisService, the same exception
        // used when the client cannot be built.
        try {
            // copy the transport outs and transport ins from the shared copy
            // to the configuration object we will use.
            copyTransportInsOuts(m_noServiceConfiguration, configurationForServiceClient);
        } catch (AxisFault axisFault) {
            throw new SDKException.FailedToBuildAxisService(serviceName, axisFault);
        }

        try {
            // copy the transport outs and transport ins from the shared copy
            // to the configuration object we will use.
            copyTransportInsOuts(m_noServiceConfiguration, configurationForStub);
        } catch (AxisFault axisFault) {
            throw new SDKException.FailedToBuildAxisService(serviceName, axisFault);
        }

        // finally set up the configuartion objects
        ConfigurationContext confContextForServiceClient = null;
        ConfigurationContext confContextForStub = null;

        // Both contexts get the same security session and, further down, the same invocation
        // policy, so the stub and the service client see matching values.
        confContextForStub = new ConfigurationContext(configurationForStub);
        confContextForServiceClient = new ConfigurationContext(configurationForServiceClient);

        // now setup the security context for the configuration objects
        confContextForServiceClient.setProperty("SECURITY_CONTEXT",
         securitySession);
        confContextForStub.setProperty("SECURITY_CONTEXT",
                                      securitySession);

        // now create the client side of the axis2 service.
        try {
            // The client is bound to the per-call service copy. Its target address comes from the
            // factory, which by default builds a bip URL.
            ServiceClient svcClient = new ServiceClient(confContextForServiceClient, axis2Service);
            // find the service address
            String address = axis2ServiceFactory.getServiceAddress(svr, invocationPolicy, serviceName, securitySession);
            // set the to field
            Options options = svcClient.getOptions();
            options.setTo(new EndpointReference(address));
            // set the InvocationPolicy as properties of the configuration objects
            confContextForServiceClient.setProperty("InvocationPolicy", invocationPolicy);
            confContextForStub.setProperty("InvocationPolicy", invocationPolicy);
            // now make the POJO
            return axis2ServiceFactory.makePOJO(serviceName, address, confContextForStub, svr, securitySession, svcClient);
        } catch (AxisFault axisFault) {
            throw new SDKException.FailedToBuildAxisService(serviceName, axisFault);
        }
    }

    /**
     * Adds the very same description objects held by source, so source and desitation share them,
     * including each out description's sender.
     */
    private static void copyTransportInsOuts(AxisConfiguration source, AxisConfiguration desitation) throws AxisFault {
        HashMap transportIns = source.getTransportsIn();
        Set transportInNames = transportIns.keySet();
        Iterator iter = transportInNames.iterator();
        while (iter.hasNext()) {
            String qName = (String) iter.next();
            TransportInDescription inDesc = (TransportInDescription) transportIns.get(qName);
            desitation.addTransportIn(inDesc);

        }
        HashMap transportOuts = source.getTransportsOut();
        Set tranposrtOutNames = transportOuts.keySet();
        Iterator iter2 = tranposrtOutNames.iterator();
        while (iter2.hasNext()) {
            String qName = (String) iter2.next();
            TransportOutDescription outDesc = (TransportOutDescription) transportOuts.get(qName);
            desitation.addTransportOut(outDesc);

        }
    }

    //
    // Find the service in the cached configuration for the key, loading it
    // through the POJOConfigurator if needed, and return a copy of it.
    //
    private AxisService findService(String key, String svr, String serviceName, String apsName, String clusterName) throws SDKException {

        AxisConfiguration configuration;

        // The cache lock is held only for the lookup and the store, never while services load.
        synchronized (this)
        {
            configuration = (AxisConfiguration) m_cache.get(key);
        }

        // Loading runs outside the lock, so concurrent first calls for one cluster may each build
        // a configuration. loadServices logs failures instead of throwing, so the result can lack
        // the service; the lookup below then loads again.
        if (configuration == null) {
            // have not built yet.
            configuration = new AxisConfiguration();
            setupAxisConfiguration(configuration);
            // configuration now contains jsut the out transport desc.
            // need to load the services to find our service.
            AxisConfigurator configurator = new POJOConfigurator(configuration, svr, serviceName, apsName, clusterName);
            configurator.loadServices();
        }

        synchronized (this)
        {
            // The first configuration stored for a key wins, and a later builder drops its own and
            // uses the cached one. A null cluster name is a valid HashMap key.
            if (m_cache.get(key) == null) {
                m_cache.put (key, configuration);
            } else {
                configuration = (AxisConfiguration) m_cache.get(key);
            }
        }

        AxisService axis2Service;

        // This is the same lock InfoStoreAxisConfigurator holds while adding services, so lookups
        // do not interleave with additions.
        synchronized (configuration)
        {
            axis2Service = configuration.getServiceForActivation(serviceName);
        }

        // A cached configuration may lack a service that was not found when it was built, so a
        // miss triggers another load into the same configuration.
        if (axis2Service == null) {
            // try and load it.
            AxisConfigurator configurator = new POJOConfigurator(configuration, svr, serviceName, apsName, clusterName);
            configurator.loadServices();
            synchronized (configuration)
            {
               axis2Service = configuration.getAxisConfiguration().getServiceForActivation(serviceName);
            }
            // Still missing after a reload means neither the InfoStore query nor the class path
            // supplied it.
            if (axis2Service == null) {
                throw new SDKException.ServiceNotFound(serviceName, null);
            }
        }
        // An inactive service is reported as a build failure with no cause.
        if (!axis2Service.isActive()) {
            throw new SDKException.FailedToBuildAxisService(serviceName, null);
        }

        // Hand out a new AxisService object rather than the cached one, so that
        // separate callers do not share operation objects.
        //
        // create the AxisService object.
        AxisService copy = new AxisService();
        copyService(axis2Service, copy);

        return copy;
    }

    /**
     * Copies only the name, plus one fresh operation per source operation, created from its MEP
     * and given its name. An operation whose MEP the factory rejects is logged and left out, so
     * the copy can have fewer operations than src.
     */
    private static void copyService(AxisService src, AxisService dest) {
        String name = src.getName();
        dest.setName(name);
        // now copy the operations across.
        Iterator axisOperations = src.getOperations();
        while (axisOperations.hasNext()) {
            AxisOperation axisOperation = (AxisOperation) axisOperations.next();
            String mep = axisOperation.getMessageExchangePattern();
            try {
                AxisOperation op = AxisOperationFactory.getOperationDescription(mep);
                op.setName(axisOperation.getName());
                dest.addOperation(op);
            } catch (AxisFault axisFault) {
                LOG.warn("(copyService:221): ", axisFault);
            }
        }
        // the parameters are not copied.
    }

    /**
     * A failure here is only logged, leaving the configuration without the bip out transport;
     * callers carry on regardless.
     */
    private static void setupAxisConfiguration(AxisConfiguration axisConfiguration) {
        // for the time being we are only using the bip transport.
        try
        {
            TransportOutDescription outDesc = new TransportOutDescription("bip");
            TransportSender sender = TransportSenderFactory.getFactory().createSender();
            outDesc.setSender(sender);
            axisConfiguration.addTransportOut(outDesc);
        }
        catch (AxisFault axisFault)
        {
            LOG.error("(setupAxisConfiguration:83): ", axisFault);
        }
    }
}
