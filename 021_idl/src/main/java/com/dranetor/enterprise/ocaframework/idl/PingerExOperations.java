package com.dranetor.enterprise.ocaframework.idl;



/**
 * Operations of the IDL interface PingerEx, shared by its stub and its skeleton.
 */
public interface PingerExOperations extends com.dranetor.enterprise.ocaframework.idl.PingerOperations
{
    void PingEx(String[] sessionIds);

    void Ping(int clientval);
}
