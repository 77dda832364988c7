// Stand-in for the ORB extension API's acceptor factory (OCI::AccFactory): a transport plug-in known by its
// protocol id (e.g. "iiop", "fssliop") and profile tag, through which the ORB's accepted connections go.
package com.dranetor.thirdparty.com.ooc.OCI;

import java.net.Socket;

public interface AccFactoryOperations {
    String id();

    int tag();

    /** The connection to use over a socket that the ORB accepted, with the acceptor configuration's parameters. */
    Socket accept(Socket socket, Param[] params);
}
