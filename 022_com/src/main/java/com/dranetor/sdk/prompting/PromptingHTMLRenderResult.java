/*
 * Holds the HTML produced by a prompting render, along with the names of the submit, cancel,
 * update and reset methods, and moves these values to and from XML. When reading, readElement
 * compares each element name with the fixed tag constants and stores the text in the matching
 * field. The untagged save writes a header element named by the type constant. The tagged save
 * writes an object element under a tag the caller chooses. Both forms delegate to saveContents, so
 * they write the same children. The version is not written by saveContents; it only selects the
 * format string through PromptingHTMLRenderOption.
 */
package com.dranetor.sdk.prompting;

import com.dranetor.client.helper.XMLSerializationHelper;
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
 * {@link IPromptingHTMLRenderOption IPromptingHTMLRenderOption} to 
 * an {@link IPromptingUnit IPromptingUnit}.</p>
 */
public class PromptingHTMLRenderResult implements IPromptingHTMLRenderResult, IXMLSerializable
{
    /**
     * Outer tag for the untagged save. The header attributes, by contrast, come from the runtime
     * class name.
     */
    private static final String XML_HTMLRENDERRESULT_TYPENAME = "PromptingHTMLRenderResult";
    private static final String XML_HTMLRENDERRESULT_HTML = "HTML";
    private static final String XML_HTMLRENDERRESULT_SUBMITMETHOD = "SubmitMethod";
    private static final String XML_HTMLRENDERRESULT_CANCELMETHOD = "CancelMethod";
    private static final String XML_HTMLRENDERRESULT_UPDATEMETHOD = "UpdateMethod";
    private static final String XML_HTMLRENDERRESULT_RESETMETHOD = "ResetMethod";


    /**
     * Starts at 2 and is passed to PromptingHTMLRenderOption.getFormat. startElement resets it to
     * 0 when it sees a null or empty element name.
     */
    private int m_version    = 2;
    private String m_htmlData = null;
    private String m_submitMethod = null;
    private String m_updateMethod = null;
    private String m_cancelMethod = null;
    private String m_resetMethod  = null;

    /**
     * Package-private, so only code in this package can create an instance. That code then fills
     * it through the setters or readElement.
     */
    PromptingHTMLRenderResult()
    {
    }

    public String getFormat()
    {
        // The format is computed from the version each time rather than stored, so a later
        // setVersion or startElement reset changes what this returns.
        return PromptingHTMLRenderOption.getFormat(m_version); 
    }

    public int getVersion()
    {
        return m_version;
    }
    
    public void setVersion(int version)
    {
        m_version=version;
    }

    public String getHTML()
    {
        return m_htmlData;
    }

    public void setHTML(String data)
    {
        m_htmlData = data;
    }

    public String getSubmitMethod()
    {
        return m_submitMethod;
    }

    public void setSubmitMethod(String method)
    {
        m_submitMethod = method;
    }

    public String getCancelMethod()
    {
        return m_cancelMethod;
    }

    public void setCancelMethod(String method)
    {
        m_cancelMethod = method;
    }

    public String getUpdateMethod()
    {
        return m_updateMethod;
    }

    public void setUpdateMethod(String method)
    {
        m_updateMethod = method;
    }

    public String getResetMethod()
    {
        return m_resetMethod;
    }

    public void setResetMethod(String method)
    {
        m_resetMethod = method;
    }

    public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded)
    {
        // This type has no nested objects; every member is a text element handled by readElement,
        // so there is nothing to create here.
        return null;
    }

    public void endElement(String eleName, Map objState)
    {
    }

    public void readElement(String eleName, String sVal, Attributes attrs, Map objState)
    {
        // The five checks are separate ifs, but the tag names differ, so at most one matches. An
        // unknown name changes nothing. A repeated element overwrites the earlier value.
        if (eleName.equals(XML_HTMLRENDERRESULT_HTML))   {
            m_htmlData=sVal;
        }
        if (eleName.equals(XML_HTMLRENDERRESULT_SUBMITMETHOD)) {
            m_submitMethod=sVal;
        }
        if (eleName.equals(XML_HTMLRENDERRESULT_CANCELMETHOD)) {
            m_cancelMethod=sVal;
        }
        if (eleName.equals(XML_HTMLRENDERRESULT_UPDATEMETHOD)) {
            m_updateMethod=sVal;
        }
        if (eleName.equals(XML_HTMLRENDERRESULT_RESETMETHOD)) {
            m_resetMethod=sVal;
        }
    }

    public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        // The type name comes from the runtime class, so a subclass gets its own header attributes
        // while the element tag stays the fixed constant.
        String sTypeName = XMLConverter.getXMLFromClassName(getClass().getName());
        Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
        writer.writeStartElement(XML_HTMLRENDERRESULT_TYPENAME, attrs);
        saveContents(writer, ctxt);
        writer.writeEndElement(XML_HTMLRENDERRESULT_TYPENAME);
    }

    public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException
    {
        // Lets a parent object embed this result under its own member tag. The literal "2" is
        // passed to the writer as given.
        writer.writeStartObjectElement(sTag, "2", this, ctxt);
        saveContents(writer, ctxt);
        writer.writeEndElement(sTag);
    }

    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        // Children are written as HTML, SubmitMethod, CancelMethod, UpdateMethod, ResetMethod.
        // readElement matches by name, so reading does not rely on this order.
        writer.writeTextElement(XML_HTMLRENDERRESULT_HTML, m_htmlData, null);
        writer.writeTextElement(XML_HTMLRENDERRESULT_SUBMITMETHOD, m_submitMethod, null);
        writer.writeTextElement(XML_HTMLRENDERRESULT_CANCELMETHOD, m_cancelMethod, null);
        writer.writeTextElement(XML_HTMLRENDERRESULT_UPDATEMETHOD, m_updateMethod, null);
        writer.writeTextElement(XML_HTMLRENDERRESULT_RESETMETHOD, m_resetMethod, null);
    }

    public void startElement(String eleName, Map objState, Attributes attrs)
    {
        // The version drops to 0 only for a null or empty element name; any named element leaves
        // it unchanged.
        if ((eleName == null || eleName.length() == 0))
        {
            m_version = 0;
        }
    }

}
