/*
 * Renders a report Page as a report part and builds the JavaScript used for graph drilldown.
 * renderContent sets the writer's zoom to this renderer's zoom factor, has a ServiceSession render
 * the page, and then puts the previous zoom back. The hasBorder flag tells that session whether to
 * emit position and size. buildDrilldownScript returns a MessageFormat pattern, not finished
 * script. Its click handler works out mouse coordinates inside the clicked image, with a formula
 * chosen by device browser type, and posts a drilldown command carrying name, branch, scaled
 * coordinates and next part. Title, border and previous/next button flags are plain properties
 * exposed through getters.
 */
package com.dranetor.report.htmlrender;

import com.dranetor.report.web.CrystalCommandBuilder;
import com.dranetor.report.web.shared.StaticStrings;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Page;
import com.dranetor.sdk.occa.report.formatteddefinition.model.PageInfo;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;

public class ReportPartsRenderer extends ReportContentRenderer {

    private String contextName = null;

    private String graphDrilldownFunctionName2 = null;
    private PageInfo pageInfo = null;
    private boolean hasBorder = false;

    /**
     * Removes link underlines and image borders only inside the crystalpartstyle div.
     */
    private static final String partsStyleCss = "\r\n" +
                                                "    div.crystalpartstyle a {text-decoration:none}\r\n" +
                                                "    div.crystalpartstyle a img {border-style:none; border-width:0}\r\n";

    private boolean displayTitle = false;

    private boolean hasPrevButton = false;
    private boolean hasNextButton = false;

    /*
     * The javascript name of the graph drilldown function for this control.
     */
    private String buildDrilldownFunctionName2()
    {
        // Colons in the control ID are replaced so the name is a valid JavaScript identifier: ID
        // "a:b" gives doGraphDrilldown_a_b.
        return (new StringBuffer()).append("doGraphDrilldown_").append(getPostBackControlID()).toString().replace(':', '_');
    }

    /**
     * Generate the javascript function that responds to the user's click event and
     * posts the drilldown link. The result is a MessageFormat pattern:
     * {0} is the function name, {1} and {2} scale the mouse coordinates.
     */
    String buildDrilldownScript()
    {
    	StringBuffer sb = new StringBuffer();

		// Quotes are doubled ('' msie '') because the whole text is later run through
		// MessageFormat, where '' yields one quote.
		sb.append("\r\n<script>\r\n  ie4up=false;\r\n" +
            "  var agt = navigator.userAgent.toLowerCase();\r\n" +
            "  var major = parseInt(navigator.appVersion);\r\n" +
            "  if ((agt.indexOf(''msie'') != -1) && (major >= 4))\r\n" +
            "    ie4up = true;\r\n" +
            "</script>\r\n");

		//{0} - The name of the function.
        sb.append("<script language=\"javascript\">\r\n  ");
        // In MessageFormat, {0} becomes the function name and the quoted '{' becomes a literal
        // brace.
        sb.append("<!--\r\n  function {0}(event, name, brch, offsetX, offsetY, pageNumber, nextpart, mapName) '{'\r\n    ");
        sb.append("var mouseX, mouseY;\r\n");

    	// Browser Check.
    	int browser = 0;
    	// Without a device the browser type stays 0, which takes the ie4up branch below.
    	if(getDevice() != null)
    		browser = getDevice().getBrowserType();

        // Browser types 10 and 13 compute the position from the map element's offsets.
        if((browser != 10) && (browser != 13))
        {
            // Browser type 9 adds the body scroll offsets to the event offsets.
            if (browser == 9)
            {
                sb.append("mouseX = event.offsetX + document.body.scrollLeft;\r\nmouseY = event.offsetY + document.body.scrollTop;\r\n");
            }
            else
            {
                // The script picks offsetX/offsetY when ie4up was detected at load and
                // layerX/layerY otherwise.
                sb.append("if(ie4up) '{'\r\n");
                sb.append("mouseX = event.offsetX;\r\nmouseY = event.offsetY;\r\n");
                sb.append("'}' else '{'\r\n");
                sb.append("mouseX = event.layerX;\r\nmouseY = event.layerY;\r\n");
                sb.append("'}'\r\n");
            }
        }
        else
        {
            // Adds up offsetLeft/offsetTop along the offsetParent chain to get the map element's
            // page position, then subtracts it from pageX/pageY.
            sb.append("var map = document.getElementById( mapName );\r\n");
            sb.append("var nextParent = map.offsetParent\r\n");
            sb.append("var imageX = map.offsetLeft;\r\n");
            sb.append("var imageY = map.offsetTop;\r\n");
            sb.append("while( nextParent != null ) '{'\r\n");
            sb.append("imageX += nextParent.offsetLeft;\r\n");
            sb.append("imageY += nextParent.offsetTop;\r\n");
            sb.append("nextParent = nextParent.offsetParent;\r\n");
            sb.append("'}'\r\n");
            sb.append("mouseX = event.pageX - imageX;\r\n");
            sb.append("mouseY = event.pageY - imageY;\r\n");
        }

        // define drill link
        CrystalCommandBuilder commandBuilder = getCommandBuilder();
        commandBuilder.addNameJavascriptCommandPair("name", "name");
        commandBuilder.addNameJavascriptCommandPair("brch", "brch", false);
        // Coordinates are scaled by {1}/{2} and joined with a dash: with {1}=100, {2}=150 and
        // mouseX=300 the x part is 200.
        commandBuilder.addNameJavascriptCommandPair("coord", "(mouseX*{1} / {2}) + '-' + (mouseY*{1} / {2})", false);
        commandBuilder.addNameJavascriptCommandPair("nextpart", "nextpart");

        // The command text is escaped so its own quotes and braces survive MessageFormat.
        sb.append(StaticStrings.escapeForInMessageFormat(commandBuilder.getCommandString()));
        sb.append("\r\n  '}'\r\n  // -->\r\n</script>\r\n");

        return sb.toString();
    }

    /**
     * Always returns an empty string here.
     */
    String getHighlightScript()
    {
        return ("");
    }

    /**
     * Subclasses can override this to change the CSS; ReportSmartTagRenderer returns an empty
     * string.
     */
    String getCrystalStyleCss()
    {
    	return partsStyleCss;
    }

    public boolean getHasBorder()
    {
        return hasBorder;
    }

    public boolean hasNextButton()
    {
        return hasNextButton;
    }

    public boolean hasPrevButton()
    {
        return hasPrevButton;
    }

    public boolean isDisplayTitle()
    {
        return displayTitle;
    }

    /**
     * Override this method to render the content.
     *
     * @param obj content to be rendered.
     * @param writer The CrystalHtmlTextWriter object used to write the output to.
     * @exception ReportSDKExceptionBase
     * @exception IOException
     */
    protected void renderContent(Object obj, CrystalHtmlTextWriter writer) throws IOException, ReportSDKExceptionBase
    {
        if(obj instanceof Page)
        {
        	// The writer's zoom is saved and restored so that later content is written at its
        	// previous zoom.
        	double oldZoom = writer.getZoom();
        	writer.setZoom(getZoomFactor());

		    Page page;
            ServiceSession renderer;

            page = (Page)obj;
            renderer = new ServiceSession();
            // hasBorder decides whether the session emits position and size for the part.
            renderer.setNeedPosSize(hasBorder);
            renderer.renderPage(page, this, writer);

            writer.setZoom(oldZoom);
        }
    }

    public void setDisplayTitle(boolean flag)
    {
        displayTitle = flag;
    }

    public void setGraphDrilldownFunctionName(String name)
    {
        graphDrilldownFunctionName2 = name;
    }

    public void setHasBorder(boolean flag)
    {
        hasBorder = flag;
    }

    public void setHasNextButton(boolean flag)
    {
        hasNextButton = flag;
    }

    public void setHasPrevButton(boolean flag)
    {
        hasPrevButton = flag;
    }
}
