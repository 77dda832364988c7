package com.dranetor.sdk.occa.report.application;

import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.proxy.remoteagent.ResultInfo;
import com.dranetor.sdk.occa.report.definition.Area;
import com.dranetor.sdk.occa.report.definition.Areas;
import com.dranetor.sdk.occa.report.definition.IReportDefinition;
import com.dranetor.sdk.occa.report.definition.ReportObject;
import com.dranetor.sdk.occa.report.definition.ReportObjects;
import com.dranetor.sdk.occa.report.definition.Section;
import com.dranetor.sdk.occa.report.definition.Sections;
import com.dranetor.sdk.occa.report.document.IPrintOptions;
import com.dranetor.sdk.occa.report.document.IReportDocument;
import com.dranetor.sdk.occa.report.document.PageMargins;
import com.dranetor.sdk.occa.report.document.PaperOrientation;
import com.dranetor.sdk.occa.report.document.PrintOptions;
import com.dranetor.sdk.occa.report.document.ReportDocument;
import com.dranetor.sdk.occa.report.exportoptions.ExcelExportFormatOptions;
import com.dranetor.sdk.occa.report.exportoptions.ExportOptions;
import com.dranetor.sdk.occa.report.exportoptions.IExportOptions;
import com.dranetor.sdk.occa.report.exportoptions.IPageBasedExportFormatOptions;
import com.dranetor.sdk.occa.report.exportoptions.PDFExportFormatOptions;
import com.dranetor.sdk.occa.report.exportoptions.RTFWordExportFormatOptions;
import com.dranetor.sdk.occa.report.exportoptions.ReportExportFormat;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;
import com.dranetor.sdk.occa.report.lib.ReportSDKServerError;
import com.dranetor.sdk.occa.report.lib.ReportSDKVector;
import com.dranetor.sdk.occa.report.reportsource.IReportSource;
import com.dranetor.sdk.occa.report.reportsource.RequestContext;

import java.io.InputStream;
import java.util.EventObject;
import java.util.Locale;

/**
 * The PrintOutputController class provides methods to modify the printing options used in printing and exporting pages,
 * and to export the report. These options include printer name, paper orientation and page margins.
 */
public class PrintOutputController extends ControllerBase
{
   /**
    * Both are set through the package-private setters below; export() reads reportSource, and
    * every print option change reads reportDocument, which may stay null.
    */
   private IReportSource reportSource = null;
   private IReportDocument reportDocument = null;


   /**
    * Package-private, so instances are made only inside this package and are then wired up with
    * setReportSource and setReportDocument.
    */
   PrintOutputController()
   {
   }

   /**
    * Exports the report in the specified format.
    *
    * @param exportFormatFlavor
    * @return the exported report data
    *
    * @see com.dranetor.sdk.occa.report.exportoptions.ReportExportFormat
    */
   public InputStream export(ReportExportFormat exportFormatFlavor) throws com.dranetor.sdk.occa.report.lib.ReportSDKException
   {
      InputStream is = null;
      ensureSessionActive();
      // Create an IExportOptions object.
      IExportOptions exOptions = new ExportOptions();
      // The exporter flavor.
      exOptions.setExportFormatType(exportFormatFlavor);

      // Set the format options explicitly depending on the flavor.
      IPageBasedExportFormatOptions formatOptions = createFormatOptions(exportFormatFlavor);

      // Flavors that createFormatOptions does not map yield null; the export options are then sent
      // with no format options set.
      if (formatOptions != null)
      {
         exOptions.setFormatOptions(formatOptions);
      }
      // Create Request Context
      RequestContext reqContext = new RequestContext();

      // export the report through the report source
      try
      {
         is = reportSource.export(exOptions, reqContext);
      }
      catch (com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase e)
      {
         // fillInStackTrace replaces the recorded trace with one taken here, so the rethrown
         // exception reports this method as its origin.
         ReportSDKException ex = (ReportSDKException) e;
         ex.fillInStackTrace();
         throw ex;
      }
      return is;
   }


   /**
    * Maps the flavor's numeric value to a format options object: 1 and 3 both get RTF/Word
    * options, 2 gets Excel and 5 gets PDF. Any other value returns null. exportFormatFlavor must
    * not be null, since value() is called on it.
    */
   private IPageBasedExportFormatOptions createFormatOptions(ReportExportFormat exportFormatFlavor)
   {
      IPageBasedExportFormatOptions formatOptions = null;

      if (exportFormatFlavor.value() == ReportExportFormat._MSWord)
      {
         formatOptions = new RTFWordExportFormatOptions();
      }
      else if (exportFormatFlavor.value() == ReportExportFormat._MSExcel)
      {
         formatOptions = new ExcelExportFormatOptions();
      }
      else if (exportFormatFlavor.value() == ReportExportFormat._PDF)
      {
         formatOptions = new PDFExportFormatOptions();
      }
      else if (exportFormatFlavor.value() == ReportExportFormat._RTF)
      {
         formatOptions = new RTFWordExportFormatOptions();
      }
      return formatOptions;
   }

   /**
    * Fires an event <em>etype</em> with a <em>EventObject</em>
    */
   void fireEvent(ChangeType etype, EventObject event)
      throws ReportSDKException
   {
      // Only a PrintOptionsEvent is accepted; any other event, including null, is rejected before
      // a listener sees it.
      if (!(event instanceof PrintOptionsEvent))
      {
         throw new IllegalArgumentException();

      }
      PrintOptionsEvent ev = (PrintOptionsEvent)event;

      // Loop on all registered listeners
      for (int i= 0; i < getEventListeners().size();i++)
      {
         // A registered listener of any other type makes this cast throw ClassCastException, and
         // the remaining listeners are not notified.
         IPrintOutputControllerEventListener l = (IPrintOutputControllerEventListener)getEventListeners().elementAt(i);
         // Only change types with values 3 and 4 reach listeners, as onChanged and onChanging;
         // every other type is ignored.
         switch (etype.getValue())
         {
            case 3:
               l.onChanged(ev);
               break;

            case 4:
               l.onChanging(ev);
               break;

            default:
               break;
         }
      }
   }
   // Set the IReportSource object that we use for exporting.
   void setReportSource(IReportSource reportSource)
   {
      this.reportSource = reportSource;
   }

   // Set the IReportDocument object whose print options and report definition are kept up to date.
   void setReportDocument(IReportDocument reportDocument)
   {
      this.reportDocument = reportDocument;
   }
   /**
    * Returns the printing options associated with the report.
    *
    * @return PrintOptions - The printing options associated with the report, or null if there is no report document.
    *
    * @see com.dranetor.sdk.occa.report.document.PrintOptions
    */
   public IPrintOptions getPrintOptions()
   {
      if (null != this.reportDocument) {
         // The document is cast to ReportDocument, so any other IReportDocument implementation
         // makes this throw ClassCastException.
         return ((ReportDocument) reportDocument).getPrintOptions();
      } else {
         return null;
      }
   }

   /**
    * Sets the printing options to be used in printing and exporting pages.
    *
    * @param pPrintOpts  - The printing options to be used.
    *
    * @see com.dranetor.sdk.occa.report.document.PrintOptions
    */
   public void modifyPrintOptions(IPrintOptions pPrintOpts)
      throws ReportSDKException
   {
      // if the new print options is null, then we do nothing.
      if ( pPrintOpts == null )
         return;

      // the new print options is the same as the current print options, then we do nothing.
      if ( this.reportDocument == null || getPrintOptions().equals(pPrintOpts))
         return;

      // create a property bag and call applyPrintOptionsChange to modify the print options.
      PropertyBag printOptsBag = new PropertyBag();

      // Each modify method sends a bag with one key naming what changed: "PrintOptions",
      // "PageMargins", "PrinterName" or "PaperOrientation".
      printOptsBag.put(new String("PrintOptions"), pPrintOpts);

      // Apply changes
      applyPrintOptionsChange(printOptsBag);
   }

   /**
    * This method is used to modify the page margins of the printing options that are used in printing the report.
    *
    * @param pLeftMargin
    * @param pRightMargin
    * @param pTopMargin
    * @param pBottomMargin
    *
    * @see com.dranetor.sdk.occa.report.document.PrintOptions
    */
   public void modifyPageMargins(int pLeftMargin, int pRightMargin, int pTopMargin, int pBottomMargin)
      throws ReportSDKException
   {
      // try to create a PageMargins object with the newly specified margin values
      PageMargins   newPageMargins = new PageMargins();

      // All four margins are set even when only one differs, because the whole PageMargins object
      // is both compared and sent.
      newPageMargins.setBottom(pBottomMargin);
      newPageMargins.setTop(pTopMargin);
      newPageMargins.setLeft(pLeftMargin);
      newPageMargins.setRight(pRightMargin);

      // if the new page margins is the same as the current page margins, then we do nothing.
      if ( this.reportDocument == null || newPageMargins.equals((PageMargins) getPrintOptions().getPageMargins()) )
         return;


      // create a property bag and call applyPrintOptionsChange to modify the print options.
      PropertyBag printOptsBag = new PropertyBag();

      printOptsBag.put(new String("PageMargins"), newPageMargins);

      // Apply changes
      applyPrintOptionsChange(printOptsBag);
   }

   /**
    * This method is used to modify the printer name of the printing options that are used in printing the report.
    *
    * @param pPrinterName
    */
   public void modifyPrinterName(String pPrinterName)
      throws ReportSDKException
   {
      // check if the input pPrinterName string value is valid.
      if ( pPrinterName == null )
         return;

      // the new printer name is the same as the current printer name, then we do nothing.
      if ( this.reportDocument == null || pPrinterName.equalsIgnoreCase(getPrintOptions().getPrinterName()) )
         return;

      // create a property bag and call applyPrintOptionsChange to modify the print options.
      PropertyBag printOptsBag = new PropertyBag();

      // Reached only when the name differs ignoring case, so a change of letter case alone, such
      // as "Printer1" to "PRINTER1", is never sent.
      printOptsBag.putStringValue(new String("PrinterName"), pPrinterName);

      // Apply changes
      applyPrintOptionsChange(printOptsBag);
   }


   /**
    * This method is used to modify the paper orientation of the printing options that are used in printing the report.
    *
    * @param pOrientation
    */
   public void modifyPaperOrientation(PaperOrientation pOrientation)
      throws ReportSDKException
   {
      // we do not do anything if it's the same as the current orientation
      IPrintOptions printOpts = getPrintOptions();
      // Orientations are compared by numeric value, not by identity; pOrientation must not be
      // null.
      if ( this.reportDocument == null || pOrientation.value() == printOpts.getPaperOrientation().value() )
         return;

      // create a property bag and call applyPrintOptionsChange to modify the print options.
      PropertyBag printOptsBag = new PropertyBag();

      // The orientation travels as its int value, not as the PaperOrientation object.
      printOptsBag.putIntValue(new String("PaperOrientation"), pOrientation.value());

      // Apply changes
      applyPrintOptionsChange(printOptsBag);
   }


   /**
    * Apply print options change method. This method is used to send a request to server to change the
    * print options, page margins, printer name, or paper orientation.  Since changing
    * the print options may alter the size of the report objects, the report definition returned
    * from server is used to update the size of each section and the position and size of each report object
    * in the report document, so that the changes can be reflected in later report page view.
    *
    * @param pPropertyBag
    */
   private void applyPrintOptionsChange(PropertyBag pPropertyBag)
     throws ReportSDKException
   {
      // check to see if we have a valid report document.
      if ( this.reportDocument == null )
         return;

      com.dranetor.proxy.remoteagent.ServerAgentManager pRemoteAgent;

      pRemoteAgent = getRemoteAgent();

      // With no remote agent there is no request and no event, and the change is dropped without
      // an error.
      if ( pRemoteAgent == null )
         return;

      // The queued requests are sent before any event fires, so listeners hear nothing if that
      // throws.
      pRemoteAgent.processRequests();

      // Clear the session handle
      if (getSession() != null)
      {
         getSession().setHandle((com.dranetor.common.SessionHandle)null);
      }
      // Fire before-modify event.
      PrintOptionsEvent beforeEvent = new PrintOptionsEvent(this, getPrintOptions());

      // Listeners are told before the server call. If a listener throws, the exception propagates
      // and no request is sent.
      fireEvent(ChangeType.BEFORE_CHANGE, beforeEvent);


      // The caller's bag is sent as is. Nothing local changes until the result passes the three
      // checks below: non-null info, a success code and a non-null result bag.
      ResultInfo info = pRemoteAgent.sendRequest(
         281, 0, pPropertyBag,
         com.dranetor.proxy.remoteagent.Priority2.DEFAULT);

      // check for null info
      if (info == null)
         ReportSDKException.throwReportSDKException(
               -2147217405,
               com.dranetor.client.helper.SDKResourceManager.getString("Error_NullResultInfo",
               java.util.Locale.getDefault()));
      // Check for returned error
      if (com.dranetor.proxy.remoteagent.ResultCodes.isFailure(info.getResultCode()))
      {
         // throw the result code as a ReportSDKException
         com.dranetor.proxy.remoteagent.ServerErrors.throwForResult(
            info, this.getLocale());
      }
      // The result object is a property bag that may hold a modified ReportDefinition object
      // and a modified PrintOptions object.
      // We extract them from the result object to reflect the modification.
      PropertyBag returnedPropertyBag =  (PropertyBag) info.getResultObj();
      // Check to make sure we have a valid modified results property bag.
      if (returnedPropertyBag == null)
         ReportSDKException.throwReportSDKException(ReportSDKServerError._failed,
         com.dranetor.client.helper.SDKResourceManager.getString(
         "Error_Failed", java.util.Locale.getDefault()));

      // extract the modified IReportDefinition object if there is one
      String property = new String("ReportDefinition");
      // The returned definition is walked by position, not matched by name. Area i, section j and
      // object k of the local definition take their sizes from the same indices in the returned
      // one. The loops are bounded by the local sizes only, so the returned definition must have
      // at least as many areas, sections and objects at every level.
      if ( returnedPropertyBag.containsKey(property) )
      {
         // get report definition object
         IReportDefinition reportdef = (IReportDefinition) returnedPropertyBag.get(property);
         if ( reportdef != null )
         {
            // the report definition that is associated with the report document.
            IReportDefinition localReportDef = this.reportDocument.getReportDefinition();
            if ( localReportDef != null )
            {
               Areas localAreas = localReportDef.getAreas();
               ReportSDKVector returnAreas = reportdef.getAreas();

               for ( int areaIdx = 0; areaIdx<localAreas.size(); areaIdx++ )
               {
                  Sections localSections = ((Area)localAreas.elementAt(areaIdx)).getSections();
                  ReportSDKVector returnSections = ((Area)returnAreas.elementAt(areaIdx)).getSections();

                  for ( int sectionIdx = 0; sectionIdx<localSections.size(); sectionIdx++ )
                  {
                     Section localSection = (Section)localSections.elementAt(sectionIdx);
                     ReportObjects localObjects = localSection.getReportObjects();

                     Section returnSection = (Section)returnSections.elementAt(sectionIdx);
                     ReportSDKVector returnObjects = returnSection.getReportObjects();

                     // update the width and height of each section
                     localSection.setWidth(returnSection.getWidth());
                     // Only a section's width and height are copied; its other properties stay as
                     // they were locally.
                     localSection.setHeight(returnSection.getHeight());

                     // update the left, top, height, and width of each report object in each section
                     for ( int objIdx = 0; objIdx< localObjects.size(); objIdx++ )
                     {
                        ReportObject localObj = (ReportObject)localObjects.elementAt(objIdx);
                        ReportObject returnObj = (ReportObject)returnObjects.elementAt(objIdx);

                        // Only geometry is taken from the server copy; every other property of the
                        // local object is left as it was.
                        localObj.setLeft(returnObj.getLeft());
                        localObj.setTop(returnObj.getTop());
                        localObj.setWidth(returnObj.getWidth());
                        localObj.setHeight(returnObj.getHeight());
                     } // for
                  } // for sectionIdx
               } // for areaIdx
            } // if localReportDef
         } // if reportdef
      } // if returnedPropertyBag

      // extract the modified IPrintOptions object if there is one
      property = new String("PrintOptions");
      // The returned options are copied into the object that getPrintOptions() returns, rather
      // than replacing the document's reference.
      if ( returnedPropertyBag.containsKey(property) )
      {
         // get print options object
         IPrintOptions printopts = (IPrintOptions) returnedPropertyBag.get(property);
         if ( printopts != null )
         {
            // the IPrintOptions object that is associated with the report document.
            PrintOptions localPrintOpts = (PrintOptions)this.getPrintOptions();
            // do a deep copy on the return print option object
            ((PrintOptions)printopts).copyTo(localPrintOpts,true);
         } // if printopts
      } // if returnedPropertyBag

      // fire modified event
      PrintOptionsEvent afterEvent = new PrintOptionsEvent(this, getPrintOptions());

      // Built from getPrintOptions() after the copy above, so listeners see the server's values.
      // This fires only when every step above succeeded.
      fireEvent(ChangeType.AFTER_CHANGE, afterEvent);
   }
}
