package com.dranetor.enterprise.ocaframework.idl.OCA2;

/**
 * Operations of the IDL interface BIPTransport, shared by its stub and its skeleton.
 */
public interface BIPTransportOperations extends com.dranetor.enterprise.ocaframework.idl.OCA2.ChannelOperations
{
}
