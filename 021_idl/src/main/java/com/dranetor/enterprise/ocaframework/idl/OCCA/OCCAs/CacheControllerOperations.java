/*
 * Declares the Java signatures of CacheController. It has three batch-control calls that return an
 * int, six cache-loading calls that take an int, a key and an object id, with the Adm variants
 * adding a mode string, and free.
 */
package com.dranetor.enterprise.ocaframework.idl.OCCA.OCCAs;



/**
 * Operations of the IDL interface CacheController, shared by its stub and its skeleton.
 */
public interface CacheControllerOperations
{
    int BeginBatch();

    /**
     * CommitBatch is the only operation that declares a checked exception.
     */
    int CommitBatch() throws SecAbuseException;

    int RollbackBatch();

    void LoadCacheRightBool(final int pInfo, final String key, final String objectID);

    void LoadCacheRightDWord(final int pInfo, final String key, final String objectID);

    void LoadCacheRightString(final int pInfo, final String key, final String objectID);

    void AdmLoadCacheRightBool(final int pInfo, final String key, final String objectID, final String mode);

    void AdmLoadCacheRightDWord(final int pInfo, final String key, final String objectID, final String mode);

    void AdmLoadCacheRightString(final int pInfo, final String key, final String objectID, final String mode);

    void free();
}
