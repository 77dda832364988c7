package com.dranetor.report.htmlrender;

import com.dranetor.sdk.occa.report.formatteddefinition.model.Page;
import com.dranetor.sdk.occa.report.formatteddefinition.model.PageInfo;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;

/**
 * Renders one report page. It holds the page geometry and identity that the page renderers read
 * back through this object.
 */
public class ReportPageRenderer extends ReportContentRenderer
{
	/*
	 * Indicate whether or not the outer page section is rendered.
	 */
	private boolean needRenderPageSection=true;

	/*
	 * The x offset to render the objects inside of this page
	 */
	private int pageXOffset = 0;

	/*
	 * The y offset to render the objects inside of this page
	 */
	private int pageYOffset = 0;

	/*
	 * The height of the page to render
	 */
	private int htmlPageHeight = 0;

	/*
	 * The width of the page to render
	 */
	private int htmlPageWidth = 0;

	/*
	 * The page info object of the page being rendered
	 */
	private PageInfo pageInfo = null;

    /*
     * The page number of the page being rendered
     */
	private int pageNumber = 0;

	/*
	 * Whether all page ids are shown
	 */
	private boolean showAllPageIds = false;

    // This is set to true if this page is for a report part.
    private boolean forReportPart = false;

    /*
     * The data context of this page.
     */
    private String dataContext = null;

	public ReportPageRenderer()
	{
	}

	public ReportPageRenderer(RenderContext renderState){
		this.renderState = renderState;
	}

	public java.lang.String getDataContext()
    {
        return dataContext;
    }

    public int getHtmlPageHeight()
	{
		return htmlPageHeight;
	}

	public int getHtmlPageHeightInPixel(){
		// The zoom is applied in twips and truncated to int before the pixel conversion. For
		// example, 1000 twips at zoom 0.333 becomes 333 twips.
		return CrystalHtmlTextWriter.twipsToPixels((int)(htmlPageHeight * getZoomFactor()));
	}

	public int getHtmlPageWidth()
	{
		return htmlPageWidth;
	}

	public int getHtmlPageWidthInPixel(){
		// The same zoom-then-convert order as the height.
		return CrystalHtmlTextWriter.twipsToPixels((int)(htmlPageWidth * getZoomFactor()));
	}

	public boolean getNeedRenderPageSection()
	{
		return needRenderPageSection;
	}

	public PageInfo getPageInfo()
	{
		return pageInfo;
	}

	public int getPageNumber()
	{
		return pageNumber;
	}

	public int getPageXOffset()
	{
		return pageXOffset;
	}

	public int getPageYOffset()
	{
		return pageYOffset;
	}

    public boolean isForReportPart()
	{
		return forReportPart;
	}

	public boolean isShowAllPageIds()
	{
		return showAllPageIds;
	}

	protected void renderContent(Object obj, CrystalHtmlTextWriter writer) throws IOException, ReportSDKExceptionBase
	{
		if( obj instanceof Page )
		{
			// Saved so the writer's zoom can be restored once this page is written.
			double oldZoom = writer.getZoom();
			writer.setZoom(getZoomFactor());

			Page page = (Page)obj;
			// Set before rendering, so the page renderers, which receive this, can read the
			// current page info and number.
			pageInfo = page.getPageInfo();
            pageNumber = page.getPageNumber();
			if (getOutputSchema() == HtmlOutputSchema.html40)
			{
                // The event is only built when a listener exists. Before and after events fire
                // only for html40, and html32 fires none. Any other schema renders nothing,
                // although the zoom is still set and restored.
                if (hasListener(BeforeRenderObjectEventListener.class))
                {
                    BeforeRenderObjectEvent event = new BeforeRenderObjectEvent(this);
                    event.setObject(obj);
                    this.onBeforeRenderObject(event);
                }
				PageRenderer renderer = new PageRenderer();
				renderer.renderPage( page, this, writer );
                if (hasListener(AfterRenderObjectEventListener.class))
                {
                    AfterRenderObjectEvent event = new AfterRenderObjectEvent(this);
                    event.setObject(obj);
                    this.onAfterRenderObject(event);
                }
            }
            else if (getOutputSchema() == HtmlOutputSchema.html32)
            {
                Html32PageRenderer renderer = new Html32PageRenderer();
                renderer.renderPage(page, this, writer);
            }

			writer.setZoom(oldZoom);
		}
	}

	public void setDataContext(String str)
    {
        dataContext = str;
    }

    public void setForReportPart(boolean flag)
	{
		forReportPart = flag;
	}

	public void setHtmlPageHeight(int height)
	{
		htmlPageHeight = height;
	}

	public void setHtmlPageWidth(int width)
	{
		htmlPageWidth = width;
	}

	public void setNeedRenderPageSection(boolean flag)
	{
		needRenderPageSection = flag;
	}

	public void setPageXOffset(int x)
	{
		pageXOffset = x;
	}

	public void setPageYOffset(int y){
		pageYOffset = y;
	}

	public void setShowAllPageIds(boolean flag)
	{
		showAllPageIds = flag;
	}

}
