/*
 * Gives typed read and write access to one service's metrics and server parameters through a
 * remote admin handle, and to service settings kept on repository objects. Metric values are
 * fetched from the handle on every call, or read from a metrics bag when no handle was given.
 * Server parameters are fetched as one batch into a cached bag on first use; the setters change
 * only that bag, and commit sends the changed entries and then saves any dirty server or service
 * object. getServiceConfigProperties chooses which of those objects holds the settings, and its
 * repository fallback needs setInfoStore to have been called first.
 */
package com.dranetor.sdk.occa.enadmin.internal;

import com.dranetor.celib.properties.IBagPacker;
import com.dranetor.celib.properties.IDHelper;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.properties.PropertyNames;
import com.dranetor.celib.trace.ILogger;
import com.dranetor.celib.trace.LoggerManager;
import com.dranetor.enterprise.ocaframework.AnyObject;
import com.dranetor.enterprise.ocaframework.WirePacker;
import com.dranetor.enterprise.ocaframework.WirePropertyUnpacker;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAServiceAdmin;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.property;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.SearchPattern;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.occa.infostore.internal.InfoObjectsQuery;
import com.dranetor.sdk.plugin.desktop.server.IServer;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;
import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.SystemException;
import com.torvevia.sdk.plugin.desktop.common.IConfigProperties;
import com.torvevia.sdk.plugin.desktop.common.IConfigProperty;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredService;
import com.torvevia.sdk.plugin.desktop.common.IServiceConfigProperties;
import com.torvevia.sdk.plugin.desktop.service.IService;

import java.util.Collection;
import java.util.Iterator;

/**
 * The service name and metric names are cached after their first successful fetch; metric values,
 * metric batches and admin blobs are fetched anew on every call.
 */
class ServiceAdmin implements IServiceAdmin {
    /**
     * Used for the argument checks in the one-argument constructor and in setServerProperites.
     */
    private static final ILogger s_logger;
    /**
     * Remote handle for names, metrics, parameters and blobs; the no-argument constructor leaves
     * it null.
     */
    protected OCAServiceAdmin m_admin;
    /**
     * Cached service name, filled by the first successful getName call.
     */
    protected String m_name;
    /**
     * Metric names from the handle, fetched once by getMetricNames.
     */
    private String[] m_metricNames;
    /**
     * Parameter cache filled by loadServerProperties; null until the first successful load, and
     * its dirty entries are what commit sends.
     */
    private PropertyBag m_properties;
    /**
     * Names of the cached parameter IDs, built once by getServerPropertyNames.
     */
    private String[] m_propertyNames;
    /**
     * Server object that commit saves when dirty; set by setServerObject or by
     * getServiceConfigProperties.
     */
    private IServer m_serverObj;
    /**
     * Service object found by getServiceConfigProperties when the server does not host the
     * service; commit saves it when dirty.
     */
    private IService m_serviceObj;
    /**
     * Repository that getServiceObject queries.
     */
    private IInternalInfoStore m_infoStore;
    /**
     * Metrics read in place of remote calls when m_admin is null.
     */
    private PropertyBag m_metricsBag;

    ServiceAdmin() {
        this.m_admin = null;
        this.m_name = null;
    }

    ServiceAdmin(final OCAServiceAdmin admin) {
        this.m_admin = null;
        this.m_name = null;
        // A null handle fails the logger's assertion here; the metrics-bag constructor makes no
        // such check.
        ServiceAdmin.s_logger.assertNotNull(admin, "admin");
        this.m_admin = admin;
    }

    // The metrics bag is the server's SI_METRICS entry for this service, as the repository holds
    // it; without a service admin from the server, metrics are read from it.
    ServiceAdmin(final OCAServiceAdmin admin, final PropertyBag metricsBag) {
        // Unlike the one-argument constructor, admin is not checked, so it may be null and leave
        // the bag as the metric source.
        this.m_admin = admin;
        this.m_name = null;
        this.m_metricsBag = metricsBag;
    }

    public String getName() throws SDKException {
        // A remote failure maps to SDKException and leaves m_name null, so the next call asks the
        // handle again.
        if (this.m_name == null) {
            try {
                this.m_name = this.m_admin.getName();
            }
            catch (oca_abuse oca_abuse) {
                throw SDKException.map(oca_abuse);
            }
            catch (SystemException ex) {
                throw SDKException.map(ex);
            }
        }
        return this.m_name;
    }

    public String[] getMetricNames() throws SDKException {
        // The metrics bag is not consulted here; the names always come from the handle.
        if (this.m_metricNames == null) {
            try {
                this.m_metricNames = this.m_admin.getAvailableMetrics();
            }
            catch (oca_abuse oca_abuse) {
                throw SDKException.map(oca_abuse);
            }
            catch (SystemException ex) {
                throw SDKException.map(ex);
            }
        }
        return this.m_metricNames;
    }

    public Object getMetric(final String s) throws SDKException {
        // Both conditions are needed: when a handle is present it wins even if a bag was also
        // given. The name becomes a property ID through IDHelper.nameToID, and a missing entry
        // gives null.
        if (this.m_admin == null && this.m_metricsBag != null) {
            final Property item = this.m_metricsBag.getItem(IDHelper.nameToID(s));
            return (item != null) ? item.getValue() : null;
        }
        Any value = null;
        Object value2 = null;
        try {
            value = this.m_admin.getMetric(s);
            // AnyObject unwraps the CORBA Any into a plain Java value.
            final AnyObject anyObject = new AnyObject(value);
            value2 = anyObject.getValue();
        }
        catch (oca_abuse oca_abuse) {
            throw SDKException.map(oca_abuse);
        }
        catch (SystemException ex) {
            throw SDKException.map(ex);
        }
        return value2;
    }

    public Object[] getMetrics(final String[] names) throws SDKException {
        // Without a handle each name is looked up in the bag through getMetric, so the result has
        // one slot per requested name, null where the bag has none.
        if (this.m_admin == null && this.m_metricsBag != null) {
            final Object[] values = new Object[names.length];
            for (int i = 0; i < names.length; ++i) {
                values[i] = this.getMetric(names[i]);
            }
            return values;
        }
        property[] metrics = null;
        try {
            // With a handle one remote call fetches every name; the result is sized by the
            // returned array and follows its order, each value unwrapped from its Any.
            metrics = this.m_admin.getNVMetrics(names);
            final Object[] metricValues = new Object[metrics.length];
            for (int i = 0; i < metrics.length; ++i) {
                metricValues[i] = new AnyObject(metrics[i].value).getValue();
            }
            return metricValues;
        }
        catch (oca_abuse oca_abuse) {
            throw SDKException.map(oca_abuse);
        }
        catch (SystemException ex) {
            throw SDKException.map(ex);
        }
    }

    public String[] getServerPropertyNames() throws SDKException {
        // On the first call the cached bag's integer keys are turned into names with
        // PropertyNames.getName; later calls return the same array.
        if (this.m_propertyNames == null) {
            this.loadServerProperties();
            final Collection keySet = this.m_properties.keySet();
            this.m_propertyNames = new String[keySet.size()];
            int n = 0;
            final Iterator<Integer> iterator = (Iterator<Integer>)keySet.iterator();
            while (iterator.hasNext()) {
                this.m_propertyNames[n] = PropertyNames.getName(iterator.next());
                ++n;
            }
        }
        return this.m_propertyNames;
    }

    /**
     * Loads the cache if needed; an ID absent from the parameters gives null.
     */
    public Object getServerProperty(final Integer n) throws SDKException {
        this.loadServerProperties();
        final Property item = this.m_properties.getItem(n);
        return (item != null) ? item.getValue() : null;
    }

    public Object[] getServerProperties(final Integer[] ids) throws SDKException {
        // One slot per ID, in the same order, each read from the cache.
        final Object[] values = new Object[ids.length];
        for (int i = 0; i < ids.length; ++i) {
            values[i] = this.getServerProperty(ids[i]);
        }
        return values;
    }

    /**
     * Changes only the cached bag; nothing reaches the server until commit.
     */
    public void setServerProperty(final Integer n, final Object o) throws SDKException {
        this.loadServerProperties();
        this.m_properties.setProperty(n, o);
    }

    public void setServerProperty(final Integer n, final boolean b) throws SDKException {
        this.setServerProperty(n, b ? Boolean.TRUE : Boolean.FALSE);
    }

    public void setServerProperites(final Integer[] ids, final Object[] values) throws SDKException {
        // Arrays of different lengths fail the logger assertion, and the length check then returns
        // without changing anything.
        ServiceAdmin.s_logger.assertTrue(ids.length == values.length, "Assertion failed");
        if (ids.length != values.length) {
            return;
        }
        this.loadServerProperties();
        for (int i = 0; i < ids.length; ++i) {
            this.m_properties.setProperty(ids[i], values[i]);
        }
    }

    public void commit() throws SDKException {
        // Nothing is sent when the parameters were never loaded or none changed.
        if (this.m_properties != null && this.m_properties.isDirty()) {
            // WirePacker packs only the entries marked Property.DIRTY into the wire form
            // setNVParams takes.
            final property[] packedProperties = (property[])((IBagPacker)new WirePacker()).pack(this.m_properties, Property.DIRTY, 0, false);
            try {
                this.m_admin.setNVParams(packedProperties);
            }
            catch (oca_abuse oca_abuse) {
                throw SDKException.map(oca_abuse);
            }
            catch (SystemException ex) {
                throw SDKException.map(ex);
            }
            // Dirty marks are cleared only after the server accepted the change; a failed send
            // throws first, keeps them for a later commit, and skips both object saves below.
            this.m_properties.cleanupChanges();
        }
        // What setServerProperty changed in the server object's settings is kept with the object.
        if (this.m_serverObj != null && this.m_serverObj.isDirty()) {
            this.m_serverObj.save();
        }
        // So are changes to the service's own settings, given when the server does not host it.
        if (this.m_serviceObj != null && this.m_serviceObj.isDirty()) {
            this.m_serviceObj.save();
        }
    }

    /**
     * Fetched anew on each call, unlike the metric names.
     */
    public String[] getServerAdminBlobNames() throws SDKException {
        String[] availableParamObjs = null;
        try {
            availableParamObjs = this.m_admin.getAvailableParamObjs();
        }
        catch (oca_abuse oca_abuse) {
            throw SDKException.map(oca_abuse);
        }
        catch (SystemException ex) {
            throw SDKException.map(ex);
        }
        return availableParamObjs;
    }

    public Object getServerAdminBlob(final String s) throws SDKException {
        Object blob = null;
        try {
            blob = this.m_admin.getParamObj(s);
        }
        catch (oca_abuse oca_abuse) {
            throw SDKException.map(oca_abuse);
        }
        catch (SystemException ex) {
            throw SDKException.map(ex);
        }
        return blob;
    }

    int getIntServerProperty(final Integer id) throws SDKException {
        int intValue = 0;
        // The cached value must be an Integer or absent; absent gives 0, and another type fails
        // the cast.
        final Integer value = (Integer)this.getServerProperty(id);
        if (value != null) {
            intValue = value;
        }
        return intValue;
    }

    int getIntMetric(final String name) throws SDKException {
        int intValue = 0;
        // Same rule for a metric: an Integer or nothing, with 0 for nothing.
        final Integer value = (Integer)this.getMetric(name);
        if (value != null) {
            intValue = value;
        }
        return intValue;
    }

    long getLongServerProperty(final Integer id) throws SDKException {
        long longValue = 0L;
        // A Long or absent, with 0L for absent.
        final Long value = (Long)this.getServerProperty(id);
        if (value != null) {
            longValue = value;
        }
        return longValue;
    }

    long getLongMetric(final String name) throws SDKException {
        long longValue = 0L;
        final Long value = (Long)this.getMetric(name);
        if (value != null) {
            longValue = value;
        }
        return longValue;
    }

    boolean getBooleanServerProperty(final Integer n) throws SDKException {
        boolean booleanValue = false;
        final Object serverProperty = this.getServerProperty(n);
        if (serverProperty == null) {
            return booleanValue;
        }
        // A Boolean is used as is; a String is true only when it equals "true" ignoring case, as
        // the Boolean(String) constructor parses, so "TRUE" gives true and "yes" false; any other
        // type gives false.
        if (serverProperty instanceof Boolean) {
            booleanValue = (boolean)serverProperty;
        }
        else if (serverProperty instanceof String) {
            booleanValue = (boolean)new Boolean((String)serverProperty);
        }
        return booleanValue;
    }

    boolean getBooleanMetric(final String s) throws SDKException {
        boolean booleanValue = false;
        final Object metric = this.getMetric(s);
        if (metric == null) {
            return booleanValue;
        }
        // Same rules as getBooleanServerProperty, applied to a metric value.
        if (metric instanceof Boolean) {
            booleanValue = (boolean)metric;
        }
        else if (metric instanceof String) {
            booleanValue = (boolean)new Boolean((String)metric);
        }
        return booleanValue;
    }

    double getDoubleServerProperty(final Integer id) throws SDKException {
        double doubleValue = 0.0;
        // A Double or absent, with 0.0 for absent.
        final Double value = (Double)this.getServerProperty(id);
        if (value != null) {
            doubleValue = value;
        }
        return doubleValue;
    }

    double getDoubleMetric(final String name) throws SDKException {
        double doubleValue = 0.0;
        final Double value = (Double)this.getMetric(name);
        if (value != null) {
            doubleValue = value;
        }
        return doubleValue;
    }

    // The names by which the server administrator reads the typed values.
    int getIntProp(final Integer n) throws SDKException {
        return this.getIntServerProperty(n);
    }

    /**
     * Reads from the given configuration, not from the parameter cache; a missing setting gives 0
     * and a non-Integer value fails the cast.
     */
    int getIntProp(final String property, final IConfigProperties props) throws SDKException {
        int intValue = 0;
        final Integer n = (Integer)this.getServerProperty(property, props);
        if (n != null) {
            intValue = n;
        }
        return intValue;
    }

    long getLongProp(final Integer n) throws SDKException {
        return this.getLongServerProperty(n);
    }

    boolean getBoolProp(final Integer n) throws SDKException {
        return this.getBooleanServerProperty(n);
    }

    boolean getBoolProp(final String property, final IServiceConfigProperties props) throws SDKException {
        // A missing setting, or a value that is neither Boolean nor String, gives false; strings
        // parse as Boolean.parseBoolean does, so "True" gives true and "1" gives false.
        final Object value = this.getServerProperty(property, props);
        if (value instanceof Boolean) {
            return (boolean)value;
        }
        return (value instanceof String) && Boolean.parseBoolean((String)value);
    }

    boolean getBoolMetric(final String s) throws SDKException {
        return this.getBooleanMetric(s);
    }

    double getDoubleProp(final Integer n) throws SDKException {
        return this.getDoubleServerProperty(n);
    }

    // A named setting of the given configuration; null when the configuration holds no such
    // setting.
    public Object getServerProperty(final String property, final IConfigProperties props) throws SDKException {
        final IConfigProperty prop = props.getProp(property);
        return (prop != null) ? prop.getValue() : null;
    }

    // Only the given configuration changes here; the change reaches the server with it.
    public void setServerProperty(final String property, final Object val, final IConfigProperties props) throws SDKException {
        // A setting missing from the configuration is added before the value is set, so an unknown
        // name creates it.
        IConfigProperty prop = props.getProp(property);
        if (prop == null) {
            prop = props.addProp(property);
        }
        prop.setValue(val);
    }

    public void setServerObject(final IServer serverObj) {
        // Replaces the object commit saves; getServiceConfigProperties also overwrites it.
        this.m_serverObj = serverObj;
    }

    public IServer getServerObject() {
        return this.m_serverObj;
    }

    public void setInfoStore(final IInternalInfoStore infoStore) {
        // Must be set before getServiceObject runs, including when getServiceConfigProperties
        // falls back to it.
        this.m_infoStore = infoStore;
    }

    // The service is the system object whose CUID is the given service class id; null when the
    // repository holds none.
    public IService getServiceObject(final String serviceClassId) throws SDKException {
        final SearchPattern search = new SearchPattern();
        search.setCUID(serviceClassId);
        // Queries CI_SYSTEMOBJECTS with all columns and a where clause built from the CUID
        // pattern; if several match, the first is returned.
        final IInfoObjects services = new InfoObjectsQuery(this.m_infoStore, "CI_SYSTEMOBJECTS",
                InfoObjectsQuery.ALL_COLUMNS, InfoObjectsQuery.whereClause(search)).query();
        return services.isEmpty() ? null : (IService)services.get(0);
    }

    // The settings of the service as the server hosts it, which commit keeps with that server; a
    // server that does not host the service gives the service's own settings, which commit keeps
    // with the service.
    public IServiceConfigProperties getServiceConfigProperties(final IServer serverObj, final String serviceClassId) throws SDKException {
        // The server is remembered even when it hosts the service, so commit saves the server's
        // hosted settings.
        this.m_serverObj = serverObj;
        final Iterator iterator = serverObj.getHostedServices().iterator();
        while (iterator.hasNext()) {
            final IConfiguredService hosted = (IConfiguredService)iterator.next();
            // Hosted entries match on a CUID equal to the service class id; the first match wins.
            if (serviceClassId.equals(hosted.getCUID())) {
                return hosted.getConfigProps();
            }
        }
        // Only this fallback sets m_serviceObj; a hosted match leaves any earlier service object
        // in place, and commit still saves it if dirty.
        final IService service = this.getServiceObject(serviceClassId);
        this.m_serviceObj = service;
        return (service != null) ? service.getConfigProps() : null;
    }

    // Fetches all server parameters once and caches them in a property bag.
    private void loadServerProperties() throws SDKException {
        // The bag is assigned only after the remote calls succeed, so if they throw, a later call
        // fetches again.
        if (this.m_properties == null) {
            final PropertyBag properties = new SDKPropertyBag();
            try {
                // Asks for the parameter names, then fetches all their values in one batch and
                // unpacks them into the bag.
                final String[] availableParameters = this.m_admin.getAvailableParameters();
                // With no parameters the batch call is skipped, and the empty bag is still cached,
                // so later calls do not fetch again.
                if (availableParameters.length != 0) {
                    final property[] nvParams = this.m_admin.getNVParams(availableParameters);
                    final WirePropertyUnpacker wirePropertyUnpacker = new WirePropertyUnpacker();
                    wirePropertyUnpacker.initialize(nvParams);
                    properties.unpack(wirePropertyUnpacker);
                }
            }
            catch (oca_abuse oca_abuse) {
                throw SDKException.map(oca_abuse);
            }
            catch (SystemException ex) {
                throw SDKException.map(ex);
            }
            this.m_properties = properties;
        }
    }

    static {
        s_logger = LoggerManager.getLogger("com.dranetor.sdk.occa.enadmin.internal.ServiceAdmin");
    }
}
