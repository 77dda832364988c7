// Stand-in for the ORB extension API's OCI current: the relocated ORB's own transports carry no OCI
// transport information, so a thread is never seen inside an OCI transport's request (null).
package com.dranetor.thirdparty.com.ooc.OCI;

public class Current_impl extends com.dranetor.thirdparty.com.ooc.CORBA.LocalObject implements Current {
    public TransportInfo get_oci_transport_info() {
        return null;
    }
}
