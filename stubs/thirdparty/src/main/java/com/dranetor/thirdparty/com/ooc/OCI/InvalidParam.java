// Stand-in for the ORB extension API's user exception OCI::InvalidParam.
package com.dranetor.thirdparty.com.ooc.OCI;

public final class InvalidParam extends com.dranetor.thirdparty.org.omg.CORBA.UserException {
    public InvalidParam() {
        super("IDL:ooc.com/OCI/InvalidParam:1.0");
    }

    public InvalidParam(String reason) {
        super("IDL:ooc.com/OCI/InvalidParam:1.0 " + reason);
    }
}
