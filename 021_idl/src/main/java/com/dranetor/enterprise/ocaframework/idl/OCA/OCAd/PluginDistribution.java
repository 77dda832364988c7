package com.dranetor.enterprise.ocaframework.idl.OCA.OCAd;

/**
 * The IDL interface PluginDistribution (IDL:OCA/OCAd/PluginDistribution:3.0).
 */
public interface PluginDistribution extends PluginDistributionOperations, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity
{
}
