/*
 * Declares the CDZHome operations. newCDZSession takes its session name in a StringHolder so a
 * value can come back through it, and both session calls may throw oca_abuse.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZServer;

import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;

public interface CDZHomeOperations
{
    WICDZ newCDZSession(StringHolder sessionName) throws oca_abuse;

    WICDZ getCDZSession(String sessionName) throws oca_abuse;

    void free();
}
