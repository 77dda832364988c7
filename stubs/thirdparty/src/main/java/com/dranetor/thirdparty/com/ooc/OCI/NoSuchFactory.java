// Stand-in for the ORB extension API's user exception OCI::NoSuchFactory.
package com.dranetor.thirdparty.com.ooc.OCI;

public final class NoSuchFactory extends com.dranetor.thirdparty.org.omg.CORBA.UserException {
    public NoSuchFactory() {
        super("IDL:ooc.com/OCI/NoSuchFactory:1.0");
    }

    public NoSuchFactory(String reason) {
        super("IDL:ooc.com/OCI/NoSuchFactory:1.0 " + reason);
    }
}
