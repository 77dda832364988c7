package com.dranetor.sdk.prompting;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

/**
 * <p>
 *  The feedback class contains the values submitted from a prompting UI page, together with
 *  the prompt context and the context handle of the prompting session.
 * </p>
 */

public class PromptingHTMLFeedback implements IPromptingHTMLFeedback, IXMLSerializable {

    private static final String XML_HTMLFEEDBACK_TYPENAME = "PromptingHTMLFeedback";

    private static final String XML_HTMLFEEDBACK_CONTEXTHANDLE = "ContextHandle";
    private static final String XML_HTMLFEEDBACK_CONTEXT = "Context";
    private static final String XML_HTMLFEEDBACK_VALUES = "Values";
    private static final String XML_HTMLFEEDBACK_VERSION = "Version";

    /**
     * Defaults to 2, which getFormat maps to "html_2". startElement sets it to 0 when called with
     * a null or empty name, so after reading it only stays non-zero if the stream carries a
     * Version element.
     */
    private int   m_version = 2;
    private String  m_contextHandle;
    private String  m_values;
    private String  m_context;

    /**
     * Returns the format for the feedback based on their version.
     */
    public String getFormat(){
        // Uses the same version-to-format mapping as the render options. 3 gives "json". Anything
        // below 2, including 0 and negatives, gives "html". 2, and every value of 4 or more, gives
        // "html_2".
        return PromptingHTMLRenderOption.getFormat(m_version);
    }

    /**
     * Get the version number for this object.
     * @return Version number for this object.
     */
    public int getVersion()
    {
        return m_version;
    }


    public void setVersion(int version)
    {
        m_version = version;
    }


    /**
     * Get the prompting context handle for the prompting session.
     * @return Context Handle.
     */
    public String getContextHandle()
    {
        return m_contextHandle;
    }

    /**
     * Set the prompting context handle for the prompting session.
     * @param contextHandle Unique Identifier for the prompting session.
     */
    public void setContextHandle(String contextHandle)
    {
        m_contextHandle = contextHandle;
    }

    /**
     * Gets the user input values in the feedback.
     * @return Values entered by user in the feedback.
     */
    public String getValues()
    {
        return m_values;
    }

    /**
     * Sets the user input values for the feedback.
     * @param values Submitted values provided by the user.
     */
    public void setValues(String values)
    {
        m_values = values;
    }

    /**
     * Gets the prompt context for the feedback.
     * @return The prompt context for the feedback.
     */
    public String getContext()
    {
        return m_context;
    }

    /**
     * Sets the prompt context for the feedback.
     *
     * @param context The prompt context .
     */
    public void setContext(String context)
    {
        m_context = context;
    }


    //--------------------------------------------------------
    //------------------ Persistence ----------------- //

    /**
     * Fabrication call-through handler.
     * @param eleName The qualified external name of the member element.
     * @param attrs   The attributes on that element.
     * @param ctxt    The context data used during serialization.
     * @param objState The tracking information for this object being deserialized.
     * @param bLoaded used to indicate creation.
     * @return Always <code>null</code>.
     */
    public Object createMember(java.lang.String eleName, org.xml.sax.Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded) {
        // Every member is a plain text or integer element handled in readElement, so no child
        // object is ever created here.
        return null;
    }


    /**
     * Callback from SAX parser when an end-element is found.
     * @param eleName The qualified external name of the member element.
     * @param objState The tracking information for this object being deserialized.
     */
    public void endElement(java.lang.String eleName, Map objState) {
    }


    /**
     * Callback from SAX parser when data is found for an element.
     * @param eleName The qualified external name of the member element.
     * @param sVal The data stream as a string.
     * @param attrs The attributes on that element.
     * @param objState The tracking information for this object being deserialized.
     */
    public void readElement(java.lang.String eleName, java.lang.String sVal, org.xml.sax.Attributes attrs, Map objState) {
        // Elements are matched by exact name. Unknown names are ignored, and a field whose element
        // is absent keeps its current value. eleName must not be null here.
        if (eleName.equals(XML_HTMLFEEDBACK_CONTEXTHANDLE)){
            m_contextHandle = sVal;
        }
        else if (eleName.equals(XML_HTMLFEEDBACK_CONTEXT)){
            m_context = sVal;
        }
        else if (eleName.equals(XML_HTMLFEEDBACK_VALUES)){
            m_values = sVal;
        }
        else if (eleName.equals(XML_HTMLFEEDBACK_VERSION)){
            m_version = XMLConverter.getInt(sVal);
        }
    }


    /**
     * Save this object's data stream.
     * @param writer The XML writer to serialise this object with.
     * @param ctxt The context data used during serialization.
     * @throws IOException  when an I/O error occurs.
     */
    public void save(com.dranetor.xml.serialization.XMLWriter writer, XMLSerializationContext ctxt) throws IOException {
        String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());
        Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
        writer.writeStartElement(XML_HTMLFEEDBACK_TYPENAME, attrs);

        // Both save overloads share this body; only the enclosing element differs.
        saveContents(writer, ctxt);

        writer.writeEndElement(XML_HTMLFEEDBACK_TYPENAME);
    }


    /**
     * Save this object's data stream as an external element of another parent object.
     * @param writer The XML writer to serialise this object with.
     * @param sTag The qualified external name to use for this object as a member element.
     * @param ctxt The context data used during serialization.
     * @throws IOException  when an I/O error occurs.
     */
    public void save(com.dranetor.xml.serialization.XMLWriter writer, java.lang.String sTag, XMLSerializationContext ctxt) throws IOException {
        writer.writeStartObjectElement(sTag, "2", this, ctxt);

        saveContents(writer, ctxt);

        writer.writeEndElement(sTag);
    }


    /**
     * Save the contents of this object's data stream.
     * @param writer The XML writer to serialise this object with.
     * @param ctxt The context data used during serialization.
     * @throws IOException  when an I/O error occurs.
     */
    public void saveContents(com.dranetor.xml.serialization.XMLWriter writer, XMLSerializationContext ctxt) throws IOException {
        // readElement matches each element by name, so reading does not depend on this order. A
        // null text value is passed to the writer as is.
        writer.writeTextElement(XML_HTMLFEEDBACK_CONTEXTHANDLE, m_contextHandle, null);
        writer.writeTextElement(XML_HTMLFEEDBACK_CONTEXT, m_context, null);
        writer.writeTextElement(XML_HTMLFEEDBACK_VALUES, m_values, null);
        writer.writeIntElement(XML_HTMLFEEDBACK_VERSION, m_version, null);
    }


    /**
     * Callback from SAX parser when an new-element is found.
     * @param eleName The qualified external name of the member element.
     * @param objState The tracking information for this object being deserialized.
     * @param attrs The attributes on that element.
     */
    public void startElement(java.lang.String eleName, Map objState, org.xml.sax.Attributes attrs) {

        // Only a call with a null or empty name resets the version; member elements leave it
        // alone. A stream without a Version element therefore reads back as version 0, the "html"
        // format, not the default 2.
        if (eleName == null || eleName.length() == 0){
            m_version = 0;
        }
    }

}
