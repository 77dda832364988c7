/*
 * Builds an HTML fragment from three growable text buffers (script, style and body) plus a width
 * and a height, and joins them into one string in toString. The set methods replace a buffer and
 * the append methods add to it. saveContents writes the buffers and sizes as XML elements, and
 * readElement restores them one element at a time by tag name. The script-at-end flag only changes
 * the join order in toString and is not written, so a reloaded object has it false.
 */
package com.torvevia.report.htmlrender;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

public class HtmlContent implements IXMLSerializable
{

	 /**
	  * None of these buffers is ever null: the constructor creates them, and the setters and
	  * readElement only swap in new buffers.
	  */
	 private StringBuffer script;
	 private StringBuffer style;
	 private StringBuffer body;
     /**
      * Both sizes start at -1 until they are set or read from XML.
      */
     private int contentHeight;
	 private int contentWidth;
     private boolean m_scriptAtEnd = false;
	
	/**
	 * Root tag used by the two-argument save; the other tags name the child elements and must
	 * match between saveContents and readElement.
	 */
	private static final String XML_TAG = "HtmlContent";
	private static final String XML_TAG_SCRIPT = "ContentScript";
	private static final String XML_TAG_STYLE = "ContentStyle";
	private static final String XML_TAG_BODY = "ContentBody";
	private static final String XML_TAG_CONTENTHEIGHT = "ContentHeight";
	private static final String XML_TAG_CONTENTWIDTH = "ContentWidth";

	public HtmlContent()
	{
		script = new StringBuffer();
		style = new StringBuffer();
		body = new StringBuffer();
		contentHeight = -1;
		contentWidth = -1;
	}

	public String getBody() 
	{
		return body.toString();
	}

	public int getContentHeight() 
	{
		return contentHeight;
	}

	public int getContentWidth() 
	{
		return contentWidth;
	}

	public String getScript() 
	{
		return script.toString();
	}

	public String getStyle() 
	{
		return style.toString();
	}

	public void setBody(String newBody) 
	{
        // Null empties the current buffer in place, so getBody then returns an empty string; any
        // other value gets a fresh buffer, which drops earlier appends.
        if (newBody == null)
            body.delete(0, body.length());
        else
		    body = new StringBuffer(newBody);
	}

	public void setContentHeight(int newContentHeight) 
	{
		contentHeight = newContentHeight;
	}

	public void setContentWidth(int newContentWidth) 
	{
		contentWidth = newContentWidth;
	}

	public void setScript(String newScript) 
	{
        // Same rule as setBody: null clears the buffer, and any other value replaces it.
        if (newScript == null)
            script.delete(0, script.length());
        else
		    script = new StringBuffer(newScript);
	}

	public void setStyle(String newStyle) 
	{
        if (newStyle == null)
            style.delete(0, style.length());
        else
	    	style =  new StringBuffer(newStyle);
	}

    public void appendScript(String script)
    {
        // Null is skipped here, because StringBuffer.append(null) would add the text "null".
        if (script != null)
            this.script.append(script);
    }

    public void appendStyle(String style)
    {
        if (style != null)
            this.style.append(style);
    }
	
    public void appendBody(String body)
    {
        if (body != null)
            this.body.append(body);
    }
	
    public void appendBody(int body)
    {
        // Appends the decimal text of the number, so 42 adds "42".
        this.body.append(body);
    }
    
    public void appendBody(double body)
    {
        // Uses the double's text form, so 2.5 adds "2.5" and 3.0 adds "3.0".
        this.body.append(body);
    }

    /*
    * Returns HTML in the format of script + style + body, or style + body + script
    * when the script is to be placed at the end
    *
    */
    public String toString()
    {
        // Example: script "A", style "B" and body "C" give "BCA" here and "ABC" in the other
        // branch.
        if (m_scriptAtEnd) {
            return style.toString() + body.toString() + script.toString();
        }
        else {
            return script.toString() + style.toString() + body.toString();
        }
    }

    /**
    * Sets if the value returned by the toString() method should place the script code after the body code
    */
    public void setScriptAtEnd(boolean atEnd)
    {
        m_scriptAtEnd = atEnd;
    }

    /*
    * Indicates if the value returned by the toString() method places the script code after the body code
    */
    public boolean isScriptAtEnd()
    {
        return m_scriptAtEnd;
    }

     /* (non-Javadoc)
     * @see com.dranetor.xml.serialization.IXMLSerializable#createMember(java.lang.String, org.xml.sax.Attributes, com.dranetor.xml.serialization.XMLSerializationContext, java.util.Map, boolean[])
     */
    public Object createMember(String eleName, Attributes attrs,
			XMLSerializationContext ctx, Map objState, boolean[] bResolved) {
    	// No child objects are built; all content arrives as text through readElement.
    	return null;
	}

    /* (non-Javadoc)
     * @see com.dranetor.xml.serialization.IXMLSerializable#endElement(java.lang.String, java.util.Map)
     */
	public void endElement(String eleName, Map objState) {
		
		
	}

	/* (non-Javadoc)
	 * @see com.dranetor.xml.serialization.IXMLSerializable#readElement(java.lang.String, java.lang.String, org.xml.sax.Attributes, java.util.Map)
	 */
	public void readElement(String element, String s, Attributes attrs, Map objState) 
	{
		// Each text element replaces the matching buffer entirely, and names it does not know are
		// ignored. Null text would make new StringBuffer throw NullPointerException.
		if (element.equals(XML_TAG_SCRIPT))
		{
				this.script = new StringBuffer(s);
		}
		else if (element.equals(XML_TAG_STYLE))
		{
				this.style = new StringBuffer(s);
		}
		else if (element.equals(XML_TAG_BODY))
		{
				this.body = new StringBuffer(s);
		}
		else if (element.equals(XML_TAG_CONTENTHEIGHT))
		{
				// XMLConverter.getInt turns the text back into the int that saveContents wrote
				// with writeIntElement.
				this.contentHeight = XMLConverter.getInt(s);
		}
		else if (element.equals(XML_TAG_CONTENTWIDTH))
		{
			this.contentWidth = XMLConverter.getInt(s);
		}
	}
	
    /* (non-Javadoc)
     * @see com.dranetor.xml.serialization.IXMLSerializable#save(com.dranetor.xml.serialization.XMLWriter, com.dranetor.xml.serialization.XMLSerializationContext)
     */
	public void save(XMLWriter writer, XMLSerializationContext ctx)
			throws IOException {
       // The class-derived name only feeds the header attributes; the element itself is always
       // written as HtmlContent.
       String sTypeName = XMLConverter.getXMLFromClassName(
                this.getClass().getName());
        Properties attrs =
            XMLSerializationHelper.getHeaderAttributes(sTypeName);
        
        writer.writeStartElement(XML_TAG, attrs);
        this.saveContents(writer, ctx);
        writer.writeEndElement(XML_TAG);
        
	}

    /* (non-Javadoc)
     * @see com.dranetor.xml.serialization.IXMLSerializable#save(com.dranetor.xml.serialization.XMLWriter, java.lang.String, com.dranetor.xml.serialization.XMLSerializationContext)
     */
	public void save(XMLWriter writer, String name,
			XMLSerializationContext ctx) throws IOException {
        // Opens an element under the caller's tag, with "2" passed to the writer unchanged; the
        // contents are the same as for the other save.
        writer.writeStartObjectElement(
                name, 
                "2", 
                this, 
                ctx);
        this.saveContents(writer, ctx);
        writer.writeEndElement(name);
		
	}

    /* (non-Javadoc)
     * @see com.dranetor.xml.serialization.IXMLSerializable#saveContents(com.dranetor.xml.serialization.XMLWriter, com.dranetor.xml.serialization.XMLSerializationContext)
     */
	public void saveContents(XMLWriter writer, XMLSerializationContext ctx)
			throws IOException {
		
	      // Each buffer is written as its full current text, and readElement reads it back by the
	      // same tag name.
	      writer.writeTextElement(XML_TAG_SCRIPT, script.toString(), null);
	      writer.writeTextElement(XML_TAG_STYLE, style.toString(), null);
	      writer.writeTextElement(XML_TAG_BODY, body.toString(), null);
	      writer.writeIntElement(XML_TAG_CONTENTHEIGHT, contentHeight, null);
	      writer.writeIntElement(XML_TAG_CONTENTWIDTH, contentWidth, null);
	}

    /* (non-Javadoc)
     * @see com.dranetor.xml.serialization.IXMLSerializable#startElement(java.lang.String, java.util.Map, org.xml.sax.Attributes)
     */
	public void startElement(String eleName, Map objState, Attributes attrs) 
	{		
	}	
	
	
}
