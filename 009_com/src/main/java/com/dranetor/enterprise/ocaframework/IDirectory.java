package com.dranetor.enterprise.ocaframework;

/**
 * Where the framework looks servers up: find returns the property bags of the servers that a
 * server spec and a directory URI name, with the properties listed in propIDs.
 */
public interface IDirectory
{
    IPropertyBag[] find(ServerSpec spec, String uri, String propIDs, int mode) throws OCAFrameworkException;
}
