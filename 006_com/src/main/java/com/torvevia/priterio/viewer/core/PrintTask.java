package com.torvevia.priterio.viewer.core;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterAbortException;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

/**
 * Prints the pages of a document: the user picks the printer and pages, then each page is loaded
 * and painted at its real size. Cancelling stops the printer job.
 */
public class PrintTask implements Job, Printable
{
	private PrinterJob printerJob;
	private PageNode document;
	private PageListener listener;

	/**
	 * Prints the document; with no printer job one is made and the print dialog is shown.
	 * @throws PrinterAbortException when the user cancels
	 */
	public void run( PageNode document, PrinterJob job, PageListener listener ) throws PrinterException
	{
		this.document = document;
		this.listener = listener;
		printerJob = (job != null) ? job : PrinterJob.getPrinterJob();
		printerJob.setPrintable( this );
		printerJob.setJobName( document.getDocumentTitle() );
		if (job == null && !printerJob.printDialog())
			throw new PrinterAbortException();
		printerJob.print();
	}

	/** paints the page with the given index (0 = page 1) or reports that there is none */
	public int print( Graphics g, PageFormat format, int pageIndex ) throws PrinterException
	{
		if (document.isPageCountKnown() && pageIndex >= document.getPageCount())
			return NO_SUCH_PAGE;
		Page page = document.getPage( listener, pageIndex + 1, true, true, true, true );
		if (page == null || page.getNumber() != pageIndex + 1)
			return NO_SUCH_PAGE;
		Graphics2D g2 = (Graphics2D)g;
		g2.translate( format.getImageableX(), format.getImageableY() );
		page.paint( g2, 0, 0, null );
		return PAGE_EXISTS;
	}

	public String getCaption()
	{
		return "PrintTask";
	}

	public void cancelCommand()
	{
		if (printerJob != null)
			printerJob.cancel();
	}
}
