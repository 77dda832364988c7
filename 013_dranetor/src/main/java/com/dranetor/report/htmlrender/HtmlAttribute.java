package com.dranetor.report.htmlrender;

/**
 * The HTML attributes that the renderers set through
 * {@link CrystalHtmlTextWriter#setHtmlAttribute}. Each constant carries the attribute name and
 * whether its value is HTML encoded when written.
 */
public final class HtmlAttribute
{
	public static final HtmlAttribute ALIGN = new HtmlAttribute("align", false);
	public static final HtmlAttribute BORDER = new HtmlAttribute("border", false);
	public static final HtmlAttribute CELLPADDING = new HtmlAttribute("cellpadding", false);
	public static final HtmlAttribute CELLSPACING = new HtmlAttribute("cellspacing", false);
	public static final HtmlAttribute CLASS = new HtmlAttribute("class", true);
	public static final HtmlAttribute COLSPAN = new HtmlAttribute("colspan", false);
	public static final HtmlAttribute CONTENT = new HtmlAttribute("content", true);
	public static final HtmlAttribute HEIGHT = new HtmlAttribute("height", false);
	public static final HtmlAttribute HREF = new HtmlAttribute("href", true);
	public static final HtmlAttribute ID = new HtmlAttribute("id", true);
	public static final HtmlAttribute NAME = new HtmlAttribute("name", true);
	public static final HtmlAttribute NESTED = new HtmlAttribute("nested", false);
	public static final HtmlAttribute ROWSPAN = new HtmlAttribute("rowspan", false);
	public static final HtmlAttribute SRC = new HtmlAttribute("src", true);
	public static final HtmlAttribute TARGET = new HtmlAttribute("target", true);
	public static final HtmlAttribute TITLE = new HtmlAttribute("title", true);
	public static final HtmlAttribute VALUE = new HtmlAttribute("value", true);
	public static final HtmlAttribute WIDTH = new HtmlAttribute("width", false);

	private final String name;
	private final boolean encode;

	private HtmlAttribute(String _name, boolean _encode)
	{
		name = _name;
		encode = _encode;
	}

	/**
	 * @return the attribute name written into the markup
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * @return true if the attribute's value is HTML encoded when written
	 */
	public boolean isEncoded()
	{
		return encode;
	}

	public String toString()
	{
		return name;
	}
}
