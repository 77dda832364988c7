// Stand-in for the ORB extension API's OCI current helper: narrows a local reference to OCI::Current.
package com.dranetor.thirdparty.com.ooc.OCI;

import com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM;

public final class CurrentHelper {
    private CurrentHelper() {
    }

    public static String id() {
        return "IDL:ooc.com/OCI/Current:1.0";
    }

    public static Current narrow(com.dranetor.thirdparty.org.omg.CORBA.Object obj) {
        if (obj == null)
            return null;
        if (obj instanceof Current)
            return (Current) obj;
        throw new BAD_PARAM();
    }
}
