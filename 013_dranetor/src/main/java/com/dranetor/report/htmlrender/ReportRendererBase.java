package com.dranetor.report.htmlrender;

import com.dranetor.report.web.CrystalCommandBuilder;
import com.dranetor.report.web.shared.CrystalReportViewerResourceManager;
import com.dranetor.report.web.shared.DeviceInfo;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.EventObject;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TooManyListenersException;

/**
 * Base of the HTML renderers (report pages and parts, group tree, grid, toolbar, prompts).
 * The caller sets the output schema, device, locale, command builder and resource locations,
 * then calls {@link #render}: it wraps the writer in a {@link CrystalHtmlTextWriter} of the
 * schema, fires the before-render and before-render-content events, lets the subclass write the
 * content through {@link #renderContent}, and fires the after-render-content and after-render
 * events.
 * <p>
 * Each event type holds at most one listener, keyed by the listener interface; a second add
 * throws TooManyListenersException.
 */
public abstract class ReportRendererBase
{
	private Locale locale = Locale.getDefault();
	private HtmlOutputSchema outputSchema = HtmlOutputSchema.html40;
	private DeviceInfo device = null;
	private CrystalCommandBuilder commandBuilder = null;
	private String resourcePrefix = "";
	private String imagePrefix = "";
	private String imageSuffix = "";
	private Hashtable listeners = new Hashtable();
	private boolean enableDrilldown = true;
	private String hyperlinkTarget = null;
	private String drilldownTarget = null;

	/**
	 * Render the content into the writer.
	 *@param content The content this renderer knows (a page, a group tree, parameter fields...)
	 *@param writer Where the markup goes
	 */
	public void render(Object content, Writer writer)
		throws IOException, ReportSDKExceptionBase
	{
		CrystalHtmlTextWriter htmlWriter = new CrystalHtmlTextWriter(writer, getOutputSchema());
		BeforeRenderEventListener beforeRender = (BeforeRenderEventListener) listeners.get(BeforeRenderEventListener.class);
		if (beforeRender != null)
		{
			beforeRender.beforeRender(new EventObject(this));
		}
		BeforeRenderContentEventListener beforeContent = (BeforeRenderContentEventListener) listeners.get(BeforeRenderContentEventListener.class);
		if (beforeContent != null)
		{
			beforeContent.beforeRenderContent(new EventObject(this));
		}
		renderContent(content, htmlWriter);
		AfterRenderContentEventListener afterContent = (AfterRenderContentEventListener) listeners.get(AfterRenderContentEventListener.class);
		if (afterContent != null)
		{
			afterContent.afterRenderContent(new EventObject(this));
		}
		AfterRenderEventListener afterRender = (AfterRenderEventListener) listeners.get(AfterRenderEventListener.class);
		if (afterRender != null)
		{
			afterRender.afterRender(new EventObject(this));
		}
	}

	/**
	 * Render the content and return the markup.
	 */
	public String render(Object content)
		throws IOException, ReportSDKExceptionBase
	{
		StringWriter out = new StringWriter();
		render(content, out);
		return out.toString();
	}

	/**
	 * Render the content into a writer the caller already writes into, as part of its own output.
	 */
	public void renderToWriter(Object content, CrystalHtmlTextWriter writer)
		throws IOException, ReportSDKExceptionBase
	{
		renderContent(content, writer);
	}

	/**
	 * Write the content. Each renderer overrides this for the content it knows; this base knows
	 * none and rejects every content.
	 *@throws IllegalArgumentException always
	 */
	protected void renderContent(Object content, CrystalHtmlTextWriter writer)
		throws IOException, ReportSDKExceptionBase
	{
		throw new IllegalArgumentException(CrystalReportViewerResourceManager.getString("Error_InvalidReportContent", getLocale()));
	}

	/**
	 * Called by the renderers before a report object is rendered; hands the event to the
	 * listener, if any.
	 */
	protected void onBeforeRenderObject(BeforeRenderObjectEvent event)
	{
		BeforeRenderObjectEventListener listener = (BeforeRenderObjectEventListener) listeners.get(BeforeRenderObjectEventListener.class);
		if (listener != null)
		{
			listener.beforeRenderObject(event);
		}
	}

	/**
	 * Called by the renderers after a report object has been rendered; hands the event to the
	 * listener, if any.
	 */
	protected void onAfterRenderObject(AfterRenderObjectEvent event)
	{
		AfterRenderObjectEventListener listener = (AfterRenderObjectEventListener) listeners.get(AfterRenderObjectEventListener.class);
		if (listener != null)
		{
			listener.afterRenderObject(event);
		}
	}

	/**
	 * Called by the renderers before a drill-down command is written; the listener, if any, may
	 * replace the command held by the event.
	 */
	protected void onBeforeRenderDrilldown(BeforeRenderDrilldownEvent event)
	{
		BeforeRenderDrilldownEventListener listener = (BeforeRenderDrilldownEventListener) listeners.get(BeforeRenderDrilldownEventListener.class);
		if (listener != null)
		{
			listener.beforeRenderDrilldown(event);
		}
	}

	/**
	 * Hands script for the page to the listener, if any. Returns true when the listener placed
	 * it (set handled), so the renderer must not write it.
	 */
	protected boolean onRenderScript(OnRenderScriptEvent event)
	{
		OnRenderScriptEventListener listener = (OnRenderScriptEventListener) listeners.get(OnRenderScriptEventListener.class);
		if (listener != null)
		{
			listener.onRenderScript(event);
		}
		return event.getHandled();
	}

	/**
	 * Hands style sheet text for the page to the listener, if any. Returns true when the listener
	 * placed it (set handled), so the renderer must not write it.
	 */
	protected boolean onRenderStyle(OnRenderStyleEvent event)
	{
		OnRenderStyleEventListener listener = (OnRenderStyleEventListener) listeners.get(OnRenderStyleEventListener.class);
		if (listener != null)
		{
			listener.onRenderStyle(event);
		}
		return event.getHandled();
	}

	/**
	 * @return true if a listener of the given interface is registered
	 */
	protected boolean hasListener(Class listenerClass)
	{
		return listeners.get(listenerClass) != null;
	}

	private void addListener(Class listenerClass, Object listener, String errorKey)
		throws TooManyListenersException
	{
		if (listeners.get(listenerClass) != null)
		{
			throw new TooManyListenersException(CrystalReportViewerResourceManager.getString(errorKey, getLocale()));
		}
		listeners.put(listenerClass, listener);
	}

	public void addAfterRenderContentEventListener(AfterRenderContentEventListener listener) throws TooManyListenersException
	{
		addListener(AfterRenderContentEventListener.class, listener, "Error_AfterRenderContentEvent");
	}

	public void removeAfterRenderContentEventListener()
	{
		listeners.remove(AfterRenderContentEventListener.class);
	}

	public void addAfterRenderEventListener(AfterRenderEventListener listener) throws TooManyListenersException
	{
		addListener(AfterRenderEventListener.class, listener, "Error_AfterRenderEvent");
	}

	public void removeAfterRenderEventListener()
	{
		listeners.remove(AfterRenderEventListener.class);
	}

	public void addAfterRenderObjectEventListener(AfterRenderObjectEventListener listener) throws TooManyListenersException
	{
		addListener(AfterRenderObjectEventListener.class, listener, "Error_AfterRenderObjectEvent");
	}

	public void removeAfterRenderObjectEventListener()
	{
		listeners.remove(AfterRenderObjectEventListener.class);
	}

	public void addBeforeRenderContentEventListener(BeforeRenderContentEventListener listener) throws TooManyListenersException
	{
		addListener(BeforeRenderContentEventListener.class, listener, "Error_BeforeRenderContentEvent");
	}

	public void removeBeforeRenderContentEventListener()
	{
		listeners.remove(BeforeRenderContentEventListener.class);
	}

	public void addBeforeRenderDrilldownEventListener(BeforeRenderDrilldownEventListener listener) throws TooManyListenersException
	{
		addListener(BeforeRenderDrilldownEventListener.class, listener, "Error_DrillEvent");
	}

	public void removeBeforeRenderDrilldownEventListener()
	{
		listeners.remove(BeforeRenderDrilldownEventListener.class);
	}

	public void addBeforeRenderEventListener(BeforeRenderEventListener listener) throws TooManyListenersException
	{
		addListener(BeforeRenderEventListener.class, listener, "Error_BeforeRenderEvent");
	}

	public void removeBeforeRenderEventListener()
	{
		listeners.remove(BeforeRenderEventListener.class);
	}

	public void addBeforeRenderObjectEventListener(BeforeRenderObjectEventListener listener) throws TooManyListenersException
	{
		addListener(BeforeRenderObjectEventListener.class, listener, "Error_BeforeRenderObjectEvent");
	}

	public void removeBeforeRenderObjectEventListener()
	{
		listeners.remove(BeforeRenderObjectEventListener.class);
	}

	public void addOnRenderScriptEventListener(OnRenderScriptEventListener listener) throws TooManyListenersException
	{
		addListener(OnRenderScriptEventListener.class, listener, "Error_OnRenderScriptEvent");
	}

	public void removeOnRenderScriptEventListener()
	{
		listeners.remove(OnRenderScriptEventListener.class);
	}

	public void addOnRenderStyleEventListener(OnRenderStyleEventListener listener) throws TooManyListenersException
	{
		addListener(OnRenderStyleEventListener.class, listener, "Error_OnRenderStyleEvent");
	}

	public void removeOnRenderStyleEventListener()
	{
		listeners.remove(OnRenderStyleEventListener.class);
	}

	public Locale getLocale()
	{
		return locale;
	}

	public void setLocale(Locale locale)
	{
		this.locale = locale;
	}

	public HtmlOutputSchema getOutputSchema()
	{
		return outputSchema;
	}

	public void setOutputSchema(HtmlOutputSchema outputSchema)
	{
		this.outputSchema = outputSchema;
	}

	public DeviceInfo getDevice()
	{
		return device;
	}

	public void setDevice(DeviceInfo device)
	{
		this.device = device;
	}

	public CrystalCommandBuilder getCommandBuilder()
	{
		return commandBuilder;
	}

	public void setCommandBuilder(CrystalCommandBuilder commandBuilder)
	{
		this.commandBuilder = commandBuilder;
	}

	/**
	 * @return the URI prefix of the viewer's resources (scripts, style sheets)
	 */
	public String getResourcePrefix()
	{
		return resourcePrefix;
	}

	public void setResourcePrefix(String resourcePrefix)
	{
		this.resourcePrefix = resourcePrefix;
	}

	/**
	 * @return the URI prefix put before the names of the images the renderer refers to
	 */
	public String getImagePrefix()
	{
		return imagePrefix;
	}

	public void setImagePrefix(String imagePrefix)
	{
		this.imagePrefix = imagePrefix;
	}

	/**
	 * @return the suffix put after the names of the images the renderer refers to
	 */
	public String getImageSuffix()
	{
		return imageSuffix;
	}

	public void setImageSuffix(String imageSuffix)
	{
		this.imageSuffix = imageSuffix;
	}

	/**
	 * @return whether the rendered content offers drill down on groups, charts and fields
	 */
	public boolean getEnableDrilldown()
	{
		return enableDrilldown;
	}

	public void setEnableDrilldown(boolean enableDrilldown)
	{
		this.enableDrilldown = enableDrilldown;
	}

	/**
	 * @return the window hyperlinks of the content open in; null or empty for the same window
	 */
	public String getHyperlinkTarget()
	{
		return hyperlinkTarget;
	}

	public void setHyperlinkTarget(String hyperlinkTarget)
	{
		this.hyperlinkTarget = hyperlinkTarget;
	}

	/**
	 * @return the window drill-down links open in; null or empty for the same window
	 */
	public String getDrilldownTarget()
	{
		return drilldownTarget;
	}

	public void setDrilldownTarget(String drilldownTarget)
	{
		this.drilldownTarget = drilldownTarget;
	}
}
