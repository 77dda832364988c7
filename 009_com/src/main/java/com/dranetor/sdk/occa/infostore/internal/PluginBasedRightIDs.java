/*
 * Holds two arrays of meta-plugin right and limit IDs, plus two maps whose values are IRightID
 * arrays. It exposes them through read-only getters. The first constructor keeps the caller's
 * arrays and maps. The second builds an independent structure from any IPluginBasedRightIDs, with
 * fresh arrays and fresh maps. Both store the maps as unmodifiable views.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.occa.infostore.IPluginBasedRightIDs;
import com.dranetor.sdk.occa.infostore.IRightID;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Implements {@link IPluginBasedRightIDs IPluginBasedRightIDs}
 */
public class PluginBasedRightIDs implements IPluginBasedRightIDs {

    IRightID[] m_metaPluginRights;
    IRightID[] m_metaPluginLimits;
    Map m_pluginRights;
    Map m_pluginLimits;


    public PluginBasedRightIDs(IRightID[] metaPluginRights,
                               IRightID[] metaPluginLimits,
                               HashMap pluginRights,
                               HashMap pluginLimits) {

        m_metaPluginRights = metaPluginRights;
        m_metaPluginLimits = metaPluginLimits;
        // Collections.unmodifiableMap is a view over the passed HashMap, so later changes the
        // caller makes to that map still show through. The two arrays above are kept as passed,
        // not copied.
        m_pluginRights = Collections.unmodifiableMap(pluginRights);
        m_pluginLimits = Collections.unmodifiableMap(pluginLimits);
    }

    /**
     * The arrays and maps are new, but the map keys and the IRightID elements themselves are
     * shared with src.
     */
    public PluginBasedRightIDs(IPluginBasedRightIDs src) {
        m_metaPluginRights = copyRightIDs(src.getMetaPluginRights());
        m_metaPluginLimits = copyRightIDs(src.getMetaPluginLimits());

        Map pluginRights = src.getPluginRights();
        Map newPluginRights = new HashMap(pluginRights.size());
        IRightID[] valueCopy;
        Map.Entry entry;
        Object key;
        
        Iterator iter = pluginRights.entrySet().iterator();
        while(iter.hasNext()) {
            entry = (Map.Entry) iter.next();
            key = entry.getKey();
            // Every value in src's map must be an IRightID array, or the cast throws
            // ClassCastException.
            valueCopy = copyRightIDs((IRightID[]) entry.getValue());
            newPluginRights.put(key, valueCopy);
        }

        Map pluginLimits = src.getPluginLimits();
        Map newpluginLimits = new HashMap(pluginLimits.size());

        Iterator limitIter = pluginLimits.entrySet().iterator();
        while(limitIter.hasNext()) {
            entry = (Map.Entry) limitIter.next();
            key = entry.getKey();
            valueCopy = copyRightIDs((IRightID[]) entry.getValue());
            newpluginLimits.put(key, valueCopy);
        }

        // Wrapped only after filling, since the unmodifiable views reject put.
        m_pluginRights = Collections.unmodifiableMap(newPluginRights);
        m_pluginLimits = Collections.unmodifiableMap(newpluginLimits);
    }

    /**
     * Create a copy of an array of RightIDs so that changes to the original will not affect
     * us.
     */
    private IRightID[] copyRightIDs(IRightID[] rightIDs){
        // This is a shallow copy: element references are shared. Because the new array's type is
        // RightID[], every element must be a RightID or arraycopy throws ArrayStoreException. A
        // null array throws NullPointerException.
        IRightID[] rightIDsCopy = new RightID[rightIDs.length];
        System.arraycopy(rightIDs, 0, rightIDsCopy, 0, rightIDs.length);
        return rightIDsCopy;
    }

    /**
     * IPluginBasedRightIDs.getMetaPluginRights
     */
    public IRightID[] getMetaPluginRights() {
        // Returns the stored array itself, so callers can change its elements.
        return m_metaPluginRights;
    }

    /**
     * IPluginBasedRightIDs.getMetaPluginLimits
     */
    public IRightID[] getMetaPluginLimits() {
        return m_metaPluginLimits;
    }

    /**
     * IPluginBasedRightIDs.getPluginRights
     */
    public Map getPluginRights() {
        return m_pluginRights;
    }

    /**
     * IPluginBasedRightIDs.getPluginLimits
     */
    public Map getPluginLimits() {
        return m_pluginLimits;
    }
}
