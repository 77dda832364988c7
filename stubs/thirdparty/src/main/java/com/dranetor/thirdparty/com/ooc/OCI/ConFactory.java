// Stand-in for the ORB extension API's connector factory (OCI::ConFactory), a local object.
package com.dranetor.thirdparty.com.ooc.OCI;

public interface ConFactory extends ConFactoryOperations, com.dranetor.thirdparty.org.omg.CORBA.Object,
    com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity {
}
