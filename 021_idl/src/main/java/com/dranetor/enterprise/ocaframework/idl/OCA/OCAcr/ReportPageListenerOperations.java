package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr;

import com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHelper;

/**
 * Operations of the IDL interface ReportPageListener, shared by its stub and its skeleton.
 */
public interface ReportPageListenerOperations
{
    void pushData(int code, String text, byte[] data);

    void timeout();

    void free();
}
