/*
 * A HashMap whose contents can be copied into another ClonableMap and compared by content through
 * the IClone operations. clone makes a new instance of the runtime class and fills it with copyTo.
 * copyTo rebuilds the destination from this map's keys and reuses the destination's old IClone
 * values where CloneUtil allows, so those value objects keep their identity. hasContent compares
 * the maps key by key, with the rule chosen by the type of each value.
 */
package com.dranetor.sdk.occa.report.lib;

import com.dranetor.client.helper.CloneUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * HashMap implementation that supports the IClone interface
 */
public class ClonableMap<K,V> extends java.util.HashMap<K,V> implements IClone
{
    // --------------------------------
    //  Constructors
    // --------------------------------
    public ClonableMap(Map<? extends K,? extends V> t)
    {
        super(t);
    }
    public ClonableMap()
    {
    }

    // --------------------------------
    //  Clone
    // --------------------------------
    public Object clone(boolean deepClone)
    {
        Object newMap = null;
        try
        {
            // If instantiation throws, the exception is swallowed and newMap stays null; copyTo
            // then throws ReportSDKNullPointerException, so clone never returns null.
            newMap = getClass().newInstance();
        }
        catch (InstantiationException e)
        {
        }
        catch (IllegalAccessException e)
        {
        }
        copyTo(newMap, deepClone);
        return newMap;
    }

    // ---------------------------------------------------------------
    //       Cloning support
    // ---------------------------------------------------------------
    public final void copyTo(Object destObj, boolean deepCopy)
    {
        if (destObj == null)
        {
           throw new ReportSDKNullPointerException("CRSDK00001233");
        }
        if (destObj instanceof ClonableMap == false)
        {
            throw new ReportSDKClassCastException("CRSDK00001567");
        }

        ClonableMap<K,V> destMap = (ClonableMap<K,V>) destObj;
        // keep the old elements so they can be reused for keys that are copied again
        HashMap<K,V> oldElements = new HashMap<K,V>(destMap);

        // Clearing after the snapshot drops every destination key that this map lacks; only the
        // snapshot keeps the old values reachable for reuse.
        destMap.clear();

        K sKey;

        Iterator iVar = this.keySet().iterator();
        while (iVar.hasNext())
        {
            sKey = (K)iVar.next();
            V obj = get(sKey);

            // Non-IClone values, and every value on a shallow copy, are shared by reference with
            // the destination.
            if (! (obj instanceof IClone) || !deepCopy)
            {
                destMap.put(sKey, get(sKey));
            }
            else  // IClonable
            {
                // On a deep copy, an existing destination value under the same key is updated in
                // place when CloneUtil.canCopyTo accepts the pair: copying {a: X1} into {a: X0}
                // leaves X0 in the destination holding X1's content.
                if (oldElements.get(sKey) instanceof IClone && CloneUtil.canCopyTo( (IClone) get(sKey),
                                                                         (IClone)
                                                                         oldElements.get(sKey)))
                {
                    IClone oldElement = (IClone) oldElements.get(sKey);

                    ( (IClone) get(sKey)).copyTo(oldElement, true);

                    destMap.put(sKey, (V)oldElement);
                }
                else
                {
                    IClone clone = (IClone) ( (IClone) get(sKey)).clone(true); // Clone inner object since it is IClonable
                    destMap.put(sKey, (V)clone);
                }
            }
        }
    }

    public boolean hasContent(Object obj)
    {
        if (obj == null)
        {
            return false;
        }
        if (obj == this)
        {
            return true;
        }
        if (obj instanceof ClonableMap == false)
            return false;

        ClonableMap<K,V> map = (ClonableMap<K,V>) obj;

        if (map.size() != size())
            return false;

        K sKey;
        Iterator iVar = this.keySet().iterator();
        while (iVar.hasNext())
        {
            sKey = (K)iVar.next();
            Object value = this.get(sKey);
            if (value == null)
            {
                // A null value matches only a key that the other map holds with null; containsKey
                // tells that apart from an absent key.
                if (map.get(sKey) == null && map.containsKey(sKey) )
                    continue;
                return false;
            }
            Object objCompare = map.get(sKey);
            if (objCompare == null)
            {
                return false;
            }
            // Comparable is tested before IClone, so a value implementing both is compared with
            // compareTo only. The sizes match and every key of this map is found in the other, so
            // both maps have the same key set.
            if (value instanceof Comparable)
            {
                if ( ( (Comparable) value).compareTo(objCompare) !=  0)
                    return false;
            }
            else if (value instanceof IClone)
            {
                if (! ( (IClone) value).hasContent(objCompare))
                    return false;
            }
            else
            {
                if (! (value.equals(objCompare)))
                    return false;
            }
        }
        return true;
    }
}
