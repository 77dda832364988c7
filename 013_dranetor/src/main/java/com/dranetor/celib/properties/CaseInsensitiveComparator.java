/*
 * Orders two Strings ignoring case; any other pair falls back to the first object's own compareTo,
 * after casting it to Comparable.
 */
package com.dranetor.celib.properties;

import java.util.Comparator;

public class CaseInsensitiveComparator implements Comparator {
    @Override // java.util.Comparator
    public int compare(Object obj1, Object obj2) {
        if ((obj1 instanceof String) && (obj2 instanceof String)) {
            return ((String) obj1).compareToIgnoreCase((String) obj2);
        }
        // A first argument that is not Comparable throws ClassCastException here.
        Comparable c = (Comparable) obj1;
        return c.compareTo(obj2);
    }
}
