// Stand-in for the ORB extension API's POA manager factory helper: narrows a local reference.
package com.dranetor.thirdparty.com.ooc.OBPortableServer;

import com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM;

public final class POAManagerFactoryHelper {
    private POAManagerFactoryHelper() {
    }

    public static String id() {
        return "IDL:ooc.com/OBPortableServer/POAManagerFactory:1.0";
    }

    public static POAManagerFactory narrow(com.dranetor.thirdparty.org.omg.CORBA.Object obj) {
        if (obj == null)
            return null;
        if (obj instanceof POAManagerFactory)
            return (POAManagerFactory) obj;
        throw new BAD_PARAM();
    }
}
