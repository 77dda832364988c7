package com.dranetor.report.htmlrender;

/**
 * The HTML elements that the renderers open through {@link CrystalHtmlTextWriter#addNode}.
 * Each constant carries the element name written into the markup; a void element (such as IMG)
 * is opened like the others, and closing it writes no end tag.
 */
public final class HtmlTag
{
	public static final HtmlTag A = new HtmlTag("a", false);
	/** Same element as {@link #A}. */
	public static final HtmlTag ANCHOR = A;
	public static final HtmlTag TABLE = new HtmlTag("table", false);
	public static final HtmlTag TR = new HtmlTag("tr", false);
	public static final HtmlTag TD = new HtmlTag("td", false);
	public static final HtmlTag TH = new HtmlTag("th", false);
	public static final HtmlTag DIV = new HtmlTag("div", false);
	public static final HtmlTag SPAN = new HtmlTag("span", false);
	/** A span that carries the text-indent style of the first line of a paragraph. */
	public static final HtmlTag INDENTED_SPAN = new HtmlTag("span", false);
	/** Keeps a run of text on one line. */
	public static final HtmlTag TEXT_WRAPPER = new HtmlTag("nobr", false);
	public static final HtmlTag FONT = new HtmlTag("font", false);
	public static final HtmlTag IMG = new HtmlTag("img", true);

	private final String name;
	private final boolean empty;

	private HtmlTag(String _name, boolean _empty)
	{
		name = _name;
		empty = _empty;
	}

	/**
	 * @return the element name written into the markup
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * @return true for a void element, which has no end tag
	 */
	public boolean isEmpty()
	{
		return empty;
	}

	public String toString()
	{
		return name;
	}
}
