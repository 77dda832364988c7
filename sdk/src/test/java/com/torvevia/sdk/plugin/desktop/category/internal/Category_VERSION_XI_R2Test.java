/*
 * Tests the PREPARE_COMMIT listener handed out by a category that its registered factory made.
 * category() builds the factory named in the registry entry of the category ProgID. eventOn wraps
 * a category in an event whose getInfoObject returns it. The tests check that committing a new
 * category adds an empty SI_DOCUMENTS entry where none existed, and that Category_VERSION_XI_R2 is
 * the listener for PREPARE_COMMIT but not for PREPARE_COPY.
 */
package com.torvevia.sdk.plugin.desktop.category.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObjectEvent;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEvent;
import com.dranetor.sdk.occa.infostore.internal.IPersistInfoObject;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.io.InputStream;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class Category_VERSION_XI_R2Test
{
    /** A category as the plug-in manager makes it from the registry entry of the category ProgID. */
    private static Category category() throws Exception
    {
        Properties registry = new Properties();
        try (InputStream in = Category_VERSION_XI_R2Test.class.getClassLoader().getResourceAsStream(
            "META-INF/CrystalEnterprise.Plugins/CrystalEnterprise.Category.properties"))
        {
            registry.load(in);
        }
        // The cast to CategoryFactory makes the test fail if the registry names some other factory
        // class.
        CategoryFactory factory = (CategoryFactory) Class.forName(registry.getProperty("factory")).getDeclaredConstructor().newInstance();
        return (Category) factory.makePlugin("desktop");
    }

    private static IInfoObjectEvent eventOn(final Category category)
    {
        // Only getInfoObject is overridden; every other event method comes from
        // AbstractInfoObjectEvent.
        return new AbstractInfoObjectEvent()
        {
            public IPersistInfoObject getInfoObject()
            {
                return category;
            }
        };
    }

    @Test
    void committingANewCategoryWritesItsDocumentList() throws Exception
    {
        Category category = category();
        // A freshly made category is new and has no SI_DOCUMENTS until the commit listener runs.
        assertTrue(category.isNew());
        assertNull(category.properties().getProperty(PropertyIDs.SI_DOCUMENTS));

        category.getInfoObjectEventListener(IInfoObjectEvent.CeEventType.PREPARE_COMMIT).process(eventOn(category));

        assertNotNull(category.properties().getProperty(PropertyIDs.SI_DOCUMENTS));
        // The listener writes an empty document list, so getDocuments reads zero entries.
        assertEquals(0, category.getDocuments().size());
    }

    @Test
    void onlyTheCommitListenerIsWrapped() throws Exception
    {
        Category category = category();
        assertTrue(category.getInfoObjectEventListener(IInfoObjectEvent.CeEventType.PREPARE_COMMIT) instanceof Category_VERSION_XI_R2);
        assertTrue(!(category.getInfoObjectEventListener(IInfoObjectEvent.CeEventType.PREPARE_COPY) instanceof Category_VERSION_XI_R2));
    }
}
