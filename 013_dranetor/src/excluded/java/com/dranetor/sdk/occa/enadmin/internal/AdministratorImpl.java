/*
 * Wraps a remote OCA administrator handle and exposes its version, its service names and
 * per-service admin objects to the SDK. The caller must run initialize first, since it supplies
 * the handle that every remote call dereferences. initServiceAdmin then selects one named service
 * and wraps it in a ServiceAdminImpl, which the package-level typed property and metric getters
 * delegate to. getServerGeneralAdmin separately fetches and caches the "ISGeneralAdmin" service as
 * a metrics object. Every remote failure raised as oca_abuse or CORBA SystemException is rethrown
 * through SDKException.map.
 */
package com.dranetor.sdk.occa.enadmin.internal;

import com.dranetor.celib.trace.Logger2;
import com.dranetor.celib.trace.LoggerFactory;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAAdministrator;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAServiceAdmin;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.enadmin.IServerGeneralMetrics;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.thirdparty.org.omg.CORBA.SystemException;

/** Implementation of the "IAdministrator" interface. */
class AdministratorImpl implements IAdministrator, IInternalAdminService {

   /**
     * the logger
     */
    private static final Logger2 logger = LoggerFactory
            .getLogger( "com.dranetor.sdk.occa.enadmin.internal.Administrator" );

    /** The underlying OCA administrator, set by initialize. */
    private OCAAdministrator admin = null;

    /** The Administrator's name. */
    private String name = null;

    /** The default service admin, set by initServiceAdmin. */
    private ServiceAdminImpl serviceAdmin = null;

    /**
     * This is created on the first getServerGeneralAdmin call that finds the service and is reused
     * afterwards. While it stays null, each call asks the server again.
     */
    private ServerGeneralMetricsImpl serverGeneralMetrics = null;

    /** The OCA service admin. Can change if the service name changes. */
    private OCAServiceAdmin ocaServiceAdmin;

    /** Required default constructor. */
    public AdministratorImpl() {
    }

    /** @see IAdministrator#getName() */
    public String getName() {
        return this.name;
    }

    /** called on construction to perform non static initialization. */
    public void initialize(final String name, final Object administrator,
            final String fkName, final IInfoObject fromInfoObject)
            throws SDKException {
        // initialize is meant to run once on a fresh object, so the assertion checks that admin
        // has not been set yet.
        logger.assertLog(this.admin == null, "Assertion failed");

        // Any non-OCAAdministrator argument fails this cast with ClassCastException. A null
        // argument passes the cast and is then rejected below.
        this.admin = (OCAAdministrator) administrator;
        if (this.admin == null) {
            throw new SDKException.Unexpected();
        }
        // name is assigned only after the handle is validated, so a failed initialize leaves both
        // fields null.
        this.name = name;
    }

    /** get the version string of the administrator. **/
    public String getVersion() throws SDKException {
        OCAAdministrator temp = null;
        try {
            temp = this.admin;
            // temp is only a local alias, and clearing it in finally does not touch the field. If
            // initialize never ran, this line throws NullPointerException, which neither catch
            // clause maps.
            return temp.getVersion();
        } catch (oca_abuse e) {
            throw SDKException.map(e);
        } catch (SystemException e) {
            throw SDKException.map(e);
        } finally {
            temp = null;
        }
    }

    /** get the list of available service admin. */
    public String[] getServiceAdminNames() throws SDKException {
        OCAAdministrator temp = null;
        try {
            temp = this.admin;
            // These names are the ones initServiceAdmin accepts as adminName.
            return temp.getServices();
        } catch (oca_abuse e) {
            throw SDKException.map(e);
        } catch (SystemException e) {
            throw SDKException.map(e);
        } finally {
            temp = null;
        }
    }

    /** get the administrator for the service. */
    public IServiceAdmin getServiceAdmin() throws SDKException {
        // This returns null until an initServiceAdmin call has found its service.
        return this.serviceAdmin;
    }

    public IServerGeneralMetrics getServerGeneralAdmin() throws SDKException {
        if (this.serverGeneralMetrics != null) {
            return this.serverGeneralMetrics;
        }
        OCAAdministrator temp = null;
        try {
            temp = this.admin;
            OCAServiceAdmin ocaAdmin =
                    temp.getServiceAdmin("ISGeneralAdmin");
            // A null lookup leaves the cache empty, so this call returns null and the next call
            // repeats the lookup.
            if ( ocaAdmin != null ) {
                this.serverGeneralMetrics = new ServerGeneralMetricsImpl(ocaAdmin);
            }
        } catch (oca_abuse e) {
            throw SDKException.map(e);
        } catch (SystemException e) {
            throw SDKException.map(e);
        } finally {
            temp = null;
        }

        return this.serverGeneralMetrics;
    }

    void initServiceAdmin(final String adminName) throws SDKException {
        OCAAdministrator temp = null;
        try {
            temp = this.admin;
            // ocaServiceAdmin is overwritten even when the lookup returns null, but serviceAdmin
            // keeps any earlier wrapper. After such a call, getOCAServiceAdmin returns null while
            // getServiceAdmin still returns the previous service.
            this.ocaServiceAdmin = temp.getServiceAdmin(adminName);
            if ( this.ocaServiceAdmin != null ) {
                this.serviceAdmin = new ServiceAdminImpl(this.ocaServiceAdmin);
            }
        } catch (oca_abuse e) {
            throw SDKException.map(e);
        } catch (SystemException e) {
            throw SDKException.map(e);
        } finally {
            temp = null;
        }
    }

    Object getOCAServiceAdmin() {
        return this.ocaServiceAdmin;
    }

    /**
     * All the typed getters below require serviceAdmin to be set by initServiceAdmin. Until then
     * they throw NullPointerException. The cast throws ClassCastException if the stored value is
     * not a String, and a missing property returns null.
     */
    String getStringProp(final String propertyName) throws SDKException {
        // delegate to the administrator for the service
        return (String) this.serviceAdmin.getServerProperty(propertyName);
    }

    /**
     * Metrics are fetched from the server on each call, while properties come from a bag that is
     * loaded once on first access.
     */
    String getStringMetric(final String metricName) throws SDKException {
        return (String) this.serviceAdmin.getMetric( metricName );
    }

    /**
     * A missing property yields 0 rather than an error, so 0 cannot be told apart from absence.
     */
    int getIntProp(final String propertyName) throws SDKException {
        // delegate to the administrator for the service
        return this.serviceAdmin.getServerPropertyInt(propertyName);
    }

    int getIntMetric(final String metricName) throws SDKException {
        return this.serviceAdmin.getMetricInt( metricName );
    }

    long getLongProp(final String propertyName) throws SDKException {
        // delegate to the administrator for the service
        return this.serviceAdmin.getServerPropertyLong(propertyName);
    }

    long getLongMetric(final String metricName) throws SDKException {
        return this.serviceAdmin.getMetricLong( metricName );
    }

    /**
     * A Boolean value is used directly, and a String value is parsed with Boolean.valueOf, so
     * "TRUE" gives true and "yes" gives false. Any other type, or a missing property, gives false.
     */
    boolean getBoolProp(final String propertyName) throws SDKException {
        // delegate to the administrator for the service
        return this.serviceAdmin.getServerPropertyBoolean(propertyName);
    }

    boolean getBoolMetric(final String metricName) throws SDKException {
        return this.serviceAdmin.getMetricBoolean( metricName );
    }

    /**
     * A missing property gives 0.0. A stored value that is not a Double, such as an Integer,
     * throws ClassCastException.
     */
    double getDoubleProp(final String propertyName) throws SDKException {
        // delegate to the administrator for the service
        return this.serviceAdmin.getServerPropertyDouble(propertyName);
    }

    double getDoubleMetric(final String metricName) throws SDKException {
        return this.serviceAdmin.getMetricDouble( metricName );
    }

}
