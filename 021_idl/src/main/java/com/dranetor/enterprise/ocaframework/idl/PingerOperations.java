package com.dranetor.enterprise.ocaframework.idl;



/**
 * Operations of the IDL interface Pinger, shared by its stub and its skeleton.
 */
public interface PingerOperations
{
    void Ping(int timeout);
}
