package com.dranetor.sdk.occa.report.document;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * Printer choice, paper settings, page margins and scaling options for a report, with cloning,
 * value comparison and XML round trips.
 */
public class PrintOptions implements IPrintOptions, IClone, IXMLSerializable {

    private String m_DriverName = null;
    private String m_PortName = null;
    private String m_PrinterName = null;

    private IPageMargins m_PageMargins = null;

    private int m_ContentWidth = 0;
    private int m_ContentHeight = 0;

    /**
     * These defaults stay in effect for a new instance and for any setting whose element is absent
     * from loaded XML.
     */
    private PaperOrientation m_PaperOrientation = PaperOrientation.portrait;
    private PaperSize m_PaperSize = PaperSize.useDefault;
    private PaperSource m_PaperSource = PaperSource.auto;
    private PrinterDuplex m_PrinterDuplex = PrinterDuplex.useDefault;
    private PrinterType m_PrinterType = PrinterType.noPrinter;
    private boolean m_DissociatePageSizeAndPrinterPaperSize = false;
    private boolean m_Center = false;
    private boolean m_FitHorizontalPages = false;
    private ScaleOptionType m_PageScaling = ScaleOptionType.AlwaysScale;

    /**
     * Deep copy of src through its copyTo, so the page margins are cloned rather than shared; a
     * null src throws NullPointerException.
     */
    public PrintOptions(IPrintOptions src) {
        src.copyTo(this, true);
    }

    public PrintOptions() {
    }

    public void setContentWidth(int width) {
        m_ContentWidth = width;
    }

    public void setContentHeight(int height) {
        m_ContentHeight = height;
    }

    public void setDriverName(String driverName) {
        m_DriverName = driverName;
    }

    public void setPortName(String portName) {
        m_PortName = portName;
    }

    public void setPrinterType(PrinterType type) {
        m_PrinterType = type;
    }

    /**
     * @return Printer Type;
     */
    public PrinterType getPrinterType() {
        return m_PrinterType;
    }

    /**
     * @return Driver name;
     */
    public String getDriverName() {
        return m_DriverName;
    }

    /**
     * @return Port name;
     */
    public String getPortName() {
        return m_PortName;
    }

    /**
     * Sets the name of the printer this report is to be printed on.
     * 
     * @param printerName The name of the printer.
     */
    public void setPrinterName(String printerName) {
        m_PrinterName = printerName;
    }

    /**
     * Enables overriding of the existing page layout of the report.
     * 
     * @param pageMargins Page margins override for this report.
     */
    public void setPageMargins(IPageMargins pageMargins) {
        m_PageMargins = pageMargins;
    }

    /**
     * Enables overriding of the existing print orientation of page layout of the report.
     * 
     * @param orientation Page paper orientation override for this report.
     */
    public void setPaperOrientation(PaperOrientation orientation) {
        m_PaperOrientation = orientation;
    }

    /**
     * Allows the paper size to be set.
     * 
     * @param size Sets the paper size for the report
     */
    public void setPaperSize(PaperSize size) {
        m_PaperSize = size;
    }

    /**
     * Sets the printer's paper source of the report.
     * 
     * @param source Paper source for the report
     */
    public void setPaperSource(PaperSource source) {
        m_PaperSource = source;
    }

    /**
     * Selects printing on one side or both sides of the paper.
     * 
     * @param duplex One or two sided printing, or default settings for the printer
     */
    public void setPrinterDuplex(PrinterDuplex duplex) {
        m_PrinterDuplex = duplex;
    }

    public void setDissociatePageSizeAndPrinterPaperSize(boolean bDissociatePageSizeAndPrinterPaperSize) {
        m_DissociatePageSizeAndPrinterPaperSize = bDissociatePageSizeAndPrinterPaperSize;
    }

    /**
     * Returns the name of the printer this report is to be printed on.
     * 
     * @return The name of the printer this report is to be printed on.
     */
    public String getPrinterName() {
        return m_PrinterName;
    }

    /**
     * Returns the page layout of the report.
     * 
     * @return Page Margin size of the report.
     */
    public IPageMargins getPageMargins() {
        return m_PageMargins;
    }

    /**
     * Gets the content width of the current printer.
     * 
     * @return Content width.
     */
    public int getContentWidth() {
        return m_ContentWidth;
    }

    /**
     * Gets the content height of the current printer.
     * 
     * @return Content height.
     */
    public int getContentHeight() {
        return m_ContentHeight;
    }

    /**
     * Returns the paper orientation of the report.
     * 
     * @return the paper orientation of the report.
     */
    public PaperOrientation getPaperOrientation() {
        return m_PaperOrientation;
    }

    /**
     * @return the paper size of the report.
     */
    public PaperSize getPaperSize() {
        return m_PaperSize;
    }

    /**
     * Returns the printer's paper source of the report.
     * 
     * @return The printer's paper source of the report.
     */
    public PaperSource getPaperSource() {
        return m_PaperSource;
    }

    /**
     * Returns the current print duplex setting for this printer.
     * 
     * @return The current print duplex setting for this printer.
     */
    public PrinterDuplex getPrinterDuplex() {
        return m_PrinterDuplex;
    }

    public boolean getDissociatePageSizeAndPrinterPaperSize() {
        return m_DissociatePageSizeAndPrinterPaperSize;
    }

    /**
     * @see com.dranetor.sdk.occa.report.document.IPrintOptions#setScaleOption(com.dranetor.sdk.occa.report.document.IPrintOptions.ScaleOptionType)
     */
    public void setScaleOption(ScaleOptionType scale) {
        m_PageScaling = scale;
    }

    /**
     * @see com.dranetor.sdk.occa.report.document.IPrintOptions#getScaleOption()
     */
    public ScaleOptionType getScaleOption() {
        return m_PageScaling;
    }

    /**
     * @see com.dranetor.sdk.occa.report.document.IPrintOptions#setCenter(boolean)
     */
    public void setCenter(boolean center) {
        m_Center = center;
    }

    /**
     * @see com.dranetor.sdk.occa.report.document.IPrintOptions#getCenter()
     */
    public boolean getCenter() {
        return m_Center;
    }

    /*
     * @see com.dranetor.sdk.occa.report.document.IPrintOptions#setFitHorizontalPages(boolean)
     */
    public void setFitHorizontalPages(boolean fitHorizontalPages) {
        m_FitHorizontalPages = fitHorizontalPages;
    }

    /*
     * @see com.dranetor.sdk.occa.report.document.IPrintOptions#getFitHorizontalPages()
     */
    public boolean getFitHorizontalPages() {
        return m_FitHorizontalPages;
    }

    /**
     * clones an object of type PrintOptions.
     * 
     * @param deepClone if true, a deep clone is performed, otherwise a simple clone
     */
    public Object clone(boolean deepClone) {
        IPrintOptions printOptions = new PrintOptions();
        copyTo(printOptions, deepClone);
        return printOptions;
    }

    /**
     * Checks whether the given object holds the same settings as this PrintOptions.
     * 
     * @param srcPrintOptions PrintOptions object to compare against this PrintOptions
     * @return true if every member of srcPrintOptions matches the corresponding member of this object.
     */
    public boolean hasContent(Object srcPrintOptions) {
        // Null or a non-IPrintOptions argument gives false. Strings go through
        // CloneUtil.equalStrings and margins through CloneUtil.hasContent, while the enum-typed
        // settings are compared with != and so must be the same instance to count as equal.
        if (srcPrintOptions == null) return false;

        if (!(srcPrintOptions instanceof IPrintOptions)) return false;

        IPrintOptions printOptions = (IPrintOptions) srcPrintOptions;

        if (!CloneUtil.equalStrings(m_PrinterName, printOptions.getPrinterName()))
            return false;
        if (!CloneUtil.equalStrings(m_DriverName, printOptions.getDriverName()))
            return false;
        if (!CloneUtil.equalStrings(m_PortName, printOptions.getPortName())) return false;
        if (!(CloneUtil.hasContent(getPageMargins(), printOptions.getPageMargins())))
            return false;
        if (m_ContentWidth != printOptions.getContentWidth()) return false;
        if (m_ContentHeight != printOptions.getContentHeight()) return false;
        if (m_PaperOrientation != printOptions.getPaperOrientation()) return false;
        if (m_PaperSize != printOptions.getPaperSize()) return false;
        if (m_PaperSource != printOptions.getPaperSource()) return false;
        if (m_PrinterDuplex != printOptions.getPrinterDuplex()) return false;
        if (m_PrinterType != printOptions.getPrinterType()) return false;
        if (m_DissociatePageSizeAndPrinterPaperSize != printOptions
                .getDissociatePageSizeAndPrinterPaperSize()) return false;

        if (m_Center != printOptions.getCenter()) return false;

        if (m_FitHorizontalPages != printOptions.getFitHorizontalPages()) return false;

        if (m_PageScaling != printOptions.getScaleOption()) return false;

        return true;
    }

    /**
     * Copies the settings to another PrintOptions instance.
     * 
     * @param destObject The destination object to copy to
     * @param deepCopy If true the page margins are cloned, otherwise they are shared by reference.
     */
    public void copyTo(Object destObject, boolean deepCopy) {
        if (destObject == null) {
            throw new ReportSDKNullPointerException("CRSDK00001421");
        }

        if (!(destObject instanceof IPrintOptions)) {
            throw new ReportSDKClassCastException("CRSDK00002349");
        }

        // Content size, driver, port, printer type and page margins are set through a cast to
        // PrintOptions, so destObject must be a PrintOptions; another IPrintOptions passes the
        // check above and then fails with ClassCastException before any field is written.
        IPrintOptions destPrintOptions = (IPrintOptions) destObject;

        ((PrintOptions) destPrintOptions).setContentHeight(m_ContentHeight);
        ((PrintOptions) destPrintOptions).setContentWidth(m_ContentWidth);

        // Margins are cloned only on a deep copy with margins present; otherwise the destination
        // gets the same reference, or null.
        if (m_PageMargins != null && deepCopy) {
            ((PrintOptions) destPrintOptions)
                .setPageMargins((IPageMargins) m_PageMargins.clone(deepCopy));
        } else {
            ((PrintOptions) destPrintOptions).setPageMargins(m_PageMargins);
        }

        // Strings and enum settings are passed by reference in both copy modes.
        destPrintOptions.setPaperOrientation(m_PaperOrientation);
        destPrintOptions.setPaperSize(m_PaperSize);
        destPrintOptions.setPaperSource(m_PaperSource);
        destPrintOptions.setPrinterDuplex(m_PrinterDuplex);
        destPrintOptions.setPrinterName(m_PrinterName);
        ((PrintOptions) destPrintOptions).setDriverName(m_DriverName);
        ((PrintOptions) destPrintOptions).setPortName(m_PortName);
        ((PrintOptions) destPrintOptions).setPrinterType(m_PrinterType);
        destPrintOptions
            .setDissociatePageSizeAndPrinterPaperSize(m_DissociatePageSizeAndPrinterPaperSize);

        destPrintOptions.setCenter(m_Center);
        destPrintOptions.setFitHorizontalPages(m_FitHorizontalPages);

        destPrintOptions.setScaleOption(m_PageScaling);

    }

    /**
     * These tag names tie saveContents to readElement and createMember; renaming one means XML
     * written with the old name is no longer read into that field.
     */
    private static final String XML_TAG_PAGEMARGINS = "PageMargins";
    private static final String XML_TAG_PRINTERNAME = "PrinterName";
    private static final String XML_TAG_DRIVERNAME = "DriverName";
    private static final String XML_TAG_PORTNAME = "PortName";

    private static final String XML_TAG_PAGECONTENTWIDTH = "PageContentWidth";
    private static final String XML_TAG_PAGECONTENTHEIGHT = "PageContentHeight";

    private static final String XML_TAG_PAPERORIENTATION = "PaperOrientation";
    private static final String XML_TAG_PAPERSIZE = "PaperSize";
    private static final String XML_TAG_PAPERSOURCE = "PaperSource";
    private static final String XML_TAG_PRINTERDUPLEX = "PrinterDuplex";
    private static final String XML_TAG_PRINTERTYPE = "PrinterType";

    private static final String XML_TAG_DISSOCIATEPAGESIZEANDPRINTERPAPERSIZE = "DissociatePageSizeAndPrinterPaperSize";
    private static final String XML_TAG_CENTERPAGE = "CenterPage";
    private static final String XML_TAG_FITHORIZONTALPAGES = "FitHorizontalPages";
    private static final String XML_TAG_PAGESCALING = "PageScaling";

    public Object createMember(
            String eleName,
            Attributes attrs,
            XMLSerializationContext ctxt,
            Map objState,
            boolean[] bLoaded) {
        // An object is built for every child element, but only the PageMargins tag stores it, and
        // that object must implement IPageMargins or the cast throws ClassCastException.
        Object newObject = ClassFactory.createObject(attrs, ctxt, bLoaded);
        if (eleName.equals(XML_TAG_PAGEMARGINS)) {
            m_PageMargins = (IPageMargins) newObject;
        }
        return newObject;
    }

    /**
     * Page margins are loaded through createMember instead. Unknown names are ignored, and
     * settings without an element keep their defaults or current values. The tags are distinct, so
     * at most one branch runs even though the first two checks stand apart from the else-if chain.
     */
    public void readElement(String eleName, String sVal, Attributes attrs, Map objState) {
        if (eleName.equals(XML_TAG_PRINTERNAME)) {
            m_PrinterName = sVal;
        }
        if (eleName.equals(XML_TAG_DRIVERNAME)) {
            m_DriverName = sVal;
        }
        if (eleName.equals(XML_TAG_PORTNAME)) {
            m_PortName = sVal;
        } else if (eleName.equals(XML_TAG_PAGECONTENTWIDTH)) {
            m_ContentWidth = XMLConverter.getInt(sVal);
        } else if (eleName.equals(XML_TAG_PAGECONTENTHEIGHT)) {
            m_ContentHeight = XMLConverter.getInt(sVal);
        } else if (eleName.equals(XML_TAG_PAPERORIENTATION)) {
            // Orientation, size, source and duplex are parsed with from_string, while printer type
            // and page scaling use valueOf, so the text saved for each must suit its own parser.
            m_PaperOrientation = PaperOrientation.from_string(sVal);
        } else if (eleName.equals(XML_TAG_PAPERSIZE)) {
            m_PaperSize = PaperSize.from_string(sVal);
        } else if (eleName.equals(XML_TAG_PAPERSOURCE)) {
            m_PaperSource = PaperSource.from_string(sVal);
        } else if (eleName.equals(XML_TAG_PRINTERDUPLEX)) {
            m_PrinterDuplex = PrinterDuplex.from_string(sVal);
        } else if (eleName.equals(XML_TAG_PRINTERTYPE)) {
            m_PrinterType = PrinterType.valueOf(sVal);
        } else if (eleName.equals(XML_TAG_DISSOCIATEPAGESIZEANDPRINTERPAPERSIZE)) {
            m_DissociatePageSizeAndPrinterPaperSize = XMLConverter.getBooleanValue(sVal);
        } else if (eleName.equals(XML_TAG_CENTERPAGE)) {
            m_Center = XMLConverter.getBooleanValue(sVal);
        } else if (eleName.equals(XML_TAG_FITHORIZONTALPAGES)) {
            m_FitHorizontalPages = XMLConverter.getBooleanValue(sVal);
        } else if (eleName.equals(XML_TAG_PAGESCALING)) {
            m_PageScaling = ScaleOptionType.valueOf(sVal);
        }
    }

    /**
     * Writes this object as a top-level PriteRio.PrintOptions element carrying header
     * attributes derived from the class name.
     */
    public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException {
        String sTypeName = XMLConverter.getXMLFromClassName(getClass().getName());
        Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
        writer.writeStartElement(
            "PriteRio.PrintOptions",
            attrs);
        saveContents(writer, ctxt);
        writer.writeEndElement("PriteRio.PrintOptions");
    }

    /**
     * Nests this object under the caller's tag instead of a top-level element; the body is the
     * same as in the other save.
     */
    public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt)
        throws IOException {
        writer.writeStartObjectElement(
            sTag,
            "2",
            this,
            ctxt);
        saveContents(writer, ctxt);
        writer.writeEndElement(sTag);
    }

    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException {
        // The margins object is cast to IXMLSerializable, so any IPageMargins stored here must
        // implement it or saving throws ClassCastException; a null passes the cast.
        writer.writeObjectElement((IXMLSerializable) m_PageMargins, XML_TAG_PAGEMARGINS, ctxt);
        writer.writeTextElement(XML_TAG_PRINTERNAME, m_PrinterName, null);
        writer.writeTextElement(XML_TAG_DRIVERNAME, m_DriverName, null);
        writer.writeTextElement(XML_TAG_PORTNAME, m_PortName, null);

        writer.writeIntElement(XML_TAG_PAGECONTENTWIDTH, this.m_ContentWidth, null);
        writer.writeIntElement(XML_TAG_PAGECONTENTHEIGHT, this.m_ContentHeight, null);

        writer.writeEnumElement(XML_TAG_PAPERORIENTATION, this.m_PaperOrientation, null);
        writer.writeEnumElement(XML_TAG_PAPERSIZE, this.m_PaperSize, null);
        writer.writeEnumElement(XML_TAG_PAPERSOURCE, this.m_PaperSource, null);
        writer.writeEnumElement(XML_TAG_PRINTERDUPLEX, this.m_PrinterDuplex, null);
        writer.writeEnumElement(XML_TAG_PRINTERTYPE, this.m_PrinterType, null);
        writer.writeBooleanElement(
            XML_TAG_DISSOCIATEPAGESIZEANDPRINTERPAPERSIZE,
            this.m_DissociatePageSizeAndPrinterPaperSize,
            null);

        writer.writeBooleanElement(XML_TAG_CENTERPAGE, this.m_Center, null);
        writer.writeBooleanElement(XML_TAG_FITHORIZONTALPAGES, this.m_FitHorizontalPages, null);
        writer.writeEnumElement(XML_TAG_PAGESCALING, this.m_PageScaling, null);
    }

    /**
     * No work is needed at element start or end; values are taken in readElement and createMember.
     */
    public void endElement(String eleName, Map objState) {
    }

    public void startElement(String eleName, Map objState, Attributes attrs) {
    }

}
