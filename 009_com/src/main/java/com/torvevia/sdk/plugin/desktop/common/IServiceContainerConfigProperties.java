/*
 * Configuration property set of a service container, with add and lookup by name.
 */
package com.torvevia.sdk.plugin.desktop.common;

public interface IServiceContainerConfigProperties
   extends IConfigProperties
{
   public IConfigProperty addProp(String sPropName);

   public IConfigProperty getProp(String sPropName);
}
