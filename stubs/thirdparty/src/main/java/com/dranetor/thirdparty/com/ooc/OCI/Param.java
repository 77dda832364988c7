// Stand-in for the ORB extension API's transport parameter (IDL struct OCI::Param): a named Any.
package com.dranetor.thirdparty.com.ooc.OCI;

import com.dranetor.thirdparty.org.omg.CORBA.Any;

public final class Param implements com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity {
    public String name;
    public Any value;

    public Param() {
    }

    public Param(String name, Any value) {
        this.name = name;
        this.value = value;
    }
}
