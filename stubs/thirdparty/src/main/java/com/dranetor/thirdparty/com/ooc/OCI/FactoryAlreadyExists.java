// Stand-in for the ORB extension API's user exception OCI::FactoryAlreadyExists.
package com.dranetor.thirdparty.com.ooc.OCI;

public final class FactoryAlreadyExists extends com.dranetor.thirdparty.org.omg.CORBA.UserException {
    public FactoryAlreadyExists() {
        super("IDL:ooc.com/OCI/FactoryAlreadyExists:1.0");
    }

    public FactoryAlreadyExists(String reason) {
        super("IDL:ooc.com/OCI/FactoryAlreadyExists:1.0 " + reason);
    }
}
