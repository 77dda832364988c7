// Stand-in for CORBA::PolicyManager's helper, which the served ORB lacks: narrows a local reference.
package com.dranetor.thirdparty.org.omg.CORBA;

public final class PolicyManagerHelper {
    private PolicyManagerHelper() {
    }

    public static String id() {
        return "IDL:omg.org/CORBA/PolicyManager:1.0";
    }

    public static PolicyManager narrow(Object obj) {
        if (obj == null)
            return null;
        if (obj instanceof PolicyManager)
            return (PolicyManager) obj;
        throw new BAD_PARAM();
    }
}
