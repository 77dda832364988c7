package com.dranetor.report.htmlrender;

import com.dranetor.report.web.CrystalCommandBuilder;
import com.dranetor.sdk.occa.report.definition.LineStyle;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.CrColor;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Adornment;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Field;
import com.dranetor.sdk.occa.report.formatteddefinition.model.FontColor;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportPartBookmark;
import com.dranetor.sdk.occa.report.formatteddefinition.model.TextField;
import com.dranetor.sdk.occa.report.formatteddefinition.model.TextFieldInGrid;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.TooManyListenersException;
import java.util.Vector;

/**
 * Base of the renderers that write one report object of a formatted page. render writes the
 * object's container: an absolutely placed div at the object's position plus the renderer's
 * offsets, sized, clipped and adorned as the rendering flags say, in the z-index layer of the
 * renderer, with the object's style class; the subclass writes the content into it.
 * Listeners may change which container attributes are written (BeforeRenderObjectTagEvent) and
 * may add markup around the object's detail (RenderDetailTagEvent, before and after).
 */
abstract class ReportObjectRenderer
{
    /** Detail tag event written before an object's content. */
    static final int BEFORE_RENDER_DETAIL_TAG = 1;

    /** Detail tag event written after an object's content. */
    static final int AFTER_RENDER_DETAIL_TAG = 2;

    /** Rendering flags: which attributes the container of an object gets. */
    static final int RENDER_POSITION = 1;
    static final int RENDER_SIZE = 2;
    static final int RENDER_ADORNMENT = 4;
    static final int RENDER_CLIP = 8;

    /** Receives the detail tag events of a renderer. */
    interface RenderDetailTagListener
    {
        void renderDetailTag(RenderDetailTagEvent event);
    }

    private int offsetX = 0;
    private int offsetY = 0;
    private String styleSheet = null;
    private String cssSource = null;
    private int layerOrder = 25;
    private int renderingFlags = RENDER_POSITION | RENDER_SIZE | RENDER_ADORNMENT;
    private BeforeRenderObjectTagEventListener objectTagListener = null;
    private Hashtable detailTagListeners = new Hashtable();

    static boolean hasValue(String value)
    {
        return value != null && value.length() > 0;
    }

    /**
     * @return false for no colour and for the "no colour" value.
     */
    static boolean hasValue(CrColor color)
    {
        return color != null && color.hasColor();
    }

    static boolean hasValue(Adornment adornment)
    {
        return hasAdornment(adornment);
    }

    /**
     * @return true when the adornment draws an edge or a background.
     */
    static boolean hasAdornment(Adornment adornment)
    {
        if (adornment == null)
            return false;
        return adornment.getTopEdgeStyle() != LineStyle.noLine || adornment.getRightEdgeStyle() != LineStyle.noLine
            || adornment.getBottomEdgeStyle() != LineStyle.noLine || adornment.getLeftEdgeStyle() != LineStyle.noLine
            || hasValue(adornment.getBackColor());
    }

    static boolean hasStyleSheet(String styleSheet)
    {
        return hasValue(styleSheet);
    }

    static boolean hasDataContext(String dataContext)
    {
        return hasValue(dataContext);
    }

    /**
     * Drilling into a value that only exists at print time (page numbers, print dates) or into a
     * constant leads nowhere, so it is suppressed.
     */
    static boolean isDrilldownSuppressed(ReportObject object, ReportContentRenderer renderer)
    {
        if (object instanceof Field)
            return ((Field) object).isPrintTimeField() || ((Field) object).isConstant();
        if (object instanceof TextField)
            return ((TextField) object).isPrintTimeField() || ((TextField) object).isConstant();
        if (object instanceof TextFieldInGrid)
            return ((TextFieldInGrid) object).isPrintTimeField() || ((TextFieldInGrid) object).isConstant();
        return false;
    }

    /**
     * One kind of listener a renderer: the renderers are shared by the objects of a page, and a
     * listener of the same class replaces the one before it.
     */
    void addBeforeRenderObjectTagEventListener(BeforeRenderObjectTagEventListener listener) throws TooManyListenersException
    {
        if (this.objectTagListener != null && this.objectTagListener.getClass() != listener.getClass())
            throw new TooManyListenersException();
        this.objectTagListener = listener;
    }

    void removeBeforeRenderObjectTagEventListener()
    {
        this.objectTagListener = null;
    }

    void addRenderDetailTagListener(int tag, RenderDetailTagListener listener)
    {
        Vector listeners = (Vector) this.detailTagListeners.get(new Integer(tag));
        if (listeners == null)
        {
            listeners = new Vector();
            this.detailTagListeners.put(new Integer(tag), listeners);
        }
        listeners.addElement(listener);
    }

    boolean hasEventListeners(int tag)
    {
        Vector listeners = (Vector) this.detailTagListeners.get(new Integer(tag));
        return listeners != null && listeners.size() > 0;
    }

    private void fireDetailTag(int tag, RenderDetailTagEvent event)
    {
        Vector listeners = (Vector) this.detailTagListeners.get(new Integer(tag));
        for (int i = 0; listeners != null && i < listeners.size(); i++)
            ((RenderDetailTagListener) listeners.elementAt(i)).renderDetailTag(event);
    }

    void fireBeforeRenderDetailTag(RenderDetailTagEvent event)
    {
        fireDetailTag(BEFORE_RENDER_DETAIL_TAG, event);
    }

    void fireAfterRenderDetailTag(RenderDetailTagEvent event)
    {
        fireDetailTag(AFTER_RENDER_DETAIL_TAG, event);
    }

    int getOffsetX()
    {
        return this.offsetX;
    }

    void setOffsetX(int offsetX)
    {
        this.offsetX = offsetX;
    }

    int getOffsetY()
    {
        return this.offsetY;
    }

    void setOffsetY(int offsetY)
    {
        this.offsetY = offsetY;
    }

    String getStyleSheet()
    {
        return this.styleSheet;
    }

    void setStyleSheet(String styleSheet)
    {
        this.styleSheet = styleSheet;
    }

    String getCssSource()
    {
        return this.cssSource;
    }

    void setCssSource(String cssSource)
    {
        this.cssSource = cssSource;
    }

    /**
     * @return The z-index of the renderer's layer; grid and cross-tab areas are drawn one and two
     * layers above it.
     */
    int getBaseClass()
    {
        return this.layerOrder;
    }

    void setLayerOrder(int layerOrder)
    {
        this.layerOrder = layerOrder;
    }

    void setRenderingFlags(int renderingFlags)
    {
        this.renderingFlags = renderingFlags;
    }

    /**
     * @return The z-index an object is drawn at.
     */
    protected int getLayerId(ReportObject object)
    {
        return this.layerOrder;
    }

    /**
     * @return Whether the object is written in a container div of its own.
     */
    protected boolean isWrapped(ReportObject object)
    {
        return true;
    }

    /**
     * Called first for each object, before anything is written.
     */
    protected void beginRender(ReportObject object, ReportContentRenderer renderer, CrystalHtmlTextWriter writer)
    {
    }

    /**
     * Called before the container is written.
     */
    protected void prepare(ReportObject object, ReportContentRenderer renderer, CrystalHtmlTextWriter writer)
        throws IOException, ReportSDKExceptionBase
    {
    }

    /**
     * Writes the object's content into its container.
     */
    protected abstract void renderContent(ReportObject object, ReportContentRenderer renderer, CrystalHtmlTextWriter writer)
        throws IOException, ReportSDKExceptionBase;

    /**
     * Clears what a renderer carries from one object to the next.
     */
    protected void reset()
    {
        this.renderingFlags = RENDER_POSITION | RENDER_SIZE | RENDER_ADORNMENT;
    }

    /**
     * Writes one object: nothing for an invisible one, else its container and its content, with
     * the content renderer's before and after object events around them.
     */
    void render(ReportObject object, ReportContentRenderer renderer, CrystalHtmlTextWriter writer)
        throws IOException, ReportSDKExceptionBase
    {
        reset();
        if (object == null || !object.isVisible())
            return;
        beginRender(object, renderer, writer);
        prepare(object, renderer, writer);
        BeforeRenderObjectEvent before = new BeforeRenderObjectEvent(this);
        before.setObject(object);
        renderer.onBeforeRenderObject(before);
        boolean wrapped = isWrapped(object);
        if (wrapped)
        {
            writeContainer(object, renderer, writer);
        }
        renderContent(object, renderer, writer);
        if (wrapped)
        {
            writer.endElement();
        }
        AfterRenderObjectEvent after = new AfterRenderObjectEvent(this);
        after.setObject(object);
        renderer.onAfterRenderObject(after);
    }

    private void writeContainer(ReportObject object, ReportContentRenderer renderer, CrystalHtmlTextWriter writer)
        throws ReportSDKExceptionBase
    {
        BeforeRenderObjectTagEvent tagEvent = new BeforeRenderObjectTagEvent(this);
        if (this.objectTagListener != null)
            this.objectTagListener.beforeRenderObjectTag(tagEvent);
        if (object.isHighLight())
            writer.setHtmlAttribute(HtmlAttribute.ID, "CrystalHighLighted");
        else if (tagEvent.getNeedIdAttribute() && hasValue(object.getName()))
            writer.setHtmlAttribute(HtmlAttribute.ID, object.getName());
        if (tagEvent.getNeedStyleAttribute() && hasStyleSheet(object.getStyleSheet()))
            writer.setHtmlAttribute(HtmlAttribute.CLASS, object.getStyleSheet());
        if (tagEvent.getNeedPosSizeAttribute())
        {
            writer.setStyleByIndex(CrystalHtmlTextWriter.CRYSTAL_STYLE_Z_INDEX, Integer.toString(getLayerId(object)));
            if ((this.renderingFlags & RENDER_POSITION) != 0)
                writer.setPosition(object.getY() + this.offsetY, object.getX() + this.offsetX);
            if ((this.renderingFlags & RENDER_SIZE) != 0)
                writer.setSize(object.getWidth(), object.getHeight());
            if ((this.renderingFlags & RENDER_CLIP) != 0)
                writer.setClipStyle(0, 0, object.getHeight(), object.getWidth());
        }
        if ((this.renderingFlags & RENDER_ADORNMENT) != 0 && hasAdornment(object.getAdornment()))
            writeAdornment(object.getAdornment(), renderer, writer);
        if (tagEvent.getNeedEventAttribute() && hasValue(object.getToolTip()))
            writer.setHtmlAttribute(HtmlAttribute.TITLE, object.getToolTip());
        writer.addNode(HtmlTag.DIV);
    }

    /**
     * Writes the borders and background of an object, through the class of its adornment when the
     * content renderer keeps a style sheet, else inline.
     */
    void writeAdornment(Adornment adornment, ReportContentRenderer renderer, CrystalHtmlTextWriter writer)
    {
        AdornmentManager manager = renderer.getAdornmentManager();
        if (manager != null && manager.isRegistered(adornment))
        {
            writer.setHtmlAttribute(HtmlAttribute.CLASS, manager.getClassName(adornment));
            return;
        }
        AdornmentManager.writeAdornmentStyle(adornment, writer);
    }

    /**
     * @return Whether the object links somewhere: a hyperlink or a report part bookmark.
     */
    boolean hasHyperlink(ReportObject object)
    {
        return object.hasHyperLink() || object.hasReportPartBookmark();
    }

    /**
     * @return The object's hyperlink, or for a report part bookmark a command opening the part.
     */
    String getHyperlinkUrl(ReportContentRenderer renderer, ReportObject object)
    {
        if (object.hasHyperLink())
            return object.getHyperLink();
        ReportPartBookmark bookmark = object.getReportPartBookmark();
        if (bookmark == null)
            return "";
        CrystalCommandBuilder builder = renderer.getCommandBuilder();
        builder.addNameValuePair("brch", bookmark.getDataContext() == null ? "" : bookmark.getDataContext());
        builder.addNameValuePair("drillname", bookmark.getObjectName() == null ? "" : bookmark.getObjectName());
        return builder.getCommandString();
    }

    /**
     * @return The drill-down command for the object's group: its data context as the group path
     * and its text as the name of the drilled view, URL encoded twice: the browser decodes a
     * javascript: link once before it runs, and the viewer decodes the value once more.
     */
    String getDrilldownCommand(ReportObject object, CrystalCommandBuilder builder)
    {
        StringBuffer command = new StringBuffer();
        command.append("brch=").append(encode(encode(object.getDataContext())));
        command.append("&drillname=").append(encode(encode(object.toString())));
        return command.toString();
    }

    private static String encode(String value)
    {
        if (value == null)
            return "";
        try
        {
            return URLEncoder.encode(value, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            return value;
        }
    }

    /**
     * Writes the object's style class when it has a style sheet.
     */
    void writeStyleClass(ReportObject object, boolean styled, CrystalHtmlTextWriter writer)
    {
        if (styled)
            writer.setHtmlAttribute(HtmlAttribute.CLASS, object.getStyleSheet());
    }

    /**
     * Writes the font of an object as attributes of a FONT element when no style sheet gives it.
     * 
     * @return Whether the caller must open the FONT element.
     */
    boolean writeFontAttributes(FontColor fontColor, boolean styled, CrystalHtmlTextWriter writer)
    {
        if (styled || fontColor == null)
            return false;
        writer.setAttributeByIndex(CrystalHtmlTextWriter.CRYSTAL_ATTR_FACE, fontColor.getFaceName());
        if (hasValue(fontColor.getColor()))
            writer.setAttributeByIndex(CrystalHtmlTextWriter.CRYSTAL_ATTR_COLOR, fontColor.getColor().toHtml());
        return true;
    }

    /**
     * Writes the font and colour of a run: the class the font colour manager gave it, or inline
     * style when the object is not styled through a managed class.
     */
    void writeFontColorStyle(FontColor fontColor, String styleSheet, FontColorManager manager, CrystalHtmlTextWriter writer)
    {
        if (fontColor == null)
            return;
        if (manager != null && manager.isRegistered(fontColor))
        {
            writer.setHtmlAttribute(HtmlAttribute.CLASS, manager.getClassName(fontColor));
            return;
        }
        FontColorManager.writeFontColorStyle(fontColor, writer);
    }
}
