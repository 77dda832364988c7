// Stand-in for the ORB extension API's connector factory registry helper: narrows a local reference.
package com.dranetor.thirdparty.com.ooc.OCI;

import com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM;

public final class ConFactoryRegistryHelper {
    private ConFactoryRegistryHelper() {
    }

    public static String id() {
        return "IDL:ooc.com/OCI/ConFactoryRegistry:1.0";
    }

    public static ConFactoryRegistry narrow(com.dranetor.thirdparty.org.omg.CORBA.Object obj) {
        if (obj == null)
            return null;
        if (obj instanceof ConFactoryRegistry)
            return (ConFactoryRegistry) obj;
        throw new BAD_PARAM();
    }
}
