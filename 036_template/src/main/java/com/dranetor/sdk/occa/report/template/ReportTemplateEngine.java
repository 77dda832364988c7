package com.dranetor.sdk.occa.report.template;

import com.dranetor.sdk.occa.report.application.ClientDocument;
import com.dranetor.sdk.occa.report.application.ReportClientDocument;

import java.util.Locale;

/**
 *  A factory which returns <code>ReportTemplate</code> objects created from a report or
 *  from a report client document.
 */
public class ReportTemplateEngine
{
   /**
    * Taken from the JVM default when the engine is constructed.
    */
   private Locale locale = Locale.getDefault();

   // server name passed to each template made by createTemplate
   private String reportAppServer = null;


   /**
    *  Construct the object with the default settings.
    */
   public ReportTemplateEngine()
   {
      this.reportAppServer = null;
   }


   /**
    *  Create a <code>ReportTemplate</code> object from a saved report.
    *
    * @param aReportName Required. The report from which the template is created.
    * @return A newly-allocated ReportTemplate object.
    * @throws ReportTemplateException Indicates an error.
    */
   public ReportTemplate createTemplate( String aReportName ) throws ReportTemplateException
   {
      if ( aReportName == null )
         throw new IllegalArgumentException();

      ReportTemplate reportTemplate = new ReportTemplate();
      try
      {
         // The locale is set before the server, because setReportAppServer(String) copies the
         // template's current locale into the new session.
         reportTemplate.setLocale( this.locale );
         reportTemplate.setReportAppServer( this.reportAppServer );
         // The report is opened through the session just created, and closed once its definitions
         // are captured.
         reportTemplate.loadTemplateDocument( aReportName );
      }
      catch ( Exception re )
      {
         // Any failure, including creating the session, is reported with code -3.
         ReportTemplateException.fail( -3, MessageBundle.getMessage( "Error_CreateTemplate", aReportName,
            this.locale ), re );
      }

      return reportTemplate;
   }


   /**
    *  Create a ReportTemplate object from an open report client document. The template uses
    *  the document's locale and report application session.
    *
    * @param in_rcd Required. The report client document to create the template from.
    * @return A newly-allocated ReportTemplate object.
    * @throws ReportTemplateException Indicates an error.
    */
   public ReportTemplate createTemplateFromDocument( ReportClientDocument in_rcd ) throws ReportTemplateException
   {
      if ( in_rcd == null )
         throw new IllegalArgumentException();

      ReportTemplate reportTemplate = new ReportTemplate();
      try
      {
         // The template shares the document's own session instead of creating one, so the engine's
         // server and locale are not used for it.
         reportTemplate.setLocale( ( (ClientDocument)in_rcd ).getLocale() );
         reportTemplate.setReportAppServer( ( (ClientDocument)in_rcd ).getReportAppSession() );
         // The document is left open; the caller still owns and closes it.
         reportTemplate.captureDefinitions( in_rcd );
      }
      catch ( Exception re )
      {
         // Here the engine's locale is used only for the error message.
         ReportTemplateException.fail( -3, MessageBundle.getMessage( "Error_CreateTemplateFromDoc", this.locale ),
            re );
      }

      return reportTemplate;
   }


   /**
    *  Get the Locale used by this engine.
    *
    * @return The current Locale.
    */
   public Locale getLocale()
   {
      return locale;
   }


   /**
    *  Get the report application server passed to templates made by
    *  <code>createTemplate</code>.
    *
    * @return The report application server name.
    */
   public String getReportAppServer()
   {
      return reportAppServer;
   }


   /**
    *  Set Locale.
    *
    * @param locale The Java Locale object used for templates made by this engine.
    */
   public void setLocale( Locale locale )
   {
      this.locale = locale;
   }


   /**
    *  Set the report application server used by templates made by
    *  <code>createTemplate</code>.
    *
    * @param reportAppServer String representation which identifies the report application
    *      server.
    */
   public void setReportAppServer( String reportAppServer )
   {
      // Affects only templates made after this call.
      this.reportAppServer = reportAppServer;
   }
}
