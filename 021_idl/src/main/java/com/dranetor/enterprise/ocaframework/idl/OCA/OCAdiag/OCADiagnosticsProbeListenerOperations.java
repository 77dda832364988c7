package com.dranetor.enterprise.ocaframework.idl.OCA.OCAdiag;



/**
 * Operations of the IDL interface OCADiagnosticsProbeListener, shared by its stub and its skeleton.
 */
public interface OCADiagnosticsProbeListenerOperations
{
    void diagnosticMessage(String source, short severity, String text);

    void topicalFilterUpdated(topic_verbosity[] verbosities);

    void free();
}
