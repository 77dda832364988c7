package com.dranetor.sdk.occa.report.template;

import com.dranetor.sdk.occa.report.application.ReportAppSession;
import com.dranetor.sdk.occa.report.application.ReportClientDocument;
import com.dranetor.sdk.occa.report.application.ReportEngineType;
import com.dranetor.sdk.occa.report.data.IDataDefinition;
import com.dranetor.sdk.occa.report.definition.IReportDefinition;
import com.dranetor.sdk.occa.report.definition.ReportDefinition;
import com.dranetor.sdk.occa.report.document.IReportDocument;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKIllegalArgumentException;

import java.io.IOException;
import java.util.Locale;

/**
 * This class is the template object containing the defined information that can be applied to another reports.
 */
public class ReportTemplate 
{
   /**
    * <strong>Constructor.</strong>
    * <p>
    * Constructs a default <b>ReportTemplate</b> object. The Crystal Reports Server URL is not defined.
    */
   public ReportTemplate() 
   {
      // With no session and no definitions, applyTo and applyToDocument return without doing
      // anything, and load fails because openfile needs the session.
      m_ProductLocale = Locale.getDefault();
      m_PreferredViewingLocale = Locale.getDefault();
      m_DataDefinition = null;
      m_ReportDefinition = null;
      m_ReportAppSession = null;

      m_ReportEngineType = ReportEngineType.jrc;
   }

   /**
    * <strong>Constructor.</strong>
    * <p>
    * Constructs a <b>ReportTemplate</b> object with the Crystal Reports Server URL. Loads an existing Crystal Report to define the template.
    * 
    * @param templateReportPath -
    *           file path of an existing Crystal Report that defines the template.
    * @param ras -
    *           Crystal Reports Server URL.
    * 
    * @exception ReportTemplateException
    *               thrown if there is a failure in creating the report template.
    */
   public ReportTemplate(  String templateReportPath, String ras ) throws ReportTemplateException 
   {
      // this() runs first so m_ProductLocale is set before the new session copies it and before
      // any error message is localized.
      this();
      try 
      {
         // The session must exist before load, since openfile creates the document through it.
         setReportAppServer( ras );
         load( templateReportPath );
      } 
      catch ( Exception ex ) 
      {
         // Any failure, including during session setup, becomes a ReportTemplateException with
         // code -3 and the path in its message.
         ReportTemplateException.throwReportTemplateException (
                 "CRSDK00000791", 
                 -3, 
                 TemplateResourceManager.getErrorMsgWithParam( "Error_CreateTemplate", templateReportPath, m_ProductLocale ),
                 ex );
      }
   }

   /**
    * <strong>Constructor.</strong>
    * <p>
    * Constructs a <b>ReportTemplate</b> object from a open Crystal Report client document. The Crystal Reports Server URL is the same as
    * the client document's.
    * 
    * @param templateClientDoc -
    *           Crystal Report client document for the report that defines the template.
    * 
    * @exception ReportTemplateException
    *               thrown if there's a failure in creating the report template.
    */
   public ReportTemplate(  ReportClientDocument templateClientDoc ) throws ReportTemplateException
   {
      this();
      // Checked outside the try, so a null document or session raises the illegal-argument
      // exception directly instead of being wrapped.
      if ( templateClientDoc == null || templateClientDoc.getReportAppSession() == null ) 
      {
         throw new ReportSDKIllegalArgumentException (
                 "CRSDK00002451" );
      }
      try 
      {
         // The document's locales are taken first, so the error message below and later merges use
         // the report's locales.
         setProductLocale( templateClientDoc.getProductLocale() );
         setPreferredViewingLocale( templateClientDoc.getPreferredViewingLocale() );
         setReportAppServer( templateClientDoc.getReportAppSession() );
         initialize( templateClientDoc );
      } 
      catch ( Exception ex ) 
      {
         ReportTemplateException.throwReportTemplateException (
                 "CRSDK00000792", 
                 -3, 
                 TemplateResourceManager.getString( "Error_CreateTemplateFromDoc", m_ProductLocale ),
                 ex );
      }
   }

   /**
    * Merges (applies) the template to the target Crystal Report, optionally saving a copy of the target report using a new file name and
    * folder.
    * 
    * @param targetFile -
    *           file path of the target Crystal Report. This report is opened, the template is applied to it and it is saved.
    * @param saveAsFileName -
    *           file name of the report to be saved.
    * @param saveAsFilePath -
    *           folder path where the report file will be saved. Passing a null or an empty string for this or the file name indicates
    *           that the target report is saved in place.
    * 
    * @exception ReportTemplateException
    *               thrown if there is an internal error.
    * @exception IOException
    *               thrown if There's internal error in opening or saving the targetReport.
    */
   public void applyTo(  String targetFile, String saveAsFileName, String saveAsFilePath ) throws ReportTemplateException, IOException 
   {
      // A template with no definitions makes this a silent no-op: the target is not opened,
      // checked or saved.
      if ( m_ReportDefinition == null || m_DataDefinition == null ) {
         return;
      }

      if ( targetFile == null ) {
         throw new ReportSDKIllegalArgumentException ( "CRSDK00002452" );
      }

      //Open the targetFile
      ReportClientDocument targetClientDoc = null;
      try {
         targetClientDoc = openfile(targetFile);
      } 
      catch ( Exception ex ) 
      {
         ReportTemplateException.throwReportTemplateException (
                 "CRSDK00000793", 
                 -2,
                 TemplateResourceManager.getErrorMsgWithParam( "Error_OpenReport", targetFile, m_ProductLocale ),
                 ex );
      }
      boolean closeAttempted = false;
      try
      {
      //apply the template to the targetClientDoc
      applyToDoc( targetClientDoc );

      //save the targetClientDoc
      String filePath = "";
      try 
      {
         // Save-as happens only when both name and folder are non-empty; otherwise the target is
         // saved in place. filePath only feeds the error message, e.g. folder "out" and name
         // "a.rpt" give "out/a.rpt".
         if ( saveAsFileName != null && saveAsFileName.length()!=0 && saveAsFilePath != null && saveAsFilePath.length() != 0 ) 
         {
            filePath = saveAsFilePath + "/" + saveAsFileName;
            targetClientDoc.saveAs( saveAsFileName, saveAsFilePath, 1 );
         } 
         else 
         {
            filePath = targetFile;
            targetClientDoc.save();
         }
         // The document is closed here after a successful save; on failure the finally below closes it.
         closeAttempted = true;
         targetClientDoc.close();
      } 
      catch ( ReportSDKException ex ) 
      {
         // Only ReportSDKException is wrapped here, with code -4; other exceptions propagate
         // unwrapped.
         ReportTemplateException.throwReportTemplateException (
                 "CRSDK00000794",
                 -4, 
                 TemplateResourceManager.getErrorMsgWithParam( "Error_SaveReport", filePath, m_ProductLocale ),
                 ex );
      }
      }
      finally
      {
         if ( !closeAttempted )
         {
            // The earlier failure is the one reported.
            try { targetClientDoc.close(); } catch ( Exception closeEx ) { }
         }
      }
   }

   /**
    * Merges this template into the targetClientDoc. Return true if the template is successfully applied.
    * 
    * @param targetClientDoc
    * @return true if the template is successfully applied, false otherwise.
    * @throws ReportTemplateException
    */
   private boolean applyToDoc( ReportClientDocument targetClientDoc) throws ReportTemplateException
   {
      // Returns false when there is no template definition or no document.
      boolean result = false;

      if ( m_ReportDefinition == null || targetClientDoc == null ) {
         return result;
      }
      //check the engine
      if ( targetClientDoc.getEngineType() != m_ReportEngineType ) {
         // A template can only be applied to a document of the engine type recorded by initialize;
         // any other raises code -5.
         ReportTemplateException.throwReportTemplateException (
                 "CRSDK00002504", 
                 -5,
                 TemplateResourceManager.getString( "Error_ApplyTemplate", m_ProductLocale ) );
      }

      ReportProcessor processor = new ReportProcessor ();
      try 
      {
         // Locales and both definitions go to the processor before the target, and preprocess runs
         // before process.
         processor.setProductLocale( m_ProductLocale );
         processor.setPreferredViewingLocale( m_PreferredViewingLocale );
         processor.setTemplateDefinition( m_ReportDefinition, m_DataDefinition );
         processor.setTargetReport( targetClientDoc );

         processor.preprocess();
         //merge the template to the targetReport
         processor.process();

         // Success means the processor reached the processed state. Any other state returns false
         // without an exception.
         if ( processor.getStatus() == ProcessorState.processed ) {
            result = true;
         }
      } 
      catch ( ReportSDKException ex ) 
      {
         ReportTemplateException.throwReportTemplateException (
                 "CRSDK00000795", 
                 -5,
                 TemplateResourceManager.getString( "Error_ApplyTemplate", m_ProductLocale ),
                 ex );
      }
      //reset status
      processor.reset();
      return result;
   }

   /**
    * Merges (applies) the template to an opened target Crystal Report.
    * 
    * @param targetClientDoc -
    *           Crystal Report client document for the opened target Crystal Report.
    * @exception ReportTemplateException
    *               thrown if there is an internal error.
    */
   public void applyToDocument(  ReportClientDocument targetClientDoc ) throws ReportTemplateException 
   {
      // Same silent no-op as applyTo; the null document is checked only after it.
      if ( m_ReportDefinition == null || m_DataDefinition == null ) {
         return;
      }
      if ( targetClientDoc == null ) 
      {
         throw new ReportSDKIllegalArgumentException ( "CRSDK00002453" );
      }
      applyToDoc( targetClientDoc );
   }

   /**
    * Gets the Product Locale; same as {@link #getProductLocale()}.
    */
   public Locale getLocale() 
   {
      return m_ProductLocale;
   }
   
   /**
    * Gets the Product Locale.
    * When called on the Template created from a Report, will return the ProductLocale from the Report.
    * 
    * @return The Product Locale for this Template.
    */
   public Locale getProductLocale() 
   {
      return m_ProductLocale;
   }

   /**
    * Gets the Preferred Viewing Locale.
    * When called on the Template created from a Report, will return the PreferredViewingLocale from the Report.
    * 
    * @return The Preferred Viewing Locale for this Template.
    */
   public Locale getPreferredViewingLocale() 
   {
      return m_PreferredViewingLocale;
   }

   // Private operations
   final void initialize( ReportClientDocument clientDoc ) throws Exception {
      //reset the definition and data-definition
      m_ReportDefinition = null;
      // Both definitions are cleared first, so if reading the document fails the template holds no
      // definitions and apply calls do nothing. The engine type recorded at the end is what
      // applyToDoc requires of every target.
      m_DataDefinition = null;

      IDataDefinition dataDef = clientDoc.getDataDefController().getDataDefinition();
      IReportDocument reportDocument = clientDoc.getReportDocument();
      IReportDefinition rptDef = reportDocument.getReportDefinition();
      //clone the rptDef and dataDef
      m_ReportDefinition = ( ReportDefinition ) rptDef.clone( true );
      // Keeps the clone(true) results rather than the document's own definition objects; load
      // closes the document right after this call.
      m_DataDefinition = ( IDataDefinition ) dataDef.clone( true );
      //get the report engine type
      m_ReportEngineType = clientDoc.getEngineType();
   }

   /**
    * Opens, reads and closes the template report; a session must already be set.
    */
   final void load( String filePath ) throws Exception {
      ReportClientDocument clientDoc = openfile( filePath );
      try
      {
         initialize( clientDoc );
      }
      finally
      {
         clientDoc.close();
      }
   }

   /**
    * Uses m_ReportAppSession, so a server must be set before this is called.
    */
   ReportClientDocument openfile( String filePath )throws Exception {
      ReportClientDocument clientDoc = ( ReportClientDocument ) m_ReportAppSession
                                        .createService( "com.dranetor.sdk.occa.report.application.ReportClientDocument" );
      clientDoc.open( filePath, 1048576 );
      return clientDoc;
   }

   /**
    * Sets both the Product Locale and the Preferred Viewing Locale.
    */
   public void setLocale(Locale locale) 
   {
      // Sets both locales on the template only. A session that already exists keeps its own; only
      // setReportAppServer(String) passes locales to a new session.
      m_ProductLocale = locale;
      m_PreferredViewingLocale = locale;
   }

   /*
    * <strong>Restricted.</strong> <p>Sets the product locale.</p>
    * 
    * @param productLocale the locale for the Report Application Server
    */
   public final void setProductLocale( Locale productLocale ) 
   {
      m_ProductLocale = productLocale;
   }

   /*
    * <strong>Restricted.</strong> 
    * <p>Sets the preferred viewing Locale to use for the Crystal report</p>
    * 
    * @param preferredViewingLocale the locale for retrieving the Crystal report
    */
   public final void setPreferredViewingLocale( Locale preferredViewingLocale ) 
   {
      m_PreferredViewingLocale = preferredViewingLocale;
   }

   /*
    * <strong>Restricted.</strong> <p>Specify a report application server to use. </p>
    * 
    * @param reportAppSession reportAppSession
    */
   public final void setReportAppServer( ReportAppSession reportAppSession ) 
   {
      // Swaps in the given session as is; its locales are not changed.
      m_ReportAppSession = null;
      m_ReportAppSession = reportAppSession;
   }

   /*
    * <strong>Restricted.</strong> <p>Specify the report application server. This must be configured for a report application server!
    * </p>
    * 
    * @param rasserver The report application server URL
    */
   public final void setReportAppServer( String rasserver ) throws ReportSDKException 
   {
      m_ReportAppSession = null;
      // The new session takes the template's current locales, so set those before calling.
      // initialize runs last, after the server and locales are in place.
      m_ReportAppSession = new ReportAppSession();
      m_ReportAppSession.setReportAppServer( rasserver );
      m_ReportAppSession.setProductLocale( m_ProductLocale );
      m_ReportAppSession.setPreferredViewingLocale( m_PreferredViewingLocale );
      m_ReportAppSession.initialize();
   }

   // local variables
   private Locale m_ProductLocale = Locale.getDefault();
   private Locale m_PreferredViewingLocale = Locale.getDefault();
   private IDataDefinition m_DataDefinition = null;
   private ReportDefinition m_ReportDefinition = null;
   private ReportAppSession m_ReportAppSession = null;

   //variable to record the report engine type of this template.
   private ReportEngineType m_ReportEngineType = ReportEngineType.jrc;
}
