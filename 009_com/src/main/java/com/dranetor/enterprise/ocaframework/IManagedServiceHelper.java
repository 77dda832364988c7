package com.dranetor.enterprise.ocaframework;

/**
 * Gives access to the CORBA stub a managed service currently calls, so that a caller can see which
 * version of an interface the server offers (for instance which Logon operations it narrows to).
 */
public interface IManagedServiceHelper
{
    /**
     * @return the narrowed stub, or null while the service holds no valid stub.
     */
    Object getStub();
}
