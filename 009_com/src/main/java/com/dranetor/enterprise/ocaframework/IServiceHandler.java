package com.dranetor.enterprise.ocaframework;

import java.util.Collection;

/**
 * Service-specific rules of a smart server handler: a service may choose itself which of the
 * servers that offer it is used.
 */
public interface IServiceHandler
{
    boolean isServiceBasedServerSelection();

    IPropertyBag selectServer(Collection serverBags);
}
