/*
 * Wraps one property bag that describes a service as configured on a host, giving typed views over
 * its configuration, last-startup configuration, exec settings, local files, audit events and
 * scalar fields such as status, version, type and CUID. Most sub-collection getters add an empty
 * sub-bag under their ID when it is missing, so they return a writable view backed by m_bag.
 * Default values come from the service's own configuration: either handed to the public
 * constructor or, when an info store is present, fetched once on first use.
 * applyServiceConfigProps copies defaultable, non-final leaf values from those defaults into this
 * configuration by walking both trees in step. setConfigPropsAsDefaults copies the other way, into
 * the service, then pushes the result to every host flagged to use service values, and saves.
 */
package com.torvevia.sdk.plugin.desktop.common.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.plugin.desktop.common.IActualServiceConfigProperties;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredService;
import com.torvevia.sdk.plugin.desktop.common.IExecProps;
import com.torvevia.sdk.plugin.desktop.common.IIntegerProps;
import com.torvevia.sdk.plugin.desktop.common.IServiceConfigProperties;
import com.torvevia.sdk.plugin.desktop.common.IStringProps;
import com.torvevia.sdk.plugin.desktop.service.IService;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.plugin.desktop.server.IServiceDeploymentConfig;
import com.dranetor.sdk.plugin.desktop.server.internal.ServiceDeploymentConfig;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.ArrayList;
import java.util.Iterator;

public class ConfiguredService implements IConfiguredService
{
    private static final ILogger LOG =  LoggerManager.getLogger("com.torvevia.sdk.plugin.desktop.common.internal.ConfiguredService");

    /**
     * Backing bag for every getter and setter; the sub-bags that the view getters create are added
     * to it before they are wrapped.
     */
    private PropertyBag m_bag;
    private ConfigProperties m_configProps = null; // Contains the service config in case we are passed a container as input.
    private IInternalInfoStore m_infoStore = null; // Null in all cases except on the server.
    
    /**
     * Package-private server-side constructor: m_configProps stays null, so the first
     * applyServiceConfigProps call fetches the defaults through the store with ensureConfigProps.
     */
    ConfiguredService(PropertyBag bag, IInternalInfoStore store) {
        m_bag = bag;
        m_infoStore = store;
    }

    /**
     * This constructor has to be only used when we do NOT have an info store object.
     * 
     * @param bag
     * @param configProps
     */
    public ConfiguredService(PropertyBag bag, PropertyBag configProps) {
        m_bag = bag;
        // No info store is set, so the instance is off-server: applyServiceConfigProps uses
        // these defaults directly, and setConfigPropsAsDefaults throws.
        m_configProps = new ConfigProperties( configProps );
    }

	//***************************************************************** 
    // IConfiguredService methods
    //*****************************************************************
    
	public IServiceConfigProperties getConfigProps()  {
        // Each call builds a new wrapper over the same SI_CONFIG sub-bag; the empty bag added here
        // stays in m_bag, so a second call finds it.
        PropertyBag confBag = m_bag.getPropertyBag(PropertyIDs.SI_CONFIG);
        if (confBag == null) {
            confBag = m_bag.addPropertyBag(PropertyIDs.SI_CONFIG, null).getPropertyBag();
        }        
		return new ServiceConfigProperties( confBag );
	}
    
    /**
     * Return the configuration that is returned by getConfigProps
     * from the last startup of this service.  Might be null if
     * the Service has not started before.
     */
    public IActualServiceConfigProperties getActualConfigProps() {
        // No bag is created here, unlike getConfigProps: null is how callers learn that no actual
        // configuration has been recorded.
        PropertyBag confBag = m_bag.getPropertyBag(PropertyIDs.SI_CONFIG_ACTUAL);
        if (confBag == null) {
            return null;
        }        
        return new ActualServiceConfigProperties( confBag );
    }
	
	public IExecProps getExecProps()  {
        // Same find-or-create pattern as getConfigProps, for the SI_EXEC sub-bag.
        PropertyBag execBag = m_bag.getPropertyBag(PropertyIDs.SI_EXEC);
        if (execBag == null) {
            execBag = m_bag.addPropertyBag(PropertyIDs.SI_EXEC, null).getPropertyBag();
        }
        return new ExecProps( execBag );
	}
	
	public IStringProps getLocalFiles() {
        PropertyBag localFiles = m_bag.getPropertyBag(PropertyIDs.SI_LOCALFILES);
        // The local files are stored as an array property bag.
        if (localFiles == null) {
            localFiles = m_bag.addArray(PropertyIDs.SI_LOCALFILES).getPropertyBag();
        }
        return new StringProps( localFiles );	
	}
	
    public IServiceDeploymentConfig getDeploymentConfig() {
        // Wraps the whole bag, not a sub-bag, and builds a new wrapper on each call.
        return new ServiceDeploymentConfig(m_bag);
    }
	
	/**
	 * Status and config error are stored as plain ints; the getters box them and the setters write
	 * the int under the same ID.
	 */
	public Integer getServiceStatus() {
		// TODO: not clear if this should be an "Integer", or possibly an enumerated type
	    return new Integer( m_bag.getInt(PropertyIDs.SI_STATUS) ); 
	}
    
    public void setServiceStatus(int status) {
        m_bag.setProperty( PropertyIDs.SI_STATUS, status );
    }
	
	public Integer getConfigError() {
		// TODO: not clear if this should be an "Integer", or possibly an enumerated type
        return new Integer( m_bag.getInt(PropertyIDs.SI_CONFIG_ERROR) );
	}
    
    public void setConfigError(int errorState) {
        m_bag.setProperty( PropertyIDs.SI_CONFIG_ERROR, errorState );
    }
    
    public int getServiceVersion() {
        return m_bag.getInt( PropertyIDs.SI_SERVICE_VERSION );
    }
    
    public void setServiceVersion(int version) {
        m_bag.setProperty( PropertyIDs.SI_SERVICE_VERSION, version );        
    }
    
    public String getType() {
        return m_bag.getString(PropertyIDs.SI_SERVICE_TYPE);
    }
    
    public void setType(String type) {
        m_bag.setProperty( PropertyIDs.SI_SERVICE_TYPE, type );        
    }
    
    public String getCUID() {
        return m_bag.getString(PropertyIDs.SI_CUID);
    }
    
    public void setCUID(String cuid) {
        m_bag.setProperty( PropertyIDs.SI_CUID, cuid );              
    }
	
	/**
	 * Return the audit events enabled for this configured service
	 * 
	 * @return IIntegerProps enabled audit events
	 */
	public IIntegerProps getEnabledAuditEvents() {
        // Created as an array bag, like the local files. The view is passed readonly false, so its
        // add accepts only Integers and skips values already present.
        PropertyBag bag = m_bag.getPropertyBag(PropertyIDs.SI_ENABLED_AUDIT_EVENTS);
        if (bag == null) {
            bag = m_bag.addArray(PropertyIDs.SI_ENABLED_AUDIT_EVENTS).getPropertyBag();
        }
        return new IntegerProps(bag, false);
	}
	
    
    /**
     * SI_USE_DEFAULT_VALUES is the mode flag: useServiceConfigProps sets it and
     * useCustomConfigProps clears it.
     */
    public boolean isUsingServiceConfigProps(){
    	return m_bag.getBoolean(PropertyIDs.SI_USE_DEFAULT_VALUES);
    }    
    
    public void useServiceConfigProps() throws SDKException {
        // The defaults are applied before the flag is set, so if applying throws, the flag keeps
        // its old value.
        applyServiceConfigProps(); 
        m_bag.setProperty(PropertyIDs.SI_USE_DEFAULT_VALUES, Boolean.TRUE);
    }
    
    /**
     * Only the flag changes; the current values are kept as they are.
     */
    public void useCustomConfigProps() {
    	 m_bag.setProperty(PropertyIDs.SI_USE_DEFAULT_VALUES, Boolean.FALSE);
    }    
    
    /**
     * Same copy as useServiceConfigProps, but the mode flag is left untouched.
     */
    public void resetToServiceConfigProps() throws SDKException {
        applyServiceConfigProps();
    }
    
    /**
     * getConfigProps returns a ServiceConfigProperties, which extends ConfigProperties, so this
     * cast holds.
     */
    public void resetToFactoryConfigProps() throws SDKException {
    	((ConfigProperties)this.getConfigProps()).reset();
    }
    
    /**
     * Copies this configured service's configuration properties to the service
     * as new defaults, and applies them to the hosts that use the service
     * configuration.
     * @throws SDKException
     */
    public void setConfigPropsAsDefaults() throws SDKException {
 
        if (m_infoStore != null) { // If we're on the server.
            // Fetches both the service's configuration and its host list for this object's SI_ID.
            String queryStr = "select SI_CONFIG, SI_SERVICE_HOSTS from CI_SYSTEMOBJS where SI_PARENTID = 52 and SI_ID = "+getID();
            IInfoObjects objs = m_infoStore.query(queryStr);
            // Exactly one match is required; zero or several results throw InvalidObjectID.
            if (objs.size() != 1)
                throw new SDKException.InvalidObjectID(getID());

            IService svc = (IService)objs.get(0);

            // Step one pushes this host's values into the service configuration; step two spreads
            // them to the other hosts.
            copyConfigPropsToService( (ConfigProperties)svc.getConfigProps() );

            ConfiguredServices css = (ConfiguredServices)svc.getServiceHosts();
            for (Iterator edgeIter = css.iterator(); (edgeIter.hasNext());) {
                ConfiguredService cs = (ConfiguredService)edgeIter.next();
                // Hosts with the flag cleared keep their custom values; only flagged hosts receive
                // the new service values.
                if (cs.isUsingServiceConfigProps()) {
                    
                    // edgeCP and svcCP are parallel queues: the entries at the same index are
                    // matching nested sets, and removing from the head of both keeps them aligned.
                    // Example: a host set with leaf A and group G (leaves B, C) copies A on the
                    // first pass and queues G from both sides; the second pass copies B and C.
                    ArrayList edgeCP = new ArrayList();
                    ArrayList svcCP = new ArrayList();
                    
                    edgeCP.add(cs.getConfigProps());
                    svcCP.add(svc.getConfigProps());
                    
                    while (edgeCP.size() > 0) {
                        ConfigProperties edgeProps = (ConfigProperties)edgeCP.remove(0);
                        ConfigProperties svcProps = (ConfigProperties)svcCP.remove(0);
                        
                        // Groups are queued rather than copied. A leaf takes the service value
                        // only when it is defaultable and not final, and a null final flag counts
                        // as not final.
                        for (Iterator edgeConfigPropsIter = edgeProps.iterator(); edgeConfigPropsIter.hasNext();) {
                            ConfigProperty edgeConfigProp = (ConfigProperty)edgeConfigPropsIter.next();
                            
                            if (edgeConfigProp.getValue() instanceof ConfigProperties) {
                                edgeCP.add(edgeConfigProp.getValue());
                                // This assumes the service configuration has a property with every
                                // name that appears in the host configuration.
                                svcCP.add(svcProps.getProp(edgeConfigProp.getName()).getValue());
                            } else
                                if (edgeConfigProp.getDefaultable() &&
                                        !(edgeConfigProp.getIsFinal() != null && edgeConfigProp.getIsFinal()))
                                    edgeConfigProp.setValue(svcProps.getProp(edgeConfigProp.getName()).getValue());
                        }
                    }
                }
            }

            // Only svc is saved; the host edits were made on the collection returned by
            // svc.getServiceHosts().
            svc.save();

        } else {
            // Instances built with the public constructor have no store, so this operation is
            // always refused for them.
            LOG.error("setConfigPropsAsDefaults(): must obtain the configured container from the Server");
            throw new SDKException.InvalidOperation();
        }
    }
    
	//*****************************************************************
	// Infrastructure methods (load/save, etc).
	//***************************************************************** 

    public PropertyBag getPropertyBag() {
        // Returns the live bag itself, so changes made by the caller affect this object.
        return m_bag;
    }
    
    
    /**
     * Loads the service's SI_CONFIG by this object's SI_ID and caches it in m_configProps, so
     * later applyServiceConfigProps calls skip the query. Zero or several matches, or a missing
     * SI_CONFIG, throw.
     */
    private void ensureConfigProps() throws SDKException {
        // Fetch service config, for default values
        int id = m_bag.getInt(PropertyIDs.SI_ID);
        String queryStr = "select SI_CONFIG from CI_SYSTEMOBJS where SI_PARENTID = 52 and SI_ID = "+id;
        IInfoObjects objs = m_infoStore.query(queryStr);
        if (objs.size() != 1)
            throw new SDKException.InvalidObjectID(id);
        IProperty prop = ((IInfoObject)objs.get(0)).properties().getProperty(PropertyIDs.SI_CONFIG);
        if (prop == null)
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_CONFIG);
        
        // The cast to Property gives access to getPropertyBag, which exposes the nested
        // configuration bag.
        m_configProps = new ConfigProperties(((Property)prop).getPropertyBag());
    }
    
    /**
     * Performs a deep copy of the configuration properties of this configured
     * service into the properties provided, skipping final properties.
     * 
     * @param serviceProps properties to copy into
     * @throws SDKException if a property to copy has no value
     */
    private void copyConfigPropsToService(ConfigProperties serviceProps) throws SDKException {
        // Uses the same parallel breadth-first walk as applyServiceConfigProps, but copies in the
        // opposite direction, from this configuration into serviceProps. There is no defaultable
        // check here.
        ArrayList currNested = new ArrayList();
        ArrayList origNested = new ArrayList();
        
        currNested.add(this.getConfigProps());
        origNested.add(serviceProps);
        
        while (currNested.size() > 0) {
            ConfigProperties currConfigProps = (ConfigProperties)currNested.remove(0);
            ConfigProperties origConfigProps = (ConfigProperties)origNested.remove(0);
            
            for (Iterator currIter = currConfigProps.iterator(); currIter.hasNext();) {
                ConfigProperty currProp = (ConfigProperty)currIter.next();
                String propName = currProp.getName();
                if (currProp.getValue() instanceof ConfigProperties) {
                    currNested.add(currProp.getValue());
                    // As in setConfigPropsAsDefaults, each name in this configuration must exist
                    // in the target.
                    origNested.add(origConfigProps.getProp(propName).getValue());
                } else {
                    ConfigProperty origCP = (ConfigProperty)origConfigProps.getProp(propName);
                    
                    // The final check is on the target property, unlike applyServiceConfigProps,
                    // which checks the property being overwritten in this configuration.
                    if (origCP.getIsFinal() == null || !origCP.getIsFinal().booleanValue()) {
                        Object val = currProp.getValue();
                        // A null source value throws PropertyNotFound(SI_VALUE); leaves already
                        // copied before that point stay changed.
                        if (val == null)
                            throw new SDKException.PropertyNotFound(PropertyIDs.SI_VALUE);
                        origCP.setValue(val);                     
                    }
                }
            }
        }
    }
    

    /**
     * SI_ID is the key that both info store queries use to find this service.
     */
    public int getID() {
        return m_bag.getInt(PropertyIDs.SI_ID);
    }

    /**
     * Replaces the defaultable, non-final configuration values of this
     * configured service with the values from the service configuration.
     * @throws SDKException if a default value is missing
     */
    public void applyServiceConfigProps() throws SDKException {
        // Off the server the public constructor has already filled m_configProps, so only the
        // server path queries.
        if (m_configProps == null)
            ensureConfigProps();

        ArrayList currNested = new ArrayList();
        ArrayList origNested = new ArrayList();
        
        // The walk pairs this configuration (currNested) with the defaults (origNested) at
        // matching queue positions.
        currNested.add(this.getConfigProps());
        origNested.add(m_configProps);
        
        while (currNested.size() > 0) {
            ConfigProperties currConfigProps = (ConfigProperties)currNested.remove(0);
            ConfigProperties origConfigProps = (ConfigProperties)origNested.remove(0);
            
            for (Iterator currIter = currConfigProps.iterator(); currIter.hasNext();) {
                ConfigProperty currProp = (ConfigProperty)currIter.next();
                String propName = currProp.getName();
                if (currProp.getValue() instanceof ConfigProperties) {
                    currNested.add(currProp.getValue());
                    origNested.add(origConfigProps.getProp(propName).getValue());
                } else
                    if (currProp.getDefaultable() && (currProp.getIsFinal() == null || !currProp.getIsFinal())) {
                        ConfigProperty origCP = (ConfigProperty)origConfigProps.getProp(propName);
                        
                        Object defaultVal = origCP.getValue();
                        // A missing default throws; leaves already replaced earlier in the walk
                        // keep their new values.
                        if (defaultVal == null)
                            throw new SDKException.PropertyNotFound(PropertyIDs.SI_VALUE);
                        currProp.setValue(defaultVal); 
                    }
                }
        }
    }
}
