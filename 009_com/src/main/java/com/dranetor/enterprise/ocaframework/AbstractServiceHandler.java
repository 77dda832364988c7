package com.dranetor.enterprise.ocaframework;

import java.util.Collection;
import java.util.Iterator;

/**
 * Base of the service handlers: the service leaves the choice of the server to the server
 * handler. A subclass that turns service-based selection on overrides selectServer; here it
 * takes the first server offered.
 */
public abstract class AbstractServiceHandler implements IServiceHandler
{
    public boolean isServiceBasedServerSelection()
    {
        return false;
    }

    public IPropertyBag selectServer(Collection serverBags)
    {
        Iterator iter = serverBags.iterator();
        return iter.hasNext() ? (IPropertyBag) iter.next() : null;
    }
}
