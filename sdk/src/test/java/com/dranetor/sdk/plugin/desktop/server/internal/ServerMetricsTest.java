/*
 * Checks that a stored server reads its metrics from the SI_METRICS bag of its properties, grouped
 * by service interface name. The call fails while no bag exists. The test then builds two
 * services, each holding one metric named ISGEN_CPU, and reads them back through getMetrics.
 */
package com.dranetor.sdk.plugin.desktop.server.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.torvevia.sdk.plugin.desktop.common.IMetric;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.jupiter.api.Test;

class ServerMetricsTest
{
    @Test
    void theMetricsOfTheServerAreKeptByServiceInterfaceAndNeedTheMetricsLoaded() throws Exception
    {
        // With no SI_METRICS bag in the properties, getMetrics throws PropertyNotFound instead of
        // returning an empty result.
        EnServerTest.StoredServer server = EnServerTest.server(null);
        assertThrows(SDKException.PropertyNotFound.class, server::getMetrics);

        PropertyBag metrics = ((PropertyBag) server.properties()).addPropertyBag(PropertyIDs.SI_METRICS, null).getPropertyBag();
        PropertyArrayHelper services = new PropertyArrayHelper(metrics, PropertyIDs.SI_TOTAL);
        // Each pass adds one service entry to the SI_TOTAL-counted array and gives it its own
        // nested metrics array holding a single metric.
        for (String name : new String[] { "CMSAdmin", "ISGeneralAdmin" })
        {
            PropertyBag service = services.add(null, 134217728).getPropertyBag();
            service.setProperty(PropertyIDs.SI_NAME, name);
            PropertyBag metric = new PropertyArrayHelper(service.addPropertyBag(PropertyIDs.SI_METRICS, null).getPropertyBag(),
                PropertyIDs.SI_TOTAL).add(null, 134217728).getPropertyBag();
            metric.setProperty(PropertyIDs.SI_NAME, "ISGEN_CPU");
            // The value is the name length, so the metric of ISGeneralAdmin holds 14, as checked
            // below, and that of CMSAdmin holds 8.
            metric.setProperty(PropertyIDs.SI_VALUE, name.length());
        }

        assertEquals(new HashSet<String>(Arrays.asList("CMSAdmin", "ISGeneralAdmin")),
            server.getMetrics().getServiceInterfaceNames());
        IMetric cpu = (IMetric) server.getMetrics().getMetrics("ISGeneralAdmin").iterator().next();
        assertEquals("ISGEN_CPU", cpu.getName());
        assertEquals(14, cpu.getValue());
        // A service interface with no entry gives null, not an exception.
        assertNull(server.getMetrics().getMetrics("Other"));
    }
}
