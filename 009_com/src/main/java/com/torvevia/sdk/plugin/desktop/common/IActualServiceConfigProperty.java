/*
 * Actual configuration property of a service, adding no members.
 */
package com.torvevia.sdk.plugin.desktop.common;

public interface IActualServiceConfigProperty
   extends IActualConfigProperty
{
}
