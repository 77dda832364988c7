package com.dranetor.sdk.occa.report.exportoptions;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Properties;

/**
 * The options for exporting to RTF or Word: the page range of the page based formats, with no
 * options of their own.
 */
public class RTFWordExportFormatOptions extends PageBasedExportFormatOptions
{
    public RTFWordExportFormatOptions()
    {
    }

    /**
     * A copy of these options, made through copyTo.
     */
    public Object clone(boolean deepClone)
    {
        RTFWordExportFormatOptions options = new RTFWordExportFormatOptions();
        copyTo(options, deepClone);
        return options;
    }

    public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        String sTypeName = XMLConverter.getXMLFromClassName(getClass().getName());
        Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
        writer.writeStartElement(sTypeName, attrs);
        saveContents(writer, ctxt);
        writer.writeEndElement(sTypeName);
    }

    public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException
    {
        writer.writeStartObjectElement(sTag, "2", this, ctxt);
        saveContents(writer, ctxt);
        writer.writeEndElement(sTag);
    }
}
