// Stand-in for the ORB extension API's transport information (OCI::TransportInfo), a local object.
package com.dranetor.thirdparty.com.ooc.OCI;

public interface TransportInfo extends TransportInfoOperations, com.dranetor.thirdparty.org.omg.CORBA.Object,
    com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity {
}
