package com.dranetor.report.web;

import java.io.IOException;
import java.io.Writer;

import javax.servlet.http.HttpServletResponse;

/**
 * Emits a single-card WML deck. The tags opened in writeHtmlStart and writeBodyStart are closed
 * only by writeHtmlEnd and writeBodyEnd, so these four methods must stay consistent.
 */
public class WmlDeviceAdaptor extends MobileDeviceAdaptor
{
    public static final String WMLCARDPREFIX = "CRYSTALWMLCARD";
    WmlDeviceAdaptor(ServerControl serverControl)
    {
        super(serverControl);
    }
    /**
     * Name: setCharsetContentType
     * Overridden utility method that sets the cache etc headers on the HTTPResponse
     * for WML pages.
     * @param response servlet response
     */
    void setCharsetContentType(HttpServletResponse response, String encoding)
    {
        // The no-cache headers are added before the superclass sets charset and content type.
        // Together with the max-age=0 meta in writeHtmlStart, they ask clients not to reuse the
        // deck.
        response.setHeader("Cache-Control", "no-cache");
        response.setHeader("Pragma", "no-cache");
        super.setCharsetContentType(response, encoding);
    }
    /**
    * Name: writeBodyEnd
    * Writes the </p></card> end tags of page.
    * @param writer Writer object to which all output should be written to.
    */
    void writeBodyEnd(Writer writer) throws IOException
    {
        //End the mandatory <p> tag
        writer.write("\r\n</p>");
        // The p element is nested inside card, so </p> must be written before </card>.
        writer.write("</card>");
    }

    /**
    * Name: writeBodyStart
    * Writes the <card id="CRYSTALWMLCARD"> <p> start tags.
    * @param writer Writer object to which all output should be written to.
    */
    void writeBodyStart(Writer writer) throws IOException
    {
        //Start the mandatory <p> tag
        writer.write("\r\n<card id =\"" + this.WMLCARDPREFIX + "\"><p>");
    }

    /**
    * Name: writeOptionalContent
    * Writes nothing for WML.
    * @param writer Writer object to which all output should be written to.
    */
    void writeOptionalContent(Writer writer) throws IOException
    {
    }
    /**
    * Name: writeHtmlEnd
    * WriteS the </wml> page end tag.
    * @param writer Writer object to which all output should be written to.
    */
    void writeHtmlEnd(Writer writer) throws IOException
    {
        writer.write("\r\n</wml>");
    }

    /**
    * Name: writeHtmlStart
    * WriteS the wml document prologue tags.
    * @param writer Writer object to which all output should be written to.
    */
    void writeHtmlStart(Writer writer) throws IOException
    {
        // An XML declaration must be the very first output, so nothing may be written before this.
        // The UTF-8 named here should agree with the response charset.
        writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        writer.write("\r\n<!DOCTYPE wml PUBLIC \"-//WAPFORUM//DTD WML 1.1//EN\" \"http://www.wapforum.org/dtd/wml_11.xml\">\r\n");
        writer.write("\r\n<wml>");
        writer.write("\r\n<head>");
        writer.write("\r\n<meta http-equiv=\"Cache-Control\" content=\"max-age=0\"/>");
        writer.write("\r\n</head>");
    }

    /**
    * Name: writeScriptBlock
    * Writes no script block for WML.
    * @param writer Writer object to which all output should be written to.
    */
    void writeScriptBlock(Writer writer) throws IOException
    {
    }
    /**
    * Name: writeHeaderSection
    * Writes no header section for WML.
    * @param writer Writer object to which all output should be written to.   
    */
    void writeHeaderSection(Writer writer) throws IOException
    {
    }
    /**
    * Name: writeFooterContent
    * Writes no footer content for WML.
    * @param writer Writer object to which all output should be written to.
    */
    void writeFooterContent(Writer writer) throws IOException
    {
    }
    /**
    * Name: getContentType
    * Returns the content type of output
    * @return content type.
    */
     String getContentType()
    {
        // This is the same MIME string that DeviceInfo.isWMLClient compares against.
        return "text/vnd.wap.wml";
    }
}
