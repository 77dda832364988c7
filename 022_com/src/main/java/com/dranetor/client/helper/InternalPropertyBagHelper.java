package com.dranetor.client.helper;

import com.dranetor.xml.serialization.XMLConverter;

/**
 * Helpers for values of property bags that arrive as text.
 */
public final class InternalPropertyBagHelper
{
    private InternalPropertyBagHelper()
    {
    }

    /**
     * @return TRUE for "true" (any case) or "1", FALSE for any other text
     */
    public static Boolean getBooleanFromString(String value)
    {
        return XMLConverter.getBoolean(value);
    }
}
