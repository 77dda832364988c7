package com.dranetor.sdk.occa.report.template;

import com.dranetor.sdk.occa.report.application.ClientDocument;
import com.dranetor.sdk.occa.report.application.ReportAppSession;
import com.dranetor.sdk.occa.report.application.ReportClientDocument;
import com.dranetor.sdk.occa.report.data.IDataDefinition;
import com.dranetor.sdk.occa.report.definition.IReportDefinition;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

import java.io.IOException;
import java.util.Locale;

/**
 * This class loads a report template from a report and applies it to reports.
 *
 * Each instance of this class holds one template
 * and the sources it depends upon.
 */
public class ReportTemplate
{
    /**
     * Instance fields
     */
    private Locale productLocale;
    private Locale preferredViewingLocale;

    /**
     * I hold the template data definition
     */
    private IDataDefinition dataDefinition;

    /**
     * I hold the template report definition
     */
    private IReportDefinition reportDefinition;

    /**
     * The server connection
     */
    private ReportAppSession reportAppSession;

    /**
     * Constructor
     */
    public ReportTemplate()
    {
        productLocale = Locale.getDefault();
        preferredViewingLocale = Locale.getDefault();

        dataDefinition = null;
        reportDefinition = null;

        reportAppSession = null;
    }

    /**
     * Constructor
     *
     * @param reportPath The path to a report file from which to grab template information.
     *                   This is a fully-qualified path that would work with operation like
     *                   ReportClientDocument.open().
     * @param appServerName The name of the Report Application Server to pass off to Template engine.
     */
    public ReportTemplate(String reportPath, String appServerName) throws ReportTemplateException
    {
        productLocale = Locale.getDefault();
        preferredViewingLocale = Locale.getDefault();
        dataDefinition = null;
        reportDefinition = null;
        reportAppSession = null;


        try
        {
            // Set the report application server to the one on which the report server lives
            setReportAppServer(appServerName);

            // Load the template from the report.
            loadFromReport(reportPath);
        }
        catch(Exception e)
        {
            // Wrap 'e' in a ReportTemplateException.
            String msg = ErrorMessages.getMessage("Error_CreateTemplate",reportPath,productLocale);
            ReportTemplateException.throwException(-3,msg,e);
        }
    }

    /**
     * Constructor from an already-open document
     *
     * @param doc the open document to read template information from.
     */
    public ReportTemplate(ReportClientDocument doc) throws ReportTemplateException
    {
        productLocale = Locale.getDefault();
        preferredViewingLocale = Locale.getDefault();
        dataDefinition = null;
        reportDefinition = null;
        reportAppSession = null;

        // Both checks run outside the try, so a null document or a document with no session
        // surfaces as an unwrapped IllegalArgumentException rather than a ReportTemplateException.
        if (doc == null || ((ClientDocument)doc).getReportAppSession() == null)
        {
        throw new IllegalArgumentException();
        }

        try
        {   // Do this too...
            // The locales are taken from the document, not the JVM defaults. They drive the
            // template engine's display and format locales and the error messages below.
            setProductLocale(((ClientDocument)doc).getProductLocale());
            setPreferredViewingLocale(((ClientDocument)doc).getPreferredViewingLocale());

            // Set the report application server to the one on which the report server lives
            setReportAppServer(((ClientDocument)doc).getReportAppSession());

            // Load the template from the report.
            loadFromDocument(doc);
        }
        catch (Exception e)
        {
            // Wrap 'e' in a ReportTemplateException.
            String msg = ErrorMessages.getMessage("Error_CreateTemplateFromDoc", productLocale);
            ReportTemplateException.throwException(-3,msg,e);
        }

    }

    /**
     * Applies this template to the named report. The report specified
     * by sourceRpt will be modified (in-place) by the Template Engine.
     *
     * @param sourceRpt    Path to report to be modified (report is opened,
     *                     modified, saved, and closed)
     * @param outName      Name to write new report to. If this string is
     *                     null or is a blank string then the current file
     *                     (specified by sourceRpt) is overwritten.
     * @param outDirectory Where to write the file pointed to by outName
     */
    public void applyTo(String sourceRpt, String outName, String outDirectory)
        throws ReportTemplateException, IOException
    {
        // A template that was never loaded makes this a silent no-op. Nothing is opened or saved,
        // and sourceRpt is not checked, so a null path is only rejected once the template is
        // loaded.
        if (reportDefinition == null || dataDefinition == null)
        {
            return;
        }

        if (sourceRpt == null)
        {
            throw new IllegalArgumentException();
        }

        ReportClientDocument doc = null;
        try
        {
            doc = openReport(sourceRpt);
        }
        catch (Exception e)
        {
            // Wrap 'e' in a ReportTemplateException.
            String msg = ErrorMessages.getMessage("Error_OpenReport", sourceRpt, productLocale);
            ReportTemplateException.throwException(-2, msg, e);
        }

        //
        // Apply the template, then save the report.
        //
        try
        {
        applyToDocument2(doc);
        String reportNameReady="";
        try
        {
            // Both outName and outDirectory must be non-empty for a save-as. If either is null or
            // empty, the source file is overwritten. Example: outName "a.rpt" and outDirectory
            // "/out" produce "/out/a.rpt" in any save error message.
            if (outName == null || outName.length()==0 ||
                outDirectory==null || outDirectory.length()==0)
            {
                reportNameReady = sourceRpt;
                doc.save();
            }
            else
            {
                reportNameReady = outDirectory + "/" + outName;
                doc.saveAs(outName,outDirectory,1);
            }

            doc.close();
        }
        catch (ReportSDKException e)
        {
            String msg = ErrorMessages.getMessage("Error_SaveReport",reportNameReady,productLocale);
            ReportTemplateException.throwException(-4,msg,e);
        }
        }
        finally
        {
            // Closes the report when applying or saving failed; a report closed above stays closed.
            ((ClientDocument)doc).dispose();
        }

    } // applyTo()

    /**
     * Applies this template to an open document. The document will be modified
     * but not saved.
     *
     * @param doc          Previously-opened doc to apply template to.
     * @return true if the template was applied successfully
     */
    private boolean applyToDocument2(ReportClientDocument doc)
        throws ReportTemplateException
    {
        boolean retVal = false;

        // Only the report definition is checked here; the public callers also require the data
        // definition before calling this.
        if (reportDefinition == null)
        {
        return retVal;
        }

        //
        // Initialize report template engine.
        //
        TemplateApplier tplApp = new TemplateApplier();
        // The locales and sources must be set and the document attached before initialize(), and
        // initialize() must run before applyTemplate().
        try
        {
            tplApp.setDisplayLocale(productLocale);
            tplApp.setFormatLocale(preferredViewingLocale);
            tplApp.setSources(reportDefinition, dataDefinition);
            tplApp.attachDocument(doc);
            tplApp.initialize();

            //
            // Apply template
            //
            tplApp.applyTemplate();
            ApplyResult as = tplApp.getState();
            // Any state other than SUCCESS yields false without an exception.
            if(as == ApplyResult.SUCCESS)
            {
                retVal = true;
            }
        }
        catch (ReportSDKException e)
        {
            String msg = ErrorMessages.getMessage("Error_ApplyTemplate", productLocale);
            ReportTemplateException.throwException(-5,msg, e);
        }

        // The engine is reset after every apply that returns normally, whether or not it
        // succeeded.
        tplApp.reset();

        return retVal;
    }

    /**
     * Applies this template to the given document. The document
     * will be modified ***in-place*** but not saved.
     *
     * @param doc          The ReportClientDocument to apply template to.
     */
    public void applyToDocument(ReportClientDocument doc)
        throws ReportTemplateException
    {
        // Unloaded template: silent no-op. A null doc is only rejected once the template is
        // loaded.
        if (reportDefinition == null || dataDefinition == null)
        {
        return;
        }

        if (doc == null)
        {
        throw new IllegalArgumentException();
        }

        applyToDocument2(doc);
    }



    /**
     * Get the locale used for messages and strings in controls
     * (i.e. button text, etc.)
     *
     * @return The locale used
     */
    public Locale getLocale()
    {
        // Same value as getProductLocale().
        return productLocale;
    }

    /**
     * Get the locale used for messages and strings in controls
     * (i.e. button text, etc.)
     *
     * @return The locale used
     */
    public Locale getProductLocale()
    {
        return productLocale;
    }

    /**
     * Gets the preferred viewing locale used by the ReportTemplate.
     *
     * @return The preferred viewing locale
     */
    public Locale getPreferredViewingLocale()
    {
        return preferredViewingLocale;
    }

    /**
     * Load the template from the specified document.
     * <p>
     *
     * @param doc    The ReportClientDocument to load the template from.
     */
    void loadFromDocument(ReportClientDocument doc)
        throws java.lang.Exception
    {
        // Both fields are cleared first, so a failure part-way leaves at least one of them null.
        // The public apply methods then do nothing instead of using a mix of old and new
        // definitions.
        reportDefinition = null;
        dataDefinition = null;

        IDataDefinition tempDD = doc.getDataDefController().getDataDefinition();
        IReportDefinition tempRD = doc.getReportDocument().getReportDefinition();

        // The template keeps clones, not the document's own objects; loadFromReport closes the
        // source document right after this returns.
        reportDefinition= (IReportDefinition) ((IClone)tempRD).clone(true);
        dataDefinition = (IDataDefinition) ((IClone)tempDD).clone(true);
    }

    /**
     * Load the template from the specified report.
     *
     * @param sourceRpt    Path to report to be read (report is opened,
     *                     read, and closed)
     */
    void loadFromReport(String sourceRpt)
        throws java.lang.Exception
    {
        // Requires a session from setReportAppServer; see openReport.
        ReportClientDocument doc = openReport(sourceRpt);
        try
        {
            loadFromDocument(doc);
        }
        finally
        {
            doc.close();
        }
    }

    /**
     * Opens the document used for accessing the report.
     * <p>
     *
     * @param name      The name of the document (ie. /PATH/PATH/REPORT.RPT)
     */
    ReportClientDocument openReport(String name)
        throws java.lang.Exception
    {
        // Needs reportAppSession to be set. The no-argument constructor leaves it null, so loading
        // from a path fails until a server or session is supplied.
        ReportClientDocument doc = (ReportClientDocument) reportAppSession.createService("com.dranetor.sdk.occa.report.application.ReportClientDocument");
        ((ClientDocument)doc).open(name,1048576);
        return doc;
    }

    /**
     * Set the locale used for messages and strings in controls
     * <p>
     * @param l    The locale used for reports and controls
     */
    public void setLocale(Locale l)
    {
        // Sets both the product and the preferred viewing locale.
        productLocale = l;
        preferredViewingLocale = l;
    }

    /**
     * Set the locale used for messages and strings in controls.
     * <p>
     * @param l    The locale used for reports and controls
     */
    public void setProductLocale(Locale l)
    {
        productLocale = l;
    }

    /**
     * Set the preferred viewing locale used by the ReportTemplate.
     * <p>
     * @param l    The locale to use for messages and formatting
     */
    public void setPreferredViewingLocale(Locale l)
    {
        preferredViewingLocale = l;
    }

    /**
     * Sets the report application server that hosts the template.
     * <p>
     * @param sess The session of the report application server.
     */
    public void setReportAppServer(ReportAppSession sess)
    {
        reportAppSession = null;
        reportAppSession = sess;
    }

    /**
     * Builds and initializes a new session on the named server, replacing any previous one. The
     * current locales are copied into the session now; set them before calling this, because later
     * locale changes do not reach the session.
     */
    public void setReportAppServer(String raServerName)
        throws ReportSDKException
    {
        reportAppSession = null;

        reportAppSession = new ReportAppSession();
        reportAppSession.setReportAppServer(raServerName);
        reportAppSession.setProductLocale(productLocale);
        reportAppSession.setPreferredViewingLocale(preferredViewingLocale);
        // Runs last, after the server name and locales are in place.
        reportAppSession.initialize();
    }

}
