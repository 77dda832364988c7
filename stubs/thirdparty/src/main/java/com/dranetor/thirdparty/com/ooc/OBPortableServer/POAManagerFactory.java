// Stand-in for the ORB extension API's POA manager factory (OBPortableServer::POAManagerFactory):
// creates named POA managers whose acceptors are configured per protocol plug-in.
package com.dranetor.thirdparty.com.ooc.OBPortableServer;

import com.dranetor.thirdparty.com.ooc.OBPortableServer.POAManagerFactoryPackage.AcceptorConfig;
import com.dranetor.thirdparty.com.ooc.OBPortableServer.POAManagerFactoryPackage.POAManagerAlreadyExists;
import com.dranetor.thirdparty.com.ooc.OCI.InvalidParam;
import com.dranetor.thirdparty.com.ooc.OCI.NoSuchFactory;
import com.dranetor.thirdparty.org.omg.PortableServer.POAManager;

public interface POAManagerFactory extends com.dranetor.thirdparty.org.omg.CORBA.Object,
    com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity {
    POAManager create_poa_manager_with_config(String name, AcceptorConfig[] config)
        throws POAManagerAlreadyExists, NoSuchFactory, InvalidParam;
}
