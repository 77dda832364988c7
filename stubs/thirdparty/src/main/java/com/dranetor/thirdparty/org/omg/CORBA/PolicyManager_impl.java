// Stand-in for the ORB-level CORBA::PolicyManager, which the served ORB lacks: keeps one override per
// policy type; the extension ORB registers it as "ORBPolicyManager".
package com.dranetor.thirdparty.org.omg.CORBA;

import com.dranetor.thirdparty.org.omg.CORBA.PolicyManagerPackage.InvalidPolicies;

import java.util.ArrayList;
import java.util.List;

public class PolicyManager_impl extends LocalObject implements PolicyManager {
    private final List<Policy> overrides = new ArrayList<Policy>();

    public synchronized Policy[] get_policy_overrides(int[] ts) {
        List<Policy> out = new ArrayList<Policy>();
        for (Policy p : overrides) {
            boolean wanted = ts == null || ts.length == 0;
            for (int i = 0; !wanted && i < ts.length; ++i)
                wanted = ts[i] == p.policy_type();
            if (wanted)
                out.add(p);
        }
        return out.toArray(new Policy[out.size()]);
    }

    /**
     * CORBA's PolicyManager adds overrides through set_policy_overrides with ADD_OVERRIDE, which
     * this method matches; SET_OVERRIDE, which first drops every override, has no counterpart
     * here.
     */
    public synchronized void add_policy_overrides(Policy[] policies) throws InvalidPolicies {
        List<Short> bad = new ArrayList<Short>();
        for (int i = 0; i < policies.length; ++i)
            if (policies[i] == null)
                bad.add(Short.valueOf((short) i));
        if (!bad.isEmpty()) {
            short[] indices = new short[bad.size()];
            for (int i = 0; i < indices.length; ++i)
                indices[i] = bad.get(i).shortValue();
            throw new InvalidPolicies(indices);
        }
        for (Policy p : policies) {
            for (int i = 0; i < overrides.size(); ++i) {
                if (overrides.get(i).policy_type() == p.policy_type()) {
                    overrides.remove(i);
                    break;
                }
            }
            overrides.add(p);
        }
    }
}
