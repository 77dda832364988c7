/*
 * Answers print-client requests, chosen by the cmd request parameter. For get_pg it fetches one
 * page from the report source, at the page named by the page parameter when that is given, and
 * streams it back as application/x-epf. For finished it only acknowledges with application/x-ack.
 * Both commands, and a get_pg without a report source, suppress normal rendering; any other cmd
 * leaves the response to the base control.
 */
package com.dranetor.report.web.viewer;

import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;
import com.dranetor.sdk.occa.report.reportsource.PageRequestContext;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import javax.servlet.ServletResponse;

class ReportPrintControl extends ReportServerControl
{
    private static final String CMD_PARAM     = "cmd";    // request parameter name
    private static final String GET_PAGE_COMMAND = "get_pg";
    private static final String FINISHED_COMMAND = "finished";
    
    private static final String PAGE_PARAM = "page";

    private static final String HTML_CONTENT_TYPE = "text/html; charset=UTF-8";
    private static final String EPF_CONTENT_TYPE = "application/x-epf";
    private static final String ACK_CONTENT_TYPE = "application/x-ack";

    protected void onPreRender() throws ReportSDKExceptionBase
    {
        // The base pre-render runs before the command is examined.
        super.onPreRender();
        
        try {
            String cmd = getRequestParameter(CMD_PARAM);
            // Commands are compared case-insensitively, so "GET_PG" also matches.
            if (cmd != null && cmd.equalsIgnoreCase(GET_PAGE_COMMAND))
            {
                if (getReportAgent().hasReportSource())  // is there a report source
                {
                    // The agent is cast without being created; it must already exist, since
                    // hasReportSource was just called on it.
                    PageRequestContext prc = getReportAgent5().getPageRequestContext();

                    String pageNo = getRequestParameter(PAGE_PARAM);
                    if (pageNo != null)
                    {
                        try
                        {
                            // A non-numeric page such as "abc" is logged and ignored, so the
                            // context keeps the page number it already had.
                            int intPageNo = Integer.valueOf(pageNo).intValue();
                            prc.setPageNumber(intPageNo);
                        }
                        catch (NumberFormatException nfe)
                        {
                            System.err.println(nfe.getMessage());
                        }
                    }

                    InputStream stream = getReportSource().getPage(prc);

                    // need to clear the buffer
                    getResponse().reset();

                    // The EPF type is set after reset, which would otherwise clear it.
                    getResponse().setContentType(EPF_CONTENT_TYPE);
                    streamResponse(stream);
                }
                else
                {
                    getResponse().setContentType(HTML_CONTENT_TYPE);
                    // there is no report source, we will not write anything  
                    setRenderSkipped(true);
                }

            }
            else if (cmd != null && cmd.equalsIgnoreCase(FINISHED_COMMAND)) 
            {
                getResponse().setContentType(ACK_CONTENT_TYPE);
                setRenderSkipped(true);  // nothing to write to response
            }
        }
        catch (UnsupportedEncodingException uea)
        {
            // Encoding failures are reported as an HTML page carrying the exception message
            // instead of being rethrown.
            getResponse().setContentType(HTML_CONTENT_TYPE);
            writeErrorPage(uea.getMessage());
        }
        catch (ReportSDKExceptionBase e) 
        {  
            getResponse().setContentType(HTML_CONTENT_TYPE);
            // SDK errors keep the HTML content type so the error display renders, and are then
            // rethrown.
            throw e;
        }
    }

    private void writeErrorPage(String errStr) 
    {
        try
        { 
            StringBuffer sb = new StringBuffer();
            getResponse().setContentType(HTML_CONTENT_TYPE);
            sb.append("<HTML><HEAD></HEAD><BODY><H3>");
            sb.append(errStr);
            sb.append("</H3></BODY></HTML>");
            getResponse().getWriter().write(sb.toString());    
            // Marks rendering as skipped so the page written here is the whole response; an
            // IOException while writing is ignored.
            setRenderSkipped(true);
        } catch (java.io.IOException fofe) {
        }
    }

    private ReportAgent getReportAgent5()
    {
        return (ReportAgent)getReportAgent();
    }
    
    protected ReportAgentBase createReportAgent()
    {
        // Unlike the export control, this agent is given no locale.
        return new ReportAgent();
    }
}
