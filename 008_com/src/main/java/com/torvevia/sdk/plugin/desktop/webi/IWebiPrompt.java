package com.torvevia.sdk.plugin.desktop.webi;

import java.util.List;

/**
 * A prompt of a Web Intelligence document as stored with the repository object: its name, the
 * values given for it and the data providers it belongs to. The lists are live: changes to them
 * change the prompt.
 */
public interface IWebiPrompt
{
    /**
     * @return the name of the prompt.
     */
    String getName();

    /**
     * @return the values given for the prompt, as Strings.
     */
    List getValues();

    /**
     * @return the data providers that use the prompt.
     */
    List getDataProviders();
}
