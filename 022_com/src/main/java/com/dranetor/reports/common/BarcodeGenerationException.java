package com.dranetor.reports.common;

/**
 * A barcode image could not be drawn. The message is the text that the resources give the error
 * identifier; the debug information tells what went wrong with which data.
 */
public class BarcodeGenerationException extends Exception
{
    private final String debugInfo;

    /**
     * @param rootCauseIdentifier names the error; its text in the resources is the message (the
     *        identifier itself when they have none)
     */
    public BarcodeGenerationException(String rootCauseIdentifier, String debugInfo, CrystalResourcesFactory resources)
    {
        super(message(rootCauseIdentifier, resources));
        this.debugInfo = debugInfo;
    }

    private static String message(String key, CrystalResourcesFactory resources)
    {
        String text = (resources == null) ? null : resources.getString(key, null);
        return (text == null) ? key : text;
    }

    public String getDebugInfo()
    {
        return debugInfo;
    }
}
