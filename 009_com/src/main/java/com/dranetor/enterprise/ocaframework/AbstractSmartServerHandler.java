package com.dranetor.enterprise.ocaframework;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.classloader.ClassLoaderHelper;
import com.dranetor.celib.properties.CaseInsensComparator;
import com.dranetor.celib.properties.IDHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.properties.QBSet;
import com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactory;
import com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryHelper;
import com.dranetor.thirdparty.org.omg.CORBA.SystemException;
import com.dranetor.thirdparty.org.omg.CORBA.UserException;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Properties;
import java.util.Set;

/**
 * Server cache that also tracks which services each server hosts, in m_services, one bag per
 * cluster, server name and service. Queries can then be limited to servers that host a named
 * service, and a per-service handler can pick the server.
 */
public abstract class AbstractSmartServerHandler extends AbstractServerHandler implements IServerHandler {
	private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.enterprise.ocaframework.AbstractSmartServerHandler");

	protected static final Integer SI_STATUS = PropertyIDs.define("SI_STATUS");
	protected static final Integer SI_DISABLED = PropertyIDs.define("SI_DISABLED");
	protected static final Integer SI_CUID = PropertyIDs.define("SI_CUID");

	protected static final Integer SERVER_PINGER = PropertyIDs.define("SERVER_PINGER");
	
	
	
	// Cache of Service ID to service name.  Pulled from service info from CMS
	protected static HashMap s_serviceIDMap = new HashMap();
	
	/**
	 * Service CUID to service name. It is filled together with s_serviceIDMap by
	 * populateServicesMaps. Both maps are static, so all instances share them, and each is guarded
	 * by synchronizing on the map itself.
	 */
	protected static HashMap s_serviceCUIDMap = new HashMap();
	
	// Maintains service handlers for services (based on service name)
	protected static HashMap s_serviceHandlers = new HashMap();

	private static ISmartServerServiceResolver s_serviceResolver;
	
	private static ServiceDirectory s_serviceDirectory = new ServiceDirectory();
	
	// String of properties to query from CMS
	private static final String DEFAULT_QUERY_IDS =
	        IDHelper.toQueryString(new Integer[] { PropertyIDs.SI_SERVER_NAME,
	                                               PropertyIDs.SI_SERVER_KIND,
	                                               PropertyIDs.SI_SERVER_IOR,
	                                               PropertyIDs.SI_TIMESTAMP,
	                                               PropertyIDs.SI_DISABLED });
	
	/**
	 * Fallback handler for a service with no properties file, no "factory" entry, or a factory
	 * that fails to load. It is cached like any other handler.
	 */
	private IServiceHandler m_defaultServiceHandler =
		new AbstractServiceHandler() {
		};
		
	/**
	 * Services cache, indexed by default on
	 *  SI_CLUSTER_NAME : cluster name
	 *  SI_SERVICE : service
	 *  SERVER_NAME : server name
	 */
	private QBSet m_services;
	
    /**
     * Get the service
     * @return QBSet
     */
    protected QBSet getServices() {
    	return m_services ; 
    }

    
	protected AbstractSmartServerHandler() {
		super();
		// All three keys compare case-insensitively, so cluster, service and server names match
		// regardless of case.
		m_services = new QBSet(
							new Integer[]{PropertyIDs.SI_CLUSTER_NAME, PropertyIDs.SI_SERVICE, SERVER_NAME},
							new Comparator[]{new CaseInsensComparator(), new CaseInsensComparator(), new CaseInsensComparator()});			
		this.m_queryIDsString = DEFAULT_QUERY_IDS;
	}
	
	protected AbstractSmartServerHandler(Integer[] serverIndexes, Comparator[] serverComparators) {
		super(serverIndexes, serverComparators);
		m_services = new QBSet(
							new Integer[]{PropertyIDs.SI_CLUSTER_NAME, PropertyIDs.SI_SERVICE, SERVER_NAME},
							new Comparator[]{new CaseInsensComparator(), new CaseInsensComparator(), new CaseInsensComparator()});
		this.m_queryIDsString = DEFAULT_QUERY_IDS;
	}

	/**
	 * Constructor
	 * @param serverIndexes, The servers index
	 * @param serverComparators, The compartor for the servers
	 * @param serviceIndexes, The services indexes
	 * @param serviceComparators, The comparator for the services
	 */
	protected AbstractSmartServerHandler(Integer[] serverIndexes, Comparator[] serverComparators,	Integer[] serviceIndexes, Comparator[] serviceComparators)
	{
		super(serverIndexes, serverComparators);
		// queryServer and clearServerInfo query this set on SERVER_NAME, SI_CLUSTER_NAME and
		// SI_SERVICE whatever indexes are given here.
		m_services = new QBSet(serviceIndexes, serviceComparators);
		this.m_queryIDsString = DEFAULT_QUERY_IDS;
	}
	
		
	
	/**
	 * With a service name in the spec, only servers that have a matching entry in m_services are
	 * kept, in the parent's order. Each is returned as a copy tagged with SI_SERVICE. Without a
	 * service name, the parent result is returned as is.
	 */
	public Set queryServer(ServerSpec spec, boolean bValidONly)
	{
		Set serverMatches = super.queryServer(spec, bValidONly);
		String serviceName = spec.getServiceName();
		if (serviceName != null)
		{
			Set ret = new LinkedHashSet();
			for (Iterator i = serverMatches.iterator(); i.hasNext();)
			{
				PropertyBag fpb = (PropertyBag)i.next();
				String serverName = fpb.getString(AbstractSmartServerHandler.SERVER_NAME);
				String clusterName = fpb.getString(PropertyIDs.SI_CLUSTER_NAME);
				QBSet.Query query = new QBSet.Query();
				query.addTerm(AbstractSmartServerHandler.SERVER_NAME, serverName);
				query.addTerm(PropertyIDs.SI_CLUSTER_NAME, clusterName);
				query.addTerm(PropertyIDs.SI_SERVICE, serviceName);
				Collection serviceMatches = m_services.query(query);
				if (serviceMatches.size() != 0)
				{
					// SI_SERVICE is set on the copy, not on the bag held in the server cache.
					PropertyBag bag = fpb.copy();
					bag.setProperty(PropertyIDs.SI_SERVICE, serviceName);
					ret.add(bag);		
				}
			}
			return ret;
		}
		
		return serverMatches;
		
	}	
	
	/**
	 * Returns null for an empty collection. Only the first bag's SI_SERVICE is looked at. If that
	 * service's handler opts into service-based selection, it chooses from the whole list;
	 * otherwise the parent's selection applies.
	 */
	public IPropertyBag selectServer(Collection pbList)
	{
		Iterator iter = pbList.iterator();
		if (!iter.hasNext())
		{
			return null;
		}
		
		IServiceHandler service_handler;
		IPropertyBag pb = (IPropertyBag)iter.next();
		if (pb != null)
		{
			String svcName = pb.getString(PropertyIDs.SI_SERVICE);
			if (svcName != null)
			{
				service_handler = this.getServiceHandler(svcName);
				if (service_handler != null && service_handler.isServiceBasedServerSelection())
				{
					return service_handler.selectServer(pbList);
				}
				
				
			}
		}
		return super.selectServer(pbList);
	}
	


	

	
	
	public void clearServerInfo(ServerSpec spec)
	{
		// Clean the server info
		super.clearServerInfo(spec);
		String serverName = spec.getName();
		String clusterName = spec.getCluster();
		
		// Build a service query based on spec input
		QBSet.Query cq = new QBSet.Query();
		// A null or empty server name or cluster name adds no term for that key.
		if ((serverName != null) && (serverName.length() != 0))
		{
			// restrict to the given server
			cq.addTerm(AbstractSmartServerHandler.SERVER_NAME, serverName);
		}
		
		if ((clusterName != null) && (clusterName.length() != 0))
		{
			// restrict to the given cluster
			cq.addTerm(PropertyIDs.SI_CLUSTER_NAME, clusterName);
		}
		
		// Remove the matching services from the QBSet
		Collection results = m_services.query(cq);
		m_services.removeAll(results);
	}
	
	/**
	 * For each server found: stamp it, record cluster, APS and server name, purge its old entries,
	 * set validity, and fetch pinger and services only if it is valid. Then it is added to the
	 * server cache.
	 */
	public void buildServerInfo(ServerSpec spec, String aps, IDirectory dir)
	throws OCAFrameworkException
	{		
		
		// query the servers from the directory
		IPropertyBag[] fpba = dir.find(spec, aps, m_queryIDsString, 0);
		
		// One timestamp is shared by every server from this build.
		Long validity = new Long(System.currentTimeMillis());
		
		
		
		for (int i = 0; i < fpba.length; i++)
		{
			IPropertyBag pb = fpba[i];
			
			pb.setProperty(SERVER_TIMESTAMP, validity);
			
			// store the cluster name, CMS name and server name
			String clusterName = spec.getCluster();
			// store the cluster name
			pb.setProperty(PropertyIDs.SI_CLUSTER_NAME, clusterName);
			
			// store the CMS name as APS property
			pb.setProperty(APS_NAME, spec.getAPS());
			
			// store the server name
			String serverName = pb.getString(PropertyIDs.SI_NAME);
			pb.setProperty(SERVER_NAME, serverName);
			
			// clear from the cache before we add to the cache
			ServerSpec serverSpec = new ServerSpec(serverName, pb.getString(PropertyIDs.SI_SERVER_KIND), spec.getAPS(), clusterName);
			// This must run before addServices and m_servers.add. Clearing later would remove the
			// entries just added for this server.
			this.clearServerInfo(serverSpec);
			
			// set the validity according to the disable flag
			setServerValidity(pb);
			
			// set the pinger if needed
			if (isPingerNeeded() && isValidServer(pb))
			{
				setPinger(pb);
			}
			
			// get the services associated with current server
			if (isValidServer(pb))
			addServices(pb, clusterName, serverName);
			
			// add this server bag to the server cache
			boolean addOK = m_servers.add((PropertyBag) pb);

			LOG.assertTrue(addOK, "buildServerInfo(): adding to cache should succeed");
			
				
			
		}
	}
	
	/**
	 * Set the validity of the server: a disabled server is invalid,
	 * any other server is valid.
	 */
	protected void setServerValidity(IPropertyBag pb)
	{
		// disabled server --> invalid  
		if (pb.getBoolean(PropertyIDs.SI_DISABLED)== false)
		{
			// this server is not disabled
			pb.setProperty(SERVER_VALID, VALID);	

		}
		else
		{
			pb.setProperty(SERVER_VALID, INVALID);
		}
	}
	
	
	/**
	 * Failures reaching the server are logged and ignored. The server is then cached with no
	 * services, so queryServer by service name will not return it.
	 */
	protected void addServices(IPropertyBag pb, String clusterName, String serverName)
	{
		if (!isValidServer(pb))
		{
			return;
		}
		
		String serverIOR = pb.getString(PropertyIDs.SI_SERVER_IOR);
		
		try
		{
			String[] services =
				(String[])ServerHelper.invokeServer(pb, serverIOR, s_getServicesHandler);	
			
			
		      
			for (int j = 0; j < services.length; j++)
			{			
				String sn = services[j];
				FrameworkPropertyBag bag = new FrameworkPropertyBag();
				bag.setProperty(PropertyIDs.SI_CLUSTER_NAME, clusterName);
				bag.setProperty(SERVER_NAME, serverName);
				bag.setProperty(PropertyIDs.SI_SERVICE, sn);
				
				m_services.add(bag);
				
				
			}
		}
		catch (UserException ue)
		{
			// connection failure 
			if (LOG.isInfoEnabled())
			{
				LOG.info("(addServices:248) connection failure when getting service, ignore");
			}
		}
		catch (SystemException cse)
		{
			if (LOG.isInfoEnabled())
			{
				LOG.info("(addServices:253) system exceptiong when getting services, ignore", cse);
			}
		}
	}
	
	/**
	 * Always false here, so buildServerInfo never fetches a pinger unless a subclass overrides
	 * this.
	 */
	protected boolean isPingerNeeded()
	{
		return false;
	}
	
	/**
	 * True only when SERVER_VALID is present and equals VALID. A null bag or a missing flag counts
	 * as invalid.
	 */
	protected boolean isValidServer(IPropertyBag serverInfo)
	{
		if (serverInfo != null)
		{
			IProperty nfp = serverInfo.getProperty(AbstractSmartServerHandler.SERVER_VALID);
			if (nfp != null) {
				return VALID.equals(nfp.getValue());
			}
		}
		
		return false;
	}
	
	// Fetch a pinger IOR from the server's factory and store it on the server bag
	private void setPinger(IPropertyBag fpb)
	{
		if (! isValidServer(fpb)) {
			return ;
		}
		
		// get the current server ior
		String ior = fpb.getString(PropertyIDs.SI_SERVER_IOR);
		
		if (LOG.isDebugEnabled())
		{
			LOG.debug(new StringBuffer().append("setPinger(): ior=").append(ior).toString());
		}
		
		Object pingerior = null;
		try
		{
			pingerior = ServerHelper.invokeServer(fpb, ior, s_handler);
			// SERVER_PINGER is set only when the call succeeds. On failure the bag gets no pinger.
			fpb.setProperty(SERVER_PINGER, pingerior);
		}
		catch (UserException ue)
		{
			if (LOG.isInfoEnabled())
			{
				LOG.info("(setPinger:278) exception during get pinger", ue);
			}
		}
		catch (SystemException cse)
		{
			if (LOG.isInfoEnabled())
			{
				LOG.info("(setPinger:283) system exception during getting pinger", cse);
			}
		}
	}
	
	
	/**
	 * Narrows the server object to OSCAFactory and returns its service names for addServices.
	 */
	private static class GetServicesHandler implements IInvocationHandler
	{
		public Object invoke(com.dranetor.thirdparty.org.omg.CORBA.Object obj) throws SystemException, UserException
		{
			OSCAFactory f = OSCAFactoryHelper.narrow(obj);
		    return f.getServices();
		}
		
		public String toString() {
			return "GetServiceshandler";
		}

	};

	/**
	 * Creates a "Pinger" service through the server's factory and returns its stringified IOR,
	 * which setPinger stores.
	 */
	private static class GetPingerIORHandler implements IInvocationHandler
	{
		public Object invoke(com.dranetor.thirdparty.org.omg.CORBA.Object obj) throws SystemException, UserException
		{
			OSCAFactory f = OSCAFactoryHelper.narrow(obj);

		    com.dranetor.thirdparty.org.omg.CORBA.Object pingstub = f.newService("Pinger", "");
		    return ServiceMgrFactory.getServiceMgr().getORB().object_to_string(pingstub);
		}
		
		public String toString() {
			return "GetPingerIORHandler";
		}

	};
	
	/**
	 * Both handlers keep no state, so one instance of each serves every call.
	 */
	private final static GetPingerIORHandler s_handler = new GetPingerIORHandler();
	private final static GetServicesHandler s_getServicesHandler = new GetServicesHandler();

	/**
	 * Get the service name. Put a cache on the service name.
	 * @param spec, The server spec
	 * @param serviceID, The service ID
	 * @return the service name, or null if the ID is null or 0
	 * @throws OCAFrameworkException
	 */
	protected String getServiceName(ServerSpec spec, Integer serviceID)
		throws OCAFrameworkException
	{

		// Null and 0 both mean no service: null is returned without any directory query.
		if (serviceID != null && 0 != serviceID.intValue())
		{
			String serviceName;
			synchronized (s_serviceIDMap) {
				serviceName = (String) s_serviceIDMap.get(serviceID);
			}
			
			// A miss reloads both maps from the directory, then looks again. An ID that is still
			// unknown returns null and repeats the directory query on every later call.
			if (serviceName == null)
			{
				// Runs outside the map lock, so readers are not blocked during the directory
				// query.
				populateServicesMaps(spec);
				
				synchronized (s_serviceIDMap)
				{
					serviceName =  (String)s_serviceIDMap.get(serviceID);	
				}
				
			}
			return serviceName;
		}
		return null;
	}

	private void populateServicesMaps(ServerSpec spec)
		throws OCAFrameworkException
	{

		// Entries are only added or overwritten here, never removed.
		IPropertyBag[] pba = s_serviceDirectory.find(spec, "osca:iiop://;BYPASSSEC=true", "SI_NAME, SI_ID, SI_CUID", 0);
		// update the CUID and ID maps
		synchronized(s_serviceCUIDMap) {
			for (int i = 0; i < pba.length; i++)
			{
				IPropertyBag pb = pba[i];
				String name = pb.getString(PropertyIDs.SI_NAME);
				String cuid = pb.getString(PropertyIDs.SI_CUID);
				s_serviceCUIDMap.put(cuid, name);
			}
		}
		// The two maps are updated under separate locks, one after the other, not as one step.
		synchronized(s_serviceIDMap){
			for (int i = 0; i < pba.length; i++)
			{
				IPropertyBag pb = pba[i];
				String name = pb.getString(PropertyIDs.SI_NAME);
				int id = pb.getInt(PropertyIDs.SI_ID);
				s_serviceIDMap.put(new Integer(id), name);
			}
		}
		
	}
	
	
	/**
	 * Lets a plug-in framework supply service handlers (see OSGISmartServerServiceResolver); a
	 * service it has no handler for is still loaded from its properties file.
	 */
	public static void setSmartServerServiceResolver(ISmartServerServiceResolver resolver)
	{
		s_serviceResolver = resolver;
	}
	
	// package scope
	IServiceHandler getServiceHandler(String serviceName)
	{
		synchronized (s_serviceHandlers) {
		// Every result, the default handler included, is cached under the service name, so the
		// properties lookup runs once per name.
		IServiceHandler rval = (IServiceHandler)s_serviceHandlers.get(serviceName);
		
		if (rval != null) {
			return rval;
		}
		
		// A handler supplied by the plug-in framework wins over the properties file
		if (s_serviceResolver != null) {
			rval = s_serviceResolver.getServiceHandler(serviceName, m_defaultServiceHandler);
			if (rval != null) {
				s_serviceHandlers.put(serviceName, rval);
				return rval;
			}
		}
		
		// See we need to create one
		try {
			// The resource is META-INF/CrystalEnterprise.Services/<serviceName>.properties. Its
			// "factory" key names a class with a static no-argument getFactory() that returns an
			// IServiceHandlerFactory.
			String propFileName = new StringBuffer().append("META-INF/CrystalEnterprise.Services/")
					.append(serviceName).append(".properties").toString();
			InputStream pis = ClassLoaderHelper.getResourceAsStream(propFileName);
					
			if (pis != null)
			{
				Properties infoProperties = new Properties();
				try {
					infoProperties.load(pis);
				}
				finally {
					pis.close();
				}
				
				IServiceHandlerFactory factory;
					
				String factoryName = infoProperties.getProperty("factory");
				
				
				if (factoryName != null)
				{
					Class serviceHandlerClass = ClassLoaderHelper.loadClass(factoryName);
					Method m = null;
				
					m = serviceHandlerClass.getMethod("getFactory", null);
								
					factory = (IServiceHandlerFactory)m.invoke(null, null);
					rval = factory.makeHandler();
				}
				else
				{
					if (LOG.isDebugEnabled())
					{
						LOG.debug(new StringBuffer().append("Service ").append(serviceName).append(" does not have a factory.  Use default service handler").toString());
					}
					rval = m_defaultServiceHandler;
				}
			}
			else
			{
				if (LOG.isDebugEnabled())
				{
					LOG.debug(new StringBuffer().append("Service ").append(serviceName).append(" does not have a properties file.  Use default service handler").toString());
				}
				rval = m_defaultServiceHandler;
			}
		}
		catch (Exception e)
		{
			// Any failure reading the file, loading the class or calling getFactory falls back to
			// the default handler.
			if (LOG.isDebugEnabled())
			{
				LOG.debug(new StringBuffer().append("Service ").append(serviceName).append(" does not have ISerivceHandlerFactory implementation.  Use default service handler").toString());
			}
				rval = m_defaultServiceHandler;		
		}
		
		// Put this service handler into Map
		s_serviceHandlers.put(serviceName, rval);
		
		return rval;
		}
	}

}
