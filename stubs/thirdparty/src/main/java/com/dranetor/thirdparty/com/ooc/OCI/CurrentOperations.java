// Stand-in for the ORB extension API's OCI current (OCI::Current): the transport information of the
// request that the calling thread serves, or null outside a request.
package com.dranetor.thirdparty.com.ooc.OCI;

public interface CurrentOperations {
    TransportInfo get_oci_transport_info();
}
