/*
 * Checks how an InfoObject is packed into the info_wire_ob3 wire form and read back, and how its
 * new and dirty state, parent, file directory and commit level behave. Objects are initialised
 * against a fake security session whose user has id 12. That session answers only the four methods
 * listed and throws for any other, so a test fails if InfoObject asks it for anything more. The
 * first pack sends the whole new object; after cleanupChanges, the next pack sends only what
 * changed since.
 */
package com.dranetor.sdk.occa.infostore.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.IUserInfo;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;

class InfoObjectTest
{
    /**
     * Builds a java.lang.reflect.Proxy of the given interface that routes every call to the
     * handler.
     */
    static <T> T fake(Class<T> type, InvocationHandler handler)
    {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, handler));
    }

    /** A session of user 12 ("Administrator") on cluster clusterA. */
    static ISecuritySession session()
    {
        // getUserID gives 12, and any other method on the user gives the string "Administrator".
        final IUserInfo user = fake(IUserInfo.class, (p, m, a) -> m.getName().equals("getUserID") ? (Object) Integer.valueOf(12) : "Administrator");
        return fake(ISecuritySession.class, (p, m, a) -> {
            switch (m.getName())
            {
            case "getUserInfo": return user;
            case "getClusterName": return "clusterA";
            case "getAPSName": return "";
            // toString is routed to the handler like any other method, so it needs an answer here
            // instead of the exception below.
            case "toString": return "session";
            default: throw new SDKException.Unexpected();
            }
        });
    }

    static InfoObject newObject(int id) throws SDKException
    {
        InfoObject obj = new InfoObject();
        // The object gets this id and a CUID of "AcuidOf" plus the id, and the unpacked copy
        // reports that CUID back.
        obj.initialize(session(), null, new ObjectID_Ex(id, "AcuidOf" + id), (short) 3);
        return obj;
    }

    @Test
    void aNewObjectTravelsWholeOnceThenOnlyWhatChanged() throws Exception
    {
        InfoObject obj = newObject(1234567);
        obj.setTitle("Sales");
        obj.setDescription("Quarterly");
        obj.setParentID(23);
        assertTrue(obj.isNew());
        assertTrue(obj.isDirty());

        // Packing the new object clears its new flag.
        info_wire_ob3 wire = obj.pack(true);
        assertEquals(1234567, wire.uid);
        assertEquals(23, wire.parentId);
        assertEquals("Sales", wire.name);
        assertFalse(obj.isNew());

        InfoObject read = new InfoObject();
        // Each pack is unpacked into a fresh object, which shows what the wire actually carried.
        read.unpack(session(), null, wire);
        assertTrue(read.isNew());
        assertEquals("Quarterly", read.getDescription());
        assertEquals("AcuidOf1234567", read.getCUID());
        // The owner 12 comes from the fake user's getUserID.
        assertEquals(12, read.properties().getInt(PropertyIDs.SI_OWNERID));

        // Marks everything so far as sent, so the next pack carries only the title change.
        obj.cleanupChanges();
        assertFalse(obj.isDirty());
        obj.setTitle("Sales 2");
        assertTrue(obj.isDirty());
        InfoObject delta = new InfoObject();
        delta.unpack(session(), null, obj.pack(true));
        assertEquals("Sales 2", delta.getTitle());
        assertEquals("Sales 2", delta.properties().getString(PropertyIDs.SI_NAME));
        // The unchanged description is absent from the delta rather than read back as an empty
        // value.
        assertNull(delta.getProperty(PropertyIDs.SI_DESCRIPTION));
        // an object read back that is not new has no files until they are queried
        assertFalse(delta.isNew());
        assertThrows(SDKException.PropertyNotFound.class, delta::getFiles);
    }

    @Test
    void copyingANewObjectLeavesItNew() throws Exception
    {
        InfoObject source = newObject(9);
        // The copy gets its own id 10 and CUID, and the source 9 must still be new afterwards.
        new InfoObject().copy(session(), null, new ObjectID_Ex(10, "AcuidOf10"), source, 1);
        assertTrue(source.isNew());
    }

    @Test
    void aNewObjectsFilesLiveUnderItsOwnDirectory() throws Exception
    {
        // The path of a new object's files ends in a_ followed by three three-digit groups and
        // then the id; for id 5 the groups are 005, 000 and 000.
        assertTrue(newObject(1234567).getFiles().getFRSPathURL().endsWith("Input/a_135/214/018/1234567/"));
        assertTrue(newObject(5).getFiles().getFRSPathURL().endsWith("/a_005/000/000/5/"));
    }

    @Test
    void settingTheParentByCuidResetsTheParentIdUntilAnIdIsSet() throws Exception
    {
        InfoObject obj = newObject(7);
        obj.setParentID(23);
        // Setting SI_PARENT_CUID as a raw property zeroes the parent id and sets flag 0x8000000; a
        // later setParentID clears that flag again.
        obj.setProperty(PropertyIDs.SI_PARENT_CUID, "AparentCuid");
        assertEquals(0, obj.getParentID());
        assertTrue(obj.isFlagSet(0x8000000));
        obj.setParentID(24);
        assertFalse(obj.isFlagSet(0x8000000));
        assertEquals(24, obj.getParentID());
    }

    @Test
    void commitLevelsRoundTripAndOnlyThreeExist() throws Exception
    {
        InfoObject obj = newObject(8);
        assertEquals(0, obj.getCommitLevel());
        obj.setCommitLevel(2);
        assertEquals(2, obj.getCommitLevel());
        obj.setCommitLevel(0);
        assertEquals(0, obj.getCommitLevel());
        obj.setCommitLevel(1);
        assertEquals(1, obj.getCommitLevel());
        // A level outside 0, 1 and 2 is refused with InvalidArg, and the level stays as it was.
        assertThrows(SDKException.InvalidArg.class, () -> obj.setCommitLevel(3));
        assertEquals(1, obj.getCommitLevel());
    }
}
