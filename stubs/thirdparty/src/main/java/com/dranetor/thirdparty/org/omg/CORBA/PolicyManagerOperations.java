// Stand-in for CORBA::PolicyManager, which the served ORB lacks: the ORB-level policy overrides.
package com.dranetor.thirdparty.org.omg.CORBA;

import com.dranetor.thirdparty.org.omg.CORBA.PolicyManagerPackage.InvalidPolicies;

public interface PolicyManagerOperations {
    /** The overrides of the given types; an empty list gives all of them. */
    Policy[] get_policy_overrides(int[] ts);

    /** Adds the policies, each replacing an override of its type. */
    void add_policy_overrides(Policy[] policies) throws InvalidPolicies;
}
