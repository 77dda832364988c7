// Stand-in for the ORB extension API's acceptor factory registry helper: narrows a local reference.
package com.dranetor.thirdparty.com.ooc.OCI;

import com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM;

public final class AccFactoryRegistryHelper {
    private AccFactoryRegistryHelper() {
    }

    public static String id() {
        return "IDL:ooc.com/OCI/AccFactoryRegistry:1.0";
    }

    public static AccFactoryRegistry narrow(com.dranetor.thirdparty.org.omg.CORBA.Object obj) {
        if (obj == null)
            return null;
        if (obj instanceof AccFactoryRegistry)
            return (AccFactoryRegistry) obj;
        throw new BAD_PARAM();
    }
}
