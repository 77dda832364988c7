package com.dranetor.report.htmlrender;

/**
 * The markup dialects that a render run can produce. Each schema selects the writer that
 * {@link CrystalHtmlTextWriter} creates: HTML 4.0 (positioned, styled output), HTML 3.2 (table
 * layout, no style sheets), compact HTML for small devices, WML for phones, and smart tag
 * markup, which is written as HTML 4.0.
 */
public final class HtmlOutputSchema
{
	public static final HtmlOutputSchema html40 = new HtmlOutputSchema("html40");
	public static final HtmlOutputSchema html32 = new HtmlOutputSchema("html32");
	public static final HtmlOutputSchema chtml = new HtmlOutputSchema("chtml");
	public static final HtmlOutputSchema wml = new HtmlOutputSchema("wml");
	public static final HtmlOutputSchema crsmartTag = new HtmlOutputSchema("crsmartTag");

	private final String name;

	private HtmlOutputSchema(String _name)
	{
		name = _name;
	}

	public String toString()
	{
		return name;
	}
}
