// Stand-in for the ORB extension API's acceptor factory registry: the ORB's acceptor factories by protocol id.
package com.dranetor.thirdparty.com.ooc.OCI;

public interface AccFactoryRegistryOperations {
    void add_factory(AccFactory factory) throws FactoryAlreadyExists;

    AccFactory get_factory(String id) throws NoSuchFactory;
}
