package com.dranetor.sdk.occa.report.template;

import com.dranetor.sdk.occa.report.application.ClientDocument;
import com.dranetor.sdk.occa.report.application.ReportClientDocument;

import java.util.Locale;

/**
 * This class creates report templates from reports or open documents.
 *
 * It keeps the locales and the Report Application Server
 * used for the templates it creates.
 */

public class ReportTemplateEngine
{

    /**
     * The product locale
     */
    private Locale productLocale;

    /**
     * The preferred viewing locale
     */
    private Locale preferredViewingLocale;

    /**
     * The Report Application Server
     */
    private String reportAppServer;


    /**
     * Constructor
     */
    public ReportTemplateEngine()
    {
        // Default locales; the caller may set them explicitly.
        productLocale = Locale.getDefault();
        preferredViewingLocale = Locale.getDefault();
        reportAppServer = null;
    }

    /**
     * Creates a report template.
     *
     * @param reportPath The path to a report file from which to grab template information.
     *                   This is a fully-qualified path that would work with operation like
     *                   ReportClientDocument.open().
     */
    public ReportTemplate createTemplate(String reportPath) throws ReportTemplateException
    {
        // Only a null path is rejected here, outside the try, so it is not wrapped. Every other
        // failure becomes a ReportTemplateException.
        if (reportPath == null)
        {
        throw new IllegalArgumentException();
        }

        ReportTemplate template = new ReportTemplate();

        try
        {   // Do this too...
            // The locales must be set before setReportAppServer(String), which copies them into
            // the new session it creates.
            template.setProductLocale(productLocale);
            template.setPreferredViewingLocale(preferredViewingLocale);

            // Set the report application server to the one on which the report server lives
            template.setReportAppServer(reportAppServer);

            // Load the template from the report.
            template.loadFromReport(reportPath);
        }
        catch(Exception e)
        {
            // Wrap 'e' in a ReportTemplateException.
            String msg = ErrorMessages.getMessage("Error_CreateTemplate",reportPath,productLocale);
            // The engine's own locale is used for the message, even when the failure came from the
            // template.
            ReportTemplateException.throwException(-3,msg,e);
        }

        return template;
    }

    /**
     * Creates a report template from the specified document.
     *
     * @param doc The ReportClientDocument to read template information from.
     */
    public ReportTemplate createTemplateFromDocument(ReportClientDocument doc) throws ReportTemplateException
    {
        // Unlike the ReportTemplate(doc) constructor, this accepts a document whose session is
        // null. Such a template can still be applied to open documents, but applyTo has no session
        // with which to open report paths.
        if (doc == null)
        {
        throw new IllegalArgumentException();
        }

        ReportTemplate template = new ReportTemplate();

        try
        {   // Do this too...
            // The template takes the document's locales; this engine's locales are used only for
            // the error message.
            template.setProductLocale(((ClientDocument)doc).getProductLocale());
            template.setPreferredViewingLocale(((ClientDocument)doc).getPreferredViewingLocale());

            // Set the report application server to the one on which the report server lives...
            // We know this because we have an open report!
            template.setReportAppServer(((ClientDocument)doc).getReportAppSession());

            // Load the template from the ClientDocument!
            template.loadFromDocument(doc);
        }
        catch(Exception e)
        {
            // Wrap 'e' in a ReportTemplateException.
            String msg = ErrorMessages.getMessage("Error_CreateTemplateFromDoc", productLocale);
            ReportTemplateException.throwException(-3,msg,e);
        }

        return template;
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
     * Gets the server on which reports opened (and to create a template from) will be located.
     */
    public String getReportAppServer()
    {
        return reportAppServer;
    }


    /**
     * Set the locale used for messages and strings in controls
     *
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
     *
     * @param l    The locale used for reports and controls
     */
    public void setProductLocale(Locale l)
    {
        productLocale = l;
    }

    /**
     * Sets the preferred viewing locale used by the ReportTemplate.
     *
     * @param l The locale to use for messages and formatting
     */
    public void setPreferredViewingLocale(Locale l)
    {
        preferredViewingLocale = l;
    }

    /**
     * Sets the report application server on which reports opened (and to create a template from) will be located.
     */
    public void setReportAppServer(String raServerName)
    {
        // Only the name is stored; each createTemplate call builds its own session from it.
        reportAppServer = raServerName;
    }



    /**
     * Apply a template read from one document, in-place, to another document.
     * The target document is modified but not saved.
     *
     * @param sourceDoc    The doc to read template information from.
     * @param targetDoc    The doc to apply the template to.
     */
    public static void applyTemplate(ReportClientDocument sourceDoc, ReportClientDocument targetDoc)
        throws ReportTemplateException
    {
        // Locales and session come from sourceDoc. A null sourceDoc, or one without a session,
        // throws IllegalArgumentException before targetDoc is checked.
        ReportTemplate template = new ReportTemplate(sourceDoc);

        // targetDoc is changed in place and not saved; a null targetDoc throws
        // IllegalArgumentException.
        template.applyToDocument(targetDoc);
    }


} // ReportTemplateEngine
