package com.dranetor.report.htmlrender;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Stack;

/**
 * Base of the markup writers that {@link CrystalHtmlTextWriter} drives. Attributes and styles are
 * collected first and written into the next tag that is opened; tags are closed in reverse order
 * of opening. Subclasses decide how the collected styles are written (see {@link #writeStyles}).
 */
abstract class HtmlWriterBase
{
	protected static final String NEWLINE = System.getProperty("line.separator", "\n");

	/**
	 * The stream the markup goes to
	 */
	protected Writer out;

	/**
	 * Attributes waiting for the next tag
	 */
	protected ArrayList attributes = new ArrayList();

	/**
	 * Styles waiting for the next tag
	 */
	protected RendererList styles = new RendererList();

	/**
	 * Names of the open tags, innermost last; null stands for a void element
	 */
	protected Stack openTags = new Stack();

	HtmlWriterBase(Writer _out)
	{
		out = _out;
	}

	/**
	 * Queue an attribute for the next tag.
	 *@param _name Attribute name
	 *@param _value Attribute value
	 *@param _encode True if the value is HTML encoded when written
	 */
	void addAttribute(String _name, String _value, boolean _encode)
	{
		HtmlAttributeEntry entry = new HtmlAttributeEntry();
		entry.setName(_name);
		entry.setValue(_value);
		entry.setFlagged(_encode);
		attributes.add(entry);
	}

	/**
	 * Queue one of the enumerated attributes for the next tag.
	 */
	void addHtmlAttribute(HtmlAttribute _attrib, String _value)
	{
		HtmlAttributeEntry entry = new HtmlAttributeEntry();
		entry.setAttribute(_attrib);
		entry.setName(_attrib.getName());
		entry.setValue(_value);
		entry.setFlagged(_attrib.isEncoded());
		attributes.add(entry);
	}

	/**
	 * Queue an attribute whose value is written as given.
	 */
	void addRawAttribute(String _name, String _value)
	{
		addAttribute(_name, _value, false);
	}

	/**
	 * Queue a style, by name, for the next tag.
	 */
	void addStyleAttribute(String _name, String _value)
	{
		StyleProperty p = new StyleProperty();
		p.setName(_name);
		p.setValue(_value);
		styles.addItem(p);
	}

	/**
	 * Queue one of the enumerated style properties for the next tag.
	 */
	void addCssStyle(CssProperty _property, String _value)
	{
		StyleProperty p = new StyleProperty();
		p.setProperty(_property);
		p.setName(_property.getName());
		p.setValue(_value);
		styles.addItem(p);
	}

	/**
	 * Set a style for the next tag, replacing a value queued earlier under the same name.
	 */
	void setCssProperty(String _name, String _value)
	{
		for (int i = 0; i < styles.size(); i++)
		{
			StyleProperty p = styles.getItem(i);
			if (p.getName().equals(_name))
			{
				p.setValue(_value);
				return;
			}
		}
		addStyleAttribute(_name, _value);
	}

	/**
	 * Open an element of the given name, writing the queued attributes and styles into it.
	 */
	void startTag(String _name)
	{
		openTag(_name, false);
	}

	/**
	 * Open the element of an enumerated tag, writing the queued attributes and styles into it.
	 */
	void addNode(HtmlTag _tag)
	{
		openTag(_tag.getName(), _tag.isEmpty());
	}

	/**
	 * Close the most recently opened element. A void element gets no end tag; with no element
	 * open nothing is written.
	 */
	void endTag()
	{
		if (openTags.isEmpty())
		{
			return;
		}
		String name = (String) openTags.pop();
		if (name != null)
		{
			writeDirect("</" + name + ">");
		}
	}

	/**
	 * Write an attribute straight into the stream, with its value HTML encoded.
	 */
	void writeAttribute(String _name, String _value)
	{
		writeDirect(" " + _name + "=\"" + HttpUtility.htmlEncode(_value) + "\"");
	}

	/**
	 * Write a complete tag as given.
	 */
	void writeRawTag(String _tag)
	{
		writeDirect(_tag);
	}

	/**
	 * Write text as given, followed by a line terminator.
	 */
	void writeRawLine(String _text)
	{
		writeDirect(_text);
		println();
	}

	/**
	 * Write text, HTML encoded.
	 */
	void writeEncodedText(String _text)
	{
		writeDirect(HttpUtility.htmlEncode(_text));
	}

	/**
	 * Write text as given.
	 */
	void writeDirect(String _text)
	{
		if (_text == null)
		{
			return;
		}
		try
		{
			out.write(_text);
		}
		catch (IOException e)
		{
			throw new IllegalStateException(e.getMessage());
		}
	}

	void write(String _text) throws IOException
	{
		if (_text != null)
		{
			out.write(_text);
		}
	}

	void write(char c) throws IOException
	{
		out.write(c);
	}

	/**
	 * Write a line terminator.
	 */
	void println()
	{
		writeDirect(NEWLINE);
	}

	/**
	 * The markup written so far when the stream collects it in memory.
	 */
	public String toString()
	{
		if (out instanceof PrintWriter)
		{
			((PrintWriter) out).flush();
		}
		return out.toString();
	}

	/**
	 * Write the queued styles into the tag being opened.
	 *@param _buffer The open tag written so far
	 */
	protected abstract void writeStyles(StringBuffer _buffer);

	/**
	 * End of a void element's open tag.
	 */
	protected String getEmptyTagEnd()
	{
		return ">";
	}

	/**
	 * Write the queued styles as one style attribute: name:value pairs separated by semicolons.
	 */
	protected void writeStyleAttribute(StringBuffer _buffer)
	{
		if (styles.isEmpty())
		{
			return;
		}
		_buffer.append(" style=\"");
		for (int i = 0; i < styles.size(); i++)
		{
			StyleProperty p = styles.getItem(i);
			_buffer.append(p.getName()).append(':').append(HttpUtility.htmlEncode(p.getValue())).append(';');
		}
		_buffer.append('"');
	}

	private void openTag(String _name, boolean _empty)
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append('<').append(_name);
		for (int i = 0; i < attributes.size(); i++)
		{
			HtmlAttributeEntry entry = (HtmlAttributeEntry) attributes.get(i);
			String value = entry.getValue() == null ? "" : entry.getValue();
			if (entry.isFlagged())
			{
				value = HttpUtility.htmlEncode(value);
			}
			buffer.append(' ').append(entry.getName()).append("=\"").append(value).append('"');
		}
		writeStyles(buffer);
		buffer.append(_empty ? getEmptyTagEnd() : ">");
		attributes.clear();
		styles.clear();
		openTags.push(_empty ? null : _name);
		writeDirect(buffer.toString());
	}
}
