package com.torvevia.prompting.exceptions;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The prompting messages of one locale. PromptingResourcesFactory makes and caches them.
 */
final class PromptingResources
{
    private final ResourceBundle bundle;

    PromptingResources(ResourceBundle bundle)
    {
        this.bundle = bundle;
    }

    /**
     * @return the message of the key with {0}, {1}... replaced by the substitution strings, or
     *         null when the bundle has no such key
     */
    String loadMessage(String key, Object[] substitutionStrings)
    {
        String template;
        try
        {
            template = bundle.getString(key);
        }
        catch (MissingResourceException e)
        {
            return null;
        }
        if (substitutionStrings == null || substitutionStrings.length == 0)
        {
            return template;
        }
        return MessageFormat.format(template, substitutionStrings);
    }
}
