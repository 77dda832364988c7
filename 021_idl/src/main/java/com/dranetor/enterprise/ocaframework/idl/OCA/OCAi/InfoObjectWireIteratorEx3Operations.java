package com.dranetor.enterprise.ocaframework.idl.OCA.OCAi;

import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper;
import com.dranetor.thirdparty.org.omg.CORBA.BooleanHolder;

/**
 * Operations of the IDL interface InfoObjectWireIteratorEx3, shared by its stub and its skeleton.
 */
public interface InfoObjectWireIteratorEx3Operations extends com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoObjectWireIteratorOperations
{
    int getNextBatchEx3(int numObjsDesired, InfoWireObjects3Holder objects, BooleanHolder moreData) throws oca_abuse;
}
