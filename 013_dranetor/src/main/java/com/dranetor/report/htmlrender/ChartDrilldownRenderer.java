package com.dranetor.report.htmlrender;

import com.dranetor.sdk.occa.report.formatteddefinition.model.Image;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;

/**
 * Writes a chart that can be drilled into: its picture, where a click calls the content
 * renderer's graph drill-down function with the chart's name, group path, position offsets, page
 * number and next part, which posts the click's coordinates back to the viewer.
 */
class ChartDrilldownRenderer extends ImageRenderer
{
    void renderImage(Image image, ReportContentRenderer renderer, CrystalHtmlTextWriter writer, String imageSrc)
        throws IOException, ReportSDKExceptionBase
    {
        String mapName = "map_" + getCounter();
        StringBuffer click = new StringBuffer();
        click.append(renderer.getGraphDrilldownFunctionName()).append("(event, '");
        click.append(TextUtil.replace(image.getName() == null ? "" : image.getName(), "'", "\\'")).append("', '");
        click.append(image.getDataContext() == null ? "" : image.getDataContext()).append("', '");
        click.append(image.getX() + getOffsetX()).append("', '").append(image.getY() + getOffsetY()).append("', '");
        click.append(getPageNumber(renderer)).append("', '").append(getNextPart(renderer)).append("', '").append(mapName).append("')");
        writer.setHtmlAttribute(HtmlAttribute.ID, mapName);
        writer.setHtmlAttribute(HtmlAttribute.SRC, imageSrc);
        writer.setHtmlAttribute(HtmlAttribute.BORDER, "0");
        writer.setHtmlAttributePixels(HtmlAttribute.WIDTH, image.getWidth());
        writer.setHtmlAttributePixels(HtmlAttribute.HEIGHT, image.getHeight());
        writer.setAttributeRaw("onclick", click.toString());
        writer.addNode(HtmlTag.IMG);
        writer.endElement();
    }

    /**
     * @return The page the chart is on; 0 outside a page.
     */
    int getPageNumber(ReportContentRenderer renderer)
    {
        return 0;
    }

    /**
     * @return The report part that follows; empty outside report parts.
     */
    String getNextPart(ReportContentRenderer renderer)
    {
        return "";
    }
}
