/*
 * Lets a caller obtain a PropertyBag and set required and dirty flags by property name.
 */
package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.celib.properties.PropertyBag;

public interface PropertyBagSource {

    void setFlags( String name, boolean required, boolean dirty );
    PropertyBag getBag();
}
