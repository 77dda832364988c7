package com.dranetor.reports.common.engine.config;

import com.dranetor.reports.common.engine.ObjectKey;
import com.dranetor.reports.common.engine.StringKey;

/**
 * A store of engine configuration properties. A property holds one value or, after addProperty,
 * a list of values.
 */
public interface CrystalConfiguration
{
    /** @return the value of the property (a List when it holds several), or null if not set */
    Object getProperty(String name);

    /** Replaces the value of the property. */
    void setProperty(String name, Object value);

    /** Adds a value (each element of an array) to the values of the property. */
    void addProperty(String name, Object value);

    /** Removes the property. */
    void clearProperty(String name);

    /** Removes the property if it was set at run time (not only by configuration). */
    void clearDynamicProperty(String name);

    /** Removes every property. */
    void clear();

    /** @return the property as text (values of a list joined by ';'), or the key's default */
    String getValue(StringKey key);

    /** @return the property, or the key's default */
    Object getValue(ObjectKey key);
}
