// Stand-in for the ORB extension API's connector factory (OCI::ConFactory): a transport plug-in known by its
// protocol id (e.g. "iiop", "fssliop") and profile tag.
package com.dranetor.thirdparty.com.ooc.OCI;

public interface ConFactoryOperations {
    String id();

    int tag();
}
