// Stand-in for the ORB extension API's local object base: the relocated ORB's own LocalObject.
package com.dranetor.thirdparty.com.ooc.CORBA;

public class LocalObject extends com.dranetor.thirdparty.org.omg.CORBA.LocalObject {
}
