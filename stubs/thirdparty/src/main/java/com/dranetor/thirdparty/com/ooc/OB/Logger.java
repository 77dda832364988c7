// Stand-in for the ORB extension API's logger: a local object with the logger operations.
package com.dranetor.thirdparty.com.ooc.OB;

public interface Logger extends LoggerOperations, com.dranetor.thirdparty.org.omg.CORBA.Object,
    com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity {
}
