// Stand-in for CORBA::PolicyManager::InvalidPolicies, which the served ORB lacks: the indices of the
// policies that were refused.
package com.dranetor.thirdparty.org.omg.CORBA.PolicyManagerPackage;

public final class InvalidPolicies extends com.dranetor.thirdparty.org.omg.CORBA.UserException {
    public short[] indices;

    public InvalidPolicies() {
        super("IDL:omg.org/CORBA/InvalidPolicies:1.0");
        indices = new short[0];
    }

    public InvalidPolicies(short[] indices) {
        super("IDL:omg.org/CORBA/InvalidPolicies:1.0");
        this.indices = indices;
    }
}
