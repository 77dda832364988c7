// Stand-in for the ORB extension API's OCI current (OCI::Current), a local object.
package com.dranetor.thirdparty.com.ooc.OCI;

public interface Current extends CurrentOperations, com.dranetor.thirdparty.org.omg.CORBA.Current,
    com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity {
}
