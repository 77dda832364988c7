/*
 * A java.util.List of prompts that can also look up one prompt by its name.
 */
package com.torvevia.sdk.plugin.desktop.webi.internal;

import com.torvevia.sdk.plugin.desktop.webi.IWebiPrompt;

public interface PromptList extends java.util.List
{
    IWebiPrompt getPrompt(String promptName);
}
