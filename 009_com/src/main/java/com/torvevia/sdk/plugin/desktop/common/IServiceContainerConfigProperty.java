/*
 * Configuration property of a service container that redeclares setPropertiesValue.
 */
package com.torvevia.sdk.plugin.desktop.common;

public interface IServiceContainerConfigProperty
   extends IConfigProperty
{
   public IConfigProperties setPropertiesValue();
}
