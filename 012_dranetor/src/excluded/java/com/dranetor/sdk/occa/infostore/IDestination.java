/*
 * Contract for a named destination whose settings are held in an IProperties set and can be copied
 * to or loaded from an IDestinationPlugin; both cleanup accessors may throw SDKException.
 */
package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.IProperties;

public interface IDestination {
   String getName();

   void setName(String name);

   IProperties properties();

   void copyToPlugin(IDestinationPlugin plugin) throws SDKException;

   void setFromPlugin(IDestinationPlugin plugin) throws SDKException;

   void clear();

   boolean isSystemDefaultOptionsUsed();

   boolean isCleanup() throws SDKException;

   void setCleanup(boolean cleanup) throws SDKException;
}
