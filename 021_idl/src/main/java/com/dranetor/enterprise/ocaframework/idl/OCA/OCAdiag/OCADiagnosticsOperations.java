/*
 * Declares the diagnostics calls: version queries, registration of connection and probe listeners,
 * topic filters given as topic_verbosity arrays, and message exchange by topic. Every method
 * except free may raise oca_abuse.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAdiag;

import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper;

/**
 * Operations of the IDL interface OCADiagnostics, shared by its stub and its skeleton.
 */
public interface OCADiagnosticsOperations
{
    String versionInfo() throws oca_abuse;

    String getVersion() throws oca_abuse;

    /**
     * The register and unregister calls report their outcome as a boolean.
     */
    boolean registerConnectionListener(OCADiagnosticsListener listener) throws oca_abuse;

    boolean unregisterConnectionListener(OCADiagnosticsListener listener) throws oca_abuse;

    topic_verbosity[] getTopics() throws oca_abuse;

    /**
     * Each topic_verbosity in the array pairs a topic string with an int verbosity.
     */
    boolean registerDiagnosticsProbeListener(OCADiagnosticsProbeListener listener, topic_verbosity[] topics) throws oca_abuse;

    boolean unregisterDiagnosticsProbeListener(OCADiagnosticsProbeListener listener) throws oca_abuse;

    boolean setDiagnosticsTopicalFilter(topic_verbosity[] topics) throws oca_abuse;

    boolean setProbeListenerTopicalFilter(OCADiagnosticsProbeListener listener, topic_verbosity[] topics) throws oca_abuse;

    String getNextMessage(String topic) throws oca_abuse;

    void sendMessage(String topic, String message) throws oca_abuse;

    void free();
}
