package com.dranetor.enterprise.ocaframework.idl.OCA.OCAi;

import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper;
import com.dranetor.thirdparty.org.omg.CORBA.BooleanHolder;

/**
 * Operations of the IDL interface InfoObjectWireIterator, shared by its stub and its skeleton.
 */
public interface InfoObjectWireIteratorOperations
{
    String getQueryString() throws oca_abuse;

    int getNextBatch(InfoWireObjectsHolder objects, BooleanHolder moreData) throws oca_abuse;

    boolean moreData() throws oca_abuse;

    void free();
}
