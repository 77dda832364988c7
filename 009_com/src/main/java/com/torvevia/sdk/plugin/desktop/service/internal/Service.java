/*
 * Implements a service info object whose state lives in the property bag inherited from
 * AbstractInfoObject. Most accessors read or write entries in properties(), creating sub-bags on
 * demand, and cache relation sets in fields on first use. At prepare-commit a wrapping listener
 * handles each server edge being added: it checks that the server's container is supported, fills
 * the edge from the matching install and from this service, and refreshes hosts that follow the
 * service configuration. For an existing object it then processes the gathered relatives and
 * rejects the commit if a removed install still has servers hosting services.
 */
package com.torvevia.sdk.plugin.desktop.service.internal;

import com.torvevia.sdk.plugin.desktop.common.IConfiguredContainer;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredServices;
import com.torvevia.sdk.plugin.desktop.common.IInstalledObjects;
import com.torvevia.sdk.plugin.desktop.common.IIntegerProps;
import com.torvevia.sdk.plugin.desktop.common.IServiceConfigProperties;
import com.torvevia.sdk.plugin.desktop.common.internal.ConfigProperties;
import com.torvevia.sdk.plugin.desktop.common.internal.ConfigProperty;
import com.torvevia.sdk.plugin.desktop.common.internal.ConfiguredService;
import com.torvevia.sdk.plugin.desktop.common.internal.ConfiguredServices;
import com.torvevia.sdk.plugin.desktop.common.internal.InstalledObject;
import com.torvevia.sdk.plugin.desktop.common.internal.InstalledObjects;
import com.torvevia.sdk.plugin.desktop.common.internal.IntegerProps;
import com.torvevia.sdk.plugin.desktop.common.internal.ServiceConfigProperties;
import com.torvevia.sdk.plugin.desktop.service.IService;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObjectEventListener;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEvent;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEventListener;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.occa.infostore.internal.ObjectRelatives;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.plugin.desktop.server.IServer;
import com.dranetor.sdk.plugin.desktop.server.IServiceDeploymentConfig;
import com.dranetor.sdk.plugin.desktop.server.internal.ServiceDeploymentConfig;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

class Service extends AbstractInfoObject implements IService {
	/**
	 * The three relation sets stay null until their getter first runs; that getter builds an
	 * ObjectRelatives over the matching property.
	 */
	private Set m_DepServiceIDSet;
	private Set m_ParentServiceIDSet;
	private Set m_containerIDs;

	protected PropertyArrayHelper m_deltaHelper;
	private ConfiguredServices m_configuredServices;
	private InstalledObjects m_installedServices;
	/**
	 * Shared with the commit listener, which passes it to processObjectRelatives, and exposed
	 * through getObjectRelatives.
	 */
	private Set m_objRels = new HashSet();

	/**
	 * Throws ServiceNotSupported unless the query returns exactly one server, that server has a
	 * container, and the container's ID is in getContainers(); the query is built by appending the
	 * edge's SI_ID, e.g. 1234 gives "... and SI_ID = 1234".
	 */
	private void checkServiceSupported(IInternalInfoStore infoStore, PropertyBag edgeProps)  throws SDKException {
		String serverQuery = "select SI_CONFIGURED_CONTAINERS from CI_SYSTEMOBJS where SI_PARENTID = 16 and SI_ID = ";
		int serverID = edgeProps.getInt(PropertyIDs.SI_ID);
		IInfoObjects servers = infoStore.query(serverQuery + serverID);
		if ( (servers != null) && (servers.size() == 1) ){
			IServer server = (IServer)servers.get(0);
			IConfiguredContainer container = server.getContainer();
			if (container == null) {
				//The SI_CONFIGURED_CONTAINER prop is not set . Invalid object state.
				throw new SDKException.ServiceNotSupported(serverID, getID());
			} else {
				//Verify this service supports the container
				int containerID = container.getID();
				Set containers = getContainers();
				// The relation set holds Integer objects, so the container ID is boxed to compare
				// by value.
				if (containers.contains(new Integer(containerID))) {
					return; //We're OK
				} else {
					throw new SDKException.ServiceNotSupported(serverID, getID());
				}
			}
		} else {
			//We didn't get any results or what we got isn't of size 1.
			throw new SDKException.ServiceNotSupported(serverID, getID());
		}
	}

	/**
	 * Walks from the server through its enterprise node to that node's install, each step taking
	 * only the first query result. The install must be one of this service's installs. Its
	 * properties, except SI_ID and SI_OBJ_VERSION, are copied onto the edge wherever the edge has
	 * no value, so values the edge already has win.
	 */
	private void pushInstallProps(IInternalInfoStore istore, PropertyBag edgeProps) throws SDKException {
		int serverID = edgeProps.getInt (PropertyIDs.SI_ID);

		String q = "SELECT SI_ID FROM CI_SYSTEMOBJECTS WHERE PARENTS(\"SI_NAME='EnterpriseNode-Server'\", \"SI_ID=" + serverID + "\")";
		IInfoObjects results = istore.query(q);
		if (results.size() > 0) {
			IInfoObject enterpriseNode = (IInfoObject) results.get(0);
			int enterpriseNodeID = enterpriseNode.getID();

			String q2 = "SELECT SI_ID FROM CI_SYSTEMOBJECTS WHERE PARENTS(\"SI_NAME='Install-EnterpriseNode'\", \"SI_ID=" + enterpriseNodeID + "\")";
			IInfoObjects results2 = istore.query(q2);
			if (results2.size() > 0) {
				IInfoObject inst = (IInfoObject) results2.get(0);
				int installID = inst.getID();
				InstalledObject instObj = (InstalledObject) getServiceInstalls().get(installID);
				if (instObj == null) {
					// The install exists but is not linked to this service, so nothing can be
					// copied.
					throw new SDKException.PropagationNotPossible("Install", "Service", this.getID());
				}
				PropertyBag origProps = instObj.getPropertyBag();
				Iterator iter = origProps.allIterator();
				while (iter.hasNext()) {
					Property origProp = (Property) iter.next();
					Integer origPropID = origProp.getID();
					if (!(origPropID.equals(PropertyIDs.SI_ID) ||
						  origPropID.equals(PropertyIDs.SI_OBJ_VERSION)
						) ) {
						Property destProp = edgeProps.getItem(origPropID);
						if (destProp 			== null ||
						    destProp.getValue() == null || destProp.getValue() == "" ) {
							edgeProps.addItem( origPropID, origProp.getValue(), 0 );
						} else if (origProp.isContainer()) {
							//Only sub bags without SI_TOTAL are merged
							PropertyBag origPropSubBag = origProp.getPropertyBag();
							// Sub-bags carrying SI_TOTAL are left untouched, and the merge also
							// needs the edge's property to be a bag.
							if ( origPropSubBag.getItem(PropertyIDs.SI_TOTAL) == null &&
							     destProp.isContainer() ) {
								PropertyBag destPropSubBag = destProp.getPropertyBag();
								Iterator origPropSubBagIter = origPropSubBag.allIterator();
								while (origPropSubBagIter.hasNext() ) {
									Property prop = (Property) origPropSubBagIter.next();
									Property item = destPropSubBag.getItem( prop.getID() );
									if ( item == null  ||
										 item.getValue()  == null ||
										 item.getValue()  == ""
									) {
										destPropSubBag.addItem( prop.getID(), prop.getValue(), 0 );
									}
								}
							}
						}
					}
				}
			} else {
				throw new SDKException.PropagationNotPossible("Install", "Enterprise Node", enterpriseNodeID);
			}
		} else {
			throw new SDKException.PropagationNotPossible("Enterprise Node", "Server", serverID);
		}
		return;
	}

	/**
	 * Wraps the edge bag in a ConfiguredService and fills it from this service. CUID, version and
	 * type are always overwritten. The deployment descriptor and each named config property are
	 * copied only when the edge lacks them. Because pushInstallProps runs first, a descriptor
	 * already copied from the install blocks this copy.
	 */
	private void pushServiceProps(PropertyBag edgeProps) throws SDKException {
		ConfiguredService service = new ConfiguredService(edgeProps, new PropertyBag());

		//If the edge has no deployment descriptor, copy this service's one to it
		if (edgeProps.getItem(PropertyIDs.SI_DEPLOYMENT_DESCRIPTOR) == null &&
	         properties().getProperty(PropertyIDs.SI_DEPLOYMENT_DESCRIPTOR) != null	    ) {
	    	// Written through the edge's own deployment view, so copyTo lands in the edge bag.
	    	IServiceDeploymentConfig edgeSvcDeploy = service.getDeploymentConfig();
        	ServiceDeploymentConfig origSvcDeploy = (ServiceDeploymentConfig)this.getDeploymentConfig();
        	//Copy from the original deployment config to the edge
        	origSvcDeploy.copyTo(edgeSvcDeploy);
		}
		//Pick up the basics of the service
		service.setCUID( this.getCUID() );
		service.setServiceVersion( this.getServiceVersion() );
		service.setType( this.getType() );
		service.useCustomConfigProps();

		//Transcribe the config props if they aren't explicitly set
		IServiceConfigProperties origSvcConfig = this.getConfigProps();
		// A null or empty service config leaves the edge's config as it is.
		if ( origSvcConfig != null && !origSvcConfig.isEmpty() ) {
			ConfigProperties edgeSvcConfig = (ConfigProperties)service.getConfigProps();
			String[] currPropNames = origSvcConfig.getPropNames();
			for (int i = 0; i < currPropNames.length; i++) {
				// Matching is by property name; a name already on the edge keeps the edge's value.
				if ( edgeSvcConfig.getProp ( currPropNames[i]) == null ) {
					ConfigProperty curProp = (ConfigProperty) origSvcConfig.get (currPropNames[i]);
					edgeSvcConfig.addProp (curProp);
				}
			}
		}
		return;
	}

	/**
	 * Collects the SI_IDs of installs listed under SI_ADM_DEL_SI_SERVICE_INSTALL into a set, so
	 * repeated IDs are queried once. For each install it looks for hosted services on servers
	 * under the enterprise node under that install, and any hit throws ServiceInUse, which aborts
	 * the commit.
	 */
	private void propagateInstalledServiceRemoval(IInternalInfoStore infoStore) throws SDKException {
	    Property adminProp = (Property) properties().get (PropertyIDs.SI_ADM_DEL_SI_SERVICE_INSTALL);
	    if (adminProp != null) {
	        PropertyBag adminProps = adminProp.getPropertyBag();
	        Iterator i = adminProps.allIterator();
	        //Collect the SI_IDs of the removed installs.
	        Set installIDSet = new HashSet();
	        while (i.hasNext ()) {
	            Property currProp = (Property)i.next();
	            // BAG is the flag this class passes when it creates sub-bag
	            // properties.
	            if ((currProp.getFlags() & Property.BAG) != 0) {
	                PropertyBag edgeProps = currProp.getPropertyBag();
	                //Insert the ID
	                installIDSet.add(new Integer(edgeProps.getInt(PropertyIDs.SI_ID)));
	            }
	        }
	        Iterator i2 = installIDSet.iterator();
	        while(i2.hasNext()) {
	            Integer installID = (Integer)i2.next();
	            // The inner clause is nested in double quotes, so its single quotes are doubled;
	            // install 77 ends the query with "'SI_ID=77')\")".
	            String query = "select SI_HOSTED_SERVICES from CI_SYSTEMOBJECTS where CHILDREN(\"SI_NAME='EnterpriseNode-Server'\",\"CHILDREN('SI_NAME=''Install-EnterpriseNode''', 'SI_ID=";
	            query += installID;
	            query += "')\")";
	            IInfoObjects results = infoStore.query(query);
	            //A server of the removed install still hosts services
	            if (results.size() >= 1) {
	                throw new SDKException.ServiceInUse (this.getID());
	            }
	        }
	    }
	}

	/**
	 * Any event type other than PREPARE_COMMIT gets the superclass listener unchanged. For
	 * prepare-commit an anonymous listener chains to the superclass listener through
	 * getSuperEventListener and adds this service's commit checks.
	 */
	public IInfoObjectEventListener getInfoObjectEventListener(int eventType) {
		final IInfoObjectEventListener superListener = super.getInfoObjectEventListener(eventType);
		IInfoObjectEventListener returnListener = superListener;

		switch (eventType) {
		case IInfoObjectEvent.CeEventType.PREPARE_COMMIT: {
			returnListener = new AbstractInfoObjectEventListener() {
				protected IInfoObjectEventListener getSuperEventListener() {
					return superListener;
				}
				protected void processEvent(IInfoObjectEvent event) throws SDKException {
					Service svc = Service.this;
					// The relation sets read isNew() when first built, so fetching them here
					// ensures a new object builds them as new before commit.
					if (svc.isNew()) {
						//Pull in these sets so they have their properties set properly.
						svc.getDependingServices();
						svc.getParentService();
					}
					IInternalInfoStore infoStore = event.getInfoStore();

				    Property adminProp = (Property) svc.properties().get (PropertyIDs.SI_ADM_ADD_SI_SERVER);
				    if (adminProp != null && adminProp.isContainer()) {
		                PropertyBag adminProps = adminProp.getPropertyBag();
		                Iterator i = adminProps.allIterator();
		                while (i.hasNext()) {
		                    Property currProp = (Property)i.next();

		                    // Only sub-bags are server edges; plain entries in the admin bag are
		                    // skipped.
		                    if (currProp.isContainer()) {
		                        PropertyBag edgeProps = currProp.getPropertyBag();
		                        // The support check runs before either copy, so an unsupported
		                        // server throws before its edge is modified; install values are
		                        // filled before service values so they take precedence.
		                        checkServiceSupported(infoStore, edgeProps);
		                        pushInstallProps(infoStore, edgeProps);
		                        pushServiceProps(edgeProps);
		                    }
		                }
		            }
                    Property cp = (Property) svc.properties().getProperty(PropertyIDs.SI_CONFIG);
                    if (cp != null) {
                        PropertyBag config = cp.getPropertyBag();
                        // Hosts are refreshed only when the service's config bag changed, and only
                        // hosts set to use the service configuration are updated.
                        if (config.isDirty()) {
                            IConfiguredServices cs = svc.getServiceHosts();
                            Iterator j = cs.iterator();
                            while (j.hasNext()) {
                                ConfiguredService svcHost = (ConfiguredService) j.next();
                                if (svcHost.isUsingServiceConfigProps()) {
                                    svcHost.applyServiceConfigProps();
                                }
                            }
                        }
                    }

                    //A new service has no removed installs yet.
		            if (!svc.isNew()) {
		                svc.processObjectRelatives(svc.m_objRels);

		                svc.propagateInstalledServiceRemoval(infoStore);
		            }
				}
			};
		}
			break;
		}
		return returnListener;
	}

	/**
	 * After the base setup, marks the object as a system object and sets fixed parent identifiers.
	 */
	public void initialize(ISecuritySession session, IInfoObjects collection, ObjectID_Ex objectID, short type) throws SDKException {
		super.initialize(session, collection, objectID, type);

		setProperty(PropertyIDs.SI_SYSTEM_OBJECT, Boolean.TRUE);
		setProperty(PropertyIDs.SI_PARENT_CUID, "AYHAA_QSVttBrtqoWXCsDso");
		setProperty(PropertyIDs.SI_PARENTID, 52);
	}

	/**
	 * Cached after the first call; the isNew() value given to ObjectRelatives is the one current
	 * at that first call.
	 */
	public Set getDependingServices() throws SDKException {
		if (m_DepServiceIDSet == null) {
			m_DepServiceIDSet = new ObjectRelatives();
			((ObjectRelatives) m_DepServiceIDSet).initialize(PropertyIDs.SI_DEPENDENT_SERVICES, "SI_SERVICE_DEPCHILD", properties(), false,  isNew());
		}
		return m_DepServiceIDSet;
	}

	public Set getParentService() throws SDKException {
		if (m_ParentServiceIDSet == null) {
			m_ParentServiceIDSet = new ObjectRelatives();
			((ObjectRelatives) m_ParentServiceIDSet).initialize(PropertyIDs.SI_SERVICE_DEPENDENCIES, "SI_SERVICE_DEPPARENT", properties(), false,  isNew());
		}
		return m_ParentServiceIDSet;
	}

	/**
	 * Returns null when there is no SI_CONFIG bag and does not create one; each call wraps the
	 * same bag in a new object.
	 */
	public IServiceConfigProperties getConfigProps() {
		PropertyBag propertyBag = (PropertyBag) properties();
		PropertyBag bag = propertyBag.getPropertyBag(PropertyIDs.SI_CONFIG);
		if (bag == null) {
			return null;
		} else {
			return new ServiceConfigProperties(bag);
		}
	}

	/**
	 * Creates the SI_CONFIG bag by name when missing, so repeat calls return wrappers over the
	 * same bag.
	 */
	public IServiceConfigProperties addConfigProps() {
		PropertyBag propertyBag = (PropertyBag) properties();
		PropertyBag bag = propertyBag.getPropertyBag(PropertyIDs.SI_CONFIG);
		if (bag == null) {
			String name = PropertyIDs.idToName(PropertyIDs.SI_CONFIG);
			Property item = propertyBag.addItem(name, null, Property.BAG);
			bag = item.getPropertyBag();
		}

		return new ServiceConfigProperties(bag);
	}

	public IServiceDeploymentConfig getDeploymentConfig() throws SDKException {
		return new ServiceDeploymentConfig((PropertyBag) properties());
	}

	/**
	 * Cached after the first call. As a side effect it adds SI_CONFIG when missing, after which
	 * getConfigProps no longer returns null.
	 */
	public IConfiguredServices getServiceHosts() throws SDKException {
		if (m_configuredServices == null) {
		    m_configuredServices = new ConfiguredServices();
		    // create the SI_CONFIG property if it is missing
			Property configProp = (Property) properties().getProperty(PropertyIDs.SI_CONFIG);

			if (configProp == null) {
				configProp = (Property) properties().add(PropertyIDs.SI_CONFIG, new Integer(0), IProperty.BAG);
			}
			PropertyBag configProps = configProp.getPropertyBag();
			m_configuredServices.initialize(PropertyIDs.SI_SERVICE_HOSTS, "SI_SERVER", this, configProps);
		}
		return m_configuredServices;
	}

	public IInstalledObjects getServiceInstalls() throws SDKException {
		if (m_installedServices == null) {
			m_installedServices = new InstalledObjects();
			m_installedServices.initialize(PropertyIDs.SI_SERVICE_INSTALLS, "SI_SERVICE_INSTALL", this);
		}
		return m_installedServices;
	}

	/**
	 * Unlike the other relation sets, this one is initialized without a relation name.
	 */
	public Set getContainers() throws SDKException {
		if (m_containerIDs == null) {
			m_containerIDs = new ObjectRelatives();
			((ObjectRelatives) m_containerIDs).initialize(PropertyIDs.SI_SERVICEC4SERVICE, properties(), false, isNew());
		}
		return m_containerIDs;
	}

	public void setServiceVersion(int version) {
		properties().setProperty(PropertyIDs.SI_SERVICE_VERSION, version);
	}

	public int getServiceVersion() {
		return properties().getInt(PropertyIDs.SI_SERVICE_VERSION);
	}

	public void setType(String type) {
		properties().setProperty(PropertyIDs.SI_SERVICE_TYPE, type);
	}

	public String getType() {
		return properties().getString(PropertyIDs.SI_SERVICE_TYPE);
	}

	/**
	 * Creates an empty audit-events bag on first use, so it never returns null.
	 */
	public IIntegerProps getSupportedAuditEvents() {
		PropertyBag propertyBag = (PropertyBag) properties();
		PropertyBag bag = propertyBag.getPropertyBag(PropertyIDs.SI_SUPPORTED_AUDIT_EVENTS);
		if (bag == null) {
			Property item = propertyBag.addItem(PropertyIDs.SI_SUPPORTED_AUDIT_EVENTS, null, Property.BAG);
			bag = item.getPropertyBag();
		}
		return new IntegerProps(bag, true);
	}

	/**
	 * A missing description bag and any failure reading the locale's string both surface as
	 * PropertyNotFound for SI_ML_DESCRIPTION.
	 */
	public String getDescription(Locale locale) throws SDKException {
		PropertyBag bag = (PropertyBag) properties().getProperties(PropertyIDs.SI_ML_DESCRIPTION);

		if (bag != null) {
			try {
				return bag.getString(locale);
			} catch (Exception e) {
				throw new SDKException.PropertyNotFound(PropertyIDs.SI_ML_DESCRIPTION);
			}
		}
		else
			throw new SDKException.PropertyNotFound(PropertyIDs.SI_ML_DESCRIPTION);
	}

	/**
	 * Creates the multilingual bag when needed, then stores the text under the given locale.
	 */
	public void setDescription(String description, Locale locale) {
		PropertyBag propertyBag = (PropertyBag) properties();
		PropertyBag bag = propertyBag.getPropertyBag(PropertyIDs.SI_ML_DESCRIPTION);
		if (bag == null) {
			Property item = propertyBag.addItem(PropertyIDs.SI_ML_DESCRIPTION, null, Property.BAG);
			bag = item.getPropertyBag();
		}

		bag.setString(locale, description);
		return;
	}

	public int getServiceClass() {
		return properties().getInt(PropertyIDs.SI_SERVICE_CLASS);
	}

	/**
	 * Reads entry 1 of the category bag; with no bag it returns 0, the same value that
	 * setServiceCategory(0) leaves behind.
	 */
	public int getServiceCategory() {
		PropertyBag bag = ((PropertyBag) properties()).getPropertyBag(PropertyIDs.SI_SERVICE_CATEGORY);
		if (bag != null) {
			return bag.getInt(new Integer(1) );
		} else												//There are no properties associated with Service Category.
			return 0;
	}

	/**
	 * Stores the category as entry 1 with SI_TOTAL as its count: setServiceCategory(3) gives {1:3,
	 * SI_TOTAL:1}, while 0 gives {1:0, SI_TOTAL:0}.
	 */
	public void setServiceCategory(int category) {
		Property svcCat = (Property) getProperty(PropertyIDs.SI_SERVICE_CATEGORY);
		if (svcCat == null) {
				svcCat = (Property) addProperty(PropertyIDs.SI_SERVICE_CATEGORY, null, IProperty.BAG);
		}
		PropertyBag svcCatBag = svcCat.getPropertyBag();
		svcCatBag.setProperty(new Integer(1), category);
		if (category != 0) {
			svcCatBag.setProperty(PropertyIDs.SI_TOTAL, 1);
		} else {
			svcCatBag.setProperty(PropertyIDs.SI_TOTAL, 0);
		}
	}

	/**
	 * Returns the live set that the commit listener processes, not a copy.
	 */
	public Set getObjectRelatives() {
		return m_objRels;
	}

}
