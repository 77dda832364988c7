package com.dranetor.celib.uri;

import com.dranetor.celib.properties.IDHelper;
import org.junit.jupiter.api.Test;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class OcaURITest
{
    @Test
    void sessionUriCarriesItsPropertiesThroughText()
    {
        Integer session = IDHelper.nameToID("SESSIONID");
        Integer tenant = IDHelper.nameToID("SI_TENANT_ID");
        Map props = new LinkedHashMap();
        // The value holds the separators ; and = and a percent sign, so it must be escaped when
        // written and unescaped by getString.
        props.put(session, "12;a=b%");
        props.put(tenant, "t1");
        String text = new OcaURI("cms1", props).toString();

        assertTrue(text.startsWith("osca:iiop://cms1;"));
        assertEquals("12;a=b%", OcaURI.getString(text, session));
        assertEquals("t1", OcaURI.getString(text, tenant));
        assertEquals("t1", OcaURI.getString(new OcaURI("cms2", tenant, "t1").toString(), tenant));
        // A property ID that is absent from the text gives null.
        assertNull(OcaURI.getString("osca:iiop://;BYPASSSEC=true", session));
    }
}
