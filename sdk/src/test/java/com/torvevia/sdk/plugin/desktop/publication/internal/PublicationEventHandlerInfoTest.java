/*
 * Checks how a Publication keeps its event handlers. Handler lists are keyed by an event's
 * property ID. Method parameters are written into the publication's properties, and a later set
 * replaces an earlier one. Adding an event that already has a list returns that list. Removing the
 * event drops both its list and its name. The publication is built through the factory named in
 * the plug-in registry resource.
 */
package com.torvevia.sdk.plugin.desktop.publication.internal;

import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.torvevia.sdk.plugin.desktop.publication.IPublicationEventHandler;
import com.torvevia.sdk.plugin.desktop.publication.IPublicationEventHandlerInfo;
import com.torvevia.sdk.plugin.desktop.publication.IPublicationEventHandlerParams;
import com.torvevia.sdk.plugin.desktop.publication.IPublicationEventHandlers;
import org.junit.jupiter.api.Test;

import java.io.InputStream;
import java.util.Properties;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class PublicationEventHandlerInfoTest
{
    /**
     * The event is a property ID defined from its name, and that name is what
     * getPublicationEventHandlersName reports.
     */
    private static final Integer BEFORE_DELIVERY = PropertyIDs.define("SI_PUBLICATION_BEFORE_DELIVERY");

    /** The plug-in manager finds the publication's factory through the ProgID's registry entry. */
    private static Publication newPublication() throws Exception
    {
        // Loads the registry file from the class path. Its "factory" entry names the factory
        // class, which is built by reflection through its no-argument constructor.
        Properties registry = new Properties();
        try (InputStream in = PublicationEventHandlerInfoTest.class.getClassLoader()
                .getResourceAsStream("META-INF/CrystalEnterprise.Plugins/CrystalEnterprise.Publication.properties"))
        {
            registry.load(in);
        }
        IPluginFactory factory = (IPluginFactory) Class.forName(registry.getProperty("factory")).getDeclaredConstructor().newInstance();
        return (Publication) factory.makePlugin("desktop");
    }

    @Test
    void aHandlerRegisteredOnAnEventIsKeptInThePublicationWithItsLatestParameters() throws Exception
    {
        Publication publication = newPublication();
        IPublicationEventHandlerInfo handler = publication.getPublicationEventHandlers().addPublicationEventHandler(BEFORE_DELIVERY).add();

        PublicationEventHandlerParams first = new PublicationEventHandlerParams();
        first.getProperties().setProperty(PropertyIDs.SI_NAME, "first");
        handler.setMethodParameters(first);
        PublicationEventHandlerParams second = new PublicationEventHandlerParams();
        second.getProperties().setProperty(PropertyIDs.SI_NAME, "second");
        // The second call replaces the first parameters, as the value read back shows.
        handler.setMethodParameters(second);

        // read back from the publication's own properties
        IPublicationEventHandlers handlers = new PublicationEventHandlers(publication.properties().getProperties(PropertyIDs.SI_PUBLICATION_EVENT_HANDLERS));
        IPublicationEventHandlerInfo stored = (IPublicationEventHandlerInfo) handlers.getPublicationEventHandler(BEFORE_DELIVERY).get(0);
        IPublicationEventHandlerParams params = stored.getMethodParameters();
        assertEquals("second", params.getProperties().getString(PropertyIDs.SI_NAME));
    }

    @Test
    void anEventHasOneHandlerListThatIsGoneOnceRemoved() throws Exception
    {
        IPublicationEventHandlers handlers = newPublication().getPublicationEventHandlers();
        IPublicationEventHandler list = handlers.addPublicationEventHandler(BEFORE_DELIVERY);
        list.add().setName("audit");

        // Adding the same event again returns the existing list with its one handler, not an empty
        // one.
        IPublicationEventHandler again = handlers.addPublicationEventHandler(BEFORE_DELIVERY);
        assertEquals(1, again.size());
        assertArrayEquals(new String[] { "SI_PUBLICATION_BEFORE_DELIVERY" }, handlers.getPublicationEventHandlersName());

        handlers.removePublicationEventHandler(BEFORE_DELIVERY);
        // After removal the lookup gives null rather than an empty list.
        assertNull(handlers.getPublicationEventHandler(BEFORE_DELIVERY));
        assertEquals(0, handlers.getPublicationEventHandlersName().length);
    }
}
