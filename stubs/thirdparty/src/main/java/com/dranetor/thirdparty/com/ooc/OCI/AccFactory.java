// Stand-in for the ORB extension API's acceptor factory (OCI::AccFactory), a local object.
package com.dranetor.thirdparty.com.ooc.OCI;

public interface AccFactory extends AccFactoryOperations, com.dranetor.thirdparty.org.omg.CORBA.Object,
    com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity {
}
