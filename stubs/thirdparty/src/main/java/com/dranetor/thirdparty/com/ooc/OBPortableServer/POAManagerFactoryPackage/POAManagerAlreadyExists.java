// Stand-in for the ORB extension API's user exception POAManagerFactory::POAManagerAlreadyExists.
package com.dranetor.thirdparty.com.ooc.OBPortableServer.POAManagerFactoryPackage;

/**
 * A user exception whose message is its repository id, followed by any reason after one space.
 */
public final class POAManagerAlreadyExists extends com.dranetor.thirdparty.org.omg.CORBA.UserException {
    public POAManagerAlreadyExists() {
        super("IDL:ooc.com/OBPortableServer/POAManagerFactory/POAManagerAlreadyExists:1.0");
    }

    public POAManagerAlreadyExists(String reason) {
        super("IDL:ooc.com/OBPortableServer/POAManagerFactory/POAManagerAlreadyExists:1.0 " + reason);
    }
}
