/*
 * Turns report content into HTML. Before handing off to the base render, it may build a graph
 * drill-down script and a style element; each is offered first to a listener event and written
 * inline only when no listener takes it. The styles come from a RenderContext kept in renderState
 * across calls, which scans each piece of content for adornments and font colors; once a full
 * stylesheet has been sent, the drill-down script is no longer produced. Each report object gets
 * its renderer from selectObjectRenderer, which picks by object kind, output schema, device
 * browser type and renderer subclass, and getObjectRenderer makes one shared instance per slot.
 */
package com.dranetor.report.htmlrender;

import com.dranetor.report.web.shared.CrystalReportViewerResourceManager;
import com.dranetor.report.web.shared.DeviceInfo;
import com.dranetor.report.web.shared.StaticStrings;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.ReportObjectInstanceKind;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Chart;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Page;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;
import java.io.Writer;
import java.text.MessageFormat;

public class ReportContentRenderer extends ReportRendererBase
{
    /**
     * Created by renderStyles on its first HTML 4.0 call and kept for every later call, so styles
     * and the "stylesheet already sent" flag build up across calls; while it is null, the
     * adornment and font color managers are null too.
     */
    protected RenderContext renderState = null;

    /**
     * Null is read as an empty string by getPostBackControlID; the value feeds the default
     * drill-down function name.
     */
    private String postBackControlId = null;
    /**
     * When null or empty, getGraphDrilldownFunctionName builds a name from the post-back control
     * id instead.
     */
    private String graphDrilldownFunctionName = null;

    private String imageOutputDirectory = null;
    private String imageFilePrefix = null;
    /**
     * Passed to the style writer through setZoom and filled into placeholder {2} of the drill-down
     * script, where click coordinates are divided by it.
     */
    private double zoomFactor = 1;
    /**
     * Only stored and returned here; true unless a caller clears it.
     */
    private boolean encodeHtmlForFields = true;

    // Styles scoped to 'div.crystalstyle'; used unless the device reports browser type 0,
    // which gets the unscoped styleCss instead.
    private static final String crystalStyleCss =
    "    " + "div.crystalstyle div {position:absolute; z-index:25}"                            + "\r\n" +
    "    " + "div.crystalstyle a {text-decoration:none}"       + "\r\n" +
    "    " + "div.crystalstyle a img {border-style:none; border-width:0}"                      + "\r\n" ;

    /**
     * Without the div.crystalstyle prefix, these rules reach every div, link and linked image on
     * the whole page, not only the report output.
     */
    private static final String styleCss = 
    "    " + "div {position:absolute; z-index:25}"                            + "\r\n" +
    "    " + "a {text-decoration:none}" + "\r\n" +
    "    " + "a img {border-style:none; border-width:0}"                      + "\r\n"  ;

    /**
     * Same text as the first block that buildDrilldownScript writes; the doubled single quotes are
     * MessageFormat escaping, so they yield a single-quoted 'msie' only after MessageFormat.format
     * has processed the text.
     */
    static final String onLoadStyleScript =
    "\r\n" + "<script>"                                                                     + "\r\n"
    + "  ie4up=false;"                                                                        + "\r\n"
    + "  var agt = navigator.userAgent.toLowerCase();"                                      + "\r\n"
    + "  var major = parseInt(navigator.appVersion);"                                       + "\r\n"
    + "  if ((agt.indexOf(''msie'') != -1) && (major >= 4))"                                + "\r\n"
    + "    ie4up = true;"                                                                   + "\r\n"
    + "</script>"                                                                           + "\r\n"; 

    /**
     * Same mouse-position lines as the ie4up branch in buildDrilldownScript: the coordinates are
     * relative to the element that received the event.
     */
    protected static final String ieMouseOffsetScript  = 
    "mouseX = event.offsetX;" + "\r\n"
    + "mouseY = event.offsetY;" + "\r\n"  ;

    /**
     * Same lines as the browser type 9 branch in buildDrilldownScript, which add the body scroll
     * offsets to the event offsets.
     */
    protected static final String ieScrollMouseOffsetScript  = 
    "mouseX = event.offsetX + document.body.scrollLeft;" + "\r\n"
    + "mouseY = event.offsetY + document.body.scrollTop;" + "\r\n"  ;

    /**
     * Same lines as the browser type 10 and 13 branch: the loop sums offsetLeft and offsetTop up
     * the offsetParent chain to get the map's page position, then subtracts it from the event's
     * page coordinates; the braces are quoted for MessageFormat.
     */
    protected static final String imageMapMouseScript  = 

    "var map = document.getElementById( mapName );" + "\r\n"
    + "var nextParent = map.offsetParent" + "\r\n"
    + "var imageX = map.offsetLeft;" + "\r\n"
    + "var imageY = map.offsetTop;" + "\r\n"

    + "while( nextParent != null ) '{'" + "\r\n"
    + "imageX += nextParent.offsetLeft;" + "\r\n"
    + "imageY += nextParent.offsetTop;" + "\r\n"
    + "nextParent = nextParent.offsetParent;" + "\r\n"
    + "'}'" + "\r\n"

    + "mouseX = event.pageX - imageX;" + "\r\n"
    + "mouseY = event.pageY - imageY;" + "\r\n" ;

    /**
     * Fallback lines matching the non-ie4up half of the generic branch in buildDrilldownScript.
     */
    protected static final String layerMouseScript  = 
    "mouseX = event.layerX;" + "\r\n"
    + "mouseY = event.layerY;" + "\r\n"  ;

   /**
    * Defines CrystalDoOnLoad, which sums offsetTop up the offsetParent chain of the element with
    * id CrystalHighLighted and scrolls the window to that height; its braces are unquoted, so it
    * must be appended after MessageFormat.format, never passed through it.
    */
   private static final String highlightScrollScript =
   "\r\n" + "<script>"                                                                      + "\r\n"
   + "  function CrystalDoOnLoad()"                                                         + "\r\n"
   + "  {"                                                                                  + "\r\n"
   + "    var highlighted = document.getElementById('CrystalHighLighted'); if(highlighted != null){ var offset = highlighted.offsetTop; var myOffsetParent = highlighted.offsetParent; while( myOffsetParent ) { offset += myOffsetParent.offsetTop; myOffsetParent = myOffsetParent.offsetParent; }  window.scrollTo( 0, offset);} " + "\r\n"
   + "  } "                                                                                 + "\r\n"
   + "</script>";


   // Builds the graph drilldown script by filling the MessageFormat template from
   // buildDrilldownScript() with the function name, the effective DPI and the zoom factor.
   protected String buildGraphDrilldownScript (Object content) {
       // Stays empty for any schema other than HTML 4.0.
       String drillScript = "";
       if( getOutputSchema() == HtmlOutputSchema.html40 )
       {
           String drilldownTemplate = null;
           String highlightScript  = null;

           // Ratio of a fixed twip count to its pixel count, rounded half up; for example, if
           // twipsToPixels(10000) returned 667, 10000 / 667 ≈ 14.99, and adding 0.5 truncates to
           // 15. This value fills {1} in the click-coordinate expression.
           int desiredMinDPI = 10000;

           int effectiveDPI = CrystalHtmlTextWriter.twipsToPixels( desiredMinDPI );
           effectiveDPI = (int)(( desiredMinDPI / (double)effectiveDPI ) + 0.5);

           // Avoid outputting script once the style element has been sent to the client
           if( renderState != null && renderState.needsStyleSheet() == false )  
               return "";  

           // The template is a MessageFormat pattern with {0} the function name, {1} the ratio
           // above and {2} the zoom factor.
           drilldownTemplate=buildDrilldownScript();


           // Strings are passed rather than numbers so MessageFormat applies no locale number
           // formatting, such as grouping separators or a decimal comma, which would break the
           // JavaScript expression; a zoom of 1 becomes "1.0".
           drillScript =  MessageFormat.format( drilldownTemplate,
                                                new Object[]{
                                                    getGraphDrilldownFunctionName(),
                                                    Integer.toString( effectiveDPI ),
                                                    Double.toString( getZoomFactor() )
                                                } );

           // Added after formatting because the highlight script carries literal braces that
           // MessageFormat would treat as placeholders.
           highlightScript = getHighlightScript();

           drillScript = drillScript + highlightScript;
       }


       return drillScript;




   }

    /**
     * Renders the content after its drill-down script (when it has a command builder to post back
     * with) and style sheet, which go to the script and style listeners, or ahead of the content
     * when no listener places them.
     */
    public void render(Object content, Writer writer) throws IOException, ReportSDKExceptionBase
    {
        // buildDrilldownScript calls methods on getCommandBuilder() directly, so the script is
        // built only when a builder exists; it is built before renderStyles so the stylesheet flag
        // still reflects earlier calls.
        String script = (getCommandBuilder() != null) ? buildGraphDrilldownScript(content) : "";
        // A false result from the listener event means nobody placed the script, so it goes
        // straight to the writer; the style below follows the same rule.
        if (script.length() > 0 && !onRenderScript(new OnRenderScriptEvent(this, script)))
            writer.write(script);
        String style = renderStyles(content);
        if (style.length() > 0 && !onRenderStyle(new OnRenderStyleEvent(this, style)))
            writer.write(style);
        // The content itself is written only after any inline script and style.
        super.render(content, writer);
    }

    protected String renderStyles(Object content) throws IOException
    {    
        // Non-HTML 4.0 schemas get no style text at all.
        String res = "";

        if( getOutputSchema() == HtmlOutputSchema.html40 )
        {
            // The two flag sets are combined with a bitwise OR, so the context collects both
            // adornments and font colors.
            if( renderState == null)
                renderState = new RenderContext( RenderContext.RenderStateHelper.ADORNMENTS.getFlags() | RenderContext.RenderStateHelper.FONT_COLORS.getFlags() );

            // The renderState collects adornments, font colors, etc.
            // for the page, so it needs to scan the content.
            renderState.addContent(content);

            // Now build the stylesheet and prepare the adornments, font colors, etc.

            CrystalHtmlTextWriter writer = new CrystalHtmlTextWriter(HtmlOutputSchema.html40);
            // The zoom is set before writeTo, so the writer already has it when the accumulated
            // styles are written out.
            writer.setZoom(this.getZoomFactor());

            renderState.writeTo( writer );
            StringBuffer sb = new StringBuffer();
            // The first style element carries the base rules plus the collected styles; after
            // that, only the collected styles are emitted, and only when there are any.
            if( renderState.needsStyleSheet() )
            {
                // The writer needs to write out the accumulated styles as a stylesheet.
                String si = writer.toString();

                sb.append( "\r\n<style>" );

                // See comments near the crystalStyleCss definiton
                if (getDevice() != null && getDevice().getBrowserType() == DeviceInfo.BrowserUnidentified )                
                {
                    // Both CSS accessors are overridable, so a null result simply leaves the base
                    // rules out of the element.
                    if (getStyleCss() != null) 
                        sb.append( getStyleCss() );
                }
                else
                {
                    if (getCrystalStyleCss() != null)
                        sb.append( getCrystalStyleCss() );
                }

                if( si != null )
                    sb.append( si );

                sb.append( "</style>" );

                // Clearing the flag stops later calls from repeating the base rules and makes
                // buildGraphDrilldownScript return empty from then on.
                renderState.setNeedsStyleSheet( false );
            }
            else
            {
                // Only emit a style element when the writer produced styles.
                String si = writer.toString();
                // For example, a call whose content adds no new styles yields an empty writer
                // string, so the method returns "" and render writes nothing.
                if( si != null &&   si.length() > 0 )
                {
                    sb.append( "\r\n<style>" );
                    sb.append( si );
                    sb.append( "</style>" );
                }
            }

            res = sb.toString();
        }
        return res;
    }

    /**
     * The object renderers of this content renderer, one a slot, made when first asked for:
     * 0 image, 1 smart tag image, 2 plain image, 3-5 chart drill down (page, parts, other),
     * 6 field, 7 plain field, 8 number field, 9 plain number field, 10 text, 11 plain text,
     * 12 drill-down text, 13 plain drill-down text, 14 line overlay, 15 line, 16 html 3.2 line,
     * 17 objects the output does not show, 18 grid overlay, 19 grid, 20 cross-tab overlay,
     * 21 cross-tab, 22 generic text, 23 generic drill-down text, 24 generic field, 25 generic
     * number field. Grids and cross-tabs (19, 21) are written by the overlay renderers too.
     */
    private ReportObjectRenderer[] objectRenderers = new ReportObjectRenderer[26];

    /**
     * Each slot is filled on first request and that one instance is then returned for every later
     * object; a slot outside 0 to 25 throws ArrayIndexOutOfBoundsException before the switch, and
     * the default case, which within range can only be slot 25, makes GenericFieldObjectRenderer.
     */
    ReportObjectRenderer getObjectRenderer(int slot)
    {
        if (objectRenderers[slot] == null)
        {
            switch (slot)
            {
            case 0: objectRenderers[slot] = new ImageRenderer(); break;
            case 1: objectRenderers[slot] = new SmartTagImageRenderer(); break;
            case 2: objectRenderers[slot] = new PlainImageRenderer(); break;
            case 3: objectRenderers[slot] = new PageChartDrilldownRenderer(); break;
            case 4: objectRenderers[slot] = new PartsChartDrilldownRenderer(); break;
            case 5: objectRenderers[slot] = new ChartDrilldownRenderer(); break;
            case 6: objectRenderers[slot] = new FieldRenderer2(); break;
            case 7: objectRenderers[slot] = new PlainFieldRenderer(); break;
            case 8: objectRenderers[slot] = new FieldObjectRenderer(); break;
            case 9: objectRenderers[slot] = new PlainFieldObjectRenderer(); break;
            case 10: objectRenderers[slot] = new TextRenderer(); break;
            case 11: objectRenderers[slot] = new PlainTextRenderer(); break;
            case 12: objectRenderers[slot] = new DrilldownTextRenderer(); break;
            case 13: objectRenderers[slot] = new PlainDrilldownTextRenderer(); break;
            case 14: objectRenderers[slot] = new LineOverlayRenderer(); break;
            case 15: objectRenderers[slot] = new LineRenderer(); break;
            case 16: objectRenderers[slot] = new Html32LineRenderer(); break;
            case 17: objectRenderers[slot] = new EmptyObjectRenderer(); break;
            case 18: objectRenderers[slot] = new GridOverlayRenderer(); break;
            // Slots 19 and 21 hold separate instances of the same overlay classes as slots 18 and
            // 20.
            case 19: objectRenderers[slot] = new GridOverlayRenderer(); break;
            case 20: objectRenderers[slot] = new CrossTabOverlayRenderer(); break;
            case 21: objectRenderers[slot] = new CrossTabOverlayRenderer(); break;
            case 22: objectRenderers[slot] = new GenericTextRenderer(); break;
            case 23: objectRenderers[slot] = new GenericDrilldownTextRenderer(); break;
            case 24: objectRenderers[slot] = new FieldRenderer(); break;
            default: objectRenderers[slot] = new GenericFieldObjectRenderer(); break;
            }
        }
        return objectRenderers[slot];
    }

    /**
     * The decision uses the given writer's schema, device and concrete class rather than this
     * instance's; every branch assigns a renderer, so the result is never null. Each cast checks
     * the cached slot's class against the expected type.
     */
    ReportObjectRenderer selectObjectRenderer (ReportObject reportObject, ReportContentRenderer writer)
    {
        // Object that will know how to render the report objects
        ReportObjectRenderer renderer = null;

        // We will base our decisions on the actual type of the object
        ReportObject rObject = null;

        // Switches on the integer value of the object's kind; the plain and "InGrid" kinds share a
        // case.
        switch( reportObject.getObjectType().value() )
        {
             case ReportObjectInstanceKind._field:
             case ReportObjectInstanceKind._fieldInGrid:
                 // HTML 4.0 and 3.2 get the full renderers, with the generic variant when the
                 // device's browser is unidentified; chtml and every other schema both fall to the
                 // plain renderer in slot 7.
                 if( writer.getOutputSchema() == HtmlOutputSchema.html40 || writer.getOutputSchema() == HtmlOutputSchema.html32 )
                 {
                     if( writer != null && writer.getDevice() != null && writer.getDevice().getBrowserType() == DeviceInfo.BrowserUnidentified )
                         renderer = (FieldRenderer)getObjectRenderer(24);    
                     else
                         renderer = (FieldRenderer2)getObjectRenderer(6);
                 }
                 else if( writer.getOutputSchema() == HtmlOutputSchema.chtml )
                     renderer = (PlainFieldRenderer)getObjectRenderer(7); 
                 else
                     renderer = (PlainFieldRenderer)getObjectRenderer(7);  
                 break;  

             case ReportObjectInstanceKind._numberField:
             case ReportObjectInstanceKind._numberFieldInGrid:                
                 // Same pattern as fields, with slot 25 for an unidentified browser, 8 otherwise,
                 // and 9 for any other schema.
                 if( writer.getOutputSchema() == HtmlOutputSchema.html40 || writer.getOutputSchema() == HtmlOutputSchema.html32  )
                 {
                     if( writer != null && writer.getDevice() != null && writer.getDevice().getBrowserType() == DeviceInfo.BrowserUnidentified )
                         renderer = (GenericFieldObjectRenderer)getObjectRenderer(25);                             
                     else
                         renderer = (FieldObjectRenderer)getObjectRenderer(8);  
                 }
                 else if( writer.getOutputSchema() == HtmlOutputSchema.chtml )
                     renderer = (PlainFieldObjectRenderer)getObjectRenderer(9);  
                 else
                     renderer = (PlainFieldObjectRenderer)getObjectRenderer(9);  
                 break;                                 
             case ReportObjectInstanceKind._text:                   
             case ReportObjectInstanceKind._textInGrid:   
                 // Same pattern with slots 22, 10 and 11.
                 if( writer.getOutputSchema() == HtmlOutputSchema.html40 || writer.getOutputSchema() == HtmlOutputSchema.html32  )
                 {
                     if( writer != null && writer.getDevice() != null && writer.getDevice().getBrowserType() == DeviceInfo.BrowserUnidentified )                
                         renderer = (GenericTextRenderer)getObjectRenderer(22);                                                     
                     else
                         renderer = (TextRenderer)getObjectRenderer(10);           
                 }
                 else if( writer.getOutputSchema() == HtmlOutputSchema.chtml )
                     renderer = (PlainTextRenderer)getObjectRenderer(11); 
                 else
                     renderer = (PlainTextRenderer)getObjectRenderer(11); 

                 break;
             case ReportObjectInstanceKind._textField:                   
             case ReportObjectInstanceKind._textFieldInGrid:                   
                 // Same pattern with the drill-down text slots 23, 12 and 13.
                 if( writer.getOutputSchema() == HtmlOutputSchema.html40 || writer.getOutputSchema() == HtmlOutputSchema.html32 )
                 {
                     if( writer != null && writer.getDevice() != null && writer.getDevice().getBrowserType() == DeviceInfo.BrowserUnidentified ) 
                         renderer = (GenericDrilldownTextRenderer)getObjectRenderer(23);
                     else
                         renderer = (DrilldownTextRenderer)getObjectRenderer(12);     
                 }
                 else if( writer.getOutputSchema() == HtmlOutputSchema.chtml )
                     renderer = (PlainDrilldownTextRenderer)getObjectRenderer(13);  
                 else
                     renderer = (PlainDrilldownTextRenderer)getObjectRenderer(13);  
                 break; 

             case ReportObjectInstanceKind._line:                    
                 // Under HTML 4.0, a page renderer draws lines as overlays and other writers use
                 // the plain line renderer; HTML 3.2 has its own renderer, and every other schema
                 // gets slot 17, which renders nothing.
                 if( writer.getOutputSchema() == HtmlOutputSchema.html40 )
                 {
                     if( writer instanceof ReportPageRenderer )
                         renderer = (LineOverlayRenderer)getObjectRenderer(14); 
                     else
                         renderer = (LineRenderer)getObjectRenderer(15);  
                 }
                 else if( writer.getOutputSchema() == HtmlOutputSchema.html32 )
                 {
                     renderer = (Html32LineRenderer)getObjectRenderer(16);   
                 }
                 else
                     renderer = getObjectRenderer(17);  
                 break;     
             case ReportObjectInstanceKind._blobField:
             case ReportObjectInstanceKind._ole:  
                 // HTML 4.0 and 3.2 share the image renderer; smart tag output gets its own, and
                 // chtml and all others use the plain image renderer.
                 if( writer.getOutputSchema() == HtmlOutputSchema.html40  || writer.getOutputSchema() == HtmlOutputSchema.html32 )
                     renderer = (ImageRenderer) getObjectRenderer(0);                             
                 else if( writer.getOutputSchema() == HtmlOutputSchema.crsmartTag)
                     renderer = (SmartTagImageRenderer)getObjectRenderer(1);
                 else if( writer.getOutputSchema() == HtmlOutputSchema.chtml )
                     renderer = (PlainImageRenderer)getObjectRenderer(2);   
                 else
                     renderer = (PlainImageRenderer)getObjectRenderer(2);
                 break;

             case ReportObjectInstanceKind._chart:
             case ReportObjectInstanceKind._map:
                 Chart chart;
                 // Map objects also go through this cast, so they must be Chart instances.
                 chart = (Chart)reportObject;

                 // For example, a chart with a hyperlink under HTML 4.0 with drill-down enabled
                 // gets hasLink true, so drilldown is false and it is drawn by the image renderer
                 // in slot 0.
                 boolean hasLink = chart.hasHyperLink() ||  chart.hasReportPartBookmark();  

                 // Rules for replacing the image with drilldown
                 //     The chart has no hyperlink or report part bookmark
                 //     The writer is allowing graph drilldown
                 //     This chart is drilldown capable
                 //     The output schema is HTML 4.0
                 boolean drilldown = !hasLink && writer.getEnableDrilldown() && chart.canDrilldown();
                 drilldown = drilldown && (writer.getOutputSchema() == HtmlOutputSchema.html40);

                 // The drill-down renderer is chosen by the writer's class: page renderers use
                 // slot 3, parts renderers slot 4, and anything else slot 5.
                 if( drilldown)
                 {
                     if( writer instanceof ReportPageRenderer)
                         renderer = (PageChartDrilldownRenderer)getObjectRenderer(3);
                     else if( writer instanceof ReportPartsRenderer)
                         renderer = (PartsChartDrilldownRenderer)getObjectRenderer(4);
                     else
                         renderer = (ChartDrilldownRenderer)getObjectRenderer(5);
                 }
                 else
                     if( writer.getOutputSchema() == HtmlOutputSchema.html32 || writer.getOutputSchema() == HtmlOutputSchema.html40)
                         renderer = (ImageRenderer)getObjectRenderer(0);
                     else
                         if ( writer.getOutputSchema() == HtmlOutputSchema.chtml )
                             renderer = (PlainImageRenderer)getObjectRenderer(2);
                         else
                             if ( writer.getOutputSchema() == HtmlOutputSchema.crsmartTag)
                                 renderer = (SmartTagImageRenderer)getObjectRenderer(1);
                             else
                                 renderer = (PlainImageRenderer)getObjectRenderer(2);
                 break;

             case ReportObjectInstanceKind._grid: 
                 // Traced cases: HTML 4.0 with a page renderer gives slot 18; chtml or wml gives
                 // 17; HTML 4.0 with a writer that is neither a page nor a parts renderer gives
                 // 17; HTML 3.2, or any schema with a parts renderer, gives 19.
                 if (writer.getOutputSchema() == HtmlOutputSchema.html40 && writer instanceof ReportPageRenderer )    
                     renderer = (GridOverlayRenderer)getObjectRenderer(18);
                 else if( writer.getOutputSchema() == HtmlOutputSchema.chtml ||    writer.getOutputSchema() == HtmlOutputSchema.wml )
                     renderer = getObjectRenderer(17);
                 else
                     if( writer.getOutputSchema() != HtmlOutputSchema.html32 && !(writer instanceof ReportPartsRenderer))
                         renderer = getObjectRenderer(17);                                
                     else
                         renderer = getObjectRenderer(19);                        
                 break;  

             case ReportObjectInstanceKind._olapGrid:                    
                 // Cross-tabs follow the same decision as grids, using slots 20 and 21.
                 if (writer.getOutputSchema() == HtmlOutputSchema.html40 && writer instanceof ReportPageRenderer )    
                     renderer = (CrossTabOverlayRenderer)getObjectRenderer(20);
                 else if( writer.getOutputSchema() == HtmlOutputSchema.chtml ||    writer.getOutputSchema() == HtmlOutputSchema.wml )
                     renderer = getObjectRenderer(17);
                 else
                     if( writer.getOutputSchema() != HtmlOutputSchema.html32 && !(writer instanceof ReportPartsRenderer))
                         renderer = getObjectRenderer(17);                                
                     else
                         renderer = getObjectRenderer(21);
                 break;

             default:
                 // Any kind not listed is rendered by slot 17, which produces no output.
                 renderer = getObjectRenderer(17);       
                 break;

        }

        return renderer;           
    }

    /**
     * For example, a post-back id "Viewer:Main" gives "doGraphDrilldown_Viewer_Main", while a null
     * id gives just "doGraphDrilldown_".
     */
    private String buildDrilldownFunctionName()
    {
        StringBuffer buffer = new StringBuffer();

        buffer.append( "doGraphDrilldown_" );
        buffer.append( this.getPostBackControlID() );

        // ':' is not allowed in JavaScript function names, so it is replaced by an underscore.

        return TextUtil.replace( buffer.toString(), ":", "_" );
    }

    public AdornmentManager getAdornmentManager()
    {
        // Null until renderStyles has run under HTML 4.0 and created renderState.
        if( renderState != null )
            return renderState.getAdornmentManager();
        else
            return null;

    }

    /**
     * The whole buffer is a MessageFormat pattern: literal braces are written as '{' or '}',
     * single quotes are doubled, and {0}, {1} and {2} are filled by buildGraphDrilldownScript, so
     * the result is not usable HTML until it has been formatted.
     */
    String buildDrilldownScript()
    {
        StringBuffer s = new StringBuffer();

        s.append(
        "\r\n" +
        "<script>" +
        "\r\n" +
        "  ie4up=false;" +
        "\r\n" +
        "  var agt = navigator.userAgent.toLowerCase();" +
        "\r\n" +
        "  var major = parseInt(navigator.appVersion);" +
        "\r\n" +
        "  if ((agt.indexOf(''msie'') != -1) && (major >= 4))" +
        "\r\n" +
        "    ie4up = true;" +
        "\r\n" +
        "</script>" +
        "\r\n" 
        );
        // Declares function {0}, which takes the event, name, brch, the X and Y offsets, the page
        // number, the next part and the map name, and opens its body.
        s.append(
            "<script language=\"javascript\">" + "\r\n" + "  " +
            "<!--" + "\r\n" +
            "  function {0}(event, name, brch, offsetX, offsetY, pageNumber, nextpart, mapName) '{'" + "\r\n" + "  " +
            ""
        );
        s.append(
            "var mouseX, mouseY;\r\n" 
           );

       // With no device, the type stays 0 and the generic branch is used.
       int browserType = 0;
       if( getDevice() != null )
           browserType = getDevice().getBrowserType(); 

       // For browser types 10 and 13, the mouse position is measured from the map element's page
       // position.
       if ( browserType == 10 || browserType == 13 )
       {
           s.append( 
           "var map = document.getElementById( mapName );" + "\r\n" +
           "var nextParent = map.offsetParent" + "\r\n" +
           "var imageX = map.offsetLeft;" + "\r\n" +
           "var imageY = map.offsetTop;" + "\r\n" +

           "while( nextParent != null ) '{'" + "\r\n" +
           "imageX += nextParent.offsetLeft;" + "\r\n" +
           "imageY += nextParent.offsetTop;" + "\r\n" +
           "nextParent = nextParent.offsetParent;" + "\r\n" +
           "'}'" + "\r\n" +

           "mouseX = event.pageX - imageX;" + "\r\n" +
           "mouseY = event.pageY - imageY;" + "\r\n"
          );

       }
       else if( browserType == 9 )
       {
           // For browser type 9, the body scroll offsets are added to the event offsets.
           s.append( 
           "mouseX = event.offsetX + document.body.scrollLeft;" + "\r\n" +
           "mouseY = event.offsetY + document.body.scrollTop;" + "\r\n"              
          );

       }
       else
       {   
           // All other types choose at run time: the ie4up flag set by the first script block
           // selects offsetX/offsetY, and otherwise layerX/layerY are used.
           s.append( 
                "if(ie4up) '{'\r\n" +
                "mouseX = event.offsetX;\r\n" +
                "mouseY = event.offsetY;\r\n" +
                "'}' else '{'\r\n" +
                "mouseX = event.layerX;\r\n" +
                "mouseY = event.layerY;\r\n" +
                "'}'\r\n" );
       }

        // Must not be null here; render only reaches this path when getCommandBuilder() returns a
        // builder.
        com.dranetor.report.web.CrystalCommandBuilder cb = getCommandBuilder();

        cb.addNameJavascriptCommandPair("name", "name");
        cb.addNameJavascriptCommandPair("brch", "brch", false);            

        // Converts the click into report coordinates joined by '-'; for example, with mouseX 40,
        // {1} = 15, {2} = "1.0" and offsetX "100", the X part is 40*15/1.0+100 = 700.
        cb.addNameJavascriptCommandPair("coord", "(mouseX*{1} / {2} +parseInt(offsetX)) + '-' + (mouseY*{1} / {2} +parseInt(offsetY))", false );            
        cb.addNameJavascriptCommandPair("pagenumber", "pageNumber", false);
        cb.addNameJavascriptCommandPair("nextpart", "nextpart");   
        // Escaped because this text becomes part of the MessageFormat pattern, where quotes and
        // braces in the command string would otherwise be read as pattern syntax.
        s.append(StaticStrings.escapeForInMessageFormat(cb.getCommandString()));
        s.append(
            "\r\n" +
            "  '}'" + "\r\n" +
            "  // -->" + "\r\n" +
            "</script>" + "\r\n"

        );

        return s.toString();
    }

    String getHighlightScript()
    {          
        // An overridable hook; the value it returns is appended unformatted after the drill-down
        // script.
        return  highlightScrollScript ;
    }

    String getCrystalStyleCss()
    {
        return crystalStyleCss;
    }

    public FontColorManager getFontColorManager()
    {
        // Null until renderStyles has created renderState.
        if( renderState != null )
            return renderState.getFontColorManager();
        else
            return null;
    }
    public String getGraphDrilldownFunctionName()
    {
        // An empty name is treated like an unset one; the default is rebuilt on each call, so it
        // follows later changes to the post-back id.
        if(graphDrilldownFunctionName == null || graphDrilldownFunctionName.length() == 0)
            return buildDrilldownFunctionName();
        else
            return graphDrilldownFunctionName;
    }

    public String getImageFilePrefix()
    {
        return imageFilePrefix;
    }

    public String getImageOutputDirectory()
    {
        return imageOutputDirectory;
    }

    String getStyleCss()
    {
        return styleCss;
    }

    /**
     * Never returns null; an unset id is reported as an empty string.
     */
    public String getPostBackControlID()
    {
        if(postBackControlId != null)
            return postBackControlId;
        else
            return "";
    }

    public double getZoomFactor()
    {
        return zoomFactor;
    }

    protected void writePage (Object content, CrystalHtmlTextWriter writer) throws ReportSDKExceptionBase, IOException {
        // Only a Page is accepted; any other object, including null (for which instanceof is
        // false), raises IllegalArgumentException with a message localized through getLocale().
        if( content instanceof Page )
            new PageWriter().write( (Page)content, writer );
        else
            throw new IllegalArgumentException(CrystalReportViewerResourceManager.getString("Error_InvalidReportContent", getLocale()));
    }

    /**
     * Setting null or an empty string brings back the name built from the post-back control id.
     */
    public void setGraphDrilldownFunctionName(String functionName)
    {
        graphDrilldownFunctionName = functionName;
    }

    public void setImageFilePrefix(String prefix)
    {
        imageFilePrefix = prefix;
    }

    public void setImageOutputDirectory(String directory)
    {
        imageOutputDirectory = directory;
    }

    /**
     * Changes the default drill-down function name for later calls, unless an explicit name has
     * been set.
     */
    public void setPostBackControlID( String postBackControlId )
    {
        this.postBackControlId = postBackControlId;
    }

    public void setZoomFactor(double zoomFactor)
    {
        // Read at render time, so a change applies to the styles and drill-down script of the next
        // render call.
        this.zoomFactor = zoomFactor;
    }
    public boolean getEncodeHTMLForFields()
    {
        // Stored and returned only here; no method shown reads it.
        return encodeHtmlForFields;
    }
    public void setEncodeHTMLForFields(boolean flag)
    {
        encodeHtmlForFields = flag;
    }
}
