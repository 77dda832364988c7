/*
 * Declares the remote calls of the service factory: creating services and browsers, reporting
 * version, schema, start time and connection figures, and stopping the server. Every operation
 * except killServer declares connection_failure as its checked error.
 */
package com.dranetor.enterprise.ocaframework.idl.ImplServ;

import com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryPackage.SeqObjectsHelper;
import com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryPackage.connection_failure;
import com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryPackage.connection_failureHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqNamesHelper;

/**
 * Operations of the IDL interface OSCAFactory, shared by its stub and its skeleton.
 */
public interface OSCAFactoryOperations
{
    /**
     * Returns an untyped CORBA object reference, so a caller uses a helper's narrow to reach a
     * typed interface.
     */
    com.dranetor.thirdparty.org.omg.CORBA.Object newService(java.lang.String lpszServiceName, java.lang.String lpszLanguage) throws connection_failure;

    java.lang.String versionInfo() throws connection_failure;

    java.lang.String getVersion() throws connection_failure;

    java.lang.String startTime() throws connection_failure;

    /**
     * Schema numbers come back as float, as getServiceSchema does for a single named service.
     */
    float getOCASchema() throws connection_failure;

    boolean isServerReady() throws connection_failure;

    boolean isServerShutdownPending() throws connection_failure;

    com.dranetor.thirdparty.org.omg.CORBA.Object newBrowser(java.lang.String folderMoniker, java.lang.String strLanguage) throws connection_failure;

    /**
     * The only operation here that declares no checked exception.
     */
    void killServer(short exitCode);

    boolean isShareable() throws connection_failure;

    boolean isTerminateOnIdle() throws connection_failure;

    /**
     * maxConnects and currentConnects both return int counts from the server.
     */
    int maxConnects() throws connection_failure;

    int currentConnects() throws connection_failure;

    java.lang.String[] getServices() throws connection_failure;

    float getServiceSchema(java.lang.String lpszServiceName) throws connection_failure;

    /**
     * Takes arrays of service names and languages and returns an array of untyped references.
     */
    com.dranetor.thirdparty.org.omg.CORBA.Object[] newServices(java.lang.String[] lpszServiceNames, java.lang.String[] lpszLanguages) throws connection_failure;
}
