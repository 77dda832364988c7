/*
 * Tests the authorization reference plug-in as built from the registry entry of its ProgID. Fakes
 * stand in for the security session and for a repository that answers every query with a fixed
 * object count and logs the query text. The tests cover a new reference's defaults, OAuth client
 * settings and the stored client secret, and a repository uniqueness check for some resource
 * types. They also cover the rules tying the Client Credentials grant to OpenID and drive
 * resources, and which ID token signing algorithms are accepted.
 */
package com.torvevia.sdk.plugin.desktop.authorizationreference.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;
import com.dranetor.sdk.occa.security.IUserInfo;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.torvevia.sdk.plugin.desktop.authorizationreference.IAuthorizationReference;

import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class AuthorizationReferenceTest
{
    /**
     * Query texts in the order the store fakes received them; this list is shared by all stores
     * built within one test.
     */
    private final List<String> queries = new ArrayList<String>();

    private static <T> T fake(Class<T> type, InvocationHandler handler)
    {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, handler));
    }

    private static ISecuritySession session()
    {
        // getUserID returns 12 and every other IUserInfo call returns "Administrator", and the
        // session returns this user from any call.
        final IUserInfo user = fake(IUserInfo.class, (p, m, a) -> m.getName().equals("getUserID") ? (Object) Integer.valueOf(12) : "Administrator");
        return fake(ISecuritySession.class, (p, m, a) -> user);
    }

    /** A repository that answers every query with the given number of objects. */
    private IInfoStore store(final int found)
    {
        // Any call on the result returns found as an Integer, so whichever count method the
        // reference reads yields found.
        final IInfoObjects result = fake(IInfoObjects.class, (p, m, a) -> Integer.valueOf(found));
        return fake(IInfoStore.class, (p, m, a) -> {
            queries.add((String) a[0]);
            return result;
        });
    }

    private static AuthorizationReference newReference() throws Exception
    {
        // as the plug-in manager finds it: the ProgID's registry entry names the factory
        Properties registry = new Properties();
        try (InputStream in = Thread.currentThread().getContextClassLoader()
                .getResourceAsStream("META-INF/CrystalEnterprise.Plugins/" + IAuthorizationReference.PROGID + ".properties"))
        {
            registry.load(in);
        }
        IPluginFactory factory = (IPluginFactory) Class.forName(registry.getProperty("factory")).getDeclaredConstructor().newInstance();
        AuthorizationReference reference = (AuthorizationReference) factory.makePlugin("desktop");
        reference.initialize(session(), null, new ObjectID_Ex(4711, "AbcUid"), (short) 1);
        return reference;
    }

    /** The registered factory makes a system object under the references' root folder, then configured as an OAuth client. */
    @Test
    void aNewReferenceIsASystemObjectUnderTheRootFolderAndTakesAClientConfiguration() throws Exception
    {
        AuthorizationReference reference = newReference();
        assertEquals(Boolean.TRUE, reference.properties().getBoolean(PropertyIDs.SI_SYSTEM_OBJECT));
        assertEquals(IAuthorizationReference.ROOT_FOLDER_CUID, reference.properties().getString(PropertyIDs.SI_PARENT_CUID));

        reference.setGrantType("Client Credentials");
        // This overload takes a repository; store(0) reports that no other object holds OData, and
        // the query it receives is checked below.
        reference.setTypeOfResource("OData", store(0));
        reference.setClientSecret("s3cret");

        assertEquals("Client Credentials", reference.getGrantType());
        assertEquals("OData", reference.getTypeOfResource());
        assertEquals("s3cret", reference.getClientSecret());
        // The raw SI_CLIENT_SECRET value differs from what getClientSecret returns, so the secret
        // is stored transformed and turned back on read.
        assertNotEquals("s3cret", reference.properties().getProperty(PropertyIDs.SI_CLIENT_SECRET).getValue());
        assertEquals("SELECT SI_NAME,SI_KIND,SI_TYPEOFRESOURCES FROM CI_SYSTEMOBJECTS WHERE SI_TYPEOFRESOURCES = 'OData'", queries.get(0));
    }

    @Test
    void uniqueResourceTypesAreCheckedAgainstTheRepositoryAndOthersAreNot() throws Exception
    {
        AuthorizationReference reference = newReference();
        // With one existing object, GoogleDrive is refused as a duplicate, while Agnostic is
        // accepted without a query: queries holds only the one entry, from the GoogleDrive check.
        assertThrows(SDKException.ResourceTypeAlreadyExistsError.class, () -> reference.setTypeOfResource("GoogleDrive", store(1)));
        reference.setTypeOfResource("Agnostic", store(1));
        assertEquals("Agnostic", reference.getTypeOfResource());
        assertEquals(1, queries.size());
        // Dropbox is refused as a resource type whatever the repository holds.
        assertThrows(SDKException.InvalidResourceType.class, () -> reference.setTypeOfResource("Dropbox", store(0)));
    }

    @Test
    void clientCredentialsExcludeOpenIdAndCloudDrives() throws Exception
    {
        AuthorizationReference reference = newReference();
        // A new reference defaults to the Authorization Code grant, under which OpenID can be
        // turned on and MicrosoftDrive set through the one-argument overload.
        assertEquals("Authorization Code", reference.getGrantType());
        reference.setIsOpenId(Boolean.TRUE);
        reference.setTypeOfResource("MicrosoftDrive");
        assertTrue(reference.getIsOpenId());

        reference.setGrantType("Client Credentials");
        // Under Client Credentials, setIsOpenId(TRUE) leaves getIsOpenId false, and both drive
        // types are refused by either overload, each with its own exception.
        reference.setIsOpenId(Boolean.TRUE);
        assertFalse(reference.getIsOpenId());
        assertThrows(SDKException.InvalidArg.class, () -> reference.setTypeOfResource("GoogleDrive"));
        assertThrows(SDKException.InvalidResourceType.class, () -> reference.setTypeOfResource("MicrosoftDrive", store(0)));
        // Grant type names match case-sensitively, and a blank name resets the grant to the
        // Authorization Code default.
        assertThrows(SDKException.InvalidArg.class, () -> reference.setGrantType("client credentials"));

        reference.setGrantType(" ");
        assertEquals("Authorization Code", reference.getGrantType());
    }

    @Test
    void onlyKnownSigningAlgorithmsOrNoneAreAccepted() throws Exception
    {
        AuthorizationReference reference = newReference();
        reference.setIdTokenSigningAlgorithm("RS256");
        assertEquals("RS256", reference.getIdTokenSigningAlgorithm());
        // An empty algorithm is accepted as no algorithm; HS256 is refused and leaves that empty
        // value in place.
        reference.setIdTokenSigningAlgorithm("");
        assertThrows(SDKException.InvalidArg.class, () -> reference.setIdTokenSigningAlgorithm("HS256"));
        assertEquals("", reference.getIdTokenSigningAlgorithm());
    }
}
