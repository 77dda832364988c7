package com.dranetor.sdk.occa.report.formulaservice;

import com.dranetor.sdk.occa.report.data.FormulaSyntax;
import com.dranetor.sdk.occa.report.lib.ReportSDKVector;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * The formula syntaxes a function exists in or is shown in. Each syntax is written as a text
 * element "Element" holding its name, and read back with FormulaSyntax.from_string.
 */
public class FormulaSyntaxes extends ReportSDKVector<FormulaSyntax>
{
    /**
     * The syntaxes are plain text elements, so no member object is made for them.
     */
    public Object createMember(String ele, Attributes attrs, XMLSerializationContext ctxt,
        Map<Object, Object> objState, boolean[] bLoaded)
    {
        return null;
    }

    public void readElement(String ele, String value, Attributes attrs, Map<Object, Object> objState)
    {
        if (ele.equals(getElementTag()))
        {
            add(FormulaSyntax.from_string(value));
        }
    }

    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        for (FormulaSyntax syntax : this)
        {
            writer.writeEnumElement(getElementTag(), syntax, null);
        }
    }
}
