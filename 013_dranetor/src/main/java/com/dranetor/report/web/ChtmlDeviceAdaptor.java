package com.dranetor.report.web;

import java.io.IOException;
import java.io.Writer;

/* 
 * Device adaptor for CHTML clients.
 */
public class ChtmlDeviceAdaptor  extends MobileDeviceAdaptor
{
    /**
     * Constructs the adaptor for CHTML clients.
     * @param control the server control on which this adaptor applies.
     */
    ChtmlDeviceAdaptor(ServerControl control)
    {
        // Page state stays in the base adaptor. This class only writes the bare page and body
        // tags.
        super(control);
    }
    
    /**
     * Any specific content that needs to be written goes here.
     * This version does nothing.
     * @param writer The writer object to which the content is written.
     */
    void writeOptionalContent(Writer writer) throws IOException
    {
    }
    
    /**
     * Gets called when the html for the page is getting written. 
     * Writes the HTML start tag.
     * @param writer The writer object to which the content is written.
     * @throws IOException
     */
    void writeHtmlStart(Writer writer) throws IOException
    {
        // Each tag ends with CRLF, except the closing HTML tag.
        writer.write("<HTML>\r\n");
    }
    
    /**
     * Gets called when html for the body section is being written.
     * Writes the BODY start tag.
     * @param writer The writer object to which the content is written.
     * @throws IOException
     */
    void writeBodyStart(Writer writer) throws IOException
    {
        writer.write("<BODY>\r\n");
    }
    
    /**
     * Gets called when the html for the body section has been written.
     * @param writer The writer object to which the content is written.
     * @throws IOException
     */
    void writeBodyEnd(Writer writer) throws IOException
    {
        writer.write("</BODY>\r\n");
    }

    /**
     * Gets called when the html for the page has been written.
     * Writes the HTML end tag.
     * @param writer The writer object to which the content is written.
     * @throws IOException
     */
    void writeHtmlEnd(Writer writer) throws IOException
    {
        writer.write("</HTML>");
    }

}
