package com.dranetor.sdk.pojomgr.axis2.deployment.internal;

/**
 * An operation of a web service as its deployment descriptor gives it.
 */
public interface IOperation
{
    public String getName();

    /**
     * @return the message exchange pattern of the operation on the service side, an Axis2 MEP
     *         constant (10 to 17).
     */
    public int getMep();
}
