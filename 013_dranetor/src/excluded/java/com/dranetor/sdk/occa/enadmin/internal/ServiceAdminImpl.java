package com.dranetor.sdk.occa.enadmin.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.properties.PropertyIds;
import com.dranetor.celib.trace.Logger2;
import com.dranetor.celib.trace.LoggerFactory;
import com.dranetor.enterprise.ocaframework.WireUnpacker;
import com.dranetor.enterprise.ocaframework.WirePacker;
import com.dranetor.enterprise.ocaframework.AnyUnwrapper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAServiceAdmin;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.property;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;
import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.SystemException;

import java.util.Collection;
import java.util.Iterator;

/** implementation of interface IServiceAdmin */
class ServiceAdminImpl implements IServiceAdmin {

    private static final Logger2 logger = LoggerFactory.getLogger( "com.dranetor.sdk.occa.enadmin.internal.ServiceAdmin" );

    /** The underlying OCA service admin. */
    protected OCAServiceAdmin admin = null;

    /** The service admin's name. */
    protected String name = null;

    /**
     * Loaded from the server once, on first access by ensurePropertiesLoaded, and never reloaded;
     * local edits stay here until commit sends them.
     */
    private PropertyBag properties;

    /**
     * Cached after the first successful fetch; a failed fetch leaves it null so the next call
     * tries again.
     */
    private String[] metricNames;

    private String[] serverPropertyNames;

    /** constructor. */
    ServiceAdminImpl() {
    }

    /** constructor. */
    ServiceAdminImpl(final OCAServiceAdmin admin) {
        // Flags a null admin, but the field is assigned either way, so later calls would fail with
        // NullPointerException.
        logger.assertNotNull( admin, "admin" );
        this.admin = admin;
    }

    /** Get the name of service admin. */
    public String getName() throws SDKException {
        // The name is fetched once and then served from the field.
        if ( this.name == null ) {
            try {
                this.name = this.admin.getName();
            } catch (oca_abuse e) {
                throw SDKException.map(e);
            } catch (SystemException e) {
                throw SDKException.map(e);
            }
        }
        return this.name;
    }

    /** get all names of available metrics. */
    public String[] getMetricNames() throws SDKException {
        if ( this.metricNames == null ) {
            try {
                this.metricNames = this.admin.getAvailableMetrics();
            } catch (oca_abuse e) {
                throw SDKException.map(e);
            } catch (SystemException e) {
                throw SDKException.map(e);
            }
        }
        return this.metricNames;
    }

    /** get a metric. */
    public Object getMetric(final String metricName) throws SDKException {
        // Metrics are never cached, so each call is a server round trip; the Java type of the
        // result depends on what the server put in the Any.
        Any metric = null;
        try {
            metric = this.admin.getMetric( metricName );
            return new AnyUnwrapper(metric).value();
        } catch (oca_abuse e) {
            throw SDKException.map(e);
        } catch (SystemException e) {
            throw SDKException.map(e);
        }

    }

    /** get the metrics. */
    public Object[] getMetrics(final String[] metricNames) throws SDKException {
        property[] metrics = null;
        try {
            metrics = this.admin.getNVMetrics( metricNames );

            // Results are taken by position in the server's reply and the names it carries are
            // dropped, so callers match them to metricNames by index.
            final Object[] returnMetrics = new Object[metrics.length];
            for ( int i = 0; i < metrics.length; i++ ) {
                returnMetrics[ i ] = new AnyUnwrapper(metrics[i].value).value();
            }

            return returnMetrics;
        } catch (oca_abuse e) {
            throw SDKException.map(e);
        } catch (SystemException e) {
            throw SDKException.map(e);
        }
    }

    /**
     * Gets the name of the properties currently available on this service.
     * These are the names that can be passed into the other methods to access
     * the values.
     */
    public String[] getServerPropertyNames() throws SDKException {
        // Built once from the bag's keys; names that appear in the bag later through
        // setServerProperty are not added to this cached array.
        if ( this.serverPropertyNames == null ) {
            ensurePropertiesLoaded();
            final Collection keys = this.properties.keySet();
            this.serverPropertyNames = new String[keys.size()];
            int i = 0;
            for (final Iterator it = keys.iterator(); it.hasNext(); i++ ) {
                // The bag is keyed by Integer property ids, which PropertyIds turns back into
                // names.
                final Integer key = (Integer) it.next();
                this.serverPropertyNames[ i ] = PropertyIds.idToName( key );
            }
        }
        return this.serverPropertyNames;
    }

    /** Gets the value of a property for the service. */
    public Object getServerProperty(final String propertyName)
            throws SDKException {
        // An unknown name returns null, which the typed getters below turn into 0 or false.
        ensurePropertiesLoaded();
        final Property property = this.properties.getItem( propertyName );
        if ( property != null ) {
            return property.getValue();
        }
        return null;
    }

    /** Gets the values of a list of properties for the service. */
    public Object[] getServerProperties(final String[] propertyNames)
            throws SDKException {
        final Object[] values = new Object[propertyNames.length];
        for ( int i = 0; i < propertyNames.length; i++ ) {
            values[ i ] = getServerProperty( propertyNames[ i ] );
        }
        return values;
    }

    /** Sets the value of a property for the service. */
    public void setServerProperty(final String propertyName,
            final Object propertyValue) throws SDKException {
        ensurePropertiesLoaded();
        // Only the local bag changes; the server sees nothing until commit.
        this.properties.setProperty( propertyName, propertyValue );
    }

    /** For Boolean type property convenience. */
    public void setServerProperty(final String propertyName,
            final boolean propertyValue) throws SDKException {
        Boolean value;
        if ( propertyValue ) {
            value = Boolean.TRUE;
        } else {
            value = Boolean.FALSE;
        }
        setServerProperty( propertyName, value );
    }

    /**
     * Sets the values of a list of properties for the service. The values will
     * not be sent to the server (committed) until the commit method is called.
     */
    public void setServerProperites(final String[] propertyNames,
            final Object[] propertyValues) throws SDKException {
        // On a length mismatch the assertion is logged and no property is set; no exception is
        // thrown by this method.
        logger.assertLog( propertyNames.length == propertyValues.length, "Assertion failed" );
        if ( propertyNames.length == propertyValues.length ) {
            for ( int i = 0; i < propertyNames.length; i++ ) {
                final String propertyName = propertyNames[ i ];
                final Object value = propertyValues[ i ];
                // Inside the loop this loads the bag only on the first pass and returns at once
                // afterwards.
                ensurePropertiesLoaded();
                this.properties.setProperty( propertyName, value );
            }
        }
    }

    /**
     * This method sends any changes made by setServerProperty(...) or
     * setServerProperties(...) to the server. If this method is not called,
     * then no changes will happen on the server.
     */
    public void commit() throws SDKException {

        // Nothing was loaded, so nothing can have been changed.
        if ( this.properties == null ) {
            return;
        }

        if ( this.properties.isDirty() ) {
            final WirePacker wp = new WirePacker();
            final property[] oca_pp = (property[]) wp.pack( this.properties,
                    536870912, 0, false );

            try {
                this.admin.setNVParams( oca_pp );
            } catch (oca_abuse e) {
                throw SDKException.map(e);
            } catch (SystemException e) {
                throw SDKException.map(e);
            }
            // Changes are cleared only after setNVParams succeeds, so a failed send leaves the bag
            // dirty and a later commit resends them.
            this.properties.cleanupChanges();
        }
    }

    /** get the names of auxiliary blobs. **/
    public String[] getServerAdminBlobNames() throws SDKException {
        try {
            return this.admin.getAvailableParamObjs();
        } catch (oca_abuse e) {
            throw SDKException.map(e);
        } catch (SystemException e) {
            throw SDKException.map(e);
        }
    }

    /** get an auxiliary blob by name. **/
    public Object getServerAdminBlob(final String blobName) throws SDKException {
        try {
            return this.admin.getParamObj( blobName );
        } catch (oca_abuse e) {
            throw SDKException.map(e);
        } catch (SystemException e) {
            throw SDKException.map(e);
        }
    }

    /** get server property by name as int **/
    int getServerPropertyInt(final String propertyName) throws SDKException {
        // A missing property yields 0; a value of another type throws ClassCastException. The Long
        // and Double getters follow the same rule.
        int iValue = 0;
        final Integer intObj = (Integer) getServerProperty( propertyName );
        if ( intObj != null ) {
            iValue = intObj.intValue();
        }
        return iValue;
    }

    /** get server metric by name **/
    int getMetricInt(final String propertyName) throws SDKException {
        int iValue = 0;
        final Integer intObj = (Integer) getMetric( propertyName );
        if ( intObj != null ) {
            iValue = intObj.intValue();
        }
        return iValue;
    }

    /** get server property by name as long **/
    long getServerPropertyLong(final String propertyName) throws SDKException {
        long lValue = 0;
        final Long longObj = (Long) getServerProperty( propertyName );
        if ( longObj != null ) {
            lValue = longObj.longValue();
        }
        return lValue;
    }

    /** get server metric by name **/
    long getMetricLong(final String propertyName) throws SDKException {
        long lValue = 0;
        final Long longObj = (Long) getMetric( propertyName );
        if ( longObj != null ) {
            lValue = longObj.longValue();
        }
        return lValue;
    }

    /** get server property by name as boolean **/
    boolean getServerPropertyBoolean(final String propertyName)
            throws SDKException {
        boolean bValue = false;
        final Object obj = getServerProperty( propertyName );
        if ( obj == null ) {
            return bValue;
        }

        // Strings are parsed with Boolean.valueOf, so only "true" in any case gives true; any
        // other type gives false.
        if ( obj instanceof Boolean ) {
            bValue = ((Boolean) obj).booleanValue();
        } else if ( obj instanceof String ) {
            bValue = Boolean.valueOf( (String) obj ).booleanValue();
        }

        return bValue;
    }

    /** get server metric by name as boolean **/
    boolean getMetricBoolean(final String propertyName) throws SDKException {
        boolean bValue = false;
        final Object obj = getMetric( propertyName );
        if ( obj == null ) {
            return bValue;
        }

        if ( obj instanceof Boolean ) {
            bValue = ((Boolean) obj).booleanValue();
        } else if ( obj instanceof String ) {
            bValue = Boolean.valueOf( (String) obj ).booleanValue();
        }
        return bValue;
    }

    /** get server property by name as double **/
    double getServerPropertyDouble(final String propertyName)
            throws SDKException {
        double dValue = 0.0;
        final Double doubleObj = (Double) getServerProperty( propertyName );
        if ( doubleObj != null ) {
            dValue = doubleObj.doubleValue();
        }
        return dValue;
    }

    /** get server metric by name as double **/
    double getMetricDouble(final String propertyName) throws SDKException {
        double dValue = 0.0;
        final Double doubleObj = (Double) getMetric( propertyName );
        if ( doubleObj != null ) {
            dValue = doubleObj.doubleValue();
        }
        return dValue;
    }

    /** Make sure the properties are loaded from the server. */
    private void ensurePropertiesLoaded() throws SDKException {
        // The bag is assigned only after the server calls succeed, so if they fail later calls
        // retry the load.
        if ( this.properties == null ) {
            final PropertyBag bag = new SDKPropertyBag();
            try {
                final String[] keys = this.admin.getAvailableParameters();
                // An empty key list skips getNVParams and leaves the bag empty.
                if ( keys.length != 0 ) {
                    final property[] oca_pp = this.admin.getNVParams( keys );
                    final WireUnpacker wUnpack = new WireUnpacker();
                    wUnpack.load( oca_pp );
                    bag.unpack( wUnpack );
                }
            } catch (oca_abuse e) {
                throw SDKException.map(e);
            } catch (SystemException e) {
                throw SDKException.map(e);
            }
            this.properties = bag;
        }
    }
}
