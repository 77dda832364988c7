package com.dranetor.sdk.occa.security.internal;

import com.dranetor.celib.properties.PropertyBag;

/**
 * Container for the attributes of a logon. This just replaces passing a bunch of unrelated
 * parameters to methods. It does not override the equals() and hashcode() methods.
 * 
 */
class LogonInfo {

    /**
     * Fields are public and start unset: strings and bag are null and enabled is false.
     */
    public String sessionName;
    public String authMethod;
    public String secret;
    public String description;
    public boolean enabled;

    public PropertyBag bag;

    public LogonInfo() {
        super();
    }

}
