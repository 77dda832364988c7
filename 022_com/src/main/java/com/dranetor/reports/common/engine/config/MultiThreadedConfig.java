/*
 * Wraps a property store so that every read and write runs under this object's monitor, and
 * records each changed name in a pending set. Each write then calls notifyObservers. If no hold is
 * open, that method picks the observers the pending names concern, empties the set and calls them.
 * While a hold is open, names pile up until the count drops back to zero.
 */
package com.dranetor.reports.common.engine.config;

import com.dranetor.reports.common.engine.ObjectKey;
import com.dranetor.reports.common.engine.StringKey;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Makes a configuration store safe for several threads and observable: each change tells the
 * observers whose key prefix starts the changed property's name (once per observer, after the
 * outermost release when notifications are held).
 */
public class MultiThreadedConfig implements ObservableConfiguration
{
    private final CrystalConfiguration m_Store;

    private final List<ConfigurationObserver> m_Observers = new ArrayList<ConfigurationObserver>();

    private int m_HoldCount = 0;

    /**
     * A LinkedHashSet keeps one entry per name, so several writes to one property during a hold
     * count as one change.
     */
    private final Set<String> m_Changed = new LinkedHashSet<String>();

    public MultiThreadedConfig(CrystalConfiguration store)
    {
        m_Store = store;
    }

    public synchronized Object getProperty(String name)
    {
        return m_Store.getProperty(name);
    }

    public synchronized String getValue(StringKey key)
    {
        return m_Store.getValue(key);
    }

    public synchronized Object getValue(ObjectKey key)
    {
        return m_Store.getValue(key);
    }

    public void setProperty(String name, Object value)
    {
        synchronized (this)
        {
            m_Store.setProperty(name, value);
            m_Changed.add(name);
        }
        notifyObservers();
    }

    public void addProperty(String name, Object value)
    {
        synchronized (this)
        {
            m_Store.addProperty(name, value);
            m_Changed.add(name);
        }
        notifyObservers();
    }

    public void clearProperty(String name)
    {
        synchronized (this)
        {
            m_Store.clearProperty(name);
            m_Changed.add(name);
        }
        notifyObservers();
    }

    public void clearDynamicProperty(String name)
    {
        synchronized (this)
        {
            m_Store.clearDynamicProperty(name);
            m_Changed.add(name);
        }
        notifyObservers();
    }

    public void clear()
    {
        synchronized (this)
        {
            m_Store.clear();
            // The empty name stands for every property, because the loop in notifyObservers
            // matches it for any observer.
            m_Changed.add("");
        }
        notifyObservers();
    }

    public synchronized void addObserver(ConfigurationObserver observer)
    {
        m_Observers.add(observer);
    }

    public synchronized void removeObserver(ConfigurationObserver observer)
    {
        m_Observers.remove(observer);
    }

    public synchronized void holdNotifications()
    {
        m_HoldCount++;
    }

    public void releaseNotifications()
    {
        synchronized (this)
        {
            // A release without a matching hold leaves the count at zero, not negative, so a later
            // single hold still blocks notification.
            if (m_HoldCount > 0)
                m_HoldCount--;
        }
        notifyObservers();
    }

    /** Tells the concerned observers of the changes collected, unless notifications are held. */
    private void notifyObservers()
    {
        // Observers are chosen under the monitor but called after leaving it, so
        // configurationChanged may read or change this configuration; a change made there notifies
        // again.
        List<ConfigurationObserver> concerned = new ArrayList<ConfigurationObserver>();
        synchronized (this)
        {
            if (m_HoldCount > 0 || m_Changed.isEmpty())
                return;
            for (ConfigurationObserver observer : m_Observers)
            {
                String prefix = observer.getKeyPrefix();
                for (String name : m_Changed)
                {
                    // "" stands for a change of every property
                    if (name.length() == 0 || prefix == null || name.startsWith(prefix))
                    {
                        concerned.add(observer);
                        // Stop at the first matching name so that each observer is told once per
                        // notification.
                        break;
                    }
                }
            }
            // Pending names are dropped even when no observer matched, so an observer added later
            // is not told of them.
            m_Changed.clear();
        }
        for (ConfigurationObserver observer : concerned)
            observer.configurationChanged(this);
    }
}
