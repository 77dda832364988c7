package com.dranetor.reports.common;

/**
 * Draws the barcode image of some data in one barcode format.
 */
public interface IBarcodeGenerator
{
    /**
     * @param height the least height of the image in pixels
     * @param width the least width of the image in pixels
     * @param canGrow whether the image may grow beyond the size given to hold the whole barcode
     * @return the image, as PNG bytes
     */
    byte[] generate(String data, int height, int width, boolean canGrow) throws BarcodeGenerationException;
}
