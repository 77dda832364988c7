// Stand-in for the ORB extension API's acceptor factory registry: keeps the factories by protocol id,
// one per id; the ORB registers it as an initial reference.
package com.dranetor.thirdparty.com.ooc.OCI;

import java.util.ArrayList;
import java.util.List;

public class AccFactoryRegistry_impl extends com.dranetor.thirdparty.com.ooc.CORBA.LocalObject implements AccFactoryRegistry {
    private final List<AccFactory> factories = new ArrayList<AccFactory>();

    public synchronized void add_factory(AccFactory factory) throws FactoryAlreadyExists {
        for (AccFactory f : factories)
            if (f.id().equals(factory.id()))
                throw new FactoryAlreadyExists(factory.id());
        factories.add(factory);
    }

    public synchronized AccFactory get_factory(String id) throws NoSuchFactory {
        for (AccFactory f : factories)
            if (f.id().equals(id))
                return f;
        throw new NoSuchFactory(id);
    }
}
