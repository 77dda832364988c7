/*
 * Checks that InfoStoreException.map turns an oca_abuse from the info store into an
 * InfoStoreException whose batch error ids are SDK resource ids for the server codes. A plain
 * abuse gives one id, taken from its own code. An abuse carrying a BatchError in its Any gives one
 * id for each failed object, in the order given.
 */
package com.dranetor.sdk.occa.infostore.internal;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStorePackage.BatchError;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStorePackage.BatchErrorHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.message_union;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;

class InfoStoreExceptionTest
{
    /**
     * An abuse with the given code, no messages, empty text and no error info.
     */
    private static oca_abuse abuse(int errCode)
    {
        return new oca_abuse((short) errCode, new message_union[0], "", null);
    }

    @Test
    void duplicateNameFailureMapsToTheResourceIdThatTheSessionFolderLookupTests()
    {
        // InternalInfoStore.getSessionFolderID looks the folder up by name when the commit
        // fails with exactly the batch error 48167 (object of that name exists).
        SDKException e = InfoStoreException.map(abuse(7687));

        assertTrue(e instanceof InfoStoreException);
        // 7687 maps to 48167 here, and 7680 maps to 48160 below; both results are 40480 higher
        // than the code.
        assertArrayEquals(new int[] { 48167 }, ((InfoStoreException) e).getBatchErrorIDs());
    }

    @Test
    void firstInfoStoreCodeMapsToTheGeneralFailure()
    {
        InfoStoreException e = (InfoStoreException) InfoStoreException.map(abuse(7680));

        assertArrayEquals(new int[] { 48160 }, e.getBatchErrorIDs());
    }

    @Test
    void aFailedBatchCommitGivesTheMappedCodeOfEachFailure()
    {
        // Set before the ORB is created, so it is already in place when ORB.init runs.
        System.setProperty("org.glassfish.gmbal.no.multipleUpperBoundsException", "true");
        Any errInfo = ORB.init().create_any();
        // Objects 11 and 12 failed with codes 7687 and 7680; the third array is empty.
        BatchErrorHelper.insert(errInfo, new BatchError(new int[] { 11, 12 }, new int[] { 7687, 7680 }, new int[0]));
        InfoStoreException e = (InfoStoreException) InfoStoreException.map(new oca_abuse((short) 7682, new message_union[0], "", errInfo));

        // The outer code 7682 would map to 48162 and is absent, so only the per-object codes are
        // reported.
        assertArrayEquals(new int[] { 48167, 48160 }, e.getBatchErrorIDs());
    }
}
