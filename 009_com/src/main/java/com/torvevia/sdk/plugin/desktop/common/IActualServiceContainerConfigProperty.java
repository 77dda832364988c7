/*
 * Actual configuration property of a service container, adding no members.
 */
package com.torvevia.sdk.plugin.desktop.common;

public interface IActualServiceContainerConfigProperty
   extends IActualConfigProperty
{
}
