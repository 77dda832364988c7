// Stand-in for the ORB extension API's connector factory registry: the ORB's connector factories by protocol id.
package com.dranetor.thirdparty.com.ooc.OCI;

public interface ConFactoryRegistryOperations {
    void add_factory(ConFactory factory) throws FactoryAlreadyExists;

    ConFactory get_factory(String id) throws NoSuchFactory;
}
