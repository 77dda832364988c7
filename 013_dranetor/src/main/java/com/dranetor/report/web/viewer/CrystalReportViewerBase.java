/*
 * Base for a web report viewer control that keeps at most one listener per drill or render event
 * type and, while logging each request, probes two process-wide settings. Listener slots live in
 * the inherited listeners() map, keyed by the listener interface's Class object. Each add and
 * remove method loads that key lazily through loadClass and caches it in a static field.
 * logRequestDetails drives the per-request work: it reads the EPF debug switch once from the
 * servlet context, copies it into the report agent's drilldown flag, then detects whether a
 * display is available, a result that getImageFormat turns into an image format. Both probes keep
 * their result in static fields, so the first request decides them for every viewer instance of
 * this class.
 */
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
import com.dranetor.report.web.shared.WebReportingException;
import com.dranetor.sdk.occa.report.definition.ImageFormat;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.TooManyListenersException;

public abstract class CrystalReportViewerBase extends ReportServerControl {
   /**
    * Public direction codes; NOACTION is -1, outside the two directions, so it cannot be mistaken
    * for either.
    */
   public static final int FORWARD = 0;
   public static final int BACKWARD = 1;
   public static final int NOACTION = -1;
   /**
    * Names for the three values m_epfDebugState takes, although the methods below compare against
    * the literals -1, 0 and 1.
    */
   private static final int STATE_UNKNOWN = -1;
   private static final int STATE_OFF = 0;
   private static final int STATE_ON = 1;
   /**
    * EPF debug switch shared by all instances: -1 until initEpfDebugState first runs, then fixed
    * at 0 or 1.
    */
   private static int m_epfDebugState = -1;
   /**
    * Display probe result: 0 means not yet probed, 1 a non-Windows host with no DISPLAY value, 2 a
    * Windows host, a headless JVM or a non-empty DISPLAY. It is volatile so that getImageFormat,
    * which reads it without locking, sees the value written inside the synchronized probe.
    */
   private static volatile int displayState = 0;
   /**
    * Lazily loaded Class keys for the listeners() map, one per event type, each null until its add
    * or remove method first runs.
    */
   static Class drillListenerClass = null;
   static Class beforeRenderListenerClass = null;
   static Class beforeRenderContentListenerClass = null;
   static Class beforeRenderObjectListenerClass = null;
   static Class beforeRenderViewItemListenerClass = null;
   static Class afterRenderListenerClass = null;
   static Class afterRenderContentListenerClass = null;
   static Class afterRenderObjectListenerClass = null;
   static Class afterRenderViewItemListenerClass = null;
   static Class onRenderScriptListenerClass = null;
   static Class onRenderStyleListenerClass = null;

   /**
    * Logon and parameter prompting start enabled for every viewer.
    */
   public CrystalReportViewerBase() {
      this.setEnableLogonPrompt(true);
      this.setEnableParameterPrompt(true);
   }

   /**
    * Registers the single drill listener. If a listener is already stored under the key, the call
    * throws TooManyListenersException with a message localized through getLocale2() and leaves the
    * existing listener in place, so replacing one needs removeDrillEventListener first.
    */
   public void addDrillEventListener(DrillEventListener listener) throws TooManyListenersException {
      if (this.listeners().get(drillListenerClass != null ? drillListenerClass : (drillListenerClass = loadClass("com.dranetor.report.web.viewer.DrillEventListener"))) == null) {
         this.listeners().put(drillListenerClass != null ? drillListenerClass : (drillListenerClass = loadClass("com.dranetor.report.web.viewer.DrillEventListener")), listener);
      } else {
         throw new TooManyListenersException(CrystalReportViewerResourceManager.getString("Error_DrillEvent", this.getLocale2()));
      }
   }

   /**
    * Takes no argument because each event type holds at most one listener; whatever is stored
    * under the key is dropped.
    */
   public void removeDrillEventListener() {
      this.listeners().remove(drillListenerClass != null ? drillListenerClass : (drillListenerClass = loadClass("com.dranetor.report.web.viewer.DrillEventListener")));
   }

   /**
    * Same single-slot rule keyed by OnRenderScriptEventListener; a second registration fails with
    * the Error_OnRenderScriptEvent message.
    */
   public void addOnRenderScriptEventListener(OnRenderScriptEventListener onRenderScriptEventListener) throws TooManyListenersException {
      if (this.listeners().get(onRenderScriptListenerClass != null ? onRenderScriptListenerClass : (onRenderScriptListenerClass = loadClass("com.dranetor.report.htmlrender.OnRenderScriptEventListener"))) == null) {
         this.listeners().put(onRenderScriptListenerClass != null ? onRenderScriptListenerClass : (onRenderScriptListenerClass = loadClass("com.dranetor.report.htmlrender.OnRenderScriptEventListener")), onRenderScriptEventListener);
      } else {
         throw new TooManyListenersException(CrystalReportViewerResourceManager.getString("Error_OnRenderScriptEvent", this.getLocale2()));
      }
   }

   public void removeOnRenderScriptEventListener() {
      this.listeners().remove(onRenderScriptListenerClass != null ? onRenderScriptListenerClass : (onRenderScriptListenerClass = loadClass("com.dranetor.report.htmlrender.OnRenderScriptEventListener")));
   }

   /**
    * Single slot keyed by OnRenderStyleEventListener; a second registration throws.
    */
   public void addOnRenderStyleEventListener(OnRenderStyleEventListener onRenderStyleEventListener) throws TooManyListenersException {
      if (this.listeners().get(onRenderStyleListenerClass != null ? onRenderStyleListenerClass : (onRenderStyleListenerClass = loadClass("com.dranetor.report.htmlrender.OnRenderStyleEventListener"))) == null) {
         this.listeners().put(onRenderStyleListenerClass != null ? onRenderStyleListenerClass : (onRenderStyleListenerClass = loadClass("com.dranetor.report.htmlrender.OnRenderStyleEventListener")), onRenderStyleEventListener);
      } else {
         throw new TooManyListenersException(CrystalReportViewerResourceManager.getString("Error_OnRenderStyleEvent", this.getLocale2()));
      }
   }

   public void removeOnRenderStyleEventListener() {
      this.listeners().remove(onRenderStyleListenerClass != null ? onRenderStyleListenerClass : (onRenderStyleListenerClass = loadClass("com.dranetor.report.htmlrender.OnRenderStyleEventListener")));
   }

   /**
    * Single slot keyed by BeforeRenderEventListener; a second registration throws.
    */
   public void addBeforeRenderEventListener(BeforeRenderEventListener beforeRenderEventListener) throws TooManyListenersException {
      if (this.listeners().get(beforeRenderListenerClass != null ? beforeRenderListenerClass : (beforeRenderListenerClass = loadClass("com.dranetor.report.htmlrender.BeforeRenderEventListener"))) == null) {
         this.listeners().put(beforeRenderListenerClass != null ? beforeRenderListenerClass : (beforeRenderListenerClass = loadClass("com.dranetor.report.htmlrender.BeforeRenderEventListener")), beforeRenderEventListener);
      } else {
         throw new TooManyListenersException(CrystalReportViewerResourceManager.getString("Error_BeforeRenderEvent", this.getLocale2()));
      }
   }

   public void removeBeforeRenderEventListener() {
      this.listeners().remove(beforeRenderListenerClass != null ? beforeRenderListenerClass : (beforeRenderListenerClass = loadClass("com.dranetor.report.htmlrender.BeforeRenderEventListener")));
   }

   /**
    * Single slot keyed by BeforeRenderContentEventListener; the render-phase listeners each have
    * their own key, so one of every kind may be registered at once.
    */
   public void addBeforeRenderContentEventListener(BeforeRenderContentEventListener beforeRenderContentEventListener) throws TooManyListenersException {
      if (this.listeners().get(beforeRenderContentListenerClass != null ? beforeRenderContentListenerClass : (beforeRenderContentListenerClass = loadClass("com.dranetor.report.htmlrender.BeforeRenderContentEventListener"))) == null) {
         this.listeners().put(beforeRenderContentListenerClass != null ? beforeRenderContentListenerClass : (beforeRenderContentListenerClass = loadClass("com.dranetor.report.htmlrender.BeforeRenderContentEventListener")), beforeRenderContentEventListener);
      } else {
         throw new TooManyListenersException(CrystalReportViewerResourceManager.getString("Error_BeforeRenderContentEvent", this.getLocale2()));
      }
   }

   public void removeBeforeRenderContentEventListener() {
      this.listeners().remove(beforeRenderContentListenerClass != null ? beforeRenderContentListenerClass : (beforeRenderContentListenerClass = loadClass("com.dranetor.report.htmlrender.BeforeRenderContentEventListener")));
   }

   /**
    * Single slot keyed by BeforeRenderObjectEventListener; a second registration throws.
    */
   public void addBeforeRenderObjectEventListener(BeforeRenderObjectEventListener beforeRenderObjectEventListener) throws TooManyListenersException {
      if (this.listeners().get(beforeRenderObjectListenerClass != null ? beforeRenderObjectListenerClass : (beforeRenderObjectListenerClass = loadClass("com.dranetor.report.htmlrender.BeforeRenderObjectEventListener"))) == null) {
         this.listeners().put(beforeRenderObjectListenerClass != null ? beforeRenderObjectListenerClass : (beforeRenderObjectListenerClass = loadClass("com.dranetor.report.htmlrender.BeforeRenderObjectEventListener")), beforeRenderObjectEventListener);
      } else {
         throw new TooManyListenersException(CrystalReportViewerResourceManager.getString("Error_BeforeRenderObjectEvent", this.getLocale2()));
      }
   }

   public void removeBeforeRenderObjectEventListener() {
      this.listeners().remove(beforeRenderObjectListenerClass != null ? beforeRenderObjectListenerClass : (beforeRenderObjectListenerClass = loadClass("com.dranetor.report.htmlrender.BeforeRenderObjectEventListener")));
   }

   /**
    * Single slot keyed by the IBeforeRenderViewItemEventListener interface; a second registration
    * throws.
    */
   public void addBeforeRenderViewItemEventListener(IBeforeRenderViewItemEventListener listener) throws TooManyListenersException {
      if (this.listeners().get(beforeRenderViewItemListenerClass != null ? beforeRenderViewItemListenerClass : (beforeRenderViewItemListenerClass = loadClass("com.dranetor.report.htmlrender.IBeforeRenderViewItemEventListener"))) == null) {
         this.listeners().put(beforeRenderViewItemListenerClass != null ? beforeRenderViewItemListenerClass : (beforeRenderViewItemListenerClass = loadClass("com.dranetor.report.htmlrender.IBeforeRenderViewItemEventListener")), listener);
      } else {
         throw new TooManyListenersException(CrystalReportViewerResourceManager.getString("Error_BeforeRenderViewItemEvent", this.getLocale2()));
      }
   }

   public void removeBeforeRenderViewItemEventListener() {
      this.listeners().remove(beforeRenderViewItemListenerClass != null ? beforeRenderViewItemListenerClass : (beforeRenderViewItemListenerClass = loadClass("com.dranetor.report.htmlrender.IBeforeRenderViewItemEventListener")));
   }

   /**
    * Single slot keyed by AfterRenderEventListener; a second registration throws.
    */
   public void addAfterRenderEventListener(AfterRenderEventListener afterRenderEventListener) throws TooManyListenersException {
      if (this.listeners().get(afterRenderListenerClass != null ? afterRenderListenerClass : (afterRenderListenerClass = loadClass("com.dranetor.report.htmlrender.AfterRenderEventListener"))) == null) {
         this.listeners().put(afterRenderListenerClass != null ? afterRenderListenerClass : (afterRenderListenerClass = loadClass("com.dranetor.report.htmlrender.AfterRenderEventListener")), afterRenderEventListener);
      } else {
         throw new TooManyListenersException(CrystalReportViewerResourceManager.getString("Error_AfterRenderEvent", this.getLocale2()));
      }
   }

   public void removeAfterRenderEventListener() {
      this.listeners().remove(afterRenderListenerClass != null ? afterRenderListenerClass : (afterRenderListenerClass = loadClass("com.dranetor.report.htmlrender.AfterRenderEventListener")));
   }

   /**
    * Single slot keyed by AfterRenderContentEventListener; a second registration throws.
    */
   public void addAfterRenderContentEventListener(AfterRenderContentEventListener afterRenderContentEventListener) throws TooManyListenersException {
      if (this.listeners().get(afterRenderContentListenerClass != null ? afterRenderContentListenerClass : (afterRenderContentListenerClass = loadClass("com.dranetor.report.htmlrender.AfterRenderContentEventListener"))) == null) {
         this.listeners().put(afterRenderContentListenerClass != null ? afterRenderContentListenerClass : (afterRenderContentListenerClass = loadClass("com.dranetor.report.htmlrender.AfterRenderContentEventListener")), afterRenderContentEventListener);
      } else {
         throw new TooManyListenersException(CrystalReportViewerResourceManager.getString("Error_AfterRenderContentEvent", this.getLocale2()));
      }
   }

   public void removeAfterRenderContentEventListener() {
      this.listeners().remove(afterRenderContentListenerClass != null ? afterRenderContentListenerClass : (afterRenderContentListenerClass = loadClass("com.dranetor.report.htmlrender.AfterRenderContentEventListener")));
   }

   /**
    * Single slot keyed by AfterRenderObjectEventListener; a second registration throws.
    */
   public void addAfterRenderObjectEventListener(AfterRenderObjectEventListener afterRenderObjectEventListener) throws TooManyListenersException {
      if (this.listeners().get(afterRenderObjectListenerClass != null ? afterRenderObjectListenerClass : (afterRenderObjectListenerClass = loadClass("com.dranetor.report.htmlrender.AfterRenderObjectEventListener"))) == null) {
         this.listeners().put(afterRenderObjectListenerClass != null ? afterRenderObjectListenerClass : (afterRenderObjectListenerClass = loadClass("com.dranetor.report.htmlrender.AfterRenderObjectEventListener")), afterRenderObjectEventListener);
      } else {
         throw new TooManyListenersException(CrystalReportViewerResourceManager.getString("Error_AfterRenderObjectEvent", this.getLocale2()));
      }
   }

   public void removeAfterRenderObjectEventListener() {
      this.listeners().remove(afterRenderObjectListenerClass != null ? afterRenderObjectListenerClass : (afterRenderObjectListenerClass = loadClass("com.dranetor.report.htmlrender.AfterRenderObjectEventListener")));
   }

   /**
    * Single slot keyed by IAfterRenderViewItemEventListener; a second registration throws.
    */
   public void addAfterRenderViewItemEventListener(IAfterRenderViewItemEventListener listener) throws TooManyListenersException {
      if (this.listeners().get(afterRenderViewItemListenerClass != null ? afterRenderViewItemListenerClass : (afterRenderViewItemListenerClass = loadClass("com.dranetor.report.htmlrender.IAfterRenderViewItemEventListener"))) == null) {
         this.listeners().put(afterRenderViewItemListenerClass != null ? afterRenderViewItemListenerClass : (afterRenderViewItemListenerClass = loadClass("com.dranetor.report.htmlrender.IAfterRenderViewItemEventListener")), listener);
      } else {
         throw new TooManyListenersException(CrystalReportViewerResourceManager.getString("Error_AfterRenderViewItemEvent", this.getLocale2()));
      }
   }

   public void removeAfterRenderViewItemEventListener() {
      this.listeners().remove(afterRenderViewItemListenerClass != null ? afterRenderViewItemListenerClass : (afterRenderViewItemListenerClass = loadClass("com.dranetor.report.htmlrender.IAfterRenderViewItemEventListener")));
   }

   /**
    * Resolves the EPF debug switch once. The servlet init parameter crystal_generate_epf_debug
    * wins, and the context attribute of the same name is consulted only when that parameter is
    * absent. Only the string "1" turns the switch on; "true", "0" or no setting all give 0. Later
    * calls return at once, so changing the setting after the first request has no effect.
    */
   private synchronized void initEpfDebugState() {
      if (m_epfDebugState == -1) {
         String debugSetting = this.getServletContext().getInitParameter("crystal_generate_epf_debug");
         if (debugSetting == null) {
            // The attribute is cast to String, so a non-String value stored under this name throws
            // ClassCastException.
            debugSetting = (String)this.getServletContext().getAttribute("crystal_generate_epf_debug");
         }

         if (debugSetting != null && debugSetting.equalsIgnoreCase("1")) {
            m_epfDebugState = 1;
         } else {
            m_epfDebugState = 0;
         }
      }

   }

   // Detects whether a graphical display is available on non-Windows hosts
   private static synchronized void initDisplayState() {
      if (displayState == 0) {
         int state = 2;
         if (System.getProperty("os.name").toLowerCase().indexOf("windows") == -1) {
            String property = System.getProperty("java.specification.version");
            // The version string is parsed as a double: "1.8" gives 1.8 and "17" gives 17.0, both
            // passing, while "1.3" fails and skips the headless check. A string that is not a
            // plain number throws NumberFormatException.
            if (new Double(property) >= 1.4) {
               property = System.getProperty("java.awt.headless");
               if (property != null && property.equalsIgnoreCase("true")) {
                  displayState = 2;
                  return;
               }
            }

            String display = null;

            try {
               // printenv prints nothing when DISPLAY is unset, so readLine then returns null. An
               // IOException from exec is only printed and likewise leaves display null, giving
               // state 1.
               Process process = Runtime.getRuntime().exec("printenv DISPLAY");
               if (process != null) {
                  DataInputStream stream = new DataInputStream(process.getInputStream());
                  try {
                     if (stream != null) {
                        display = stream.readLine();
                     }
                  } finally {
                     // The child process is destroyed and its stream closed even when readLine
                     // throws.
                     process.destroy();
                     stream.close();
                  }
               }
            } catch (IOException e) {
               e.printStackTrace();
            }

            if (display == null || display.length() == 0) {
               state = 1;
            }
         }

         // Written once per probe, so later calls see a non-zero value and skip probing.
         displayState = state;

      }
   }

   /**
    * Passes the cached display state straight to ImageFormat.from_int; before the first
    * logRequestDetails call the value is 0.
    */
   ImageFormat getImageFormat() {
      return ImageFormat.from_int(displayState);
   }

   /**
    * The target lives in the report agent, not in this control; getter and setter only forward to
    * it.
    */
   public String getHyperlinkTarget() {
      return this.getReportAgent().getTarget();
   }

   public void setHyperlinkTarget(String target) {
      this.getReportAgent().setTarget(target);
   }

   /**
    * False both when the switch is off and before initEpfDebugState has run, while the state is
    * still -1.
    */
   boolean isEpfDebugEnabled() {
      return m_epfDebugState == 1;
   }

   /**
    * Per-request hook. Base logging runs first, and the EPF switch must be resolved before its
    * value is copied into the report agent's drilldown flag. The display probe comes last and does
    * no work after the first request.
    */
   protected void logRequestDetails() throws UnsupportedEncodingException, WebReportingException {
      super.logRequestDetails();
      this.initEpfDebugState();
      this.getReportAgent().setDrilldownEnabled(this.isEpfDebugEnabled());
      this.initDisplayState();
   }

   /**
    * Turns the checked ClassNotFoundException into NoClassDefFoundError, so the listener methods
    * can call this inside ternary expressions without declaring a checked exception.
    */
   static Class loadClass(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
