/*
 * Actual configuration properties of a service, with add and lookup by name redeclared.
 */
package com.torvevia.sdk.plugin.desktop.common;

public interface IActualServiceConfigProperties
   extends IActualConfigProperties
{
   public IActualConfigProperty addProp(String sPropName);

   public IActualConfigProperty getProp(String sPropName);
}
