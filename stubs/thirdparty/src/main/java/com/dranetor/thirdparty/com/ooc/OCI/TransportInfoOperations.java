// Stand-in for the ORB extension API's transport information (OCI::TransportInfo): the profile tag of
// the transport that carries a request.
package com.dranetor.thirdparty.com.ooc.OCI;

public interface TransportInfoOperations {
    int tag();
}
