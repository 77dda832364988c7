package com.dranetor.sdk.occa.report.document;

import java.awt.Dimension;
import java.util.Vector;

import javax.print.attribute.standard.MediaTray;

/**
 * This class defines report printing options that can be applied when a
 * report document is printed.
 */
public class PrintReportOptions {

    /**
     * Creates a PrintReportOptions object.
     */
    public PrintReportOptions() {
    }

    /**
     * Gets the name of the printer used to print the report.
     * 
     * @return the printer used to print the report.
     */
    public String getPrinterName() {
        return this.printerName;
    }

    /**
     * Sets the name of the printer used to print the report.
     * 
     * @param value
     *            the printer used to print the report.
     */
    public void setPrinterName(String value) {
        this.printerName = value;
    }

    /**
     * Gets the size of paper the report is printed on.
     * 
     * @return the size of paper.
     */
    public PaperSize getPaperSize() {
        return this.paperSize;
    }

    /**
     * Sets the size of paper the report is printed on.
     * 
     * @param value
     *            the size of paper.
     */
    public void setPaperSize(PaperSize value) {
        this.paperSize = value;
    }

    /**
     * Gets the paper source used to print the report.
     * 
     * @return the paper source used to print the report.
     */
    public PaperSource getPaperSource() {
        return this.paperSource;
    }

    /**
     * Sets the paper source used to print the report. Clears any selected
     * paper tray.
     * 
     * @param value
     *            the paper source used to print the report.
     */
    public void setPaperSource(PaperSource value) {
        // A paper source and a tray are never both kept. Setting a source drops any tray, and
        // setMediaTray resets the source to auto, so whichever setter runs last wins.
        this.selectedTray = null;
        this.paperSource = value;
    }

    /**
     * Gets the type of printer layout used to print the report.
     * 
     * @return the type of printer layout used to print the report.
     */
    public PrinterDuplex getPrinterDuplex() {
        return this.printerDuplex;
    }

    /**
     * Sets the type of printer layout used to print the report.
     * 
     * @param value
     *            the type of printer layout used to print the report.
     */
    public void setPrinterDuplex(PrinterDuplex value) {
        this.printerDuplex = value;
    }

    /**
     * Gets the title of the print job that is displayed in the print spooler
     * (print queue).
     * 
     * @return the title of the print job.
     */
    public String getJobTitle() {
        return this.jobTitle;
    }

    /**
     * Sets the title of the print job that is displayed in the print spooler
     * (print queue).
     * 
     * @param value
     *            the title of the print job.
     */
    public void setJobTitle(String value) {
        this.jobTitle = value;
    }

    /**
     * Gets the number of ranges of pages to print.
     * 
     * @return the number of ranges of pages to print.
     */
    public int getPrinterPageRangeCount() {
        return this.reportPrinterPageRanges.size();
    }

    /**
     * Gets the Nth range of pages to print.
     * 
     * @param index
     *            is a range number from 0 (zero) to one minus the number of
     *            ranges to print.
     * @return the range of pages at the given index.
     */
    public PageRange getNthPrinterPageRange(int index) {
        // The list is a raw Vector, so the cast is needed. An index outside 0 to count minus one
        // throws ArrayIndexOutOfBoundsException.
        PageRange pageRange = (PageRange) this.reportPrinterPageRanges.get(index);

        return pageRange;
    }

    /**
     * Adds a range of pages to print from the report.
     * 
     * @param pageRange
     *            the range of pages to print.
     */
    public void addPrinterPageRange(PageRange pageRange) {
        // Ranges are kept in the order added. Nulls, duplicates, overlaps and a start after the
        // end are all accepted as given.
        this.reportPrinterPageRanges.add(pageRange);
    }

    /**
     * Removes the print range specified by the index number from the pages to
     * print.
     * 
     * @param index
     *            the index number of the page range to remove.
     */
    public void removeNthPrinterPageRange(int index) {
        // Later ranges shift down by one, so any index held from before this call may now point at
        // a different range.
        this.reportPrinterPageRanges.remove(index);
    }

    /**
     * Removes all the ranges of pages to be printed from the report.
     */
    public void removeAllPrinterPageRanges() {
        this.reportPrinterPageRanges.clear();
    }

    /**
     * Gets the number of copies to print.
     * 
     * @return the number of copies to print.
     */
    public int getNumberOfCopies() {
        return this.numberOfCopies;
    }

    /**
     * Sets the number of copies to print.
     * 
     * @param value
     *            the number of copies to print.
     */
    public void setNumberOfCopies(int value) {
        this.numberOfCopies = value;
    }

    /**
     * Gets whether to print collated.
     * 
     * @return true to print collated.
     */
    public boolean getCollated() {
        return this.collated;
    }

    /**
     * Sets whether to print collated.
     * 
     * @param value
     *            whether to print collated.
     */
    public void setCollated(boolean value) {
        this.collated = value;
    }

    /*
     * Gets the paper tray used to print the report
     * 
     * @return the paper tray.
     */
    public MediaTray getMediaTray() {
        return this.selectedTray;
    }

    /*
     * Sets the paper tray used to print the report. Resets the paper source
     * to automatic.
     * 
     * @param value
     *            the paper tray.
     */
    public void setMediaTray(MediaTray value) {
        // The source goes to auto before the tray is stored, so a tray never sits beside a
        // non-auto source. Passing null leaves no tray but still resets the source.
        this.paperSource = PaperSource.auto;
        this.selectedTray = value;
    }

    /**
     * Sets the scale option for the print report.
     * 
     * @param value
     * @see IPrintOptions.ScaleOptionType
     */
    public void setScaleOption(IPrintOptions.ScaleOptionType value) {
        this.m_scaleOption = value;
    }

    /**
     * Gets the scale option for the print report.
     * 
     * @return the scale option.
     * @see IPrintOptions.ScaleOptionType
     */
    public IPrintOptions.ScaleOptionType getScaleOption() {
        return this.m_scaleOption;
    }

    /**
     * Sets for the print report whether to center the page on paper. The
     * default is true.
     * 
     * @param value
     *            whether to center.
     */
    public void setCenter(boolean value) {
        this.center = value;
    }

    /**
     * Gets for the print report whether to center the page on paper. The
     * default is true.
     * 
     * @return true if the page should be centered.
     */
    public boolean getCenter() {
        return this.center;
    }

    /**
     * Sets for the print report whether the page should be fit to horizontal
     * pages.
     * 
     * @param value
     *            whether to fit horizontal pages.
     */
    public void setFitHorizontalPages(boolean value) {
        this.fitHorizontalPages = value;
    }

    /**
     * Gets for the print report whether the page should be fit to horizontal
     * pages.
     * 
     * @return true to fit horizontal pages.
     */
    public boolean getFitHorizontalPages() {
        return this.fitHorizontalPages;
    }

    /**
     * A range of pages in the report to print.
     */
    public static final class PageRange {
        /**
         * Start and end are never checked against each other or against the report's page count.
         */
        public final int start;

        public final int end;

        public PageRange(int start, int end) {
            this.start = start;
            this.end = end;
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof PageRange)) {
                return false;
            } else {
                PageRange other = (PageRange) obj;
                return other.start == start && other.end == end;
            }
        }

        public int hashCode() {
            // This matches equals, because both use only start and end. For example, 3 to 7 hashes
            // to (3 << 16) + 7 = 196615. A start of 32768 or more wraps the int, but equal ranges
            // still hash alike.
            return (start << 16) + end;
        }

        public String toString() {
            // A single page prints without a dash: 5 to 5 gives "5", and 2 to 9 gives "2-9".
            if (start == end) {
                return Integer.toString(start);
            } else {
                return start + "-" + end;
            }
        }
    }

    /**
     * This defaults to false and is stored apart from collated. Neither setter changes the other.
     */
    public boolean getUsePrinterDefaultCollationOption() {
        return this.m_UsePrinterDefaultCollationOption;
    }

    public void setUsePrinterDefaultCollationOption(boolean value) {
        this.m_UsePrinterDefaultCollationOption = value;
    }

    /**
     * Sets the custom paper size used to print the report.
     * 
     * @param paperDimension
     *            the custom paper size used to print the report.
     */
    public void setPaperDimension(Dimension paperDimension) {
        this.paperDimension = paperDimension;
    }

    /**
     * Gets the custom paper size used to print the report.
     * 
     * @return the custom paper size used to print the report.
     */
    public Dimension getPaperDimension() {
        // The stored Dimension itself is returned, so a caller that changes it changes these
        // options. Null means no custom size has been set.
        return this.paperDimension;
    }

    // //////////////////////////////////////
    // Private Data Members
    //
    private IPrintOptions.ScaleOptionType m_scaleOption = IPrintOptions.ScaleOptionType.AlwaysScale;
    private boolean center = true;
    private boolean fitHorizontalPages = false;
    private String printerName;
    private PaperSize paperSize = PaperSize.useDefault;
    private PaperSource paperSource = PaperSource.auto;
    private PrinterDuplex printerDuplex = PrinterDuplex.useDefault;
    private String jobTitle;
    /**
     * By default, one collated copy is printed, centered, with the paper size, source and duplex
     * left to the defaults above.
     */
    private int numberOfCopies = 1;
    private boolean collated = true;
    /**
     * The list is final and is only emptied by removeAllPrinterPageRanges, never replaced. An
     * empty list holds no ranges.
     */
    private final Vector reportPrinterPageRanges = new Vector();
    /**
     * Null means no tray has been chosen. Only setMediaTray stores a tray, and setPaperSource
     * clears it.
     */
    private MediaTray selectedTray = null;
    private Dimension paperDimension = null;
    private boolean m_UsePrinterDefaultCollationOption = false;
}
