package com.dranetor.sdk.pojomgr.internal;

/**
 * A factory of a service that is reached as a plain Java object (through a web service engine)
 * rather than through an OCCA factory.
 */
public interface IPOJOServiceFactory
{
}
