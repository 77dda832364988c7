package com.dranetor.sdk.plugin.desktop.user.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class UserFactoryTest
{
    @Test
    void theRegisteredFactoryNamesItsPluginKindFromTheServerMessages() throws Exception
    {
        // the plug-in manager finds the factory through the ProgID's registry entry and shows
        // the plug-in under the factory's localized name
        Properties registry = new Properties();
        try (InputStream in = UserFactoryTest.class.getClassLoader()
                .getResourceAsStream("META-INF/CrystalEnterprise.Plugins/CrystalEnterprise.User.properties"))
        {
            registry.load(in);
        }
        IPluginFactory factory = (IPluginFactory) Class.forName(registry.getProperty("factory")).getDeclaredConstructor().newInstance();

        assertEquals("User", factory.getLocalizedName(Locale.ENGLISH));
        // a locale without texts of its own gets the base texts, and no locale the default one's
        assertEquals("User", factory.getLocalizedName(Locale.JAPANESE));
        assertEquals("User", factory.getLocalizedName(null));
    }
}
