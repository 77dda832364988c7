/*
 * Builds report documents through one private helper that sets the locale and an override locale
 * on a new document before opening it. The client-document path opens with the report definition
 * and no override. The report-source paths open without the definition and hand back the opened
 * document's report source.
 */
package com.dranetor.sdk.occa.report.application.reportsourcefactory;

import com.dranetor.sdk.occa.report.application.ReportClientDocument;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.reportsource.IReportSource;
import com.dranetor.sdk.occa.report.reportsource.IReportSourceFactory2;

import java.util.Locale;

public class RasReportSourceFactory implements IReportSourceFactory2, IReportClientDocumentFactory
{
   /**
    * Both locales must be set before open is called, so that they are in place when the document
    * opens.
    */
   private ReportClientDocument createDocument(Object docID, Locale loc, Locale pvlOverride, boolean bIncludeReportDef) throws ReportSDKException
   {
      ReportClientDocument clientDoc = new ReportClientDocument();
      clientDoc.setLocale(loc);
      clientDoc.setPVLOverride(pvlOverride);
      // 0 opens with the report definition, 65536 opens without it
      clientDoc.open(docID, bIncludeReportDef ? 0 : 65536);
      return clientDoc;

   }

   public ReportClientDocument createReportClientDocument(Object docID, Locale loc) throws ReportSDKException
   {
      return createDocument(docID,loc,null,true);
   }
   
   public Object createReportSource(Object docID, Locale loc) throws ReportSDKException
   {
      return createReportSource(docID,loc,null);
   }
   
   /**
    * The document locale becomes the override on the new document; the two-argument form passes
    * null for it.
    */
   public Object createReportSource(Object docID, Locale loc, Locale docLocale) throws ReportSDKException
   {
      ReportClientDocument clientDoc = createDocument(docID,loc,docLocale,false);
      if (clientDoc != null)
      {
         return clientDoc.getReportSource();
      }
      return null;
   }
}
