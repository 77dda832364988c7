/*
 * Receives the nested property bag a collection creates when adding it.
 */
package com.dranetor.sdk.properties.internal;

import com.dranetor.sdk.properties.IProperties;

public interface PropertyHolder
{
   void setProperties(IProperties properties);
   void initProperties(IProperties properties);
}
