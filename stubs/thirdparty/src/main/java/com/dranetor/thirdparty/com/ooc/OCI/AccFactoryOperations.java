// Stand-in for the ORB extension API's acceptor factory (OCI::AccFactory): a transport plug-in known by its
// protocol id (e.g. "iiop", "fssliop") and profile tag.
package com.dranetor.thirdparty.com.ooc.OCI;

public interface AccFactoryOperations {
    String id();

    int tag();
}
