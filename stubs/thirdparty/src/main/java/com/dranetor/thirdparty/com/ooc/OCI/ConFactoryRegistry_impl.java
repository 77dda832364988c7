// Stand-in for the ORB extension API's connector factory registry: keeps the factories by protocol id,
// one per id; the ORB registers it as an initial reference.
package com.dranetor.thirdparty.com.ooc.OCI;

import java.util.ArrayList;
import java.util.List;

public class ConFactoryRegistry_impl extends com.dranetor.thirdparty.com.ooc.CORBA.LocalObject implements ConFactoryRegistry {
    private final List<ConFactory> factories = new ArrayList<ConFactory>();

    public synchronized void add_factory(ConFactory factory) throws FactoryAlreadyExists {
        for (ConFactory f : factories)
            if (f.id().equals(factory.id()))
                throw new FactoryAlreadyExists(factory.id());
        factories.add(factory);
    }

    public synchronized ConFactory get_factory(String id) throws NoSuchFactory {
        for (ConFactory f : factories)
            if (f.id().equals(id))
                return f;
        throw new NoSuchFactory(id);
    }
}
