package com.dranetor.sdk.occa.report.document;

import com.dranetor.sdk.occa.report.lib.IClone;

/**
 * The methods of a {@link PrintOptions} that callers use through the IPrintOptions type.
 */
public interface IPrintOptions extends IClone
{
    /**
     * The kind of printer the options were made for. Saved and read back by its name.
     */
    public enum PrinterType
    {
        noPrinter
    }

    /**
     * How a page is scaled to the paper. Saved and read back by its name.
     */
    public enum ScaleOptionType
    {
        AlwaysScale
    }

    void setContentWidth(int width);

    void setContentHeight(int height);

    void setDriverName(String driverName);

    void setPortName(String portName);

    void setPrinterType(PrinterType type);

    PrinterType getPrinterType();

    String getDriverName();

    String getPortName();

    void setPrinterName(String printerName);

    void setPageMargins(IPageMargins pageMargins);

    void setPaperOrientation(PaperOrientation orientation);

    void setPaperSize(PaperSize size);

    void setPaperSource(PaperSource source);

    void setPrinterDuplex(PrinterDuplex duplex);

    void setDissociatePageSizeAndPrinterPaperSize(boolean bDissociatePageSizeAndPrinterPaperSize);

    String getPrinterName();

    IPageMargins getPageMargins();

    int getContentWidth();

    int getContentHeight();

    PaperOrientation getPaperOrientation();

    PaperSize getPaperSize();

    PaperSource getPaperSource();

    PrinterDuplex getPrinterDuplex();

    boolean getDissociatePageSizeAndPrinterPaperSize();

    void setScaleOption(ScaleOptionType scale);

    ScaleOptionType getScaleOption();

    void setCenter(boolean center);

    boolean getCenter();

    void setFitHorizontalPages(boolean fitHorizontalPages);

    boolean getFitHorizontalPages();
}
