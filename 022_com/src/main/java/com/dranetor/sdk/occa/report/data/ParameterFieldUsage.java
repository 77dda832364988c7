package com.dranetor.sdk.occa.report.data;

/**
 * Converts the bit set of the parameter field usage (8 shown on the panel, 0x10 editable on the panel, 0x20 data parameter, 0x40 linked parameter) between its int form and the text it is saved as: the value
 * in decimal.
 */
public final class ParameterFieldUsage
{
    private ParameterFieldUsage()
    {
    }

    /**
     * The bit set read from its saved text. Null or blank text is no bit set.
     */
    public static int parseUsage(String value)
    {
        if (value == null || value.trim().length() == 0)
        {
            return 0;
        }
        return Integer.parseInt(value.trim());
    }

    /**
     * The text the bit set is saved as.
     */
    public static String parseUsage(int value)
    {
        return Integer.toString(value);
    }
}
