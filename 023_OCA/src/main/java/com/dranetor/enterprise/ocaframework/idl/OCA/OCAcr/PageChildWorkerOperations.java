/*
 * Declares the single post operation, implemented by the server skeleton and called by the client
 * stub.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr;

public interface PageChildWorkerOperations 
{
    /* operations  */
    public void post (int pageIndex, String renderInfo, ReportPageListener target) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
}
