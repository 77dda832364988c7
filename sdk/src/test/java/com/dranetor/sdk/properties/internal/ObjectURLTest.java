/*
 * Checks that an object URL is split into its protocol, its class name and a property bag of its
 * query values, and that an empty URL is rejected with a URI format error.
 */
package com.dranetor.sdk.properties.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.celib.properties.IDHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.IProperties;

import org.junit.jupiter.api.Test;

class ObjectURLTest
{
    @Test
    void readsAPageServerDescriptionIntoProperties() throws Exception
    {
        ObjectURL url = new ObjectURL("osca://host/PageServerList?Count=2&Name=PS%201");

        assertEquals("osca", url.getProtocol());
        assertEquals("PageServerList", url.getClassName());
        IProperties props = url.getProperties();
        assertTrue(props instanceof SDKPropertyBag);
        // The value was written as "PS%201" in the URL, so values are percent-decoded before they
        // are stored, and the key is the ID that IDHelper gives the property name.
        assertEquals("PS 1", ((PropertyBag) props).getString(IDHelper.nameToID("Name")));
    }

    @Test
    void anEmptyUrlIsAFormatError()
    {
        assertThrows(SDKException.URIFormat.class, () -> new ObjectURL(""));
    }

}
