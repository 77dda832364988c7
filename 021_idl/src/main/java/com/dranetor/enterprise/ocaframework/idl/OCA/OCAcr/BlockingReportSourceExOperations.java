/*
 * Adds postEx to the BlockingReportSourceOperations contract. Both methods here return their
 * results through the StringHolder and SeqOctetHolder arguments, whose value fields the
 * implementation sets before it returns.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr;



/**
 * Operations of the IDL interface BlockingReportSourceEx, shared by its stub and its skeleton.
 */
public interface BlockingReportSourceExOperations extends com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.BlockingReportSourceOperations
{
    /**
     * Takes the same arguments as post, plus a byte array passed in. Failures are reported only as
     * oca_abuse.
     */
    void postEx(int size, String contentDispositionString, byte[] nativeCrystalBytes, com.dranetor.thirdparty.org.omg.CORBA.StringHolder deliveryDateString, com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder abstractBytes) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

    /**
     * Its signature matches the post inherited from BlockingReportSourceOperations, so this
     * declares that same method again under new parameter names; it is not an overload.
     */
    void post(int size, String contentDispositionString, com.dranetor.thirdparty.org.omg.CORBA.StringHolder deliveryDateString, com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder abstractBytes) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
}
