/*
 * Checks the registry that maps property names to integer IDs: define returns one ID per name
 * however often it is called, nameToID and idToName agree with it, and the named constants equal
 * the IDs of their registry names.
 */
package com.dranetor.sdk.properties.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.junit.jupiter.api.Test;

class PropertyIDsTest
{
    @Test
    void definedNameRoundTripsThroughItsId()
    {
        Integer id = PropertyIDs.define("PropertyIDsTest_Custom");
        assertNotNull(id);
        // Defining the same name again returns the existing ID rather than a new one.
        assertEquals(id, PropertyIDs.define("PropertyIDsTest_Custom"));
        assertEquals(id, PropertyIDs.nameToID("PropertyIDsTest_Custom"));
        assertEquals("PropertyIDsTest_Custom", PropertyIDs.idToName(id));
    }

    @Test
    void constantsAreBoundToTheirRegistryKeys()
    {
        assertEquals(PropertyIDs.nameToID("SI_RESOURCEID"), PropertyIDs.SI_RESOURCE_ID);
        assertEquals(PropertyIDs.nameToID("SI_SESSIONID"), PropertyIDs.SESSIONID);
        assertEquals(PropertyIDs.nameToID("SESSIONID"), PropertyIDs.SESSIONIDV8);
        // "SI_SESSIONID" and "SESSIONID" are different registry names, so the two session
        // constants hold different IDs.
        assertNotEquals(PropertyIDs.SESSIONID, PropertyIDs.SESSIONIDV8);
    }

    @Test
    void idsOfLaterCodeAreBoundToTheirOwnNames()
    {
        assertEquals("SI_SERVICE", PropertyIDs.idToName(PropertyIDs.SI_SERVICE));
        assertEquals("GROUP_ID", PropertyIDs.idToName(PropertyIDs.GROUP_ID));
        // define on a name that is already bound returns the constant's ID.
        assertEquals(PropertyIDs.define("SI_REQUEST_ID"), PropertyIDs.SI_REQUEST_ID);
        assertNotEquals(PropertyIDs.SI_SERVICE, PropertyIDs.SI_SERVICE_ID);
    }
}
