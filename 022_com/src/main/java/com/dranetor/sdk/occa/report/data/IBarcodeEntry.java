/*
 * Describes a barcode entry as paired getters and setters: the font name and size, the entry and
 * vendor names, the vendor website, a sample input and output, and the function text.
 */
package com.dranetor.sdk.occa.report.data;

/**
 * The methods of a {@link BarcodeEntry} that callers use through the IBarcodeEntry type.
 */
public interface IBarcodeEntry
{
    String getFontName();

    /**
     * The size is a float, so fractional sizes can be held.
     */
    float getFontSize();

    String getName();

    String getVendorName();

    String getVendorWebsite();

    String getSampleInput();

    String getSampleOutput();

    String getFunctionText();

    void setFontName(String fontName);

    void setFontSize(float fontSize);

    void setName(String name);

    void setVendorName(String vendorName);

    void setVendorWebsite(String vendorWebsite);

    void setSampleInput(String sampleInput);

    void setSampleOutput(String sampleOutput);

    void setFunctionText(String fnText);
}
