// Stand-in for the ORB extension API's FSSLIOP transport information (OCI::FSSLIOP::TransportInfo), a local object.
package com.dranetor.thirdparty.com.ooc.OCI.FSSLIOP;

public interface TransportInfo extends TransportInfoOperations, com.dranetor.thirdparty.com.ooc.OCI.TransportInfo
{
}
