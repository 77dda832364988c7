package com.dranetor.thirdparty.com.ooc.FSSL;

import com.dranetor.thirdparty.com.ooc.CORBA.LocalObject;
import com.dranetor.thirdparty.org.omg.CORBA.Policy;

/**
 * The policy that selects an FSSL context (type <code>CONTEXT_POLICY.value</code>): connections
 * made under it are secured with that context's data.
 **/
public final class ContextPolicy_impl extends LocalObject implements Policy
{
    public int policy_type()
    {
        return CONTEXT_POLICY.value;
    }

    public Policy copy()
    {
        return new ContextPolicy_impl(data_);
    }

    public void destroy()
    {
    }

    public ContextData _FSSL_getContextData()
    {
        return data_;
    }

    ContextPolicy_impl(ContextData data)
    {
        data_ = data;
    }

    private ContextData data_;
}
