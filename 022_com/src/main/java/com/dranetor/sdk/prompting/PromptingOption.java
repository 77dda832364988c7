/*
 * Wraps a single render option and stores it as one nested object element. When reading,
 * createMember builds each child through ClassFactory and keeps it only if its element is
 * RenderOption. readElement and startElement ignore their input. Both save forms write the option
 * through saveContents.
 */
package com.dranetor.sdk.prompting;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/** <code><img src="doc-files/Promptingreport.gif" alt="ClientDoc" style="margin-right: 20px"/></code>
 * <p>Holds the render option used for prompting.</p>
 */
public class PromptingOption implements IPromptingOption, IXMLSerializable
{
    private static final String XML_OPTION_TYPENAME = "PromptingOption";
    private static final String XML_OPTION_RENDEROPTION = "RenderOption";
    /**
     * At save time this must be an IXMLSerializable, because saveContents casts it. A non-null
     * option of another type throws ClassCastException there.
     */
    private IPromptingRenderOption m_renderOption  = null;

    public PromptingOption() {
    }


    public IPromptingRenderOption getRenderOption()
    {
        return m_renderOption;
    }

    public void setRenderOption(IPromptingRenderOption renderOption)
    {
        m_renderOption= renderOption;
    }

    public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded)
    {
        // An object is created for every child element and returned whatever its name. Only the
        // RenderOption child is kept, and it must be an IPromptingRenderOption or the cast fails.
        Object newObject = ClassFactory.createObject(attrs, ctxt, bLoaded);
        if(eleName.equals(XML_OPTION_RENDEROPTION))
        {
            m_renderOption = (IPromptingRenderOption)newObject;
        }//end if
        return newObject;
    }

    public void endElement(String eleName, Map objState)
    {
    }


    public void readElement(String eleName, String sVal, Attributes attrs, Map objState)
    {
    }

    public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        String sTypeName = XMLConverter.getXMLFromClassName(getClass().getName());
        Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);

        // The start and end tags both use the same constant, so they always pair.
        writer.writeStartElement(XML_OPTION_TYPENAME, attrs);
        saveContents(writer, ctxt);
        writer.writeEndElement(XML_OPTION_TYPENAME);
    }

    public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException
    {
        writer.writeStartObjectElement(sTag, "2", this, ctxt);
        saveContents(writer, ctxt);
        writer.writeEndElement(sTag);
    }

    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        // The option is written under the RenderOption tag, which is the name createMember looks
        // for when reading it back.
        writer.writeObjectElement((IXMLSerializable)m_renderOption, XML_OPTION_RENDEROPTION, ctxt);
    }

    public void startElement(String eleName, Map objState, Attributes attrs)
    {
    }

}
