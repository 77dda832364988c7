package com.dranetor.sdk.occa.report.data;

/**
 * Converts the bit set of the formula field options (1 side effects, 2 recurring, 4, 8 and 0x10 print time) between its int form and the text it is saved as: the value
 * in decimal.
 */
public final class FormulaFieldOptions
{
    private FormulaFieldOptions()
    {
    }

    /**
     * The bit set read from its saved text. Null or blank text is no bit set.
     */
    public static int parseOptions(String value)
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
    public static String parseOptions(int value)
    {
        return Integer.toString(value);
    }
}
