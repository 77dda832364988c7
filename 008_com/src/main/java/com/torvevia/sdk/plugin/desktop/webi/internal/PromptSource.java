/*
 * Supplies a PromptList; Webi implements this by forwarding the boolean flag.
 */
package com.torvevia.sdk.plugin.desktop.webi.internal;

import com.dranetor.sdk.exception.SDKException;

public interface PromptSource
{
   public PromptList getPromptCollection(boolean refresh) throws SDKException;
}
