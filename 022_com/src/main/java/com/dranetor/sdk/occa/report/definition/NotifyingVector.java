package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.lib.IListEventListener;
import com.dranetor.sdk.occa.report.lib.ReportSDKVector;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EventObject;

/**
 * A list that tells its listeners when entries are added, removed, replaced or cleared: each
 * listener gets onChange with an event whose source is the list. The cross-tab definition listens
 * to its summaries and calculated members this way.
 */
abstract class NotifyingVector<E> extends ReportSDKVector<E>
{
   private ArrayList<IListEventListener> m_Listeners = null;

   /**
    * Adds a listener; one added twice is told twice.
    */
   public void addEventListener(IListEventListener listener)
   {
      if (m_Listeners == null)
      {
         m_Listeners = new ArrayList<IListEventListener>();
      }
      m_Listeners.add(listener);
   }

   public void removeEventListener(IListEventListener listener)
   {
      if (m_Listeners != null)
      {
         m_Listeners.remove(listener);
      }
   }

   protected void fireChange()
   {
      if (m_Listeners == null)
      {
         return;
      }
      EventObject event = new EventObject(this);
      for (IListEventListener listener : new ArrayList<IListEventListener>(m_Listeners))
      {
         listener.onChange(event);
      }
   }

   public boolean add(E element)
   {
      boolean added = super.add(element);
      fireChange();
      return added;
   }

   public void add(int index, E element)
   {
      super.add(index, element);
      fireChange();
   }

   public boolean addAll(Collection<? extends E> elements)
   {
      boolean added = super.addAll(elements);
      if (added)
      {
         fireChange();
      }
      return added;
   }

   public E set(int index, E element)
   {
      E old = super.set(index, element);
      fireChange();
      return old;
   }

   public E remove(int index)
   {
      E old = super.remove(index);
      fireChange();
      return old;
   }

   public boolean remove(Object element)
   {
      boolean removed = super.remove(element);
      if (removed)
      {
         fireChange();
      }
      return removed;
   }

   public void clear()
   {
      boolean hadEntries = !isEmpty();
      super.clear();
      if (hadEntries)
      {
         fireChange();
      }
   }
}
