/*
 * Actual configuration property set of a service container, adding no members.
 */
package com.torvevia.sdk.plugin.desktop.common;

public interface IActualServiceContainerConfigProperties
   extends IActualConfigProperties
{
}
