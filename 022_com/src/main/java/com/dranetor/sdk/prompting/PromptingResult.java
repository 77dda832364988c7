/*
 * Carries the outcome of a prompting call: an integer status, a context handle string, a render
 * result and a collection of resolve units, all stored as XML. Status and handle are text elements
 * handled in readElement, and the status is converted with XMLConverter.getInt. The two nested
 * objects are built by ClassFactory in createMember and kept by element name. Both save forms
 * share saveContents, which writes status, handle, render result and resolve units in that order.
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
 * <p>Represents the result of applying an
 * {@link IPromptingRenderOption IPromptingRenderOption} to 
 * an {@link IPromptingUnit IPromptingUnit}.</p>
 */
public class PromptingResult implements IPromptingResult, IXMLSerializable
{
    private static final String XML_RESULT_TYPENAME = "PromptingResult";
    private static final String XML_RESULT_STATUS = "Status";
    private static final String XML_RESULT_CONTEXTHANDLE = "ContextHandle";
    private static final String XML_RESULT_RENDERRESULT = "RenderResult";
    private static final String XML_RESULT_RESOLVEUNITS = "ResolveUnits";

    /**
     * Stays 0 unless it is set or a Status element is read. The context handle below has no
     * initializer, so it starts as null.
     */
    private int m_status = 0;
    private String m_contextHandle;
    private IPromptingRenderResult m_renderResult = null;
    private IPromptingResolveUnits m_resolveUnits = null;

    /**
     * Protected, so apart from this package only subclasses can call it directly.
     */
    protected PromptingResult() 
    {

    }
    
    public int getStatus()
    {
        return m_status;
    }

    public void setStatus(int status)
    {
        m_status = status;
    }

    public String getContextHandle()
    {
        return m_contextHandle;
    }

    public void setContextHandle(String contextHandle)
    {
        m_contextHandle = contextHandle;
    }

    public IPromptingRenderResult getRenderResult()
    {
        return m_renderResult;
    }

    public void setRenderResult(IPromptingRenderResult renderResult)
    {
        m_renderResult = renderResult;
    }

    public IPromptingResolveUnits getResolveUnits()
    {
        return m_resolveUnits;
    }

    public void setResolveUnits(IPromptingResolveUnits units)
    {
        m_resolveUnits = units;
    }

    public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded)
    {
        // The created child is returned for every element name, but only RenderResult and
        // ResolveUnits are kept.
        Object newObj = ClassFactory.createObject(attrs, ctxt, bLoaded);

        if (eleName.equals(XML_RESULT_RENDERRESULT)) {
            m_renderResult = (IPromptingRenderResult) newObj;
        } else if (eleName.equals(XML_RESULT_RESOLVEUNITS)) {
            // The created object must implement IPromptingResolveUnits; PromptingResolveUnits
            // does.
            m_resolveUnits = (IPromptingResolveUnits) newObj;
        }
        // Use the default implementation of ClassFactory
        return newObj;
    }

    public void startElement(String eleName, Map objState, Attributes attrs)
    {
    }

    public void endElement(String eleName, Map objState)
    {
    }

    public void readElement(String eleName, String sVal, Attributes attrs, Map objState)
    {
        if (eleName.equals(XML_RESULT_STATUS))
        {
            // Status is the only numeric member. It is written by writeIntElement and read back
            // through XMLConverter.getInt.
            m_status = XMLConverter.getInt(sVal);
        } else if (eleName.equals(XML_RESULT_CONTEXTHANDLE)) {
            m_contextHandle = sVal;
        }
    }

    public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        String sTypeName = XMLConverter.getXMLFromClassName(getClass().getName());
        Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);

        writer.writeStartElement(XML_RESULT_TYPENAME, attrs);
        saveContents(writer, ctxt);
        writer.writeEndElement(XML_RESULT_TYPENAME);
    }

    public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException
    {
        writer.writeStartObjectElement(sTag, "2", this, ctxt);
        saveContents(writer, ctxt);
        writer.writeEndElement(sTag);
    }

    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        // The element names written here are the ones readElement and createMember compare
        // against, so renaming one side alone would stop that member from loading.
        writer.writeIntElement(XML_RESULT_STATUS, m_status, null);
        writer.writeTextElement(XML_RESULT_CONTEXTHANDLE, m_contextHandle, null);
        // Non-null nested objects must implement IXMLSerializable, or these casts throw.
        writer.writeObjectElement((IXMLSerializable) m_renderResult, XML_RESULT_RENDERRESULT, ctxt);
        writer.writeObjectElement((IXMLSerializable) m_resolveUnits, XML_RESULT_RESOLVEUNITS, ctxt);
    }
}
