package com.dranetor.enterprise.ocaframework.idl.OCA.OCAd;

import com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHelper;

/**
 * Operations of the IDL interface PluginListener, shared by its stub and its skeleton.
 */
public interface PluginListenerOperations
{
    void push(byte[] arg0);

    void complete(int arg0);

    void free();
}
