/*
 * Disposes the objects held in an HTTP session when the container destroys that session.
 * sessionDestroyed removes every attribute and wraps each IDisposable value in a SortedRecord. The
 * records are sorted by the order each object reported when wrapped, then handed to disposeAll. A
 * context init parameter decides the distributable flag passed to every dispose call.
 */
package com.torvevia.sdk.ceutils;

import com.dranetor.sdk.occamgr.internal.IDisposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

public class SessionCleanupListener implements HttpSessionListener
{

   /**
    * Only the value "true", in any letter case, sets the flag; a missing or other value leaves it
    * false.
    */
   private static final String DISTRIBUTABLE_PARAM = "distributable";

   /**
    * Empty implementation as we do not care about creations.
    * <p>
    * 
    * @param httpSessionEvent , the HttpSessionEvent to process.
    */
   public void sessionCreated(HttpSessionEvent httpSessionEvent)
   {
   }

   /**
    * Called when a session is destroyed.
    * <p>
    * Cleans up all disposable objects in the session.
    * 
    * @param httpSessionEvent , the HttpSessionEvent to process.
    */
   public void sessionDestroyed(HttpSessionEvent httpSessionEvent)
   {
      HttpSession session = httpSessionEvent.getSession();
      boolean distributable = false;
      String distParamValue = session.getServletContext().getInitParameter(DISTRIBUTABLE_PARAM);
      if(distParamValue != null && distParamValue.equalsIgnoreCase("true"))
      {
         distributable = true;
      }

      // Names are copied into a list first, so the removals below do not change the enumeration
      // being read.
      Enumeration attrNamesEnum = session.getAttributeNames();
      List attrNames = new ArrayList();
      while(attrNamesEnum.hasMoreElements())
      {
         attrNames.add((String) attrNamesEnum.nextElement());
      }

      Iterator namesIter = attrNames.iterator();
      List sortedDisposables = new ArrayList(attrNames.size());
      while(namesIter.hasNext())
      {
         String attrName = (String) namesIter.next();
         Object attr = session.getAttribute(attrName);
         // Every attribute is removed, whether or not it is disposable.
         session.removeAttribute(attrName);
         if(attr instanceof IDisposable)
         {
            IDisposable disposable = (IDisposable) attr;
            sortedDisposables.add(new SortedRecord(disposable));
         }
      }

      // Sorts ascending by order; Collections.sort is stable, so equal orders keep attribute-name
      // order. For example, orders 5, 1, 3 are disposed as 1, 3, 5.
      Collections.sort(sortedDisposables);
      disposeAll(sortedDisposables, distributable);
   }

   private void disposeAll(List sortedDisposables, boolean distributable)
   {
      Iterator disposeIter = sortedDisposables.iterator();
      while(disposeIter.hasNext())
      {
         SortedRecord sortedDisposable = (SortedRecord) disposeIter.next();
         // The disposed state is checked just before each call, so an object already disposed is
         // skipped.
         if(!sortedDisposable.isDisposed())
         {
            try
            {
               // Any Throwable from one object is swallowed so the remaining objects are still
               // disposed.
               sortedDisposable.dispose(distributable);
            }
            catch(Throwable e)
            {
               // make sure that we catch everything.
            }
         }
      }
   }

   private static final class SortedRecord implements Comparable
   {
      private int order;
      private IDisposable disposable;

      public SortedRecord(IDisposable d)
      {
         disposable = d;
         // The order is read once here, so a later change to getOrder does not affect sorting.
         order = disposable.getOrder();
      }

      public int compareTo(Object o)
      {
         if(o == this)
         {
            return 0;
         }
         if(o instanceof SortedRecord)
         {
            SortedRecord sd = (SortedRecord) o;
            if(order < sd.order)
            {
               return -1;
            }
            else if(order > sd.order)
            {
               return 1;
            }
            else
               return 0;
         }
         else
         // the type of the object does not match what we want.
         {
            return -1;
         }
      }

      public void dispose(boolean distributable)
      {
         disposable.dispose(distributable);
      }

      public boolean isDisposed()
      {
         return disposable.isDisposed();
      }
   }
}
