// Stand-in for the ORB extension API's ORB class, which ServiceMgr names as the ORB class.
// It is the relocated GlassFish ORB, with a no-op management object manager so that it starts on Java 17.
package com.dranetor.thirdparty.com.ooc.CORBA;

import com.sun.corba.ee.impl.orb.ORBImpl;
import org.glassfish.gmbal.ManagedObjectManagerFactory;

public class ORB extends ORBImpl {
    @Override
    public void createORBManagedObjectManager() {
        mom = ManagedObjectManagerFactory.createNOOP();
    }
}
