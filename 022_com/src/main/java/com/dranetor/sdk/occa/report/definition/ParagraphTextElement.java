/*
 * Represents a run of text inside a paragraph. It adds a text string to the ParagraphElement state
 * and copies, compares, reads and writes that text together with the inherited character spacing.
 * Each operation calls the superclass first and then handles the Text and CharacterSpacing
 * members, so base data comes before them in copies, comparisons and XML output. saveContents
 * writes the Text and CharacterSpacing elements that readElement later matches by the same tag
 * names. Both save variants wrap those contents in a start element and an end element.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * Underlying implementation of {@link IParagraphTextElement}.
 */
public class ParagraphTextElement extends ParagraphElement implements
        IParagraphTextElement, IClone
{
    /**
     * Text of this element; it stays null until setText, copyTo or a Text element read from XML
     * assigns it.
     */
    private String m_Text = null;

    public ParagraphTextElement(IParagraphTextElement src)
    {
        // Fills the new instance through src's own copyTo with a deep copy; a null src fails with
        // a NullPointerException on this call.
        src.copyTo(this, true);
    }

    public ParagraphTextElement()
    {

    }

    /**
     * @see IClone#clone(boolean)
     */
    public Object clone(boolean recursive)
    {
        // Builds an empty element and lets copyTo fill it, so clone and copy share one code path;
        // recursive passes straight through as the deep-copy flag.
        IParagraphTextElement t_copy = new ParagraphTextElement();
        copyTo(t_copy, recursive);
        return t_copy;
    }

    public void copyTo(Object dest, boolean bDeepCopy)
    {
        // The superclass copies its own state first, and only the text is then set here.
        super.copyTo(dest, bDeepCopy);

        if (!(dest instanceof IParagraphTextElement))
        {
            throw new ReportSDKClassCastException("CRSDK00002265");
        }

        IParagraphTextElement t_paragraphTextElement = (IParagraphTextElement) dest;

        t_paragraphTextElement.setText(m_Text);
    }

    /**
     * @see ParagraphElement#createMember(String,Attributes,XMLSerializationContext,Map,boolean[])
     */
    public Object createMember(String str, Attributes attributes,
            XMLSerializationContext contextInfo, Map objectState, boolean[] p)
    {
        return super.createMember(str, attributes, contextInfo, objectState, p);
    }

    /**
     * @see ParagraphElement#endElement(String,Map)
     */
    public void endElement(String str, Map objectState)
    {

    }

    public String getText()
    {
        return m_Text;
    }

    /**
     * @see IClone#hasContent(Object)
     */
    public boolean hasContent(Object other)
    {
        if (other == null)
            return false;

        if (!(other instanceof IParagraphTextElement))
        {
            return false;
        }

        IParagraphTextElement comparedTo = (IParagraphTextElement) other;

        // Base state is compared before spacing and text, so any difference there ends the check
        // early.
        if (!super.hasContent(other))
            return false;

        if (m_CharacterSpacing != comparedTo.getCharacterSpacing())
            return false;

        if (!CloneUtil.equalStrings(m_Text, comparedTo.getText()))
            return false;

        return true;
    }

    /**
     * @see ParagraphElement#readElement(String,String,Attributes,Map)
     */
    public void readElement(String str, String value, Attributes attributes,
            Map objectState)
    {
        super.readElement(str, value, attributes, objectState);

        // The superclass has already seen the tag; only the two members written by saveContents
        // are taken up here, and any other tag is ignored.
        if (str.equals("Text"))
        {
            m_Text = value;
        }
        else if (str.equals("CharacterSpacing"))
        {
            m_CharacterSpacing = XMLConverter.getInt(value);
        }
    }

    /**
     * @see ParagraphElement#save(XMLWriter,XMLSerializationContext)
     */
    public void save(XMLWriter os, XMLSerializationContext ctxt)
            throws IOException
    {

        // The header attributes come from the runtime class name, so a subclass records its own
        // type name while the element tag stays fixed.
        String sTypeName = XMLConverter.getXMLFromClassName(getClass()
                .getName());
        Properties attr = XMLSerializationHelper.getHeaderAttributes(sTypeName);
        os.writeStartElement("PriteRio.ParagraphTextElement", attr);
        saveContents(os, ctxt);
        os.writeEndElement("PriteRio.ParagraphTextElement");
    }

    /**
     * @see ParagraphElement#save(XMLWriter,String,XMLSerializationContext)
     */
    public void save(XMLWriter os, String tag, XMLSerializationContext ctxt)
            throws IOException
    {
        // Nested form: the caller's tag names the element instead of the fixed type tag used by
        // the other save.
        os.writeStartObjectElement(tag, "2",
                this, ctxt);
        saveContents(os, ctxt);
        os.writeEndElement(tag);
    }

    /**
     * @see ParagraphElement#saveContents(XMLWriter,XMLSerializationContext)
     */
    public void saveContents(XMLWriter os, XMLSerializationContext ctxt)
            throws IOException
    {
        super.saveContents(os, ctxt);
        // These tag names must match readElement, or saved text and spacing would not be read
        // back.
        os.writeTextElement("Text", getText(), null);
        os.writeIntElement("CharacterSpacing", m_CharacterSpacing, null);
    }

    /**
     * @see ParagraphElement#startElement(String,Map)
     */
    public void startElement(String str, Map objectState)
    {

    }

    public void setText(String text)
    {
        m_Text = text;
    }

}
