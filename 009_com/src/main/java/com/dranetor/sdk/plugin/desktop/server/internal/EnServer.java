/*
 * Models a server as a persisted info object whose state lives in a property bag. Typed getters
 * read single properties with fallbacks, while setters record targets such as the expected run
 * state, the disabled target and auto-boot, which save() persists. When a PREPARE_COMMIT listener
 * is requested, pending destination edits are packed and relations are loaded or handed to the
 * base class. The returned listener then checks each added service against the server's container
 * and fills each added service or container edge from the install and from the object itself.
 * Admin objects come from a remote administrator lookup plus a plugin manager and are partly
 * cached in fields, and copy() toggles NO_COPY flags on the source around the base copy.
 */
package com.dranetor.sdk.plugin.desktop.server.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.plugin.desktop.common.IActualConfigProperties;
import com.torvevia.sdk.plugin.desktop.common.IConfigProperties;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredContainer;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredContainers;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredServices;
import com.torvevia.sdk.plugin.desktop.common.IServiceConfigProperties;
import com.torvevia.sdk.plugin.desktop.common.IServiceContainerConfigProperties;
import com.torvevia.sdk.plugin.desktop.common.internal.ConfigProperties;
import com.torvevia.sdk.plugin.desktop.common.internal.ConfigProperty;
import com.torvevia.sdk.plugin.desktop.common.internal.ConfiguredContainers;
import com.torvevia.sdk.plugin.desktop.common.internal.ConfiguredService;
import com.torvevia.sdk.plugin.desktop.common.internal.ConfiguredServices;
import com.torvevia.sdk.plugin.desktop.enterprisenode.IEnterpriseNode;
import com.torvevia.sdk.plugin.desktop.install.IInstall;
import com.torvevia.sdk.plugin.desktop.service.IService;
import com.torvevia.sdk.plugin.desktop.servicecontainer.IServiceContainer;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.IServiceMgr;
import com.dranetor.enterprise.ocaframework.OCAFrameworkException;
import com.dranetor.enterprise.ocaframework.ServerSpec;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAAdministrator;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAAdministratorHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAServiceAdmin;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.enadmin.IServerGeneralMetrics;
import com.dranetor.sdk.occa.enadmin.internal.IInternalAdminService;
import com.dranetor.sdk.occa.enadmin.internal.ServerGeneralMetrics;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObjectEventListener;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEvent;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEventListener;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.occa.infostore.internal.IPersistInfoObject;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occamgr.internal.OCCAMgrFactory;
import com.dranetor.sdk.plugin.desktop.server.ExpectedRunState;
import com.dranetor.sdk.plugin.desktop.server.IServer;
import com.dranetor.sdk.plugin.desktop.server.IServerDestinations;
import com.dranetor.sdk.plugin.desktop.server.IServerMetrics;
import com.dranetor.sdk.plugin.desktop.server.IStatusInfo;
import com.dranetor.sdk.plugin.desktop.server.ServerState;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.thirdparty.org.omg.CORBA.SystemException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Derived objects are cached in private fields, each built on first use. No code here clears these
 * fields, so later changes to the underlying properties do not rebuild them within the same
 * instance.
 */
class EnServer extends AbstractInfoObject implements IServer
{
    private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.plugin.desktop.server.internal.EnServer");
    /**
     * Cached result of getServerAdmin. Once it is set, later calls return it without checking the
     * server kind or looking up the administrator again.
     */
    private Object m_serverAdminPlugin = null;
    private static final String SSL_MODE = "SSL";
    /**
     * Cached result of getServerGeneralAdmin, which pairs the ISGeneralAdmin metrics entry with a
     * live service admin.
     */
    private IServerGeneralMetrics m_genericAdmin = null;
    /**
     * Created by getHostedServices and bound to SI_HOSTED_SERVICES. Prepare-commit touches it for
     * new objects so the relation is initialised before commit.
     */
    private ConfiguredServices m_configuredServices;
    /**
     * Created by getConfiguredContainers and bound to SI_CONFIGURED_CONTAINERS. setContainer and
     * getContainer both go through it.
     */
    private ConfiguredContainers m_configuredContainers;
    /**
     * Set by getServerDestinations only when the destination service is found among the hosted
     * services. While it is non-null, prepare-commit asks each destination to pack its options.
     */
    private ServerDestinations m_serverDestinations = null;
    /**
     * SI_METRICS bag filled by ensureMetrics, either from this object's own properties or from a
     * back-query. getServerAdmin and getServerGeneralAdmin read service sub-bags from it.
     */
    private PropertyBag m_metricsForBackwardsCompatibility = null;
    /**
     * ServerMetrics wrapper built by getMetrics from this object's own SI_METRICS, with no
     * back-query.
     */
    private ServerMetrics m_svrMetrics = null;
    /**
     * Set after ensureProperties has merged its one back-query. Any later call returns at once.
     */
    private boolean m_alreadyBackqueried = false;
    /**
     * Relatives set handed out live by getObjectRelatives. For an existing object it is passed to
     * processObjectRelatives at prepare-commit.
     */
    private Set m_objRels = new HashSet();
    /**
     * Server kinds accepted by getServerAdmin, filled in the static block. An initial capacity of
     * 11 with load factor 1.0 holds the ten entries without resizing.
     */
    private static HashSet m_supportedAdmin = new HashSet(11, 1.0F);
    
    /**
     * Runs the base initialize first, so the defaults below overwrite anything it set. A new
     * server is marked as a system object with a fixed parent CUID and parent ID 16. Its disabled
     * target is true, auto-boot is false and its expected run state is STOPPED.
     */
    public void initialize(ISecuritySession session, IInfoObjects parent, ObjectID_Ex objID, short type) throws SDKException {
        super.initialize(session, parent, objID, type);
        this.setProperty(PropertyIDs.SI_SYSTEM_OBJECT, Boolean.TRUE);
        this.setProperty(PropertyIDs.SI_PARENT_CUID, "AS5D8pcHVf9Fl8UCS3ATpIc");
        this.setProperty(PropertyIDs.SI_PARENTID, 16);
        this.setProperty(PropertyIDs.SI_DISABLED_TARGET, Boolean.TRUE);
        this.setProperty(PropertyIDs.SI_AUTOBOOT, Boolean.FALSE);
        this.setProperty(PropertyIDs.SI_EXPECTED_RUN_STATE, ExpectedRunState.STOPPED.toInteger());
    }
    
    /**
     * Only PREPARE_COMMIT gets extra work; every other stage returns the base listener unchanged.
     * The steps in this branch run when the listener is requested, not when it fires. The returned
     * listener supplies the base listener through getSuperEventListener.
     */
    public IInfoObjectEventListener getInfoObjectEventListener(final int stage) {
        final IInfoObjectEventListener superListener = super.getInfoObjectEventListener(stage);
        if (stage == IInfoObjectEvent.CeEventType.PREPARE_COMMIT) {
            // Destinations exist only after getServerDestinations succeeded. Their edited options
            // are written back before the commit goes ahead.
            if (null != this.m_serverDestinations) {
                this.packDestinationOptions();
            }
            // For a new object, calling getHostedServices and getContainer forces both relation
            // wrappers to be created. A missing server name is then taken from the enterprise
            // node's host name. Any SDKException here is logged and swallowed, so the commit still
            // proceeds.
            if (this.isNew()) {
                try {
                    this.getHostedServices();
                    this.getContainer();
                    if (this.getServerName() == null) {
                        this.setServerNameFromEntNode();
                    }
                }
                catch (SDKException e) {
                    EnServer.LOG.error("prepareForCommit(): error handling relationships", e);
                }
            }
            else {
                // An existing object instead hands the relatives collected in m_objRels to the
                // base class.
                this.processObjectRelatives(this.m_objRels);
            }
            return new AbstractInfoObjectEventListener() {
                protected void processEvent(final IInfoObjectEvent event) throws SDKException {
                    final IInternalInfoStore infoStore = event.getInfoStore();
                    // The support check runs before any values are pushed. An unsupported service
                    // therefore throws ServiceNotSupported before any added edge section is
                    // modified.
                    EnServer.this.checkServiceSupported(infoStore);
                    EnServer.this.pushEdgeProps(infoStore);
                }
                
                protected IInfoObjectEventListener getSuperEventListener() {
                    return superListener;
                }
            };
        }
        return superListener;
    }
    
    /**
     * Queries the enterprise node whose ID comes from getEnterpriseNodeID, restricted to parent ID
     * 59, and copies its host name into SI_SERVER_NAME. Nothing changes when the query returns
     * zero or several objects or when the host name is null. With no node set, the ID is 0 and the
     * query asks for SI_ID = 0.
     */
    private void setServerNameFromEntNode() throws SDKException {
        final IInternalInfoStore infoStore = this.getInfoStore();
        final String queryStr = new StringBuffer().append("select SI_SERVER_NAME from CI_SYSTEMOBJS where SI_ID = ").append(String.valueOf(this.getEnterpriseNodeID())).append(" AND SI_PARENTID = ").append(String.valueOf(59)).toString();
        final IInfoObjects objs = infoStore.query(queryStr);
        if (objs.size() == 1) {
            final IEnterpriseNode en = (IEnterpriseNode)objs.get(0);
            if (en.getHostName() != null) {
                this.setProperty(PropertyIDs.SI_SERVER_NAME, en.getHostName());
            }
        }
    }
    
    /**
     * Each ServerDestination writes its pending options back before commit. This is called only
     * while m_serverDestinations is non-null.
     */
    private void packDestinationOptions() {
        final Iterator iter = this.m_serverDestinations.iterator();
        while (iter.hasNext()) {
            final ServerDestination dest = (ServerDestination)iter.next();
            dest.prepareForCommit();
        }
    }
    
    /**
     * Does nothing unless SI_ADM_ADD_SI_SERVICE holds pending additions. A server with pending
     * additions must have a container, otherwise PropertyNotFound is raised. That container must
     * resolve to exactly one object under parent ID 55, otherwise InvalidObjectID is raised. Each
     * added service ID must appear in the container's service list. Example: container services
     * {4, 7} with additions 4 then 9 passes 4 and throws ServiceNotSupported for 9.
     */
    private void checkServiceSupported(final IInternalInfoStore infoStore) throws SDKException {
        final Property addServiceEdge = (Property)this.properties().get(PropertyIDs.SI_ADM_ADD_SI_SERVICE);
        if (addServiceEdge == null) {
            return;
        }
        final IConfiguredContainer cc = this.getContainer();
        if (cc == null) {
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_SERVICECONTAINER);
        }
        final int containerID = cc.getID();
        final String serviceContainerQuery = new StringBuffer().append("select SI_SERVICE4SC from CI_SYSTEMOBJS where SI_PARENTID = 55 and SI_ID = ").append(containerID).toString();
        final IInfoObjects objs = infoStore.query(serviceContainerQuery);
        if (objs == null || objs.size() != 1) {
            throw new SDKException.InvalidObjectID(containerID);
        }
        final IServiceContainer sc = (IServiceContainer)objs.get(0);
        final PropertyBag addEdgeBag = addServiceEdge.getPropertyBag();
        final Iterator iter = addEdgeBag.allIterator();
        while (iter.hasNext()) {
            final Property prop = (Property)iter.next();
            // Only container items in the add bag are service sections; scalar items are skipped.
            if (prop.isContainer()) {
                final PropertyBag pb = prop.getPropertyBag();
                final int serviceID = pb.getInt(PropertyIDs.SI_ID);
                if (sc.getServices().contains(new Integer(serviceID))) {
                    continue;
                }
                throw new SDKException.ServiceNotSupported(this.getID(), serviceID);
            }
        }
    }
    
    /**
     * Walks the pending-add service edge first and then the pending-add container edge. For each
     * added section, install-level values are filled in first, then values from the service or
     * container object itself. Both steps write into the added section's own bag, so values
     * already set in the edge survive the install step.
     */
    private void pushEdgeProps(final IInternalInfoStore istore) throws SDKException {
        Property prop = (Property)this.properties().get(PropertyIDs.SI_ADM_ADD_SI_SERVICE);
        if (prop != null) {
            final PropertyBag bag = prop.getPropertyBag();
            final Iterator bagIter = bag.allIterator();
            while (bagIter.hasNext()) {
                final Property p = (Property)bagIter.next();
                if (p.isContainer()) {
                    final PropertyBag pb = p.getPropertyBag();
                    final int serviceID = pb.getInt(PropertyIDs.SI_ID);
                    this.pushInstallProps(istore, serviceID, pb, "Install-Service", PropertyIDs.SI_INSTALLED_SERVICES);
                    this.pushServiceProps(istore, serviceID, pb);
                }
            }
        }
        prop = (Property)this.properties().get(PropertyIDs.SI_ADM_ADD_SI_SERVICECONTAINER);
        if (prop != null) {
            final PropertyBag bag = prop.getPropertyBag();
            final Iterator bagIter = bag.allIterator();
            while (bagIter.hasNext()) {
                final Property p = (Property)bagIter.next();
                if (p.isContainer()) {
                    final PropertyBag pb = p.getPropertyBag();
                    final int containerID = pb.getInt(PropertyIDs.SI_ID);
                    this.pushInstallProps(istore, containerID, pb, "Install-ServiceContainer", PropertyIDs.SI_INSTALLED_CONTAINERS);
                    this.pushContainerProps(istore, containerID, pb);
                }
            }
        }
    }
    
    /**
     * Finds the Install parent of this server's enterprise node. It then checks that the same
     * install has an edge to edgeID through the relation named by lastRelation, and copies that
     * edge section's values into destBag wherever destBag lacks them. A node ID of 0 or a missing
     * install raises PropagationNotPossible; a missing edge raises MissingEdge. srcEdgeType names
     * both the property queried and the bag that is searched.
     */
    private void pushInstallProps(final IInternalInfoStore istore, final int edgeID, final PropertyBag destBag, final String lastRelation, final int srcEdgeType) throws SDKException {
        final int enID = this.getEnterpriseNodeID();
        // getEnterpriseNodeID returns 0 when SI_ENTERPRISENODE is absent, so no install can be
        // found from it.
        if (enID == 0) {
            throw new SDKException.PropagationNotPossible("Enterprise Node", "Server", this.getID());
        }
        String q = new StringBuffer().append("SELECT SI_ID FROM CI_SYSTEMOBJECTS WHERE PARENTS(\"SI_NAME='Install-EnterpriseNode'\", \"SI_ID=").append(enID).append("\")").toString();
        IInfoObjects objs = istore.query(q);
        // When several installs match, only the first result is used.
        if (objs.size() > 0) {
            final IInstall inst = (IInstall)objs.get(0);
            final int installID = inst.getID();
            q = new StringBuffer().append("SELECT ").append(PropertyIDs.idToName(new Integer(srcEdgeType))).append(" FROM CI_SYSTEMOBJECTS WHERE PARENTS(\"SI_NAME='").append(lastRelation).append("'\", \"SI_ID=").append(edgeID).append("\") AND SI_ID=").append(installID).toString();
            objs = istore.query(q);
            if (objs.size() > 0) {
                final IInstall i = (IInstall)objs.get(0);
                // The install's edge bag is searched by SI_ID for the section that belongs to this
                // edge.
                final PropertyBag originBag = this.findRelationSection(((Property)i.properties().get(new Integer(srcEdgeType))).getPropertyBag(), edgeID);
                final Iterator origPropIter = originBag.allIterator();
                while (origPropIter.hasNext()) {
                    final Property origProp = (Property)origPropIter.next();
                    final Integer origPropID = origProp.getID();
                    // SI_ID and SI_OBJ_VERSION identify the section itself, so they are never
                    // copied into destBag.
                    if (!origPropID.equals(PropertyIDs.SI_ID)) {
                        if (origPropID.equals(PropertyIDs.SI_OBJ_VERSION)) {
                            continue;
                        }
                        final Property destProp = destBag.getItem(origPropID);
                        // A destination value counts as set only when it is non-null and not the
                        // empty string. A set scalar value is always kept over the install's
                        // value.
                        if (destProp != null && destProp.getValue() != null && !"".equals(destProp.getValue())) {
                            if (!origProp.isContainer()) {
                                continue;
                            }
                            final PropertyBag origPropSubBag = origProp.getPropertyBag();
                            // For a set container, sub-values are merged only when the origin
                            // sub-bag has no SI_TOTAL item and the destination item is also a
                            // container. Otherwise the destination item is left as it is.
                            if (origPropSubBag.getItem(PropertyIDs.SI_TOTAL) != null || !destProp.isContainer()) {
                                continue;
                            }
                            final PropertyBag destPropSubBag = destProp.getPropertyBag();
                            final Iterator origPropSubBagIter = origPropSubBag.allIterator();
                            while (origPropSubBagIter.hasNext()) {
                                final Property prop = (Property)origPropSubBagIter.next();
                                final Property item = destPropSubBag.getItem(prop.getID());
                                // One level down, each origin sub-value is added only where the
                                // destination's is missing, null or empty. Example: origin {a=1,
                                // b=2} merged into destination {a=5, b=""} ends as {a=5, b=2}.
                                if (item != null && item.getValue() != null && !"".equals(item.getValue())) {
                                    continue;
                                }
                                destPropSubBag.addItem(prop.getID(), prop.getValue(), 0);
                            }
                        }
                        else {
                            // A destination item that is missing, null or empty takes the
                            // install's value.
                            destBag.addItem(origPropID, origProp.getValue(), 0);
                        }
                    }
                }
            }
            else {
                throw new SDKException.MissingEdge(installID, edgeID);
            }
        }
        else {
            throw new SDKException.PropagationNotPossible("Install", "Enterprise Node", enID);
        }
    }
    
    /**
     * Reads the service's CUID, config, version, type and deployment descriptor by ID, and casts
     * the first result to IService. The deployment descriptor is added only when the section has
     * none and the service has one. Version, type and CUID are added without checking the section.
     * Config properties are merged by name: only names absent from the section's SI_CONFIG bag are
     * copied.
     */
    private void pushServiceProps(final IInternalInfoStore istore, final int serviceID, final PropertyBag destBag) throws SDKException {
        final IInfoObjects objs = istore.query(new StringBuffer().append("SELECT SI_CUID, SI_CONFIG, SI_SERVICE_VERSION, SI_SERVICE_TYPE, SI_DEPLOYMENT_DESCRIPTOR FROM CI_SYSTEMOBJECTS WHERE SI_ID=").append(serviceID).toString());
        final IService service = (IService)objs.get(0);
        if (destBag.getItem(PropertyIDs.SI_DEPLOYMENT_DESCRIPTOR) == null && service.properties().getProperty(PropertyIDs.SI_DEPLOYMENT_DESCRIPTOR) != null) {
            destBag.addItem(PropertyIDs.SI_DEPLOYMENT_DESCRIPTOR, service.getDeploymentConfig().getDeploymentDescriptor(), 0);
        }
        destBag.addItem(PropertyIDs.SI_SERVICE_VERSION, new Integer(service.getServiceVersion()), 0);
        destBag.addItem(PropertyIDs.SI_SERVICE_TYPE, service.getType(), 0);
        destBag.addItem(PropertyIDs.SI_CUID, service.getCUID(), 0);
        final IServiceConfigProperties srcConfigProps = service.getConfigProps();
        if (srcConfigProps != null && !srcConfigProps.isEmpty()) {
            PropertyBag configBag = destBag.getPropertyBag(PropertyIDs.SI_CONFIG);
            if (configBag == null) {
                // BAG is the same bit findRelationSection tests to recognise
                // container sections.
                configBag = destBag.addItem(PropertyIDs.SI_CONFIG, null, Property.BAG).getPropertyBag();
            }
            final ConfigProperties edgeConfigs = new ConfigProperties(configBag);
            final ConfigProperties srcConfigs = (ConfigProperties)service.getConfigProps();
            final String[] names = srcConfigs.getPropNames();
            for (int i = 0; i < names.length; ++i) {
                if (edgeConfigs.getProp(names[i]) == null) {
                    edgeConfigs.addProp((ConfigProperty)srcConfigs.get(names[i]));
                }
            }
            // SI_USE_DEFAULT_VALUES is set to false only when the service had a non-empty config
            // to merge.
            destBag.setProperty(PropertyIDs.SI_USE_DEFAULT_VALUES, false);
        }
    }
    
    /**
     * Container counterpart of pushServiceProps: only config is merged, copying names that are
     * absent from the section's SI_CONFIG bag. Unlike the service path, SI_USE_DEFAULT_VALUES is
     * set to false even when the container has no config.
     */
    private void pushContainerProps(final IInternalInfoStore istore, final int containerID, final PropertyBag destBag) throws SDKException {
        final IInfoObjects objs = istore.query(new StringBuffer().append("SELECT SI_CONFIG FROM CI_SYSTEMOBJECTS WHERE SI_ID=").append(containerID).toString());
        final IServiceContainer servicec = (IServiceContainer)objs.get(0);
        final IServiceContainerConfigProperties srcConfigProps = servicec.getConfigProps();
        if (srcConfigProps != null && !srcConfigProps.isEmpty()) {
            PropertyBag configBag = destBag.getPropertyBag(PropertyIDs.SI_CONFIG);
            if (configBag == null) {
                configBag = destBag.addItem(PropertyIDs.SI_CONFIG, null, Property.BAG).getPropertyBag();
            }
            final ConfigProperties edgeConfigs = new ConfigProperties(configBag);
            final String[] names = srcConfigProps.getPropNames();
            for (int i = 0; i < names.length; ++i) {
                if (edgeConfigs.getProp(names[i]) == null) {
                    edgeConfigs.addProp((ConfigProperty)srcConfigProps.get(names[i]));
                }
            }
        }
        destBag.setProperty(PropertyIDs.SI_USE_DEFAULT_VALUES, false);
    }
    
    /**
     * Returns the first section that has bit BAG set and whose SI_ID equals id, or null when
     * none matches. Items without that bit, or without an SI_ID, are skipped.
     */
    protected PropertyBag findRelationSection(final PropertyBag root, final int id) {
        final Iterator i = root.allIterator();
        while (i.hasNext()) {
            final Property p = (Property)i.next();
            if ((p.getFlags() & Property.BAG) != 0x0) {
                final PropertyBag pb = p.getPropertyBag();
                final Property idProp = pb.getItem(PropertyIDs.SI_ID);
                if (idProp != null && idProp.getInt() == id) {
                    return p.getPropertyBag();
                }
            }
        }
        return null;
    }
    
    /**
     * Reads the property through the base class and casts its value to String. An absent property
     * or a null value gives null, and a non-String value throws ClassCastException.
     */
    protected String getStringProp(final Integer in) {
        final IProperty prop = super.getProperty(in);
        if (prop != null) {
            final String s = (String)prop.getValue();
            if (s != null) {
                return s;
            }
        }
        return null;
    }
    
    /**
     * Same pattern for Integer values, which are unboxed. An absent property or a null value gives
     * 0, which isAlive and getState read as not alive.
     */
    protected int getIntegerProp(final Integer in) {
        final IProperty prop = super.getProperty(in);
        if (prop != null) {
            final Integer n = (Integer)prop.getValue();
            if (n != null) {
                return n;
            }
        }
        return 0;
    }
    
    /**
     * Boolean counterpart of getStringProp; an absent property or a null value gives false.
     */
    protected boolean getBoolProp(final Integer in) {
        final IProperty prop = super.getProperty(in);
        if (prop != null) {
            final Boolean b = (Boolean)prop.getValue();
            if (b != null) {
                return b;
            }
        }
        return false;
    }
    
    public String getServerName() throws SDKException {
        return this.getStringProp(PropertyIDs.SI_SERVER_NAME);
    }
    
    public String getServerDescriptor() throws SDKException {
        return this.getStringProp(PropertyIDs.SI_SERVER_DESCRIPTOR);
    }
    
    public String getServerID() throws SDKException {
        return this.getStringProp(PropertyIDs.SI_SERVER_ID);
    }
    
    public String getServerKind() throws SDKException {
        return this.getStringProp(PropertyIDs.SI_SERVER_KIND);
    }
    
    public String getServerIOR() throws SDKException {
        return this.getStringProp(PropertyIDs.SI_SERVER_IOR);
    }
    
    public String getFriendlyName() throws SDKException {
        return this.getStringProp(PropertyIDs.SI_FRIENDLY_NAME);
    }
    
    public void setFriendlyName(final String friendlyName) {
        super.setProperty(PropertyIDs.SI_FRIENDLY_NAME, friendlyName);
    }
    
    /**
     * The name used for administrator lookups and service specs is the object title, not
     * SI_SERVER_NAME.
     */
    public String getName() throws SDKException {
        return this.getTitle();
    }
    
    /**
     * Reads SI_DISABLED, while setDisabled writes SI_DISABLED_TARGET. A value passed to
     * setDisabled is therefore not what this method returns.
     */
    public boolean isDisabled() throws SDKException {
        return this.getBoolProp(PropertyIDs.SI_DISABLED);
    }
    
    public void setDisabled(final boolean b) throws SDKException {
        super.setProperty(PropertyIDs.SI_DISABLED_TARGET, b ? Boolean.TRUE : Boolean.FALSE);
    }
    
    /**
     * Reads SI_CURRENT_DISABLED_STATE, a third property separate from both SI_DISABLED and
     * SI_DISABLED_TARGET.
     */
    public boolean getCurrentDisabledState() {
        return this.getBoolProp(PropertyIDs.SI_CURRENT_DISABLED_STATE);
    }
    
    /**
     * Any positive SI_SERVER_IS_ALIVE counts as alive. Zero, a negative value or an absent
     * property counts as not alive.
     */
    public boolean isAlive() throws SDKException {
        final int n = this.getIntegerProp(PropertyIDs.SI_SERVER_IS_ALIVE);
        return n > 0;
    }
    
    /**
     * Maps operation 1, 2 and 3 to the expected run states RUNNING, STOPPED and RESTART. It saves
     * only when the stored state differs, so repeating a request saves nothing. Any other code
     * logs a warning and throws IllegalArgumentException. The method returns true whenever the
     * code is valid and save() does not throw.
     */
    public boolean manageServer(final int operation, final int timeout, final String username, final String password) throws SDKException {
        if (EnServer.LOG.isDebugEnabled()) {
            EnServer.LOG.debug(new StringBuffer().append("manageServer(): operation=").append(operation).append(", timeout=").append(timeout).append(",username=").append(username).toString());
        }
        if (operation != 1 && operation != 2 && operation != 3) {
            EnServer.LOG.warn(new StringBuffer().append("manageServer(): invalid operation ").append(operation).toString());
            throw new IllegalArgumentException();
        }
        // Example: with the current state RUNNING, operation 1 leaves the object untouched, while
        // operation 3 sets RESTART and saves.
        final ExpectedRunState currState = this.getExpectedRunState();
        if (operation == 1) {
            if (currState != ExpectedRunState.RUNNING) {
                this.setProperty(PropertyIDs.SI_EXPECTED_RUN_STATE, ExpectedRunState.RUNNING.toInteger());
                this.save();
            }
        }
        else if (operation == 2) {
            if (currState != ExpectedRunState.STOPPED) {
                this.setProperty(PropertyIDs.SI_EXPECTED_RUN_STATE, ExpectedRunState.STOPPED.toInteger());
                this.save();
            }
        }
        else if (operation == 3 && currState != ExpectedRunState.RESTART) {
            this.setProperty(PropertyIDs.SI_EXPECTED_RUN_STATE, ExpectedRunState.RESTART.toInteger());
            this.save();
        }
        return true;
    }
    
    /**
     * Builds the admin plugin for this server's kind once and caches it. ensureProperties runs
     * first so that SI_SERVER_KIND and the name are loaded. The admin service name is chosen from
     * the kind and turned into a program ID with a fixed prefix. The plugin from the plugin
     * manager is then initialised with that name, the remote administrator, the user URI, this
     * server and the info store.
     */
    public Object getServerAdmin() throws SDKException {
        this.ensureProperties();
        if (EnServer.LOG.isDebugEnabled()) {
            EnServer.LOG.debug("enter: getServerAdmin()");
        }
        if (this.m_serverAdminPlugin != null) {
            if (EnServer.LOG.isInfoEnabled()) {
                EnServer.LOG.info("Returing cached service admin");
            }
            return this.m_serverAdminPlugin;
        }
        final String serverKind = this.getStringProp(PropertyIDs.SI_SERVER_KIND);
        // The membership test is exact and case-sensitive, so "APS" or a null kind is rejected
        // with InvalidOperation, even though later prefix matching ignores case.
        if (!EnServer.m_supportedAdmin.contains(serverKind)) {
            throw new SDKException.InvalidOperation();
        }
        final ISecuritySession session = this.getSession();
        // The administrator is null when the lookup finds no service. It is still passed to the
        // plugin's initialize in that case.
        OCAAdministrator admin = (OCAAdministrator)this.getServerAdministrator();
        String svcAdmName = null;
        // Three kinds map to fixed admin names.
        if (serverKind.equalsIgnoreCase("rptappserver")) {
            svcAdmName = "ReportAppServerAdmin";
        }
        else if (serverKind.startsWith("dpscache")) {
            svcAdmName = "DocProcessingCacheAdmin";
        }
        else if (serverKind.startsWith("dpsproc")) {
            svcAdmName = "DocProcessingProcAdmin";
        }
        else {
            // Other kinds take the first service name from the metrics bag whose prefix matches
            // the kind, ignoring case. For example, kind "aps" (3 characters) matches any name at
            // least 3 characters long that starts with "aps" in any case. If nothing matches,
            // the administrator's service list is searched instead.
            Object[] serviceAdminNames = null;
            // ensureMetrics may back-query SI_METRICS. The bag is then walked as an
            // SI_TOTAL-counted array of per-service sub-bags, each read by SI_NAME.
            this.ensureMetrics();
            final PropertyArrayHelper metricsBag = new PropertyArrayHelper(this.m_metricsForBackwardsCompatibility, PropertyIDs.SI_TOTAL);
            final ArrayList svcList = new ArrayList();
            final Iterator iter = metricsBag.iterator();
            while (iter.hasNext()) {
                final PropertyBag subBag = (PropertyBag)iter.next();
                final String svcName = subBag.getString(PropertyIDs.SI_NAME);
                if (svcName.regionMatches(true, 0, serverKind, 0, serverKind.length())) {
                    svcList.add(svcName);
                }
            }
            serviceAdminNames = svcList.isEmpty() ? null : svcList.toArray();
            // The administrator's own service list is consulted only when the metrics gave no
            // match and an administrator exists. Its errors are mapped to SDK exceptions.
            if (admin != null && serviceAdminNames == null) {
                try {
                    serviceAdminNames = admin.getServices();
                }
                catch (oca_abuse e) {
                    EnServer.LOG.warn("OCA abused", e);
                    throw SDKException.map(e);
                }
                catch (SystemException e2) {
                    EnServer.LOG.warn("SystemException", e2);
                    throw new SDKException.ServerAdminError(e2);
                }
            }
            if (serviceAdminNames == null) {
                EnServer.LOG.warn("Service failure");
                throw new SDKException.ServiceFailure("OCAAdministrator", this.getName());
            }
            // The first name whose prefix equals the kind, ignoring case, is taken. For names
            // gathered from the metrics this is the first one found above. If none matches,
            // svcAdmName stays null and reaches the assertion below.
            for (int i = 0; i < serviceAdminNames.length; ++i) {
                final String adminName = (String)serviceAdminNames[i];
                if (adminName.length() >= serverKind.length() && adminName.substring(0, serverKind.length()).equalsIgnoreCase(serverKind)) {
                    svcAdmName = (String)serviceAdminNames[i];
                    if (EnServer.LOG.isDebugEnabled()) {
                        EnServer.LOG.debug(new StringBuffer().append("Service admin name:").append(svcAdmName).toString());
                    }
                    break;
                }
            }
        }
        EnServer.LOG.assertNotNull(svcAdmName, "svcAdmName is null.");
        final String progId = new StringBuffer().append("CrystalEnterprise.").append(svcAdmName).toString();
        if (EnServer.LOG.isInfoEnabled()) {
            EnServer.LOG.info(new StringBuffer().append("progID:").append(progId).toString());
        }
        // If the plugin manager or the plugin is null, null is returned and nothing is cached, so
        // the next call tries again.
        final IPluginMgr pluginMgr = (IPluginMgr)OCCAMgrFactory.getOCCAMgr().getOCCAFactory("PluginDistribution").makeOCCA("", session);
        if (pluginMgr != null) {
            this.m_serverAdminPlugin = pluginMgr.getPluginInterface(progId, "admin");
            if (this.m_serverAdminPlugin != null) {
                // The cast throws ClassCastException if the plugin does not implement
                // IInternalAdminService.
                final IInternalAdminService internalInterface = (IInternalAdminService)this.m_serverAdminPlugin;
                if (internalInterface != null) {
                    internalInterface.initialize(svcAdmName, admin, session.getUserURI(), this, this.getInfoStore());
                }
            }
        }
        if (EnServer.LOG.isDebugEnabled()) {
            EnServer.LOG.debug("exit: getServerAdmin()");
        }
        return this.m_serverAdminPlugin;
    }
    
    /**
     * Builds a new audit admin plugin through getSpecificServerAdmin on every call; this plugin is
     * not cached.
     */
    public Object getAuditAdmin() throws SDKException {
        if (EnServer.LOG.isDebugEnabled()) {
            EnServer.LOG.debug("getAuditAdmin(): enter");
        }
        return this.getSpecificServerAdmin("CrystalEnterprise.AuditAdmin", "AuditAdmin");
    }
    
    /**
     * Single sign-on counterpart of getAuditAdmin, also rebuilt on every call.
     */
    public Object getSingleSignOnAdmin() throws SDKException {
        EnServer.LOG.debug("getSingleSignOnAdmin(): enter");
        return this.getSpecificServerAdmin("CrystalEnterprise.SSOAdmin", "SSOAdmin");
    }
    
    /**
     * Pairs the ISGeneralAdmin entry from the metrics bag with a live ISGeneralAdmin service
     * admin, and caches the pair. One source may be missing but not both. When the administrator
     * is null, or its call throws oca_abuse or SystemException, and there is no metrics entry,
     * PropertyNotFound for SI_METRICS is raised. An exception from getServerAdministrator itself
     * propagates.
     */
    public IServerGeneralMetrics getServerGeneralAdmin() throws SDKException {
        if (EnServer.LOG.isDebugEnabled()) {
            EnServer.LOG.debug("enter: getServerGeneralAdmin()");
        }
        if (this.m_genericAdmin != null) {
            return this.m_genericAdmin;
        }
        this.ensureMetrics();
        final Iterator iter = new PropertyArrayHelper(this.m_metricsForBackwardsCompatibility, PropertyIDs.SI_TOTAL).iterator();
        PropertyBag genMetricsBag = null;
        while (iter.hasNext()) {
            final PropertyBag bag = (PropertyBag)iter.next();
            // The name match is exact and case-sensitive, unlike the prefix match in
            // getServerAdmin. The first match wins.
            if (bag.getString(PropertyIDs.SI_NAME).equals("ISGeneralAdmin")) {
                genMetricsBag = bag;
                break;
            }
        }
        OCAServiceAdmin ocaServiceAdmin = null;
        try {
            final OCAAdministrator admin = (OCAAdministrator)this.getServerAdministrator();
            if (admin != null) {
                ocaServiceAdmin = admin.getServiceAdmin("ISGeneralAdmin");
            }
            else if (genMetricsBag == null) {
                throw new SDKException.PropertyNotFound(PropertyIDs.SI_METRICS);
            }
        }
        catch (oca_abuse e) {
            if (genMetricsBag == null) {
                throw new SDKException.PropertyNotFound(PropertyIDs.SI_METRICS);
            }
        }
        catch (SystemException e2) {
            if (genMetricsBag == null) {
                throw new SDKException.PropertyNotFound(PropertyIDs.SI_METRICS);
            }
        }
        return this.m_genericAdmin = new ServerGeneralMetrics(ocaServiceAdmin, genMetricsBag);
    }
    
    /**
     * Returns 2 for "SSL" in any case and 1 for every other value. Example: "ssl" gives 2 and any
     * other string gives 1. A missing property raises PropertyNotFound.
     */
    public int getCommunicationProtocol() throws SDKException {
        final String protocol = this.getStringProp(PropertyIDs.SI_COMMUNICATION_PROTOCOL);
        if (protocol == null) {
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_COMMUNICATION_PROTOCOL);
        }
        if (protocol.equalsIgnoreCase("SSL")) {
            return 2;
        }
        return 1;
    }
    
    /**
     * Asks the service manager for this server's service names, treating a null or empty kind as
     * "aps". The spec combines the title from getName with the session's APS and cluster names.
     * OCAFrameworkException is mapped through SDKException.map.
     */
    public String[] getAdminServiceNames() throws SDKException {
        String kind = this.getStringProp(PropertyIDs.SI_SERVER_KIND);
        if (kind == null || kind.length() == 0) {
            kind = "aps";
        }
        final ISecuritySession session = this.getSession();
        final ServerSpec spec = new ServerSpec(this.getName(), kind, session.getAPSName(), session.getClusterName());
        final IServiceMgr serviceMgr = ServiceMgrFactory.getServiceMgr();
        try {
            return serviceMgr.getServiceNames(spec, session.getUserURI(), true);
        }
        catch (OCAFrameworkException e) {
            EnServer.LOG.warn("OCAFrameworkException", e);
            throw SDKException.map(e);
        }
    }
    
    /**
     * Dispatches by name. Null or empty gives getServerAdmin and "ISGeneralAdmin" gives
     * getServerGeneralAdmin, both cached. Any other name builds a new plugin whose program ID is
     * the fixed prefix followed by the name.
     */
    public Object getServiceAdminObject(final String serviceAdminName) throws SDKException {
        if (serviceAdminName == null || serviceAdminName.length() == 0) {
            return this.getServerAdmin();
        }
        if ("ISGeneralAdmin".equals(serviceAdminName)) {
            return this.getServerGeneralAdmin();
        }
        final String progId = new StringBuffer().append("CrystalEnterprise.").append(serviceAdminName).toString();
        if (EnServer.LOG.isInfoEnabled()) {
            EnServer.LOG.info(new StringBuffer().append("progID:").append(progId).toString());
        }
        return this.getSpecificServerAdmin(progId, serviceAdminName);
    }
    
    /**
     * Creates a plugin manager for the session and fetches the "admin" interface for progID. It
     * initialises that interface with the service name and a freshly looked-up administrator.
     * Nothing is cached, so each call repeats the administrator lookup.
     */
    private Object getSpecificServerAdmin(final String progID, final String serviceName) throws SDKException {
        final IPluginMgr pluginMgr = (IPluginMgr)OCCAMgrFactory.getOCCAMgr().getOCCAFactory("PluginDistribution").makeOCCA("", this.getSession());
        final Object adminPlugin = pluginMgr.getPluginInterface(progID, "admin");
        final IInternalAdminService internalInterface = (IInternalAdminService)adminPlugin;
        internalInterface.initialize(serviceName, this.getServerAdministrator(), this.getSession().getUserURI(), this, this.getInfoStore());
        return internalInterface;
    }
    
    /**
     * Looks up the remote OCAAdministrator service for this server by title, kind and the
     * session's APS name, then narrows it. It returns null when the service manager returns no
     * object. ensureProperties runs first so the kind and name are loaded. Framework errors map
     * through SDKException.map, and remote SystemException becomes ServerAdminError.
     */
    private Object getServerAdministrator() throws SDKException {
        OCAAdministrator admin = null;
        this.ensureProperties();
        final String serverKind = this.getStringProp(PropertyIDs.SI_SERVER_KIND);
        final ISecuritySession session = this.getSession();
        final String apsName = session.getAPSName();
        final String userURI = session.getUserURI();
        final String name = this.getName();
        if (EnServer.LOG.isInfoEnabled()) {
            EnServer.LOG.info(new StringBuffer().append("Server name=").append(name).append(",aps=").append(apsName).append(",userURI=").append(userURI).toString());
        }
        try {
            final com.dranetor.thirdparty.org.omg.CORBA.Object o = ServiceMgrFactory.getServiceMgr().getUnmanagedService("OCAAdministrator", new ServerSpec(name, serverKind, apsName, false), userURI);
            if (o != null) {
                admin = OCAAdministratorHelper.narrow(o);
            }
            return admin;
        }
        catch (OCAFrameworkException e) {
            EnServer.LOG.warn("OCAFrameworkException", e);
            throw SDKException.map(e);
        }
        catch (SystemException e2) {
            EnServer.LOG.warn("SystemException", e2);
            throw new SDKException.ServerAdminError(e2);
        }
    }
    
    /**
     * An absent SI_EXPECTED_RUN_STATE or a null value gives INVALID, not STOPPED. Otherwise the
     * stored integer is converted by ExpectedRunState.fromInteger.
     */
    public ExpectedRunState getExpectedRunState() {
        final IProperty prop = super.getProperty(PropertyIDs.SI_EXPECTED_RUN_STATE);
        if (prop != null) {
            final Integer n = (Integer)prop.getValue();
            if (n != null) {
                return ExpectedRunState.fromInteger(n);
            }
        }
        return ExpectedRunState.INVALID;
    }
    
    /**
     * setProperty is called only when the property is missing or holds a different integer, so
     * setting the current state again leaves the property untouched.
     */
    public void setExpectedRunState(final ExpectedRunState state) {
        if (this.properties().get(PropertyIDs.SI_EXPECTED_RUN_STATE) == null || this.properties().getInt(PropertyIDs.SI_EXPECTED_RUN_STATE) != state.toInteger()) {
            this.setProperty(PropertyIDs.SI_EXPECTED_RUN_STATE, state.toInteger());
        }
    }
    
    /**
     * The alive count is checked before the waiting flag. A zero or absent SI_SERVER_IS_ALIVE
     * gives STOPPED even when waiting is set. Example: alive 1 with waiting true gives
     * WAITING_FOR_RESOURCES, and alive 1 with waiting false gives RUNNING.
     */
    public ServerState getState() {
        final boolean waiting = this.getBoolProp(PropertyIDs.SI_SERVER_WAITING_FOR_RESOURCES);
        if (this.getIntegerProp(PropertyIDs.SI_SERVER_IS_ALIVE) == 0) {
            return ServerState.STOPPED;
        }
        if (waiting) {
            return ServerState.WAITING_FOR_RESOURCES;
        }
        return ServerState.RUNNING;
    }
    
    public boolean getAutoBoot() {
        return this.getBoolProp(PropertyIDs.SI_AUTOBOOT);
    }
    
    public void setAutoBoot(final boolean value) {
        this.setProperty(PropertyIDs.SI_AUTOBOOT, value ? Boolean.TRUE : Boolean.FALSE);
    }
    
    /**
     * Creates the hosted-services relation wrapper on the first call, bound to SI_HOSTED_SERVICES
     * and this object, and reuses it afterwards.
     */
    public IConfiguredServices getHostedServices() throws SDKException {
        if (this.m_configuredServices == null) {
            this.m_configuredServices = new ConfiguredServices();
            this.m_configuredServices.initialize(PropertyIDs.SI_HOSTED_SERVICES, "SI_SERVICE", this, this.getInfoStore());
        }
        return this.m_configuredServices;
    }
    
    /**
     * Keeps at most one configured container. With none, id is added. If the existing container
     * already has this id, it is returned. Otherwise the existing one is removed and id is added.
     * Example: with container 7, setContainer(9) removes 7 and adds 9.
     */
    public IConfiguredContainer setContainer(final int id) throws SDKException {
        final Set containerIDs = this.getConfiguredContainers().getConfiguredContainerIDs();
        if (containerIDs.size() == 0) {
            return this.getConfiguredContainers().add(id);
        }
        final Iterator iter = containerIDs.iterator();
        if (iter.hasNext()) {
            final Integer csID = (Integer)iter.next();
            if (csID.intValue() == id) {
                return this.getConfiguredContainers().get(id);
            }
            this.getConfiguredContainers().remove(csID);
            return this.getConfiguredContainers().add(id);
        }
        else {
            EnServer.LOG.error("setContainer(): Reached invalid state. There is more than one service container for this server.");
            throw new SDKException.Unexpected();
        }
    }
    
    /**
     * Returns the first ID in the configured set's iteration order, parsed from its string form,
     * or null when the set is empty.
     */
    public IConfiguredContainer getContainer() throws SDKException {
        final IConfiguredContainers ccs = this.getConfiguredContainers();
        final Set set = ccs.getConfiguredContainerIDs();
        if (set.size() < 1) {
            return null;
        }
        final int id = Integer.parseInt(set.toArray()[0].toString());
        return ccs.get(id);
    }
    
    /**
     * Created on first use, bound to SI_CONFIGURED_CONTAINERS and this object, and reused
     * afterwards.
     */
    IConfiguredContainers getConfiguredContainers() throws SDKException {
        if (this.m_configuredContainers == null) {
            this.m_configuredContainers = new ConfiguredContainers();
            this.m_configuredContainers.initialize(PropertyIDs.SI_CONFIGURED_CONTAINERS, "SI_SERVICECONTAINER", this, this.getInfoStore());
        }
        return this.m_configuredContainers;
    }
    
    public void setServerKind(final String serverKind) {
        super.setProperty(PropertyIDs.SI_SERVER_KIND, serverKind);
    }
    
    /**
     * Reads item 1 of the SI_ENTERPRISENODE bag as the node ID, the same item setEnterpriseNode
     * writes. It returns 0 when the bag is absent.
     */
    public int getEnterpriseNodeID() {
        final PropertyBag bag = ((PropertyBag)this.properties()).getPropertyBag(PropertyIDs.SI_ENTERPRISENODE);
        if (bag != null) {
            return bag.getInt(new Integer(1));
        }
        return 0;
    }
    
    /**
     * Creates the SI_ENTERPRISENODE bag if needed and stores id as item 1. SI_TOTAL becomes 1 for
     * a non-zero id and 0 for id 0, so 0 stands for no node. Example: setEnterpriseNode(42) leaves
     * item 1 = 42 and SI_TOTAL = 1.
     */
    public void setEnterpriseNode(final int id) {
        Property entNode = (Property)this.getProperty(PropertyIDs.SI_ENTERPRISENODE);
        if (entNode == null) {
            entNode = (Property)this.addProperty(PropertyIDs.SI_ENTERPRISENODE, null, IProperty.BAG);
        }
        final PropertyBag entNodeBag = entNode.getPropertyBag();
        entNodeBag.setProperty(new Integer(1), id);
        if (id != 0) {
            entNodeBag.setProperty(PropertyIDs.SI_TOTAL, 1);
        }
        else {
            entNodeBag.setProperty(PropertyIDs.SI_TOTAL, 0);
        }
    }
    
    public int getPID() {
        return this.getIntegerProp(PropertyIDs.SI_PID);
    }
    
    /**
     * Finds the hosted service with a fixed CUID and wraps its configured and actual config in a
     * cached ServerDestinations. It first scans the hosted services by CUID. Failing that, it
     * queries the service by CUID under parent ID 52 and looks that ID up among the hosted
     * services. When found, the object is flagged UPDATE_OBJECT. When not found, null is returned
     * and the next call searches again.
     */
    public IServerDestinations getServerDestinations() throws SDKException {
        if (this.m_serverDestinations == null) {
            final IConfiguredServices services = this.getHostedServices();
            final Iterator iter = services.iterator();
            while (iter.hasNext()) {
                final ConfiguredService svc = (ConfiguredService)iter.next();
                final String cuid = svc.getCUID();
                if (cuid != null && cuid.equals("Aevwbbdd8atBvhFtwxx6uFA")) {
                    final IConfigProperties config = svc.getConfigProps();
                    IActualConfigProperties configActual = null;
                    configActual = svc.getActualConfigProps();
                    this.setFlag(IPersistInfoObject.Flags.UPDATE_OBJECT);
                    return this.m_serverDestinations = new ServerDestinations(config, configActual);
                }
            }
            final String query = "select SI_ID from CI_SYSTEMOBJS where SI_CUID = 'Aevwbbdd8atBvhFtwxx6uFA' and SI_PARENTID = 52";
            final IInfoObjects objs = this.getInfoStore().query(query);
            // The fallback applies only when the query returns exactly one object. A service that
            // exists but is not hosted by this server yields null.
            if (objs.size() == 1) {
                final IInfoObject obj = (IInfoObject)objs.get(0);
                final int destServiceId = obj.getID();
                final ConfiguredService svc = (ConfiguredService)this.getHostedServices().get(destServiceId);
                if (svc != null) {
                    final IConfigProperties config = svc.getConfigProps();
                    IActualConfigProperties configActual = null;
                    configActual = svc.getActualConfigProps();
                    this.setFlag(IPersistInfoObject.Flags.UPDATE_OBJECT);
                    return this.m_serverDestinations = new ServerDestinations(config, configActual);
                }
            }
        }
        return this.m_serverDestinations;
    }
    
    /**
     * For a non-zero copyRelatedStrategy, identity and runtime properties on the source are marked
     * NO_COPY before the base copy and unmarked after it, and the copy is left stopped and
     * disabled. These are name, friendly name, PID, IOR, server ID, metrics and disabled. The
     * relation edges and their deltas are flagged around super.copy by the pre and post helpers.
     * SI_CONFIG_ACTUAL is then stripped from each copied hosted-service and container entry.
     */
    public void copy(final ISecuritySession session, final IInfoObjects parent, final ObjectID_Ex objID, final IInfoObject source, final int copyRelatedStrategy) throws SDKException {
        final PropertyBag srcBag = (PropertyBag)source.properties();
        // The flags are set on the source's own bag. The matching block after super.copy clears
        // them again.
        if (copyRelatedStrategy != 0) {
            Property name = srcBag.getItem(PropertyIDs.SI_NAME);
            if (name != null) {
                name.setFlag(Property.NO_COPY);
            }
            name = srcBag.getItem(PropertyIDs.SI_FRIENDLY_NAME);
            if (name != null) {
                name.setFlag(Property.NO_COPY);
            }
            name = srcBag.getItem(PropertyIDs.SI_PID);
            if (name != null) {
                name.setFlag(Property.NO_COPY);
            }
            name = srcBag.getItem(PropertyIDs.SI_SERVER_IOR);
            if (name != null) {
                name.setFlag(Property.NO_COPY);
            }
            name = srcBag.getItem(PropertyIDs.SI_SERVER_ID);
            if (name != null) {
                name.setFlag(Property.NO_COPY);
            }
            name = srcBag.getItem(PropertyIDs.SI_METRICS);
            if (name != null) {
                name.setFlag(Property.NO_COPY);
            }
            name = srcBag.getItem(PropertyIDs.SI_DISABLED);
            if (name != null) {
                name.setFlag(Property.NO_COPY);
            }
        }
        // The edge flags must be swapped before super.copy and swapped back after it. The three
        // edges are prepared here and restored below.
        this.preObjectRelativesCopy(PropertyIDs.SI_HOSTED_SERVICES, "SI_SERVICE", srcBag);
        this.preObjectRelativesCopy(PropertyIDs.SI_CONFIGURED_CONTAINERS, "SI_SERVICECONTAINER", srcBag);
        this.preObjectRelativesCopy(PropertyIDs.SI_ENTERPRISENODE, "SI_ENTERPRISENODE", srcBag);
        super.copy(session, parent, objID, source, copyRelatedStrategy);
        this.postObjectRelativesCopy(PropertyIDs.SI_HOSTED_SERVICES, "SI_SERVICE", srcBag);
        this.postObjectRelativesCopy(PropertyIDs.SI_CONFIGURED_CONTAINERS, "SI_SERVICECONTAINER", srcBag);
        this.postObjectRelativesCopy(PropertyIDs.SI_ENTERPRISENODE, "SI_ENTERPRISENODE", srcBag);
        // Each copied edge entry loses SI_CONFIG_ACTUAL, so only the configured values carry over
        // to the copy.
        final PropertyBag hs = ((PropertyBag)this.properties()).getPropertyBag(PropertyIDs.SI_HOSTED_SERVICES);
        if (hs != null) {
            this.removeConfigActual(hs);
        }
        final PropertyBag cc = ((PropertyBag)this.properties()).getPropertyBag(PropertyIDs.SI_CONFIGURED_CONTAINERS);
        if (cc != null) {
            this.removeConfigActual(cc);
        }
        if (copyRelatedStrategy != 0) {
            Property name = srcBag.getItem(PropertyIDs.SI_NAME);
            if (name != null) {
                // ~NO_COPY clears exactly the bit that setFlag(Property.NO_COPY) set above and
                // leaves every other flag as it was.
                name.setFlags(name.getFlags() & ~Property.NO_COPY);
            }
            name = srcBag.getItem(PropertyIDs.SI_FRIENDLY_NAME);
            if (name != null) {
                name.setFlags(name.getFlags() & ~Property.NO_COPY);
            }
            name = srcBag.getItem(PropertyIDs.SI_METRICS);
            if (name != null) {
                name.setFlags(name.getFlags() & ~Property.NO_COPY);
            }
            name = srcBag.getItem(PropertyIDs.SI_DISABLED);
            if (name != null) {
                name.setFlags(name.getFlags() & ~Property.NO_COPY);
            }
            name = srcBag.getItem(PropertyIDs.SI_PID);
            if (name != null) {
                name.setFlags(name.getFlags() & ~Property.NO_COPY);
            }
            name = srcBag.getItem(PropertyIDs.SI_SERVER_IOR);
            if (name != null) {
                name.setFlags(name.getFlags() & ~Property.NO_COPY);
            }
            name = srcBag.getItem(PropertyIDs.SI_SERVER_ID);
            if (name != null) {
                name.setFlags(name.getFlags() & ~Property.NO_COPY);
            }
            // The copy's expected run state becomes STOPPED and its disabled target becomes true.
            this.setExpectedRunState(ExpectedRunState.STOPPED);
            this.setDisabled(true);
        }
        else {
            Property prop = (Property)this.properties().getProperty(PropertyIDs.SI_DISABLED);
            if (prop != null) {
                // ~DIRTY clears bit DIRTY, a different bit from the one used above. It is
                // cleared on the copy's own SI_DISABLED, not on the source.
                prop.setFlags(prop.getFlags() & ~Property.DIRTY);
            }
            // With strategy 0 the metrics are copied as well. cleanupChanges drops the changes
            // recorded on the copy's metrics bag.
            final PropertyBag bag = ((PropertyBag)this.properties()).getPropertyBag(PropertyIDs.SI_METRICS);
            if (bag != null) {
                bag.cleanupChanges();
            }
        }
    }
    
    /**
     * Treats the edge bag as an SI_TOTAL-counted array and calls removeLocal for SI_CONFIG_ACTUAL
     * on each entry.
     */
    private void removeConfigActual(final PropertyBag edgeBag) {
        final PropertyArrayHelper helper = new PropertyArrayHelper(edgeBag, PropertyIDs.SI_TOTAL);
        for (int i = 0; i < helper.size(); ++i) {
            final PropertyBag bag = (PropertyBag)helper.get(i);
            bag.removeLocal(PropertyIDs.SI_CONFIG_ACTUAL);
        }
    }
    
    /**
     * Runs before the base copy. It clears NO_COPY on the edge itself so the edge is copied, and
     * sets NO_COPY on its add and delete delta properties, whose IDs are built from the suffix.
     * Example: the suffix "SI_SERVICE" gives SI_ADM_ADD_SI_SERVICE and SI_ADM_DEL_SI_SERVICE.
     */
    private void preObjectRelativesCopy(final Object key, final String deltaSuffix, final PropertyBag rootBag) {
        Property prop = rootBag.getItem(key);
        if (prop != null) {
            prop.setFlags(prop.getFlags() & ~Property.NO_COPY);
        }
        prop = rootBag.getItem(PropertyIDs.nameToID(new StringBuffer().append("SI_ADM_ADD_").append(deltaSuffix).toString()));
        if (prop != null) {
            prop.setFlag(Property.NO_COPY);
        }
        prop = rootBag.getItem(PropertyIDs.nameToID(new StringBuffer().append("SI_ADM_DEL_").append(deltaSuffix).toString()));
        if (prop != null) {
            prop.setFlag(Property.NO_COPY);
        }
    }
    
    /**
     * Runs after the base copy and reverses preObjectRelativesCopy. It sets NO_COPY on the edge
     * and clears it on both delta properties, so the edge ends with NO_COPY set whatever it had
     * before.
     */
    private void postObjectRelativesCopy(final Object key, final String deltaSuffix, final PropertyBag rootBag) {
        Property prop = rootBag.getItem(key);
        if (prop != null) {
            prop.setFlag(Property.NO_COPY);
        }
        prop = rootBag.getItem(PropertyIDs.nameToID(new StringBuffer().append("SI_ADM_ADD_").append(deltaSuffix).toString()));
        if (prop != null) {
            prop.setFlags(prop.getFlags() & ~Property.NO_COPY);
        }
        prop = rootBag.getItem(PropertyIDs.nameToID(new StringBuffer().append("SI_ADM_DEL_").append(deltaSuffix).toString()));
        if (prop != null) {
            prop.setFlags(prop.getFlags() & ~Property.NO_COPY);
        }
    }
    
    /**
     * Wraps SI_STATUSINFO in a new StatusInfo on each call when it is a container. Otherwise it
     * returns null.
     */
    public IStatusInfo getStatusInfo() {
        final Property statusInfo = (Property)this.getProperty(PropertyIDs.SI_STATUSINFO);
        if (statusInfo != null && statusInfo.isContainer()) {
            return new StatusInfo(statusInfo.getPropertyBag());
        }
        return null;
    }
    
    /**
     * Wraps this object's own SI_METRICS once. Unlike ensureMetrics it never back-queries, so
     * metrics not loaded with the object raise PropertyNotFound.
     */
    public IServerMetrics getMetrics() throws SDKException {
        if (this.m_svrMetrics == null) {
            final PropertyBag metrics = (PropertyBag)this.properties().getProperties(PropertyIDs.SI_METRICS);
            if (metrics == null) {
                throw new SDKException.PropertyNotFound(PropertyIDs.SI_METRICS);
            }
            this.m_svrMetrics = new ServerMetrics(metrics);
        }
        return this.m_svrMetrics;
    }
    
    /**
     * Loads the metrics bag used by getServerAdmin and getServerGeneralAdmin. It uses this
     * object's own SI_METRICS if present. Otherwise it queries SI_METRICS for this ID under parent
     * ID 16, the parent ID initialize sets. A null or empty result raises ObjectNotFound with this
     * CUID.
     */
    private void ensureMetrics() throws SDKException {
        if (this.m_metricsForBackwardsCompatibility == null) {
            this.m_metricsForBackwardsCompatibility = (PropertyBag)this.properties().getProperties(PropertyIDs.SI_METRICS);
            if (this.m_metricsForBackwardsCompatibility == null) {
                final String query = new StringBuffer().append("select SI_METRICS from CI_SYSTEMOBJS where SI_PARENTID = 16 and SI_ID = ").append(this.getID()).toString();
                final IInfoObjects servers = this.getInfoStore().query(query);
                if (servers == null || servers.size() == 0) {
                    throw new SDKException.ObjectNotFound(this.getCUID());
                }
                this.m_metricsForBackwardsCompatibility = (PropertyBag)((IServer)servers.get(0)).properties().getProperties(PropertyIDs.SI_METRICS);
            }
        }
    }
    
    /**
     * Back-queries whichever of kind, hosted services, configured containers, CUID, enterprise
     * node and name are missing from the root bag, then merges the result into this object's
     * properties. The column list is built with leading ", " separators, and the first separator
     * is stripped. Example: with only SI_CUID and SI_NAME missing, the list ", SI_CUID, SI_NAME"
     * becomes "select SI_CUID, SI_NAME from ci_systemobjs where si_id = " plus the ID. When
     * nothing is missing, it returns without setting m_alreadyBackqueried.
     */
    private void ensureProperties() throws SDKException {
        if (this.m_alreadyBackqueried) {
            return;
        }
        String queryProps = "";
        if (this.m_rootBag.getItem(PropertyIDs.SI_SERVER_KIND) == null) {
            queryProps = "SI_SERVER_KIND";
        }
        if (this.m_rootBag.getItem(PropertyIDs.SI_HOSTED_SERVICES) == null) {
            queryProps = new StringBuffer().append(queryProps).append(", SI_HOSTED_SERVICES").toString();
        }
        if (this.m_rootBag.getItem(PropertyIDs.SI_CONFIGURED_CONTAINERS) == null) {
            queryProps = new StringBuffer().append(queryProps).append(", SI_CONFIGURED_CONTAINERS").toString();
        }
        if (this.m_rootBag.getItem(PropertyIDs.SI_CUID) == null) {
            queryProps = new StringBuffer().append(queryProps).append(", SI_CUID").toString();
        }
        if (this.m_rootBag.getItem(PropertyIDs.SI_ENTERPRISENODE) == null) {
            queryProps = new StringBuffer().append(queryProps).append(", SI_ENTERPRISENODE").toString();
        }
        if (this.m_rootBag.getItem(PropertyIDs.SI_NAME) == null) {
            queryProps = new StringBuffer().append(queryProps).append(", SI_NAME").toString();
        }
        if (queryProps == "") {
            return;
        }
        final String queryStr = new StringBuffer().append("select ").append(queryProps.startsWith(", ") ? queryProps.substring(2) : queryProps).append(" from ci_systemobjs where si_id = ").append(this.getID()).toString();
        // Only the first result of the query is used, and its properties are merged into this
        // object's properties.
        final IServer queryObj = (IServer)this.getInfoStore().query(queryStr).get(0);
        this.properties().putAll(queryObj.properties());
        this.m_alreadyBackqueried = true;
    }
    
    public boolean getRequiresRestart() {
        return this.getBoolProp(PropertyIDs.SI_REQUIRES_RESTART);
    }
    
    public void setRequiresRestart(final boolean requiresRestart) {
        this.setProperty(PropertyIDs.SI_REQUIRES_RESTART, (Object)(requiresRestart ? Boolean.TRUE : Boolean.FALSE));
    }
    
    public String getCurrentCommandLine() {
        return this.getStringProp(PropertyIDs.SI_CURRENT_COMMAND_LINE);
    }
    
    /**
     * Returns the live set rather than a copy, so entries callers add reach processObjectRelatives
     * at the next prepare-commit.
     */
    public Set getObjectRelatives() {
        return this.m_objRels;
    }
    
    public String getSIAHostname() {
        return this.getStringProp(PropertyIDs.SI_SIA_HOSTNAME);
    }
    
    static {
        // These are the ten kinds getServerAdmin accepts. Its membership test is exact and
        // case-sensitive, so each entry must match SI_SERVER_KIND exactly, mixed case included.
        EnServer.m_supportedAdmin.add("aps");
        EnServer.m_supportedAdmin.add("jobserver");
        EnServer.m_supportedAdmin.add("cacheserver");
        EnServer.m_supportedAdmin.add("pageserver");
        EnServer.m_supportedAdmin.add("dpscacheFullClient");
        EnServer.m_supportedAdmin.add("dpsprocFullClient");
        EnServer.m_supportedAdmin.add("eventserver");
        EnServer.m_supportedAdmin.add("fileserver");
        EnServer.m_supportedAdmin.add("rptappserver");
        EnServer.m_supportedAdmin.add("webiserver");
    }
}
