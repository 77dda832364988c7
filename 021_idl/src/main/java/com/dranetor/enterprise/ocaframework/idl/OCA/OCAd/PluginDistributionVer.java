package com.dranetor.enterprise.ocaframework.idl.OCA.OCAd;

/**
 * The IDL interface PluginDistributionVer (IDL:OCA/OCAd/PluginDistributionVer:5.0).
 */
public interface PluginDistributionVer extends PluginDistributionVerOperations, com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionEx, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity
{
}
