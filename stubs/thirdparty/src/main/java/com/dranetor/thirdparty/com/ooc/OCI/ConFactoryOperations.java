// Stand-in for the ORB extension API's connector factory (OCI::ConFactory): a transport plug-in known by its
// protocol id (e.g. "iiop", "fssliop") and profile tag, through which the ORB's outgoing connections go.
package com.dranetor.thirdparty.com.ooc.OCI;

import com.dranetor.thirdparty.org.omg.CORBA.Policy;

import java.net.Socket;

public interface ConFactoryOperations {
    String id();

    int tag();

    /** The connection to use over a socket that the ORB connected, under the ORB's policy overrides. */
    Socket connect(Socket socket, Policy[] policies);
}
