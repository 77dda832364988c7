/*
 * Declares the calls of a service administration object: listing and reading metrics, listing,
 * reading and writing parameters, fetching named parameter objects, and registering, unregistering
 * and re-registering OCAListener callbacks for metrics or for parameters. Every call except free
 * declares oca_abuse.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAa;

import com.dranetor.enterprise.ocaframework.idl.OCA.SeqNamesHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqPropertyHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.property;
import com.dranetor.thirdparty.org.omg.CORBA.Any;

/**
 * Operations of the IDL interface OCAServiceAdmin, shared by its stub and its skeleton.
 */
public interface OCAServiceAdminOperations
{
    String getName() throws oca_abuse;

    String[] getAvailableMetrics() throws oca_abuse;

    property[] getNVMetrics(String[] metrics) throws oca_abuse;

    /**
     * The result is a CORBA Any, so the caller extracts it with the helper whose TypeCode matches
     * the stored value.
     */
    Any getMetric(String metricName) throws oca_abuse;

    boolean registerMetricsListener(OCAListener listener, String[] metrics) throws oca_abuse;

    boolean unregisterMetricsListener(OCAListener listener) throws oca_abuse;

    boolean reregisterMetricsListener(OCAListener listener, String[] metrics) throws oca_abuse;

    String[] getAvailableParameters() throws oca_abuse;

    Any getParam(String paramName) throws oca_abuse;

    property[] getNVParams(String[] params) throws oca_abuse;

    void setNVParams(property[] params) throws oca_abuse;

    /**
     * param is an Any, so its TypeCode travels with the value.
     */
    void setParam(String paramName, Any param) throws oca_abuse;

    String[] getAvailableParamObjs() throws oca_abuse;

    /**
     * Returns an untyped CORBA Object; callers narrow it with the helper of the interface they
     * expect.
     */
    com.dranetor.thirdparty.org.omg.CORBA.Object getParamObj(String objName) throws oca_abuse;

    boolean registerParamsListener(OCAListener listener, String[] params) throws oca_abuse;

    boolean unregisterParamsListener(OCAListener listener) throws oca_abuse;

    boolean reregisterParamsListener(OCAListener listener, String[] params) throws oca_abuse;

    void free();
}
