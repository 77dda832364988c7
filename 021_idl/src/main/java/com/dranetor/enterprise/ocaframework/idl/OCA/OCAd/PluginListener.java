package com.dranetor.enterprise.ocaframework.idl.OCA.OCAd;

/**
 * The IDL interface PluginListener (IDL:OCA/OCAd/PluginListener:3.0).
 */
public interface PluginListener extends PluginListenerOperations, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity
{
}
