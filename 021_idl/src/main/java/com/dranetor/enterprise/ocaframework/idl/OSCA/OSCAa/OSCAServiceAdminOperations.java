/*
 * Extends the base service-admin operations with metric and parameter access: single values come
 * back as Any, batches requested by name come back as property arrays, and listeners are
 * registered, reregistered or unregistered separately for metrics and for params. Every call can
 * raise oca_abuse.
 */
package com.dranetor.enterprise.ocaframework.idl.OSCA.OSCAa;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAListener;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAListenerHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqNamesHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqPropertyHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.property;
import com.dranetor.thirdparty.org.omg.CORBA.Any;

/**
 * Operations of the IDL interface OSCAServiceAdmin, shared by its stub and its skeleton.
 */
public interface OSCAServiceAdminOperations extends com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAServiceAdminOperations
{
    /**
     * The returned Any must be unpacked with the helper whose TypeCode matches its contents; the
     * helpers in this package throw BAD_OPERATION on a mismatch.
     */
    Any getMetric(java.lang.String _n) throws oca_abuse;

    property[] getNVMetrics(java.lang.String[] names) throws oca_abuse;

    property[] getNVParams(java.lang.String[] names) throws oca_abuse;

    Any getParam(java.lang.String _n) throws oca_abuse;

    com.dranetor.thirdparty.org.omg.CORBA.Object getParamObj(java.lang.String _n) throws oca_abuse;

    boolean registerMetricsListener(OCAListener _l, java.lang.String[] names) throws oca_abuse;

    boolean registerParamsListener(OCAListener _l, java.lang.String[] names) throws oca_abuse;

    boolean reregisterMetricsListener(OCAListener _l, java.lang.String[] names) throws oca_abuse;

    boolean reregisterParamsListener(OCAListener _l, java.lang.String[] names) throws oca_abuse;

    void setNVParams(property[] newParams) throws oca_abuse;

    void setParam(java.lang.String _n, Any _v) throws oca_abuse;

    /**
     * Unregistering takes only the listener, with no names list, unlike register and reregister.
     */
    boolean unregisterMetricsListener(OCAListener _l) throws oca_abuse;

    boolean unregisterParamsListener(OCAListener _l) throws oca_abuse;
}
