package com.dranetor.report.htmlrender;

import com.dranetor.report.web.CrystalCommandBuilder;
import com.dranetor.report.web.shared.CrystalReportViewerResourceManager;
import com.dranetor.report.web.shared.WebReportingException;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Grid;
import com.dranetor.sdk.occa.report.formatteddefinition.model.OlapGrid;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Page;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObjects;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Sections;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;
import java.io.StringWriter;
import java.util.TooManyListenersException;

/**
 * <code>ServiceSession</code> renders a page of report parts as an HTML table, with an optional report title and page
 * navigation links.
 */
class ServiceSession
{

    /**
     * Shared one char string "0".
     */
    static private final String ZERO = "0";

    /*
     * Should the renderer send along a part size/position with each object.
     */
    private boolean needPosSize = false;

    boolean getNeedPosSize()
    {
        return this.needPosSize;
    }

    /**
     * Turn off the position/size attribute of the object tag
     * 
     * @param sender
     * @param args
     */
    void handleBeforeRenderTag(Object sender, BeforeRenderObjectTagEvent args)
    {
        // Same effect as PosSizeSuppressor.
        args.setNeedPosSizeAttribute(false);
    }

    void renderPage(Page page, ReportContentRenderer htmlRenderer, CrystalHtmlTextWriter writer) throws IOException,
            ReportSDKExceptionBase
    {
        // Only report parts renderers are handled
        if (!(htmlRenderer instanceof ReportPartsRenderer))
            return;
        // Other renderer types return before anything is written.
        ReportPartsRenderer renderer = (ReportPartsRenderer) htmlRenderer;

        String token;

        // The table border is "1" when needPosSize is set and "0" otherwise.
        if (getNeedPosSize())
        {
            token = "1";
        } else
        {
            token = ZERO;
        }

        writer.setHtmlAttribute(HtmlAttribute.BORDER, token); // table border
        writer.setHtmlAttribute(HtmlAttribute.CELLPADDING, "5"); // cell padding
        writer.setHtmlAttribute(HtmlAttribute.CELLSPACING, "0"); // cell space
        // Open the client side Table holding the report
        writer.addNode(HtmlTag.TABLE);

        // Writer the report title
        writeReportTitle(page, renderer, writer);

        // Try to render a simple section.
        final Sections sections = page.getSections();
        final int count = sections.getCount();

        for (int i = 0; i < count; i++)
        {
            // Create a new row in the table for each section.
            writer.addNode(HtmlTag.TR);

            final ReportObjects objects = sections.getSection(i).getReportObjects();

            // Nested-table state starts fresh for each section row.
            boolean useTable = false;
            int objCount = objects.getCount();
            for (int j = 0; j < objCount; j++)
            {
                // Render each object in a new cell.
                final ReportObject reportObject = objects.getReportObject(j);
                // Invisible objects get no cell and neither open nor close the nested table.
                if (!reportObject.isVisible())
                    continue;
                
                CrystalHtmlTextWriter objectWriter;
                boolean tempRPWriter = false;

                // Grids in HTML 4.0 are rendered separately as HTML 3.2
                if (((reportObject instanceof Grid) || (reportObject instanceof OlapGrid))
                        && renderer.getOutputSchema() == HtmlOutputSchema.html40)
                {
                    // Grids in HTML 4.0 output render into a separate buffer with the HTML 3.2
                    // schema. The buffer is copied into the main writer after the object renders.
                    tempRPWriter = true;
                    StringWriter writerObj = new StringWriter();
                    objectWriter = new CrystalHtmlTextWriter(writerObj, HtmlOutputSchema.html32);
                } else
                    objectWriter = writer;

                // Get the correct renderer for the object.
                ReportObjectRenderer objRenderer = renderer.selectObjectRenderer(reportObject, htmlRenderer);

                try
                {
                    // A new suppressor is added to the selected renderer for each object. A
                    // TooManyListenersException is rethrown as a WebReportingException with a
                    // localized message.
                    objRenderer.addBeforeRenderObjectTagEventListener(new PosSizeSuppressor());
                }
                catch (TooManyListenersException ex)
                {
                    WebReportingException.throwWebReportingException(0,
                            CrystalReportViewerResourceManager.getString("Error_BeforeRenderObjectEvent",
                                    htmlRenderer.getLocale()), ex);
                }

                // An object that has not ended opens a nested one-row table inside a cell. The
                // following visible objects in the section go into it until one reports
                // getHasObjectEnded, which closes it below.
                if (!reportObject.getHasObjectEnded() && !useTable)
                {
                    useTable = true;
                    writer.write("<td><table width=\"100%\"><tr>");

                }

                // Render the object.
                objRenderer.render(reportObject, htmlRenderer, objectWriter);

                if (tempRPWriter)
                {
                    // Post it to the main writer
                    writer.write(objectWriter.toString());
                    objectWriter = null;
                }

                // Closes the nested table with raw markup, matching the raw markup that opened it.
                if (useTable && reportObject.getHasObjectEnded())
                {
                    useTable = false;
                    writer.write("</tr></table></td>");
                }
            }

            if (useTable)
                writer.write("</tr></table></td>");

            // Terminate the row.
            writer.endElement();
        }

        // Navigation is the last row, written before the outer table is closed.
        writeNavigation(page, renderer, writer);

        // Terminate the table
        writer.endElement();
    }

    /**
     * Writeout navigation code if report is paged
     * 
     * @throws IOException
     * @throws ReportSDKExceptionBase
     */
    private void writeNavigation(Page page, ReportPartsRenderer renderer, CrystalHtmlTextWriter writer) throws IOException,
            ReportSDKExceptionBase
    {
        int objCount = 0;

        Sections sections = page.getSections();

        // Count the objects of the first section.
        if (sections.getCount() > 0)
        {
            ReportObjects objects = sections.getSection(0).getReportObjects();
            objCount = objects.getCount();
        }

        if (renderer.hasPrevButton() || renderer.hasNextButton())
        {
            // Create a new row in the table for the navigation links.
            writer.addNode(HtmlTag.TR);
            // Open a table cell.
            writer.setHtmlAttribute(HtmlAttribute.ALIGN, "center");
            // COLSPAN is the number of objects in the first section, invisible ones included. A
            // section of 3 objects gives colspan="3"; with one object or none, the attribute is
            // left out.
            if (objCount > 1)
                writer.setHtmlAttribute(HtmlAttribute.COLSPAN, Integer.toString(objCount));
            writer.addNode(HtmlTag.TD);
        }

        //Write out prev link if this is not the first page
        if (renderer.hasPrevButton())
            writePrevLink(renderer, writer);

        //Write out next link if this is not the last page
        if (renderer.hasNextButton())
            writeNextLink(renderer, writer);

        // Same condition as the opening block, so the cell and row close only if they were opened.
        if (renderer.hasPrevButton() || renderer.hasNextButton())
        {
            // Terminate the navigation buttons table cell.
            writer.endElement();
            // Terminate the navigation buttons table row.
            writer.endElement();
        }
    }

    void writeNextLink(ReportPartsRenderer renderer, CrystalHtmlTextWriter writer) throws IOException, ReportSDKExceptionBase
    {
        // Get request information
        CrystalCommandBuilder commandBuilder = renderer.getCommandBuilder();

        // The pair is added before getCommandString is read, so the link carries it.
        commandBuilder.addNameValuePair("pnav", "next");

        final StringBuffer sb = new StringBuffer();

        // Next page hyperlink
        sb.append("<a href=\"");
        sb.append(commandBuilder.getCommandString());
        sb.append("\">");
        sb.append(" [");
        sb.append(CrystalReportViewerResourceManager.getString("Str_NextPage", renderer.getLocale()));
        sb.append("] ");
        sb.append("</a>\r\n");

        // Every "&" in the markup becomes "&amp;", so "a=1&pnav=next" is written as
        // "a=1&amp;pnav=next" in the href. The localized label is escaped the same way.
        String tempString = TextUtil.replace(sb.toString(), "&", "&amp;");

        writer.write(tempString);
    }

    void writePrevLink(ReportPartsRenderer renderer, CrystalHtmlTextWriter writer) throws IOException, ReportSDKExceptionBase
    {
        final StringBuffer sb = new StringBuffer();

        // Get request information
        CrystalCommandBuilder commandBuilder = renderer.getCommandBuilder();

        commandBuilder.addNameValuePair("pnav", "prev");

        // Previous page hyperlink
        sb.append("<a href=\"");
        sb.append(commandBuilder.getCommandString());
        sb.append("\">");
        sb.append(" [");
        sb.append(CrystalReportViewerResourceManager.getString("Str_PreviousPage", renderer.getLocale()));
        sb.append("] ");
        sb.append("</a>\r\n");

        String tempString = TextUtil.replace(sb.toString(), "&", "&amp;");

        writer.write(tempString);
    }

    /**
     * Write Report title to html if part has this flag set to on
     * 
     * @throws IOException
     * @throws ReportSDKExceptionBase
     */
    private void writeReportTitle(Page page, ReportPartsRenderer renderer, CrystalHtmlTextWriter writer) throws IOException,
            ReportSDKExceptionBase
    {
        if (renderer.isDisplayTitle())
        {
            int objCount = 0;
            Sections sections = page.getSections();

            // Count the objects of the first section.
            if (sections.getCount() > 0)
            {
                ReportObjects objects = sections.getSection(0).getReportObjects();
                objCount = objects.getCount();
            }

            // The title row is written only for a non-null, non-empty title.
            if (page.getPageInfo().getReportTitle() != null && page.getPageInfo().getReportTitle().length() > 0)
            {
                String reportTitle = page.getPageInfo().getReportTitle();
                // Create a new row in the table for the title.
                writer.addNode(HtmlTag.TR);
                // Open a table cell.
                writer.setHtmlAttribute(HtmlAttribute.ALIGN, "center");
                // Same column-count rule as the navigation row.
                if (objCount > 1)
                    writer.setHtmlAttribute(HtmlAttribute.COLSPAN, Integer.toString(objCount));
                writer.setHtmlAttribute(HtmlAttribute.BORDER, ZERO); // set the border to 0
                writer.setHtmlAttribute(HtmlAttribute.CELLPADDING, ZERO); // pad
                writer.setHtmlAttribute(HtmlAttribute.CELLSPACING, ZERO); // space
                writer.addNode(HtmlTag.TD);
                // Wrap the report title in a div
                writer.addNode(HtmlTag.DIV);
                // Write the report title.
                writer.write(reportTitle);
                // Terminate the div
                writer.endElement();
                // Terminate the cell
                writer.endElement();
                // Terminate the row
                writer.endElement();
            }
        }
    }

    /**
     * Set whether the renderer should send along a part size/position with each object.
     * 
     * @param value possible values are true or false;
     */
    void setNeedPosSize(boolean value)
    {
        this.needPosSize = value;
    }

    /**
     * Listener that turns off the position/size attribute on each rendered object tag.
     */
    private class PosSizeSuppressor implements BeforeRenderObjectTagEventListener
    {
        public void beforeRenderObjectTag(BeforeRenderObjectTagEvent a_args)
        {
            a_args.setNeedPosSizeAttribute(false);
        }
    }
}
