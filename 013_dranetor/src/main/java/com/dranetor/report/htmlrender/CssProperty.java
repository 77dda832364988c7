package com.dranetor.report.htmlrender;

/**
 * The style sheet properties that the renderers set through {@link CrystalHtmlTextWriter#setStyle}.
 * Each constant carries the property name written into the style attribute.
 */
public final class CssProperty
{
	public static final CssProperty BACKGROUND_COLOR = new CssProperty("background-color");
	public static final CssProperty FONT_SIZE = new CssProperty("font-size");
	public static final CssProperty POSITION = new CssProperty("position");
	public static final CssProperty TOP = new CssProperty("top");
	public static final CssProperty LEFT = new CssProperty("left");
	public static final CssProperty LINE_HEIGHT = new CssProperty("line-height");

	private final String name;

	private CssProperty(String _name)
	{
		name = _name;
	}

	/**
	 * @return the property name written into the style attribute
	 */
	public String getName()
	{
		return name;
	}

	public String toString()
	{
		return name;
	}
}
