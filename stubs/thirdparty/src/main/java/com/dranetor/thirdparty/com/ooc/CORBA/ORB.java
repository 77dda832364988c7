// Stand-in for the ORB extension API's ORB class, which ServiceMgr names as the ORB class.
// It is the relocated GlassFish ORB, with a no-op management object manager so that it starts on Java 17, and
// object references that take policy overrides (the relocated ORB's own references refuse them): the reference
// itself stands for the one with the overrides, which its transport does not apply.
package com.dranetor.thirdparty.com.ooc.CORBA;

import com.sun.corba.ee.impl.orb.ORBImpl;
import com.sun.corba.ee.impl.protocol.ClientDelegateImpl;
import com.dranetor.thirdparty.org.omg.CORBA.Policy;
import com.dranetor.thirdparty.org.omg.CORBA.SetOverrideType;
import org.glassfish.gmbal.ManagedObjectManagerFactory;

public class ORB extends ORBImpl {
    @Override
    public void createORBManagedObjectManager() {
        mom = ManagedObjectManagerFactory.createNOOP();
    }

    @Override
    protected void set_parameters(String[] args, java.util.Properties props) {
        super.set_parameters(args, props);
        setClientDelegateFactory(contacts -> new ClientDelegateImpl(this, contacts) {
            @Override
            public com.dranetor.thirdparty.org.omg.CORBA.Object set_policy_override(
                com.dranetor.thirdparty.org.omg.CORBA.Object self, Policy[] policies, SetOverrideType type) {
                return self;
            }
        });
    }
}
