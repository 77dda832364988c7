// Stand-in for the ORB extension API's acceptor configuration (IDL struct
// OBPortableServer::POAManagerFactory::AcceptorConfig): a protocol plug-in id and its parameters.
package com.dranetor.thirdparty.com.ooc.OBPortableServer.POAManagerFactoryPackage;

import com.dranetor.thirdparty.com.ooc.OCI.Param;

public final class AcceptorConfig implements com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity {
    public int id;
    public Param[] params;

    public AcceptorConfig() {
    }

    public AcceptorConfig(int id, Param[] params) {
        this.id = id;
        this.params = params;
    }
}
