/*
 * Round-trips batches of rights-cache requests and answers through the ORB's in-memory streams.
 * Each chunk is a union whose discriminator says which request or answer it carries. The tests
 * check that order, discriminator values and fields survive a write followed by a read.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage;

import static org.junit.jupiter.api.Assertions.*;

import com.dranetor.enterprise.ocaframework.idl.OCA.nameValuePair;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The rights-cache batch: the requests the client queues and the answers it files by kind.
 */
class BatchInChunkHelperTest {
    /**
     * One ORB is created per test class in initOrb and used by every test to make its streams.
     */
    private static ORB orb;

    @BeforeAll
    static void initOrb() {
        // The property is set before ORB.init() so that it is already in place when the ORB is
        // created.
        System.setProperty("org.glassfish.gmbal.no.multipleUpperBoundsException", "true");
        orb = ORB.init();
    }

    @Test
    void aBatchOfRequestsTravelsInOrderWithEachKind() {
        BatchInChunk load = new BatchInChunk();
        load.LoadCacheBool(new LoadCacheInStruct(3, "#42", "CrystalReport"));
        BatchInChunk grant = new BatchInChunk();
        grant.GrantRightString(new GrantRightStringInStruct(7, "#1", "#42", "Folder", "value"));
        BatchInChunk explicit = new BatchInChunk();
        explicit.AdmLoadCacheExplicitDWord(new AdmLoadCacheExplicitInStruct("#9"));

        OutputStream out = orb.create_output_stream();
        // The array goes out and comes back through the stream created by the same ORB, and the
        // reader recovers the count of 3 in the order written.
        BatchInStreamHelper.write(out, new BatchInChunk[] {load, grant, explicit});
        BatchInChunk[] got = BatchInStreamHelper.read(out.create_input_stream());

        assertEquals(3, got.length);
        // The cache keys these kinds by their ordinal: 0, and 13/14 for the explicit loads.
        assertEquals(0, got[0].discriminator().value());
        assertEquals("#42", got[0].LoadCacheBool().ObjectID);
        assertEquals("value", got[1].GrantRightString().Value);
        // The explicit DWord load is the chunk that arrives under 14.
        assertEquals(14, got[2].discriminator().value());
        assertEquals("#9", got[2].AdmLoadCacheExplicitDWord().ObjectID);
    }

    @Test
    void answersComeBackUnderTheOrdinalsTheCacheSwitchesOn() {
        BatchOutChunk principals = new BatchOutChunk();
        principals.Principals(new PrincipalsOutStruct(new nameValuePair[] {new nameValuePair("U12", "Administrator")}));
        BatchOutChunk range = new BatchOutChunk();
        range.AdmLoadCacheDWord(new AdmLoadCacheDWordOutStruct(1, 5, true, false));

        OutputStream out = orb.create_output_stream();
        BatchOutStreamHelper.write(out, new BatchOutChunk[] {principals, range});
        BatchOutChunk[] got = BatchOutStreamHelper.read(out.create_input_stream());

        // Principals comes back under 9 and the DWord cache load under 7, in the order they were
        // written.
        assertEquals(9, got[0].discriminator().value());
        assertEquals("U12", got[0].Principals().Principals[0].name);
        assertEquals(7, got[1].discriminator().value());
        assertEquals(5, got[1].AdmLoadCacheDWord().MaxRight);
        assertTrue(got[1].AdmLoadCacheDWord().AggregateParentObject);
        // Only the branch that the discriminator selects can be read, so asking this DWord chunk
        // for its Bool branch throws BAD_OPERATION.
        assertThrows(BAD_OPERATION.class, got[1]::AdmLoadCacheBool);
    }
}
