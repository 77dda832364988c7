/*
 * Checks how a RestrictedRight reads a role's bag: its ID, plug-in kind, owner and system flags,
 * and the kind it applies to. For a right with a kind, the plug-in type is looked up through the
 * plug-in manager, and an unknown kind throws PluginNotFound. A right with no kind is a system
 * right of type 0. The manager is given as null there, so that case needs no lookup.
 */
package com.torvevia.sdk.plugin.desktop.licenserestriction.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.pluginmgr.IPluginInfo;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;

class RestrictedRightTest
{
    /** A plug-in manager that knows only the kind "Report", of type 261. */
    private static IPluginMgr pluginMgr()
    {
        // This proxy answers only getType, with 261, and throws on any other method. The test
        // therefore fails if RestrictedRight asks the plug-in info for anything more.
        final IPluginInfo report = (IPluginInfo) Proxy.newProxyInstance(IPluginInfo.class.getClassLoader(), new Class[] { IPluginInfo.class },
            (p, m, a) -> {
                if (m.getName().equals("getType")) return Short.valueOf((short) 261);
                throw new UnsupportedOperationException(m.getName());
            });
        return (IPluginMgr) Proxy.newProxyInstance(IPluginMgr.class.getClassLoader(), new Class[] { IPluginMgr.class },
            (p, m, a) -> {
                // Only getPluginInfo("Report") succeeds, and every other call throws
                // PluginNotFound, which the refused-kind case depends on.
                if (m.getName().equals("getPluginInfo") && "Report".equals(a[0])) return report;
                throw new SDKException.PluginNotFound(String.valueOf(a[0]));
            });
    }

    /**
     * A null kind leaves SI_RIGHT_KIND out and sets SI_SYSTEM_RIGHT to true, and a null appliesTo
     * leaves SI_RIGHT_APPLIES_TO_KIND out.
     */
    private static SDKPropertyBag role(int id, String kind, boolean owner, String appliesTo)
    {
        SDKPropertyBag bag = new SDKPropertyBag();
        bag.addItem(PropertyIDs.SI_ID, Integer.valueOf(id), 0);
        if (kind != null)
            bag.addItem(PropertyIDs.SI_RIGHT_KIND, kind, 0);
        bag.addItem(PropertyIDs.SI_OWNER_RIGHT, Boolean.valueOf(owner), 0);
        bag.addItem(PropertyIDs.SI_SYSTEM_RIGHT, Boolean.valueOf(kind == null), 0);
        if (appliesTo != null)
            bag.addItem(PropertyIDs.SI_RIGHT_APPLIES_TO_KIND, appliesTo, 0);
        return bag;
    }

    @Test
    void aRestrictedRightOfAPluginKindTakesItsTypeFromThePluginManager() throws Exception
    {
        RestrictedRight right = new RestrictedRight(pluginMgr(), role(42, "Report", true, "Folder"));
        assertEquals(42, right.getBaseID());
        // Both getBaseID and getID give the SI_ID value 42 here.
        assertEquals(42, right.getID());
        assertEquals("Report", right.getRightPluginKind());
        assertEquals(261, right.getRightPluginType());
        assertTrue(right.isOwner());
        assertFalse(right.isSystemRight());
        assertEquals("Folder", right.getApplicableKind());
        // toString joins the fields as name=value pairs separated by semicolons, in this fixed
        // order.
        assertEquals("right=42;kind=Report;owner=true;system=false;applicableKind=Folder", right.toString());
    }

    @Test
    void aSystemRightNeedsNoPluginAndAppliesToAnyKind() throws Exception
    {
        // no kind: type 0, and the plug-in manager is never asked
        RestrictedRight system = new RestrictedRight(null, role(3, null, false, ""));
        // The applies-to value given was the empty string, and getApplicableKind reports it as
        // "Any".
        assertEquals("", system.getRightPluginKind());
        assertEquals(0, system.getRightPluginType());
        assertTrue(system.isSystemRight());
        assertEquals("Any", system.getApplicableKind());

        // a kind that no plug-in defines is refused
        assertThrows(SDKException.PluginNotFound.class, () -> new RestrictedRight(pluginMgr(), role(5, "Nope", false, null)));
    }
}
