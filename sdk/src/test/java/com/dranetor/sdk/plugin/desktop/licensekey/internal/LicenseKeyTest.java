/*
 * Tests the licence key plug-in. Each key is made by its factory, tied to a proxy session with a
 * fixed user, and given an object ID and CUID. One test sets the key string and a language code,
 * then checks the parent ID, the system-object flag, that the key string becomes the title, and
 * the locale. Another maps language codes to locales at both ends of the accepted range and just
 * outside it. The last test checks that the factory refuses the admin kind.
 */
package com.dranetor.sdk.plugin.desktop.licensekey.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.IUserInfo;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.plugin.desktop.licensekey.ILicenseKey;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.lang.reflect.Proxy;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class LicenseKeyTest
{
    private static LicenseKey key() throws SDKException
    {
        LicenseKey key = (LicenseKey) new LicenseKeyFactory().makePlugin("desktop");
        final IUserInfo user = (IUserInfo) Proxy.newProxyInstance(IUserInfo.class.getClassLoader(),
            new Class[] { IUserInfo.class }, (p, m, a) -> m.getName().equals("getUserID") ? (Object) Integer.valueOf(12) : "Administrator");
        ISecuritySession session = (ISecuritySession) Proxy.newProxyInstance(ISecuritySession.class.getClassLoader(),
            new Class[] { ISecuritySession.class }, (p, m, a) -> user);
        ObjectID_Ex id = new ObjectID_Ex();
        id.id = 640;
        id.uid = "AKeyCuid";
        key.initialize(session, null, id, (short) 0);
        return key;
    }

    /** A key object lives in the licences folder under its own key as name, and shows what the server recorded for it. */
    @Test
    void aKeyObjectShowsWhatItCovers() throws Exception
    {
        LicenseKey key = key();
        ILicenseKey licence = key;
        // Setting the key through the interface also sets the title, as an assert below shows.
        licence.setLicenseKey("TEST-KEY-PLACEHOLDER");
        // The language goes into the properties as a raw integer code, and the getter turns it
        // into a locale.
        key.properties().setProperty(PropertyIDs.SI_LANGUAGE, Integer.valueOf(3));

        // This test sets neither the parent ID nor the system-object flag, so both come from
        // making or initialising the key.
        assertEquals(24, key.getParentID());
        assertEquals(Boolean.TRUE, key.properties().getProperty(PropertyIDs.SI_SYSTEM_OBJECT).getValue());
        assertEquals("TEST-KEY-PLACEHOLDER", key.getTitle());
        // Code 3 reads back as a Spanish locale with no country.
        assertEquals(new Locale("es", ""), licence.getLanguage());
    }

    @Test
    void aLanguageOutsideTheKnownOnesHasNoLocale() throws Exception
    {
        LicenseKey key = key();
        key.properties().setProperty(PropertyIDs.SI_LANGUAGE, Integer.valueOf(0));
        // 0 and 9 are the lowest and highest codes the test expects to map, to English and Korean.
        assertEquals(Locale.ENGLISH, key.getLanguage());
        key.properties().setProperty(PropertyIDs.SI_LANGUAGE, Integer.valueOf(9));
        assertEquals(Locale.KOREAN, key.getLanguage());
        key.properties().setProperty(PropertyIDs.SI_LANGUAGE, Integer.valueOf(10));
        // 10, just above that range, and -1, just below it, give null rather than an exception.
        assertNull(key.getLanguage());
        key.properties().setProperty(PropertyIDs.SI_LANGUAGE, Integer.valueOf(-1));
        assertNull(key.getLanguage());
    }

    @Test
    void onlyTheDesktopKindIsMade()
    {
        assertThrows(SDKException.PluginNotFound.class, () -> new LicenseKeyFactory().makePlugin("admin"));
    }
}
