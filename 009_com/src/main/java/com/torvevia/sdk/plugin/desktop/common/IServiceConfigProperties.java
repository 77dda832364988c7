/*
 * Service configuration property set with add and lookup by name.
 */
package com.torvevia.sdk.plugin.desktop.common;

public interface IServiceConfigProperties
   extends IConfigProperties
{
   public IConfigProperty addProp(String sPropName); 

   public IConfigProperty getProp(String sPropName);
}
