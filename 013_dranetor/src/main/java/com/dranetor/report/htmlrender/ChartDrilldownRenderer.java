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
        click.append(escapeScriptArgument(image.getName() == null ? "" : image.getName())).append("', '");
        click.append(escapeScriptArgument(image.getDataContext() == null ? "" : image.getDataContext())).append("', '");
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

    /**
     * @return The value as the body of a quoted script string that is also safe inside an HTML attribute.
     */
    private static String escapeScriptArgument(String value)
    {
        StringBuffer sb = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            if (c < 0x20 || c == '\'' || c == '"' || c == '\\' || c == '<' || c == '>' || c == '&' || c == 0x2028 || c == 0x2029)
            {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                for (int j = hex.length(); j < 4; j++)
                {
                    sb.append('0');
                }
                sb.append(hex);
            }
            else
            {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
