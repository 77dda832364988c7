package com.dranetor.enterprise.ocaframework.idl.OCA.OCAd;

/**
 * The IDL interface PluginDistributionEx (IDL:OCA/OCAd/PluginDistributionEx:4.0).
 */
public interface PluginDistributionEx extends PluginDistributionExOperations, com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistribution, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity
{
}
