package com.dranetor.report.web.viewer;

import com.dranetor.report.htmlrender.AfterRenderContentEventListener;
import com.dranetor.report.htmlrender.AfterRenderEventListener;
import com.dranetor.report.htmlrender.AfterRenderObjectEventListener;
import com.dranetor.report.htmlrender.BeforeRenderContentEventListener;
import com.dranetor.report.htmlrender.BeforeRenderEventListener;
import com.dranetor.report.htmlrender.BeforeRenderObjectEventListener;
import com.dranetor.report.htmlrender.IAfterRenderViewItemEventListener;
import com.dranetor.report.htmlrender.IBeforeRenderViewItemEventListener;
import com.dranetor.report.htmlrender.OnRenderScriptEventListener;
import com.dranetor.report.htmlrender.OnRenderStyleEventListener;
import com.dranetor.report.web.shared.CrystalReportViewerResourceManager;

import java.util.TooManyListenersException;

/**
 * Contains the events and methods that manipulate the core of the Report Viewer
 */
public abstract class CrystalReportViewerBase extends ReportServerControl
{
	public static final int FORWARD = 0;

	public static final int BACKWARD = 1;

	/**
	 * NOACTION is negative, so it never equals FORWARD (0) or BACKWARD (1).
	 */
	public static final int NOACTION = -1;



	/**
	 * Constructor for CrystalReportViewerBase.
	 */
	public CrystalReportViewerBase()
	{
		// The base constructor runs first, then logon and parameter prompting are switched on.
		// Every viewer therefore starts with both prompts enabled until a caller turns them off.
		super();
		setEnableLogonPrompt(true);
		setEnableParameterPrompt(true);
	}

	/**
	 * Adds an AfterRenderContentEvent listener.
	 * @param listener The listener to be added.
	 * @exception TooManyListenersException if a listener of this type is already registered.
	 */
	public void addAfterRenderContentEventListener(AfterRenderContentEventListener listener) throws TooManyListenersException 
	{
		// The map key is the listener interface's Class, not the listener object's own class, so
		// each viewer holds at most one listener per interface. One object that implements several
		// listener interfaces can still be added once under each of them. The Class is looked up
		// by name on first use and cached in a static field shared by all viewers.
		Object o = getListenerMap().get(
			afterRenderContentEventListenerClass == null ? (afterRenderContentEventListenerClass = 
				loadClass("com.dranetor.report.htmlrender.AfterRenderContentEventListener")) : 
					afterRenderContentEventListenerClass); 
		// By the time put runs, the get above has already filled the cached field, so this ternary
		// only reads it. A second add for the same type throws instead of replacing the listener.
		// To swap listeners, call the matching remove method first.
		if(o == null)
			getListenerMap().put(
				afterRenderContentEventListenerClass == null ? (afterRenderContentEventListenerClass = 
					loadClass("com.dranetor.report.htmlrender.AfterRenderContentEventListener")) 
					: afterRenderContentEventListenerClass, 
				listener);
		else
			throw new TooManyListenersException(CrystalReportViewerResourceManager.getString("Error_AfterRenderContentEvent", getViewerName()));
	}

	/**
	 * Adds an AfterRenderEvent listener.
	 * @param listener The listener to be added.
	 * @exception TooManyListenersException if a listener of this type is already registered.
	 */
	public void addAfterRenderEventListener(AfterRenderEventListener listener) throws TooManyListenersException 
	{
		// The same one-per-type rule as the other add methods applies, keyed by
		// AfterRenderEventListener. The exception message is built from a resource key and the
		// viewer name, so it identifies which viewer already has a listener.
		Object o = getListenerMap().get(
			afterRenderEventListenerClass == null ? (afterRenderEventListenerClass = 
				loadClass("com.dranetor.report.htmlrender.AfterRenderEventListener")) : 
					afterRenderEventListenerClass); 
		if(o == null)
			getListenerMap().put(
				afterRenderEventListenerClass == null ? (afterRenderEventListenerClass = 
					loadClass("com.dranetor.report.htmlrender.AfterRenderEventListener")) 
					: afterRenderEventListenerClass, 
				listener);
		else
			throw new TooManyListenersException(CrystalReportViewerResourceManager.getString("Error_AfterRenderEvent", getViewerName()));
	}

	/**
	 * Adds an AfterRenderObjectEvent listener.
	 * @param listener The listener to be added.
	 * @exception TooManyListenersException if a listener of this type is already registered.
	 */
	public void addAfterRenderObjectEventListener(AfterRenderObjectEventListener listener) throws TooManyListenersException 
	{
		Object o = getListenerMap().get(
			afterRenderObjectEventListenerClass == null ? (afterRenderObjectEventListenerClass = 
				loadClass("com.dranetor.report.htmlrender.AfterRenderObjectEventListener")) : 
					afterRenderObjectEventListenerClass); 
		if(o == null)
			getListenerMap().put(
				afterRenderObjectEventListenerClass == null ? (afterRenderObjectEventListenerClass = 
					loadClass("com.dranetor.report.htmlrender.AfterRenderObjectEventListener")) 
					: afterRenderObjectEventListenerClass, 
				listener);
		else
			throw new TooManyListenersException(CrystalReportViewerResourceManager.getString("Error_AfterRenderObjectEvent", getViewerName()));
	}

	/**
	 * Adds an AfterRenderViewItemEvent listener.
	 * @param listener The listener to be added.
	 * @exception TooManyListenersException if a listener of this type is already registered.
	 */
	public void addAfterRenderViewItemEventListener(IAfterRenderViewItemEventListener listener) throws TooManyListenersException 
	{
		Object o = getListenerMap().get(
			iAfterRenderViewItemEventListenerClass == null ? (iAfterRenderViewItemEventListenerClass = 
				loadClass("com.dranetor.report.htmlrender.IAfterRenderViewItemEventListener")) : 
					iAfterRenderViewItemEventListenerClass); 
		if(o == null)
			getListenerMap().put(
				iAfterRenderViewItemEventListenerClass == null ? (iAfterRenderViewItemEventListenerClass = 
					loadClass("com.dranetor.report.htmlrender.IAfterRenderViewItemEventListener")) 
					: iAfterRenderViewItemEventListenerClass, 
				listener);
		else
			throw new TooManyListenersException(CrystalReportViewerResourceManager.getString("Error_AfterRenderViewItemEvent", getViewerName()));
	}

	/**
	 * Adds an BeforeRenderContentEvent listener.
	 * @param listener The listener to be added.
	 * @exception TooManyListenersException if a listener of this type is already registered.
	 */
	public void addBeforeRenderContentEventListener(BeforeRenderContentEventListener listener) throws TooManyListenersException 
	{
		Object o = getListenerMap().get(
			beforeRenderContentEventListenerClass == null ? (beforeRenderContentEventListenerClass = 
				loadClass("com.dranetor.report.htmlrender.BeforeRenderContentEventListener")) : 
					beforeRenderContentEventListenerClass); 
		if(o == null)
			getListenerMap().put(
				beforeRenderContentEventListenerClass == null ? (beforeRenderContentEventListenerClass = 
					loadClass("com.dranetor.report.htmlrender.BeforeRenderContentEventListener")) 
					: beforeRenderContentEventListenerClass, 
				listener);
		else
			throw new TooManyListenersException(CrystalReportViewerResourceManager.getString("Error_BeforeRenderContentEvent", getViewerName()));
	}

	/**
	 * Adds an BeforeRenderEvent listener.
	 * @param listener The listener to be added.
	 * @exception TooManyListenersException if a listener of this type is already registered.
	 */
	public void addBeforeRenderEventListener(BeforeRenderEventListener listener) throws TooManyListenersException 
	{
		Object o = getListenerMap().get(
			beforeRenderEventListenerClass == null ? (beforeRenderEventListenerClass = 
				loadClass("com.dranetor.report.htmlrender.BeforeRenderEventListener")) : 
					beforeRenderEventListenerClass); 
		if(o == null)
			getListenerMap().put(
				beforeRenderEventListenerClass == null ? (beforeRenderEventListenerClass = 
					loadClass("com.dranetor.report.htmlrender.BeforeRenderEventListener")) 
					: beforeRenderEventListenerClass, 
				listener);
		else
			throw new TooManyListenersException(CrystalReportViewerResourceManager.getString("Error_BeforeRenderEvent", getViewerName()));
	}

	/**
	 * Adds an BeforeRenderObjectEvent listener.
	 * @param listener The listener to be added.
	 * @exception TooManyListenersException if a listener of this type is already registered.
	 */
	public void addBeforeRenderObjectEventListener(BeforeRenderObjectEventListener listener) throws TooManyListenersException 
	{
		Object o = getListenerMap().get(
			beforeRenderObjectEventListenerClass == null ? (beforeRenderObjectEventListenerClass = 
				loadClass("com.dranetor.report.htmlrender.BeforeRenderObjectEventListener")) : 
					beforeRenderObjectEventListenerClass); 
		if(o == null)
			getListenerMap().put(
				beforeRenderObjectEventListenerClass == null ? (beforeRenderObjectEventListenerClass = 
					loadClass("com.dranetor.report.htmlrender.BeforeRenderObjectEventListener")) 
					: beforeRenderObjectEventListenerClass, 
				listener);
		else
			throw new TooManyListenersException(CrystalReportViewerResourceManager.getString("Error_BeforeRenderObjectEvent", getViewerName()));
	}

	/**
	 * Adds an BeforeRenderViewItemEvent listener.
	 * @param listener The listener to be added.
	 * @exception TooManyListenersException if a listener of this type is already registered.
	 */
	public void addBeforeRenderViewItemEventListener(IBeforeRenderViewItemEventListener listener) throws TooManyListenersException 
	{
		// Same naming split as the after-render view item listener: the key is
		// IBeforeRenderViewItemEventListener, although the message key drops the I.
		Object o = getListenerMap().get(
			iBeforeRenderViewItemEventListenerClass == null ? (iBeforeRenderViewItemEventListenerClass = 
				loadClass("com.dranetor.report.htmlrender.IBeforeRenderViewItemEventListener")) : 
					iBeforeRenderViewItemEventListenerClass); 
		if(o == null)
			getListenerMap().put(
				iBeforeRenderViewItemEventListenerClass == null ? (iBeforeRenderViewItemEventListenerClass = 
					loadClass("com.dranetor.report.htmlrender.IBeforeRenderViewItemEventListener")) 
					: iBeforeRenderViewItemEventListenerClass, 
				listener);
		else
			throw new TooManyListenersException(CrystalReportViewerResourceManager.getString("Error_BeforeRenderViewItemEvent", getViewerName()));
	}

	/**
	 * Adds an DrillEvent listener.
	 * @param listener The listener to be added.
	 * @exception TooManyListenersException if a listener of this type is already registered.
	 */
	public void addDrillEventListener(DrillEventListener listener) throws TooManyListenersException 
	{
		// DrillEventListener belongs to this package, unlike the render listeners in htmlrender.
		// The string must name the class exactly, or loadClass fails with NoClassDefFoundError.
		Object o = getListenerMap().get(
			drillEventListenerClass == null ? (drillEventListenerClass = 
				loadClass("com.dranetor.report.web.viewer.DrillEventListener")) : 
					drillEventListenerClass); 
		if(o == null)
			getListenerMap().put(
				drillEventListenerClass == null ? (drillEventListenerClass = 
					loadClass("com.dranetor.report.web.viewer.DrillEventListener")) 
					: drillEventListenerClass, 
				listener);
		else
			throw new TooManyListenersException(CrystalReportViewerResourceManager.getString("Error_DrillEvent", getViewerName()));
	}

	/**
	 * Adds an OnRenderScriptEvent listener.
	 * @param listener The listener to be added.
	 * @exception TooManyListenersException if a listener of this type is already registered.
	 */
	public void addOnRenderScriptEventListener(OnRenderScriptEventListener listener) throws TooManyListenersException 
	{
		Object o = getListenerMap().get(
			onRenderScriptEventListenerClass == null ? (onRenderScriptEventListenerClass = 
				loadClass("com.dranetor.report.htmlrender.OnRenderScriptEventListener")) : 
					onRenderScriptEventListenerClass); 
		if(o == null)
			getListenerMap().put(
				onRenderScriptEventListenerClass == null ? (onRenderScriptEventListenerClass = 
					loadClass("com.dranetor.report.htmlrender.OnRenderScriptEventListener")) 
					: onRenderScriptEventListenerClass, 
				listener);
		else
			throw new TooManyListenersException(CrystalReportViewerResourceManager.getString("Error_OnRenderScriptEvent", getViewerName()));
	}

	/**
	 * Adds an OnRenderStyleEvent listener.
	 * @param listener The listener to be added.
	 * @exception TooManyListenersException if a listener of this type is already registered.
	 */
	public void addOnRenderStyleEventListener(OnRenderStyleEventListener listener) throws TooManyListenersException 
	{
		Object o = getListenerMap().get(
			onRenderStyleEventListenerClass == null ? (onRenderStyleEventListenerClass = 
				loadClass("com.dranetor.report.htmlrender.OnRenderStyleEventListener")) : 
					onRenderStyleEventListenerClass); 
		if(o == null)
			getListenerMap().put(
				onRenderStyleEventListenerClass == null ? (onRenderStyleEventListenerClass = 
					loadClass("com.dranetor.report.htmlrender.OnRenderStyleEventListener")) 
					: onRenderStyleEventListenerClass, 
				listener);
		else
			throw new TooManyListenersException(CrystalReportViewerResourceManager.getString("Error_OnRenderStyleEvent", getViewerName()));
	}


	/** Gets the Target for Hyperlinks in the report, which indicates
	 * the Target of the frame in which the pages or objects linked to a field in the report will display.
	 * @return The Target of the frame in which the pages or objects linked to a field in the report will display.
	 */
	public String getHyperlinkTarget()
	{
		// The target is held in the hyperlink settings of the viewer context, not in a field here.
		// It reads back whatever setHyperlinkTarget, or any other holder of that context, last
		// stored.
		return getViewerContext().getHyperlinkSettings().getTarget();
	}



	/**
	 * Removes a previously added AfterRenderContentEvent listener.
	 */
	public void removeAfterRenderContentEventListener() 
	{
		// No listener argument is taken. Since each type holds at most one listener, removing by
		// key drops whichever one was added. Afterwards the matching add method accepts a new
		// listener again.
		getListenerMap().remove(
			afterRenderContentEventListenerClass == null ? (afterRenderContentEventListenerClass = 
				loadClass("com.dranetor.report.htmlrender.AfterRenderContentEventListener")) : 
					afterRenderContentEventListenerClass); 
	}

	/**
	 * Removes a previously added AfterRenderEvent listener.
	 */
	public void removeAfterRenderEventListener() 
	{
		getListenerMap().remove(
			afterRenderEventListenerClass == null ? (afterRenderEventListenerClass = 
				loadClass("com.dranetor.report.htmlrender.AfterRenderEventListener")) : 
					afterRenderEventListenerClass); 
	}

	/**
	 * Removes a previously added AfterRenderObjectEvent listener.
	 */
	public void removeAfterRenderObjectEventListener() 
	{
		getListenerMap().remove(
			afterRenderObjectEventListenerClass == null ? (afterRenderObjectEventListenerClass = 
				loadClass("com.dranetor.report.htmlrender.AfterRenderObjectEventListener")) : 
					afterRenderObjectEventListenerClass); 
	}

	/**
	 * Removes a previously added AfterRenderViewItemEvent listener.
	 */
	public void removeAfterRenderViewItemEventListener() 
	{
		getListenerMap().remove(
			iAfterRenderViewItemEventListenerClass == null ? (iAfterRenderViewItemEventListenerClass = 
				loadClass("com.dranetor.report.htmlrender.IAfterRenderViewItemEventListener")) : 
					iAfterRenderViewItemEventListenerClass); 
	}

	/**
	 * Removes a previously added BeforeRenderContentEvent listener.
	 */
	public void removeBeforeRenderContentEventListener() 
	{
		getListenerMap().remove(
			beforeRenderContentEventListenerClass == null ? (beforeRenderContentEventListenerClass = 
				loadClass("com.dranetor.report.htmlrender.BeforeRenderContentEventListener")) : 
					beforeRenderContentEventListenerClass); 
	}

	/**
	 * Removes a previously added BeforeRenderEvent listener.
	 */
	public void removeBeforeRenderEventListener() 
	{
		getListenerMap().remove(
			beforeRenderEventListenerClass == null ? (beforeRenderEventListenerClass = 
				loadClass("com.dranetor.report.htmlrender.BeforeRenderEventListener")) : 
					beforeRenderEventListenerClass); 
	}

	/**
	 * Removes a previously added BeforeRenderObjectEvent listener.
	 */
	public void removeBeforeRenderObjectEventListener() 
	{
		getListenerMap().remove(
			beforeRenderObjectEventListenerClass == null ? (beforeRenderObjectEventListenerClass = 
				loadClass("com.dranetor.report.htmlrender.BeforeRenderObjectEventListener")) : 
					beforeRenderObjectEventListenerClass); 
	}

	/**
	 * Removes a previously added BeforeRenderViewItemEvent listener.
	 */
	public void removeBeforeRenderViewItemEventListener() 
	{
		getListenerMap().remove(
			iBeforeRenderViewItemEventListenerClass == null ? (iBeforeRenderViewItemEventListenerClass = 
				loadClass("com.dranetor.report.htmlrender.IBeforeRenderViewItemEventListener")) : 
					iBeforeRenderViewItemEventListenerClass); 
	}

	/**
	 * Removes a previously added DrillEvent listener.
	 */
	public void removeDrillEventListener() 
	{
		getListenerMap().remove(
			drillEventListenerClass == null ? (drillEventListenerClass = 
				loadClass("com.dranetor.report.web.viewer.DrillEventListener")) : 
					drillEventListenerClass); 
	}

	/**
	 * Removes a previously added OnRenderScriptEvent listener.
	 */
	public void removeOnRenderScriptEventListener() 
	{
		getListenerMap().remove(
			onRenderScriptEventListenerClass == null ? (onRenderScriptEventListenerClass = 
				loadClass("com.dranetor.report.htmlrender.OnRenderScriptEventListener")) : 
					onRenderScriptEventListenerClass); 
	}

	/**
	 * Removes a previously added OnRenderStyleEvent listener.
	 */
	public void removeOnRenderStyleEventListener() 
	{
		getListenerMap().remove(
			onRenderStyleEventListenerClass == null ? (onRenderStyleEventListenerClass = 
				loadClass("com.dranetor.report.htmlrender.OnRenderStyleEventListener")) : 
					onRenderStyleEventListenerClass); 
	}


	/** Sets the Target for Hyperlinks in the report, which indicates
	 * the Target of the frame in which the pages or objects linked to a field in 
	 * the report will display.
	 * @param target The Target of the frame in which the pages or objects linked to a 
	 * field in the report will display.
	 */
	public void setHyperlinkTarget(String target)
	{
		// Writes through to the context's hyperlink settings, and no copy is kept on this object,
		// so getHyperlinkTarget sees the new value at once.
		getViewerContext().getHyperlinkSettings().setTarget(target);
	}



	// Class references used as keys of the listener map
	private static Class afterRenderContentEventListenerClass;
	/**
	 * These fields are filled lazily and without locking. Concurrent first calls may each run
	 * loadClass, but they all store the same Class, so the result does not depend on which write
	 * wins. Each field is filled by whichever of its add or remove methods runs first, so the
	 * class name strings in both must stay identical.
	 */
	private static Class afterRenderEventListenerClass;
	private static Class afterRenderObjectEventListenerClass;
	private static Class iAfterRenderViewItemEventListenerClass;
	private static Class beforeRenderContentEventListenerClass;
	private static Class beforeRenderEventListenerClass;
	private static Class beforeRenderObjectEventListenerClass;
	private static Class iBeforeRenderViewItemEventListenerClass;
	private static Class drillEventListenerClass;
	private static Class onRenderScriptEventListenerClass;
	private static Class onRenderStyleEventListenerClass;



	/**
	 * Loads the Class given its name.
	 * @param className The name of the class to be loaded.
	 * @return The Class.
	 */
	private static Class loadClass(String className)
	{
		// Shared by every add and remove method. It is called at most once per field in the usual
		// case, because the result is cached by the caller's ternary.
		try
		{
			// Class.forName resolves the name through this class's own loader, so every call for
			// one name yields the same Class object. That is what lets these Class objects serve
			// as stable map keys for every viewer.
			return Class.forName(className);
		}
		catch (ClassNotFoundException cnfe)
		{
			// The checked ClassNotFoundException is rethrown as an unchecked NoClassDefFoundError,
			// so the add and remove methods need no extra throws clause. A listener interface that
			// cannot be found fails on the first add or remove for it, not when this class loads.
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}

}
