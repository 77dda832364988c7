/*
 * Exercises server lookup, invalidation and failover in ServerController against a directory
 * lambda that serves the entries of the cluster map. Each test edits the map first, marking
 * members down or removing them, and then calls the controller. It then checks which IOR comes
 * back, how the spec is renamed and which names the directory was asked for. The controller reads
 * only through the directory set in the constructor, so a change to the map shows up in every
 * later query.
 */
package com.dranetor.enterprise.ocaframework;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

/**
 * Finding a server of a cluster and failing over to another member, with the CMS directory faked
 * in the test: it answers every query with the servers of cluster c1 (group 3) that match the
 * spec's name.
 */
class ServerControllerTest
{
    /** name -> alive, as the directory reports them now */
    private final Map<String, Boolean> cluster = new LinkedHashMap<>();
    /**
     * Every spec name the directory is asked for, in call order; the first test reads it to show
     * that a second lookup of js1 is answered without a new query.
     */
    private final List<String> queried = new ArrayList<>();

    /**
     * An empty spec name matches every map entry, any other name only the equal key; each match
     * becomes a bag with kind testkind, alive as 1 or 0, IOR "IOR:" plus the name, and group 3.
     * The LinkedHashMap keeps insertion order, so js1 is listed before js2, and putting js1 again
     * keeps its place.
     */
    private final IDirectory directory = (spec, uri, ids, mode) -> {
        queried.add(spec.getName());
        List<IPropertyBag> found = new ArrayList<>();
        for (Map.Entry<String, Boolean> e : cluster.entrySet()) {
            if (spec.getName().equals("") || spec.getName().equals(e.getKey())) {
                FrameworkPropertyBag bag = new FrameworkPropertyBag();
                bag.addItem(PropertyIDs.SI_NAME, e.getKey(), 0);
                bag.addItem(PropertyIDs.SI_SERVER_KIND, "testkind", 0);
                bag.addItem(PropertyIDs.SI_SERVER_IS_ALIVE, Integer.valueOf(e.getValue() ? 1 : 0), 0);
                bag.addItem(PropertyIDs.SI_SERVER_IOR, "IOR:" + e.getKey(), 0);
                bag.addItem(PropertyIDs.GROUP_ID, Integer.valueOf(3), 0);
                found.add(bag);
            }
        }
        return found.toArray(new IPropertyBag[0]);
    };

    private final ServerController controller = new ServerController(new ServiceMgr());

    /**
     * JUnit by default creates a new instance for each test method, so every test starts with both
     * members alive and an empty query list.
     */
    ServerControllerTest()
    {
        controller.setDirectory(directory);
        cluster.put("js1", true);
        cluster.put("js2", true);
    }

    @Test
    void failedServerIsReplacedByALiveMemberOfItsCluster() throws Exception
    {
        ServerSpec spec = new ServerSpec("js1", "testkind", "cms1", "c1");
        assertEquals("IOR:js1", controller.getOSCAFactoryIOR(spec, "uri"));
        assertEquals("IOR:js1", controller.getOSCAFactoryIOR(spec, "uri"));
        // Two lookups but only one query, so the IOR for js1 is held after the first.
        assertEquals(List.of("js1"), queried);

        controller.invalidateServer(spec, "uri");
        assertTrue(controller.isServerFailed(spec));
        assertFalse(controller.isServerValid(spec));

        // js1 goes down before the redirect, which leaves js2 as the only live member;
        // redirectServer renames the spec itself to js2.
        cluster.put("js1", false);
        controller.redirectServer(spec, "uri");

        assertEquals("js2", spec.getName());
        assertEquals("IOR:js2", controller.getOSCAFactoryIOR(spec, "uri"));
    }

    @Test
    void validationFailsOverOnlyForAReplaceableSpec() throws Exception
    {
        // With js1 down the two specs differ only in the last constructor argument: false throws
        // AllServicesDown and keeps the name, true moves the spec to js2 and returns that name.
        cluster.put("js1", false);

        ServerSpec fixed = new ServerSpec("js1", "testkind", "cms1", "c1", false);
        assertThrows(OCAFrameworkException.AllServicesDown.class, () -> controller.validateServer(fixed, "uri"));
        assertEquals("js1", fixed.getName());

        ServerSpec replaceable = new ServerSpec("js1", "testkind", "cms1", "c1", true);
        assertEquals("js2", controller.validateServer(replaceable, "uri"));
        // An empty name counts the whole cluster: with true only live members count (js2 alone, so
        // 1), with false both members count (2).
        assertEquals(1, controller.getServerCount(new ServerSpec("", "testkind", "cms1", "c1"), true));
        assertEquals(2, controller.getServerCount(new ServerSpec("", "testkind", "cms1", "c1"), false));
    }

    @Test
    void groupModeOneFallsBackToAnyServerOfTheKind() throws Exception
    {
        cluster.remove("js2");
        ServerSpec spec = new ServerSpec("", "testkind", "cms1", "c1");
        // Every entry reports group 3, so group 7 matches none. Mode 1 still returns js1, the only
        // member left, and the mode stays 1; mode 2 makes the same lookup throw
        // NotFoundInDirectory.
        spec.setGroup(7);
        spec.setGroupMode(1);

        assertEquals("IOR:js1", controller.getOSCAFactoryIOR(spec, "uri"));
        assertEquals(1, spec.getGroupMode());

        ServerSpec forced = new ServerSpec("", "testkind", "cms1", "c1");
        forced.setGroup(7);
        forced.setGroupMode(2);
        assertThrows(OCAFrameworkException.NotFoundInDirectory.class, () -> controller.getOSCAFactoryIOR(forced, "uri"));
    }
}
