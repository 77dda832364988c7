// Stand-in for CORBA::PolicyManager, which the served ORB lacks (a local object).
package com.dranetor.thirdparty.org.omg.CORBA;

public interface PolicyManager extends PolicyManagerOperations, Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity {
}
