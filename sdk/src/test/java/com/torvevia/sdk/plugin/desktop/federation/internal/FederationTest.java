/*
 * Tests Federation as the plug-in manager makes it from its registry entry. entry() appends
 * id-tagged elements to a list bag in the federation's properties, and the tests read those lists
 * back through getSupportedDependencies, getFederationRules and getNonReplicablePlugins. They also
 * check what each getter does before its list exists and after it is added.
 */
package com.torvevia.sdk.plugin.desktop.federation.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.torvevia.sdk.plugin.desktop.federation.IFederation;
import com.torvevia.sdk.plugin.desktop.federation.IFederationRule;
import com.torvevia.sdk.plugin.desktop.federation.ISupportedDependency;

import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class FederationTest
{
    /** A federation object as the plug-in manager makes it from the registry entry of its ProgID. */
    private static Federation federation() throws Exception
    {
        Properties registry = new Properties();
        try (InputStream in = FederationTest.class.getClassLoader().getResourceAsStream(
            "META-INF/CrystalEnterprise.Plugins/CrystalEnterprise.Federation.properties"))
        {
            registry.load(in);
        }
        // The factory class named under the "factory" key is made through its no-argument
        // constructor and asked for the desktop kind.
        FederationFactory factory = (FederationFactory) Class.forName(registry.getProperty("factory")).getDeclaredConstructor().newInstance();
        return (Federation) factory.makePlugin("desktop");
    }

    /**
     * Appends a new element to the list under the given id and sets its SI_ID; the element is
     * returned so callers can add fields to it.
     */
    private static PropertyBag entry(PropertyBag root, Integer list, int id)
    {
        PropertyBag bag = root.getPropertyBag(list);
        // The list bag is created only on first use, so later calls append to the same list.
        if (bag == null)
        {
            bag = root.addPropertyBag(list, null).getPropertyBag();
        }
        PropertyBag entry = new PropertyArrayHelper(bag, PropertyIDs.SI_TOTAL).add(null, 134217728).getPropertyBag();
        entry.setProperty(PropertyIDs.SI_ID, id);
        return entry;
    }

    @Test
    void theFederationListsItsDependenciesRulesAndThePlugInsNeverReplicated() throws Exception
    {
        IFederation federation = federation();
        PropertyBag props = (PropertyBag) federation.properties();
        // Dependency 20 gets relationship direction 1 and an English description; dependency 21
        // has no fields beyond its id.
        PropertyBag dependency = entry(props, PropertyIDs.SI_SUPPORTED_DEPENDENCIES, 20);
        dependency.setProperty(PropertyIDs.SI_RELATIONSHIP_DIRECTION, 1);
        dependency.addPropertyBag(PropertyIDs.SI_ML_DESCRIPTION, null).getPropertyBag().setString(Locale.ENGLISH, "Universe of a document");
        entry(props, PropertyIDs.SI_SUPPORTED_DEPENDENCIES, 21);
        // Rule 30 is an element of SI_DEFAULT_OBJECTS whose SI_FEDERATION_RULE is 2.
        entry(props, PropertyIDs.SI_DEFAULT_OBJECTS, 30).setProperty(PropertyIDs.SI_FEDERATION_RULE, 2);
        new PropertyArrayHelper(props.addPropertyBag(PropertyIDs.SI_NON_REPLICABLE_PLUGINS, null).getPropertyBag(), PropertyIDs.SI_TOTAL)
            .add("CrystalEnterprise.Server", 0);

        // getIDs gives the SI_ID of each dependency, here 20 and 21.
        assertEquals(new HashSet<Integer>(Arrays.asList(20, 21)), federation.getSupportedDependencies().getIDs());
        ISupportedDependency first = federation.getSupportedDependencies().getSupportedDependency(Integer.valueOf(20));
        assertEquals(1, first.getRelationshipDirection());
        // The description is read from the element's SI_ML_DESCRIPTION bag for the requested
        // locale.
        assertEquals("Universe of a document", first.getDescription(Locale.ENGLISH));

        IFederationRule rule = federation.getFederationRules().getRule(Integer.valueOf(30));
        assertEquals(30, rule.getID());
        assertEquals(2, rule.getRule());
        // Rules are looked up only in the rules list, so dependency id 20 gives null.
        assertNull(federation.getFederationRules().getRule(Integer.valueOf(20)));
        assertTrue(federation.getNonReplicablePlugins().contains("CrystalEnterprise.Server"));
    }

    @Test
    void missingListsAreNotFoundOrEmptyAndAreReadOnceTheyArrive() throws Exception
    {
        Federation federation = federation();
        // Before their lists exist, the dependency and rule getters throw PropertyNotFound, while
        // the non-replicable plug-in list comes back empty.
        assertThrows(SDKException.PropertyNotFound.class, federation::getSupportedDependencies);
        assertThrows(SDKException.PropertyNotFound.class, federation::getFederationRules);
        assertTrue(federation.getNonReplicablePlugins().isEmpty());

        entry((PropertyBag) federation.properties(), PropertyIDs.SI_DEFAULT_OBJECTS, 30);
        // A rules list added later is read on the next call, here with 1 rule.
        assertEquals(1, federation.getFederationRules().size());
        assertThrows(SDKException.PropertyNotFound.class,
            () -> ((IFederationRule) federation.getFederationRules().iterator().next()).getDescription(Locale.ENGLISH));
    }
}
