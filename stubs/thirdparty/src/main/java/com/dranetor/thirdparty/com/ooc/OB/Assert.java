// Stand-in for the ORB extension API's internal assertion: a failed condition is a CORBA INTERNAL error.
package com.dranetor.thirdparty.com.ooc.OB;

public final class Assert {
    private Assert() {
    }

    public static void assert_(boolean condition) {
        if (!condition)
            throw new com.dranetor.thirdparty.org.omg.CORBA.INTERNAL("Assertion failed");
    }

    public static void assertTrue(boolean condition) {
        assert_(condition);
    }
}
