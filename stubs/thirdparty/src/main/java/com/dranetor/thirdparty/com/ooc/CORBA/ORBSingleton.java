// Stand-in for the ORB extension API's singleton ORB, which ServiceMgr names as the ORB singleton class:
// the relocated GlassFish ORB singleton.
package com.dranetor.thirdparty.com.ooc.CORBA;

public class ORBSingleton extends com.sun.corba.ee.impl.orb.ORBSingleton {
}
