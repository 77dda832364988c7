package com.torvevia.report.htmlrender;

/**
 * One report page rendered as HTML: the script, style and body of the page together with the
 * options it was rendered with. IReportSource.getHTMLPage hands it back.
 */
public class ReportHTMLRenderResult
{
    private final HtmlContent content;

    private final ReportHTMLRendererOptions options;

    public ReportHTMLRenderResult(HtmlContent content, ReportHTMLRendererOptions options)
    {
        this.content = content;
        this.options = options;
    }

    public HtmlContent getContent()
    {
        return content;
    }

    public ReportHTMLRendererOptions getOptions()
    {
        return options;
    }
}
