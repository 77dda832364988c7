/*
 * Checks a new Universe info object: what initialize puts in its property bag, how its relation
 * lists are stored as SI_TOTAL-counted arrays in that bag, and how its listener for event type 2
 * copies the relations a new object already holds into matching SI_ADM_ADD_ arrays. The session
 * and the event are proxies that answer only the methods these paths call.
 */
package com.torvevia.sdk.plugin.desktop.universe.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEvent;
import com.dranetor.sdk.occa.security.IUserInfo;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;

class UniverseTest
{
    private static <T> T fake(Class<T> type, InvocationHandler handler)
    {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, handler));
    }

    private static Universe newUniverse() throws Exception
    {
        // Answers 12 for getUserID and the user name string for every other method.
        final IUserInfo user = fake(IUserInfo.class, (p, m, a) -> m.getName().equals("getUserID") ? (Object) Integer.valueOf(12) : "Administrator");
        ISecuritySession session = fake(ISecuritySession.class, (p, m, a) -> {
            if (m.getName().equals("getUserInfo")) return user;
            throw new UnsupportedOperationException(m.getName());
        });
        Universe universe = new Universe();
        universe.initialize(session, null, new ObjectID_Ex(900, "AuniverseCUID"), (short) 0);
        return universe;
    }

    @Test
    void aNewUniverseIsAnApplicationObjectThatRecordsItsRelatives() throws Exception
    {
        Universe universe = newUniverse();
        PropertyBag props = (PropertyBag) universe.properties();
        assertTrue(props.getBoolean(PropertyIDs.SI_APPLICATION_OBJECT));
        // Set by initialize alone; no relation was added to produce it.
        assertEquals("AWcPjwbDdBxPoXPBOUCsKkk", props.getString(PropertyIDs.SI_PARENT_CUID));
        // Revision and locker start at 0, and the setters below round-trip their values.
        assertEquals(0, universe.getRevisionNumber());
        assertEquals(0, universe.getLockerID());
        universe.setRevisionNumber(4);
        universe.setLockerID(12);
        assertEquals(4, universe.getRevisionNumber());
        assertEquals(12, universe.getLockerID());

        universe.getWebis().add(Integer.valueOf(501));
        universe.getDataConnections().add(Integer.valueOf(502));
        universe.getCoreUniverses().add(Integer.valueOf(503));
        // The getter returns one collection object each time, so adds made through it persist, and
        // they land in the bag: 501 becomes element 0 of the SI_WEBI array.
        assertSame(universe.getWebis(), universe.getWebis());
        assertTrue(universe.getWebis().contains(Integer.valueOf(501)));
        // A relation that was never touched reads as an empty list.
        assertTrue(universe.getDerivedUniverses().isEmpty());
        assertEquals(Integer.valueOf(501), new PropertyArrayHelper(props.getPropertyBag(PropertyIDs.SI_WEBI), PropertyIDs.SI_TOTAL).get(0));
        assertEquals(Integer.valueOf(502), new PropertyArrayHelper(props.getPropertyBag(PropertyIDs.SI_DATACONNECTION), PropertyIDs.SI_TOTAL).get(0));
        assertEquals(Integer.valueOf(503), new PropertyArrayHelper(props.getPropertyBag(PropertyIDs.SI_COREUNIVERSE), PropertyIDs.SI_TOTAL).get(0));
    }

    @Test
    void preparingTheCommitOfANewUniverseListsTheRelativesItCameWithAsAdded() throws Exception
    {
        Universe universe = newUniverse();
        PropertyBag props = (PropertyBag) universe.properties();
        // relatives that the new object already holds, as a copied universe does
        new PropertyArrayHelper(props.addArray(PropertyIDs.SI_WEBI).getPropertyBag(), PropertyIDs.SI_TOTAL).add(Integer.valueOf(601));
        new PropertyArrayHelper(props.addArray(PropertyIDs.SI_DERIVEDUNIVERSE).getPropertyBag(), PropertyIDs.SI_TOTAL).add(Integer.valueOf(602));
        // Ids of the add relations, whose names are SI_ADM_ADD_ followed by the relation's own
        // name.
        Integer addedWebis = PropertyIDs.define("SI_ADM_ADD_" + PropertyIDs.idToName(PropertyIDs.SI_WEBI));
        Integer addedDerived = PropertyIDs.define("SI_ADM_ADD_" + PropertyIDs.idToName(PropertyIDs.SI_DERIVEDUNIVERSE));
        // Before the event no add array exists, so the copies checked below come from the
        // listener.
        assertNull(props.getPropertyBag(addedWebis));

        // The event answers getInfoObject only; any other call, such as asking for an info store,
        // throws UnsupportedOperationException.
        IInfoObjectEvent event = fake(IInfoObjectEvent.class, (p, m, a) -> {
            if (m.getName().equals("getInfoObject")) return universe;
            throw new UnsupportedOperationException(m.getName());
        });
        universe.getInfoObjectEventListener(2).process(event);
        // Each relation held before the event reappears as element 0 of its add array: webi 601
        // and derived universe 602.
        assertEquals(Integer.valueOf(601), new PropertyArrayHelper(props.getPropertyBag(addedWebis), PropertyIDs.SI_TOTAL).get(0));
        assertEquals(Integer.valueOf(602), new PropertyArrayHelper(props.getPropertyBag(addedDerived), PropertyIDs.SI_TOTAL).get(0));
    }
}
