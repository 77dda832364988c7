/*
 * Renders a report server control as an HTML page. The page has an html and body shell, a POST
 * form named after the control with hidden event fields, a hidden CrystalViewState field, and a
 * script that defines CrystalEvent. On an event that script joins the view state of every
 * CrystalForm on the page into one composite field, blanks each form's own field and submits. On
 * postback, getRedirectUrl takes this control's entry back out of the composite field, or reads
 * the single field when the composite is empty. Error output escapes message text before writing
 * it, and the browser title is looked up once per adaptor.
 */
package com.dranetor.report.web;

import com.dranetor.report.web.shared.CrystalReportViewerResourceManager;
import com.dranetor.report.web.shared.DeviceInfo;
import com.dranetor.report.web.shared.StaticStrings;
import com.dranetor.report.web.shared.WebReportingException;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;
import java.io.Writer;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletResponse;

public class HtmlDeviceAdaptor extends DeviceAdaptor
{
    /**
     * Localized page title, fetched on the first writeHtmlStart with an own page and reused by
     * later calls on this adaptor.
     */
    private String browserTitle = null;

    HtmlDeviceAdaptor(ServerControl control)
    {
        super(control);
    }

    // The composite view state has the form "<formName>=<viewState>;..."; returns the entry of this control's form,
    // or the last token when none matches.
    private String findFormViewState(String formViewState) {
        // Stays null for a null argument. Example: "aCrystalForm=X;bCrystalForm=Y" gives "Y" for a
        // control named "b", but gives the raw "bCrystalForm=Y" for a control named "c".
        String ret = null;
        if (formViewState!=null)
        {
            StringTokenizer strTokenizer = new StringTokenizer(formViewState, ";");
            while (strTokenizer.hasMoreTokens())
            {
                ret = strTokenizer.nextToken();
                // Only the text before the first '=' is compared, so a state value that itself
                // contains '=' keeps everything after that first '=' once cut at the next step.
                if (ret.substring(0, ret.indexOf("=")).equals(this.serverControl.getName() + "CrystalForm"))
                {
                    ret = ret.substring(ret.indexOf("=") + 1);
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * View state is read only from POST requests; any other method gives null. A non-empty
     * composite field takes priority, because the generated script blanks each form's own
     * CrystalViewState field whenever it builds the composite.
     */
    String getRedirectUrl() throws java.io.UnsupportedEncodingException, WebReportingException
    {
        String viewstate = null;
        if(serverControl.getRequestWrapper().getMethod().equals("POST") )
        {
            String compositeVS = serverControl.getRequestParameter("CrystalCompositeViewState");
            if (compositeVS != null && !compositeVS.equals(""))
                viewstate = findFormViewState(compositeVS);
            else
                viewstate = this.serverControl.getRequestParameter("CrystalViewState");
        }
        return viewstate;
    }


    boolean supportsDynamicImages()
    {
        boolean ret;
        try {
            // True only when the request carries both the event target and the view state, as a
            // post from the generated CrystalEvent script does; a failing parameter lookup counts
            // as unsupported.
            ret = (serverControl.getRequestParameter("CrystalEventTarget") != null && this.serverControl.getRequestParameter("CrystalViewState") != null);
        } catch (java.io.UnsupportedEncodingException e) {
            ret = false;
        } catch (WebReportingException e) { ret = false; }
        return ret;
    }

    /**
     * Objects pass through unchanged, since this adaptor carries view state in the page's hidden
     * field rather than mapping it to another object.
     */
    Object adaptObject(Object o) {
        return o;
    }

    boolean isSupportedFormat(String mimeType)
    {
        boolean retVal = false;
        // Accepts only a string equal to the control's name; null or any other value is rejected.
        if(mimeType != null && mimeType.equals(serverControl.getName()))
            retVal = true;
        return retVal;
    }

    /**
     * Writes nothing when the throwable has no message. Only the message text goes through
     * escapeHtml; the header cell shows the control's class name.
     */
    void writeExceptionDetails(java.io.PrintWriter out,java.lang.Throwable excp)
    {
        //write the exception into html;
        String exception = excp.getMessage();
        StringBuffer buffer = null;
        if (exception != null)
        {
            buffer = new StringBuffer(    "<link rel=\"stylesheet\" type=\"text/css\" href=\"" +
                    serverControl.getImageUri() + "css/" + "exception.css" +"\">\n");
            buffer.append("<table class=\"crExceptionBorder\" width=\"100%\" cellspacing=1 cellpadding=0 border=0>\n");
            buffer.append("<Tr><td class=\"crExceptionHeader\">" + serverControl.getClass().getName() + "</td></tr>\n");
            buffer.append("<tr>\n");
            buffer.append("\t<td>\n");
            buffer.append("\t\t<table width=\"100%\" border=0 cellpadding=5 cellspacing=0>\n");
            buffer.append("\t\t\t<tr>\n");
            buffer.append("\t\t\t\t<TD class=\"crExceptionElement\">\n");
            buffer.append("\t\t\t\t\t<table border=0 cellpadding=5 cellspacing=0>\n");
            buffer.append("\t\t\t\t\t\t<tr><td><span class=\"crExceptionText\">" + escapeHtml(exception) + "</span></td></tr>\n");
            buffer.append("\t\t\t\t\t</table>\n");
            buffer.append("\t\t\t\t</td>\n");
            buffer.append("\t\t\t</tr>\n");
            buffer.append("\t\t</table>\n");
            buffer.append("\t</td>\n");
            buffer.append("</tr>\n");
            buffer.append("</table>\n");
            out.println(buffer.toString());
        }
    }

    public void processError(java.io.PrintWriter out, java.lang.Throwable t, boolean bError)
            throws java.io.IOException {
        // With bError the full stack trace is printed inside pre, escaped so that angle brackets
        // or quotes in messages cannot change the markup; otherwise only the styled message box is
        // written.
        if(bError)
        {
            out.println( "<pre>" );
            java.io.StringWriter trace = new java.io.StringWriter();
            java.io.PrintWriter traceWriter = new java.io.PrintWriter( trace );
            t.printStackTrace( traceWriter );
            traceWriter.flush();
            out.print( escapeHtml( trace.toString() ) );
            out.println( "</pre>" );
        }
        else
            writeExceptionDetails(out,t);
    }

    /**
     * Replaces the five HTML-special characters with entities and copies all others. For example,
     * a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. The argument must not be null, because
     * text.length() is called first.
     */
    private static String escapeHtml(String text)
    {
        StringBuffer sb = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            switch (c)
            {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

     Object convertReportObject(Object o) throws ReportSDKExceptionBase
    {
        return o;
    }

    void setResponseHeaders(HttpServletResponse response)
    {
        // Fixed to UTF-8, the same charset the generated form declares in its enctype.
        response.setContentType("text/html; charset=UTF-8");
    }

    void writeBodyEnd(Writer  writer) throws java.io.IOException
    {
        writer.write("</BODY>\r\n");
    }

    void writeBodyStart(Writer writer) throws java.io.IOException
    {
        writer.write("<BODY BGCOLOR=\"#FFFFFF\">\r\n");
    }

    /**
     * Writes the field that the footer script reads per form and then empties. A null view state
     * gives an empty value attribute, so the tag stays well formed.
     */
    void writeOptionalContent(Writer writer) throws java.io.IOException
    {
        writer.write("<input type=\"hidden\" name=\"");
        writer.write("CrystalViewState");
        writer.write("\" value=\"");
        String output = serverControl.getViewState();
        if (output != null)
            writer.write(output);
        writer.write("\" />\r\n");
    }

    void writeHtmlEnd(Writer writer) throws IOException
    {
        writer.write("</HTML>");
    }

    void writeHtmlStart(Writer writer) throws java.io.IOException
    {
        // If either is null, nothing is written, not even the opening HTML tag.
        if(serverControl == null || writer == null)
            return;

        StringBuffer buffer = new StringBuffer();
        buffer.append("<HTML>\r\n");
        // A head section and title are written only when the control owns the whole page;
        // otherwise the output begins with the bare HTML tag.
        if (serverControl.isOwnPage())
        {
            buffer.append("<HEAD>\r\n");
            buffer.append("<TITLE>");
            if (this.browserTitle == null)
                this.browserTitle = CrystalReportViewerResourceManager.getString("Str_BrowserTitle", this.serverControl.getLocale2());
            buffer.append(this.browserTitle);
            buffer.append("</TITLE>\r\n");
            buffer.append("</HEAD>\r\n");
        }
        writer.write(buffer.toString());
    }

    void writeHeaderSection(Writer writer) throws java.io.IOException
    {
        // Writes only the closing tag for the form that writeScriptBlock opens.
        writer.write("</FORM>\r\n");
    }

    void writeScriptBlock(Writer writer) throws java.io.IOException
    {
        StringBuffer buffer = new StringBuffer();
        // Name and id are "<control name>CrystalForm". findFormViewState matches that key and the
        // footer script looks it up with getElementById. The event target, event argument and
        // composite fields start empty, and CrystalEvent fills them just before submit.
        buffer.append("\r\n\t<form name=\"" + serverControl.getName() + "CrystalForm\" id=\"" + serverControl.getName() +
                      "CrystalForm\" method=\"post\" action=\"" + serverControl.getURI() +
                      "\" id=\"" + serverControl.getName() + "CrystalForm\" enctype=\"application/x-www-form-urlencoded;charset=utf-8\">" +
                      "\r\n\r\n\t<input type=\"hidden\" name=" + "CrystalEventTarget" + " value=\"\" />" +
                      "\r\n\t<input type=\"hidden\" name=" + "CrystalEventArgument" + " value=\"\" />" +
                      "\r\n\r\n\t<input type=\"hidden\" name=\"" + "CrystalCompositeViewState" + "\"/ value=\"\" />" +
                      "\r\n\t");

        writer.write(buffer.toString());
    }

    void writeFooterContent(Writer writer) throws java.io.IOException
    {
        // The name of the JavaScript function the generated script uses to encode event values and
        // the composite state.
        String urlLibrary = "encodeURIComponent";
        // browser types 9 and 10 use escape() instead
        if (this.serverControl != null && this.serverControl.getDeviceInfo() != null && (this.serverControl.getDeviceInfo().
                        getBrowserType() == DeviceInfo.BrowserIE52Mac || this.serverControl.getDeviceInfo().getBrowserType()
                                                                                        == DeviceInfo.BrowserSafari1))
        {
            urlLibrary = "escape";
        }
        StringBuffer buffer = new StringBuffer();
        buffer.append("\r\n") ;
        buffer.append("<script language=\"javascript\">\r\n<!--");
        // With an own form, the script fills this control's form and posts it. Without one, it
        // navigates by GET with the event in the query string.
        if(serverControl.isOwnForm())
          buffer.append("\r\n\tvar newState;");

        buffer.append("\r\n\tfunction " + "CrystalEvent" + "(eventTarget, eventArgument) {");
        if(serverControl.isOwnForm())
        {
            buffer.append("\r\n\t\tvar theform = document.getElementById('" + serverControl.getName() + "CrystalForm" +"');" );
            buffer.append("\r\n\t\ttheform." + "CrystalEventTarget" + ".value = " + urlLibrary + "( eventTarget );");
            buffer.append("\r\n\t\ttheform." + "CrystalEventArgument" + ".value = " + urlLibrary + "( eventArgument );");
            // The composite is built only while the field is still empty. A value already there is
            // kept and submitted as is. Each form whose name contains "CrystalForm" adds
            // "name=state;". With viewers a and b the result is "aCrystalForm=S1;bCrystalForm=S2;"
            // before encoding, and both forms' own fields are blanked.
            buffer.append("\r\n\t\tif (theform."+"CrystalCompositeViewState"+".value == \"\") {");
            buffer.append("\r\n\t\t\tnewState = \"\";");
            buffer.append("\r\n\t\t\tvar formCount = document.forms.length;");
            buffer.append("\r\n\t\t\tfor (var i = 0; i < formCount; i++)\r\n\t\t\t{");
            buffer.append("\r\n\t\t\t\tvar formName = new String(document.forms[i].name);");
            buffer.append("\r\n\t\t\t\tif(formName.indexOf(\""+"CrystalForm"+"\") != -1)");
            buffer.append("\r\n\t\t\t\t{\r\n");
            buffer.append("\r\n\t\t\t\t\tnewState = newState + formName + \"=\"");
            buffer.append("+ document.forms[i]." + "CrystalViewState" +".value + \";\";");
            buffer.append("\r\n\t\t\t\t\tdocument.forms[i]." + "CrystalViewState" +".value = \"\";\r\n");
            buffer.append("\r\n\t\t\t\t}\r\n");
            buffer.append("\r\n\t\t\t}\r\n\t\t\ttheform."+"CrystalCompositeViewState"+".value = " + 
                          urlLibrary + "( newState );\r\n\t");
            buffer.append("\r\n\t\t}");
            buffer.append("\r\n\t\ttheform.submit();\r\n\t}\r\n");
        }
        else
        {
            // The GET variant appends CrystalEventTarget=<encoded target>&<encoded argument> to
            // the prefix that StaticStrings.getURIForQueryString returns for the control URI, and
            // closes the CrystalEvent function.
            buffer.append("window.location=\"" + 
                          StaticStrings.getURIForQueryString(serverControl.getURI()) + 
                          "CrystalEventTarget"+"=\"+" + urlLibrary + "( eventTarget )+\"&\"+ " + 
                          urlLibrary + "( eventArgument );}");
        }
        buffer.append("// -->\r\n</script>");
        buffer.append("\r\n") ;
        writer.write(buffer.toString());
        
    }


    public void writeViewerFooter(Writer writer, DeviceInfo deviceInfo) throws IOException
    {
      // Closes the two divs that writeViewerHeader opens under the same browser test. The two
      // conditions must stay identical, or the page's div tags end up unbalanced.
      if ( deviceInfo.isHtmlUpLevel() &&
            ( deviceInfo.isIE() || deviceInfo.getBrowserType() == DeviceInfo.BrowserNetscape6
                || deviceInfo.getBrowserType() == DeviceInfo.BrowserNetscape7
                || deviceInfo.getBrowserType() == DeviceInfo.BrowserNetscape7_1Up
                || deviceInfo.getBrowserType() == DeviceInfo.BrowserMozilla1
                || deviceInfo.getBrowserType() == DeviceInfo.BrowserMozilla1_4Up
                || deviceInfo.getBrowserType() == DeviceInfo.BrowserSafari1
                || deviceInfo.getBrowserType() == DeviceInfo.BrowserSafari1_2Up))
      {
        writer.write("</div>\r\n");
        writer.write("</div>\r\n");
      }
    }

    public void writeViewerHeader(Writer writer, DeviceInfo deviceInfo, int nHeight,int nWidth,int nTopMargin,int nLeftMargin, boolean bShowViewingAreaBorder) throws IOException
    {
      if ( deviceInfo.isHtmlUpLevel() &&
            ( deviceInfo.isIE() || deviceInfo.getBrowserType() == DeviceInfo.BrowserNetscape6
                || deviceInfo.getBrowserType() == DeviceInfo.BrowserNetscape7
                || deviceInfo.getBrowserType() == DeviceInfo.BrowserNetscape7_1Up
                || deviceInfo.getBrowserType() == DeviceInfo.BrowserMozilla1
                || deviceInfo.getBrowserType() == DeviceInfo.BrowserMozilla1_4Up
                || deviceInfo.getBrowserType() == DeviceInfo.BrowserSafari1
                || deviceInfo.getBrowserType() == DeviceInfo.BrowserSafari1_2Up))
      {
        // The outer div is offset by the margins. Both divs are 50px wider and 60px taller than
        // the requested area, so 800 by 600 becomes 850 by 660.
        writer.write("<div style=\"position:relative;width:");
        writer.write(String.valueOf(nWidth+50));
        writer.write("px;height:");
        writer.write(String.valueOf(nHeight+60));
        writer.write("px;top:");
        writer.write(String.valueOf(nTopMargin));
        writer.write("px;left:");
        writer.write(String.valueOf(nLeftMargin));
        writer.write("px;\">");
        writer.write("<div style=\"");
      // Scrolling on the inner div is switched on only when no viewing-area border is requested.
      if (!bShowViewingAreaBorder)
          writer.write("overflow:auto;");
        writer.write("width:");
        writer.write(String.valueOf(nWidth+50));
        writer.write("px;height:");
        writer.write(String.valueOf(nHeight+60));
        writer.write("px;\">");
      }
    }

    public void writeStyleSheetLink(Writer writer, String stylesheet) throws IOException
    {
      // Only write if there is a style sheet that needs to be written
      if (stylesheet != null)
      {
        writer.write(  "<LINK rel=\"stylesheet\" type=\"text/css\" href=\"" + stylesheet + "\">\r\n");
      }
    }
}
