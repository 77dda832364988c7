package com.dranetor.sdk.occa.security.internal;

import com.dranetor.sdk.occa.security.ISecurityResult;

/**
 * The answer of a security cache request: status 0 with the result, or another status (4 when
 * the server gave no answer) without one.
 */
class SecurityResult implements ISecurityResult
{
    private final int m_status;
    private final Object m_result;

    SecurityResult(int status)
    {
        this(status, null);
    }

    SecurityResult(int status, Object result)
    {
        m_status = status;
        m_result = result;
    }

    public int getStatus()
    {
        return m_status;
    }

    public Object getResult()
    {
        return m_result;
    }
}
