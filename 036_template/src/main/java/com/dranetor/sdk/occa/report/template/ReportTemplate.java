package com.dranetor.sdk.occa.report.template;

import com.dranetor.sdk.occa.report.application.ClientDocument;
import com.dranetor.sdk.occa.report.application.ReportAppSession;
import com.dranetor.sdk.occa.report.application.ReportClientDocument;
import com.dranetor.sdk.occa.report.data.IDataDefinition;
import com.dranetor.sdk.occa.report.definition.IReportDefinition;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

import java.io.IOException;
import java.util.Locale;

/**
 *  Represents a report template which is used to make specific changes to the design of
 *  a Crystal Report. A report template is created by using the
 *  <code>ReportTemplateEngine</code> object and can be applied to one or
 *  more reports.
 */
public class ReportTemplate
{
   private IReportDefinition reportDefinition;
   private IDataDefinition dataDefinition;
   private Locale locale = Locale.getDefault();
   private ReportAppSession reportAppSession = null;

   /**
    *  Constructs this object with the default values.
    */
   public ReportTemplate()
   {
      this.reportDefinition = null;
      this.dataDefinition = null;
   }


   /**
    *  Applies the captured report definition and data definition to the report
    *  <code>aReportName</code> and saves the result. If both <code>aFileName</code> and
    *  <code>aFolderName</code> are given, the report is saved under that name in that
    *  folder; otherwise the source report is overwritten. Nothing happens if no
    *  definitions have been captured.
    *
    * @param aReportName Required. The report to which this template is applied
    * @param aFileName Optional. The file name under which the modified report is saved.
    * @param aFolderName Optional. The folder name in which the modified report will be
    *    placed. If no value is specified, the source report will be replaced.
    * @throws ReportTemplateException If opening, updating or saving the report fails.
    * @throws IOException Declared for callers of this method.
    */
   public void applyTo( String aReportName, String aFileName, String aFolderName ) throws ReportTemplateException, IOException
   {
      // Returns before the name check, so a null name is not rejected while nothing is captured.
      if ( reportDefinition == null || dataDefinition == null )
         return;
      if ( aReportName == null )
         throw new IllegalArgumentException();

      // open the report
      ReportClientDocument rcd = null;
      try
      {
         rcd = this.openDocument( aReportName );
      }
      catch ( Exception re )
      {
         // A failure to open is reported with code -2. The cause is kept.
         ReportTemplateException.fail( -2, MessageBundle.getMessage( "Error_OpenReport", aReportName,
            locale ), re );
      }

      try
      {
      // apply the template to the opened report
      this.applyTemplate( rcd );

      // save the result
      String fullFileName = "";
      try
      {
         // Both names must be non-empty to save as a new report. If either is null or empty, the
         // source report is overwritten.
         if ( aFileName != null && aFileName.length() != 0 && aFolderName != null && aFolderName.length() != 0 )
         {
            // Used only in the error message, so folder "Reports" and file "a.rpt" give
            // "Reports/a.rpt".
            fullFileName = aFolderName + "/" + aFileName;
            // the document takes the folder as a UID bag holding its path
            PropertyBag folderUID = new PropertyBag();
            folderUID.put( "path", aFolderName );
            rcd.saveAs( aFileName, folderUID, 1 );
         }
         else
         {
            fullFileName = aReportName;
            rcd.save();
         }
         ( (ClientDocument)rcd ).close();
      }
      catch ( ReportSDKException rse )
      {
         // Save failures are reported with code -4, naming the target that was being written.
         ReportTemplateException.fail( -4, MessageBundle.getMessage( "Error_SaveReport", fullFileName,
            locale ), rse );
      }
      }
      finally
      {
         // closes the report when applying or saving failed; a report closed above stays closed
         ( (ClientDocument)rcd ).dispose();
      }

   }


   /**
    * Returns true only when the builder ends in the APPLIED state.
    */
   private boolean applyTemplate( ReportClientDocument in_clientDoc ) throws ReportTemplateException
   {
      boolean changed = false;

      if ( this.reportDefinition == null )
         return changed;

      // The builder is set up in a fixed order: locale, initialize with the captured definitions,
      // attach the document, open. Only then are the changes applied.
      ReportTemplateBuilder rtBuilder = new ReportTemplateBuilder();
      try
      {
         rtBuilder.setLocale( this.locale );

         // initialize rtBuilder and connect it to this client doc
         rtBuilder.setTemplate( this.reportDefinition, this.dataDefinition );
         rtBuilder.setReportClientDocument( in_clientDoc );
         rtBuilder.open();

         // if no ReportTemplateExceptions, changes applied to this client doc...
         rtBuilder.applyChanges();
         if ( rtBuilder.getState() == ReportState.APPLIED )
            changed = true;
      }
      catch ( ReportSDKException rse )
      {
         ReportTemplateException.fail( -5, MessageBundle.getMessage( "Error_ApplyTemplate", this.locale ), rse );
      }

      // reset changes from memory
      rtBuilder.reset();

      return changed;
   }


   /**
    *  Apply the contained report definition and data definition to the specified report client
    *  document. Nothing happens if no definitions have been captured.
    *
    * @param reportClientDoc Required. The report client document to be updated.
    * @throws ReportTemplateException Indicates an error.
    */
   public void applyToDocument( ReportClientDocument reportClientDoc ) throws ReportTemplateException
   {
      if ( this.reportDefinition == null || this.dataDefinition == null )
         return;
      // As in applyTo, this check comes after the no-op return.
      if ( reportClientDoc == null )
         throw new IllegalArgumentException();

      this.applyTemplate( reportClientDoc );
   }


   /**
    *  Get the Locale used by this template.
    *
    * @return The current Locale.
    */
   public Locale getLocale()
   {
      return locale;
   }


   void captureDefinitions( ReportClientDocument rcd ) throws Exception
   {
      // Both fields are cleared first. If reading or cloning fails partway, at least one stays
      // null, and both apply methods then do nothing rather than use a half-captured pair.
      reportDefinition = null;
      dataDefinition = null;

      IDataDefinition dd = rcd.getDataDefinition();
      // Clones are kept rather than the document's own objects, since loadTemplateDocument closes
      // the source document right after capturing.
      reportDefinition = (IReportDefinition)( (IClone)( rcd.getReportDocument().getReportDefinition() ) ).clone( true );
      dataDefinition = (IDataDefinition)( (IClone)dd ).clone( true );
   }


   void loadTemplateDocument( String aReportName ) throws Exception
   {
      // open the report
      ReportClientDocument rcd = this.openDocument( aReportName );
      try
      {
         this.captureDefinitions( rcd );
      }
      finally
      {
         ( (ClientDocument)rcd ).close();
      }
   }


   /**
    * Needs a session from setReportAppServer first; with the default null session this throws
    * NullPointerException.
    */
   ReportClientDocument openDocument( String aReportName ) throws Exception
   {
      // open the report
      ReportClientDocument rcd = (ReportClientDocument)this.reportAppSession.createService(
         "com.dranetor.sdk.occa.report.application.ReportClientDocument" );
      ( (ClientDocument)rcd ).open( aReportName, 1048576 );
      return rcd;
   }


   /**
    *  Set Locale.
    *
    * @param locale The locale to use.
    */
   public void setLocale( Locale locale )
   {
      // A session already created keeps the locale it was given. Call this before
      // setReportAppServer(String) for the new locale to reach the session.
      this.locale = locale;
   }


   /**
    *  Specify the ReportAppSession object to use when opening a report client document
    *  in {@link #applyTo(String, String, String)}.
    *
    * @param sessionMgr The ReportAppSession object to use. Prior to calling
    *      <code>applyTo</code>, its <code>initialize</code> should have been called.
    */
   public void setReportAppServer( ReportAppSession sessionMgr )
   {
      this.reportAppSession = null;
      this.reportAppSession = sessionMgr;
   }


   /**
    *  Create and initialize a new ReportAppSession for the given server, using the current
    *  locale.
    *
    * @param serverName Required: this is where {@link #applyTo applyTo} opens reports.
    * @throws ReportSDKException Indicates an error.
    */
   public void setReportAppServer( String serverName ) throws ReportSDKException
   {
      this.reportAppSession = null;
      this.reportAppSession = new ReportAppSession();
      // The new session takes the template's locale as it is now.
      this.reportAppSession.setReportAppServer( serverName );
      this.reportAppSession.setLocale( this.locale );
      this.reportAppSession.initialize();
   }
}
