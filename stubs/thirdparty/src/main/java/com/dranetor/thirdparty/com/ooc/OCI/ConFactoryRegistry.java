// Stand-in for the ORB extension API's connector factory registry (OCI::ConFactoryRegistry), a local object.
package com.dranetor.thirdparty.com.ooc.OCI;

public interface ConFactoryRegistry extends ConFactoryRegistryOperations, com.dranetor.thirdparty.org.omg.CORBA.Object,
    com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity {
}
