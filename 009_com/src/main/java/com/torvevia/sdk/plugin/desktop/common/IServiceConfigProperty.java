/*
 * Service configuration property whose localized display name and description can be set for a
 * given locale.
 */
package com.torvevia.sdk.plugin.desktop.common;

import java.util.Locale;

public interface IServiceConfigProperty
   extends IConfigProperty
{
   public IConfigProperties setPropertiesValue();

   public void setDisplayName(String sName, Locale loc);

   public void setDescription(String sDescr, Locale loc);
}
