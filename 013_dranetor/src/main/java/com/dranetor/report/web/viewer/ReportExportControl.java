/*
 * Serves a report export as the HTTP response body. The report agent exports the report with the
 * configured ExportOptions. The content type and content-disposition are then set from the export
 * format, and the resulting stream is copied to the servlet output. onPreRender runs exportReport,
 * which calls setContentHeaders and writeStreamToResponse and then marks rendering as skipped, so
 * no viewer HTML follows. setExportOptions must be called before rendering, exportAsAttachment
 * chooses attachment or inline delivery, and failures end as ReportSDKException with localized
 * messages.
 */
package com.dranetor.report.web.viewer;

import com.dranetor.report.web.shared.CrystalReportViewerResourceManager;
import com.dranetor.sdk.occa.report.exportoptions.ExportOptions;
import com.dranetor.sdk.occa.report.exportoptions.ReportExportFormat;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

import javax.servlet.ServletResponse;

public class ReportExportControl extends ReportServerControl
{
    /**
     * Chunk size, in bytes, for copying the export stream to the response.
     */
    private static int bufferSize2 = 2048; // stream buffer size
    /**
     * Set by exportReport and read by writeStreamToResponse.
     */
    private BufferedInputStream inputStream = null;
    private ExportOptions exportOptions = null;
    boolean exportAsAttachment = false;

    public ReportExportControl()
    {
        setEnableLogonPrompt(true);
        setEnableParameterPrompt(true);

    }

    public void setExportOptions(ExportOptions eq)
    {
        exportOptions = eq;
    }
    public void setExportAsAttachment(boolean exportAsAttachment)
    {
        this.exportAsAttachment = exportAsAttachment;
    }

    protected void onPreRender() throws ReportSDKExceptionBase
    {
        // Every failure ends in a ReportSDKException. SDK errors go through handleSdkException,
        // and an IllegalStateException gets the response-committed message. Anything else,
        // including the NullPointerException raised for missing options, gets the invalid
        // post-back message.
        try {
            if (exportOptions == null) {
                // There is no point in processing without ExportOptions.
                throw new NullPointerException();
            }
            // we need this for proper error display
            getResponse().setContentType("text/html");
            exportReport();
        } catch (ReportSDKException rse) {
            handleSdkException(rse);
        } catch (IllegalStateException ise) {
            // ServletResponse.reset in setContentHeaders throws IllegalStateException once the
            // response has been committed.
            ReportSDKException.throwReportSDKException(0,
                CrystalReportViewerResourceManager.getString("Error_ResponseCommited", getLocale2()),
                ise);
        } catch (Exception e) {
            ReportSDKException.throwReportSDKException(0,
                CrystalReportViewerResourceManager.getStringWithParams("Error_InvalidPostBackEvent", getLocale2(), null),
                e);
        }
    }

    protected void exportReport() throws ReportSDKExceptionBase
    {
        try {
            // The agent is created on first use through getReportAgent4.
            InputStream inputStream0 = getReportAgent4().exportReport(exportOptions);
            if (inputStream0 != null)
            {
                inputStream = new BufferedInputStream(inputStream0);
            }

            // Headers must be set before the body is written, because writing and flushing commit
            // the response.
            setContentHeaders();
            writeStreamToResponse();
    
            // Rendering is not needed for exporting.
            setRenderSkipped(true);
        } catch (ReportSDKExceptionBase e) {
            // we need this for proper error display
            getResponse().setContentType("text/html; charset=UTF-8");
            // The exception is rethrown after the content type is set back to HTML, so the
            // caller's error display renders correctly.
            throw e;
        }
    }

    void setContentHeaders()
    {
        // reset clears the content type set in onPreRender and any buffered output before the
        // export's own headers are set.
        getResponse().reset();
        String contentType = "text/html";
        String ext = ".html";
        ReportExportFormat exportFormatType = exportOptions.getExportFormatType();
        // Formats not listed below keep the text/html default and the .html extension.
        if (exportFormatType.equals(ReportExportFormat.MSExcel) ||
            exportFormatType.equals(ReportExportFormat.recordToMSExcel))
        {
            contentType = "application/vnd.ms-excel";
            ext = ".xls";
        }
        else if (exportFormatType.equals(ReportExportFormat.MSWord))
        {
            contentType = "application/msword";
            ext = ".doc";
        }
        else if (exportFormatType.equals(ReportExportFormat.PDF))
        {
            contentType = "application/pdf";
            ext = ".pdf";
        }
        else if (exportFormatType.equals(ReportExportFormat.RTF))
        {
            contentType = "application/rtf";
            ext = ".rtf";
        }
        else if (exportFormatType.equals(ReportExportFormat.priteRio))
        {
            contentType = "application/x-rpt";
            ext = ".rpt";
        }
        
        
        else if (exportFormatType.equals(ReportExportFormat.text))
        {
            // attachments get a different MIME type than inline plain text
            String base;
            if (exportAsAttachment)
            {
                base = "text/download";
            }
            else
            {
                base = "text/plain";
            }
             
            ext = ".txt";

            // need to characterset encode for Japan
            // default is iso-8859-1
            if (Locale.JAPAN.equals(this.getRequestWrapper().getLocale())) {
                // Only a request locale exactly equal to Locale.JAPAN selects shift_jis. Otherwise
                // a text attachment, for example, gets "text/download; charset=iso-8859-1".
                contentType = base+"; charset=shift_jis";
            } else {
                contentType = base+"; charset=iso-8859-1";
            }
        }

        getResponse().setContentType(contentType);

        // The file name is the control name plus the extension. For example, name "sales" exported
        // as a PDF attachment gives "attachment; filename=sales.pdf".
        if (exportAsAttachment)
        {
            getResponse().addHeader("content-disposition", "attachment; filename=" + getName() + ext);
        }
        else
        {
            getResponse().addHeader("content-disposition", "inline; filename=" + getName() + ext);
        }

    }

    protected void writeStreamToResponse()
    {
        OutputStream out = null;
        try
        {
            out = getResponse().getOutputStream();
            int bytesRead = 0;
            byte[] getIn = new byte[bufferSize2];

            // Each chunk is flushed immediately, so the client receives data while the export is
            // still being read.
            while ((bytesRead = inputStream.read(getIn)) != -1)
            {
                // write to output stream
                out.write(getIn, 0, bytesRead);
                // Forces the servlet to write all of the data in its buffer to the client.
                getResponse().flushBuffer();
            }
            //close the streams
            inputStream.close();
            out.close();
        }
        catch (java.io.IOException ioe) {
          // I/O errors are printed to standard error and not rethrown, so exportReport still marks
          // rendering as skipped.
          System.err.println(ioe.getMessage());
          ioe.printStackTrace();
        }
        finally
        {
            // Closes the streams when a read or write failed before the explicit closes above.
            try { if (inputStream != null) inputStream.close(); } catch (IOException e) { }
            try { if (out != null) out.close(); } catch (IOException e) { }
        }
    }
    protected ReportAgentBase createReportAgent()
    {
        ReportAgentBase reportAgent0 = new ReportAgent();
        // The agent is given the same locale as the control.
        reportAgent0.setLocale(getLocale2());

        return reportAgent0;
    }

    private ReportAgent getReportAgent4()
    {
        // Lazily creates and stores the agent, then casts it, so the stored agent must be a
        // ReportAgent.
        if (getReportAgent() == null)
        {
            setReportAgent(createReportAgent());
        }
        return (ReportAgent)getReportAgent();
    }

}
