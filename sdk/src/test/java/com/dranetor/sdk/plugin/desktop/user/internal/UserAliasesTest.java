/*
 * Checks how a user made from its registry entry keeps a new password, aliases and group
 * memberships in its property bag. Alias names are an authentication, a colon, then the account.
 * The tests cover splitting a name into its parts, adding a name twice and refusing malformed
 * names. They also read the stored SI_ALIASES array back through a second UserAliases view.
 */
package com.dranetor.sdk.plugin.desktop.user.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.plugin.desktop.user.IUserAlias;
import com.dranetor.sdk.plugin.desktop.user.IUserAliases;
import com.dranetor.sdk.plugin.desktop.user.IUserBase;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.torvevia.sdk.aspect.LoggingContextAspect;

import java.io.InputStream;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class UserAliasesTest
{
    /** A user object as the plug-in manager makes it from the registry entry of the user ProgID. */
    private static User user() throws Exception
    {
        // The properties resource named after IUserBase.PROGID gives the factory class under the
        // key factory. The class is created by reflection through its no-argument constructor and
        // asked for the desktop plug-in, which is never initialized with a session.
        Properties registry = new Properties();
        try (InputStream in = UserAliasesTest.class.getClassLoader().getResourceAsStream(
            "META-INF/CrystalEnterprise.Plugins/" + IUserBase.PROGID + ".properties"))
        {
            registry.load(in);
        }
        UserFactory factory = (UserFactory) Class.forName(registry.getProperty("factory")).getDeclaredConstructor().newInstance();
        return (User) factory.makePlugin("desktop");
    }

    @Test
    void aUserKeepsItsPasswordAliasesAndGroupsInItsProperties() throws Exception
    {
        User user = user();
        // The new password lands in ADM_NEW_PASSWORD, read back below.
        user.changePassword("old", "new");
        // Name and account both read secLDAP:cn=ann, so the alias splits at the colon into
        // authentication secLDAP and ID cn=ann, and its type is 1.
        IUserAlias ldap = user.getAliases().add("secLDAP:cn=ann", "secLDAP:cn=ann", false);
        // A new alias named under secWinAD still reports authentication secEnterprise and type 0,
        // and keeps the true disabled flag given here.
        IUserAlias added = user.getAliases().addNew("secWinAD:ann", true, "ann@example.com");
        user.getGroups().add(Integer.valueOf(1));

        assertEquals("new", user.properties().getString(PropertyIDs.ADM_NEW_PASSWORD));
        assertEquals("cn=ann", ldap.getID());
        assertEquals("secLDAP", ldap.getAuthentication());
        assertEquals(1, ldap.getType());
        assertEquals("secEnterprise", added.getAuthentication());
        assertEquals(0, added.getType());
        assertTrue(added.isDisabled());

        // the aliases live in the SI_ALIASES array: a second view over the same bag reads them back
        PropertyBag aliasesBag = ((PropertyBag) user.properties()).getPropertyBag(PropertyIDs.SI_ALIASES);
        assertEquals(2, aliasesBag.getInt(PropertyIDs.SI_TOTAL));
        // A second view built over the same bag, with null as its second argument, finds both
        // stored aliases and looks one up by its full name.
        UserAliases reread = new UserAliases(aliasesBag, null);
        IUserAlias readBack = (IUserAlias) reread.get("secWinAD:ann");
        assertEquals("secWinAD:ann", readBack.getName());
        assertTrue(readBack.isDisabled());
        assertEquals(2, reread.size());

        PropertyBag groups = ((PropertyBag) user.properties()).getPropertyBag(PropertyIDs.SI_USERGROUPS);
        assertEquals(1, groups.getInt(PropertyIDs.SI_TOTAL));
    }

    @Test
    void aSecondAliasOfTheSameNameGivesBackTheFirst() throws Exception
    {
        IUserAliases aliases = user().getAliases();
        IUserAlias first = aliases.addExisting("secLDAP:cn=bob", "secLDAP:cn=bob", false);
        // The second add with the same name returns the first alias and does not apply its true
        // disabled flag, so the alias stays enabled and the count stays at 1.
        IUserAlias again = aliases.add("secLDAP:cn=bob", "secLDAP:cn=bob", true);

        assertSame(first, again);
        assertFalse(again.isDisabled());
        assertEquals(1, aliases.size());
    }

    @Test
    void malformedOrEnterpriseAliasesAreRefusedAndTheTraceCountStaysBalanced() throws Exception
    {
        IUserAliases aliases = user().getAliases();

        // Four refusals follow: a name with no colon, a null name, an account whose prefix differs
        // from the name's, and an account of just secLDAP with no colon.
        assertThrows(IllegalArgumentException.class, () -> aliases.addNew("ann", false));
        assertThrows(NullPointerException.class, () -> aliases.addNew(null, false));
        assertThrows(IllegalArgumentException.class,
            () -> aliases.addExisting("secLDAP:cn=ann", "secEnterprise:ann", false));
        assertThrows(IllegalArgumentException.class,
            () -> aliases.add("secLDAP:cn=ann", "secLDAP", false, "ann@example.com"));

        // a refused alias adds nothing, and every failed call lowered the counter it raised
        assertEquals(0, aliases.size());
        // isValid on the aspect's cflow counter is false only when its count is back to zero, the
        // state these four exception paths must leave it in.
        assertFalse(LoggingContextAspect.ajc$cflowCounter$0.isValid());
        assertNull(((UserAliases) aliases).get("secLDAP:cn=ann"));
    }

    @Test
    void aNewEnterpriseAliasIsAdded() throws Exception
    {
        IUserAliases aliases = user().getAliases();

        // A name with the secEnterprise prefix is accepted by addNew and gets type 0.
        IUserAlias added = aliases.addNew("secEnterprise:ann", false);

        assertEquals("secEnterprise:ann", added.getName());
        assertEquals(0, added.getType());
        assertEquals(1, aliases.size());
    }
}
