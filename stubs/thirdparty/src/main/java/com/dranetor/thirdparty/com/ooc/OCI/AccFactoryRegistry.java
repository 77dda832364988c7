// Stand-in for the ORB extension API's acceptor factory registry (OCI::AccFactoryRegistry), a local object.
package com.dranetor.thirdparty.com.ooc.OCI;

public interface AccFactoryRegistry extends AccFactoryRegistryOperations, com.dranetor.thirdparty.org.omg.CORBA.Object,
    com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity {
}
