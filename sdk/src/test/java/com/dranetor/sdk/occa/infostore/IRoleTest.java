package com.dranetor.sdk.occa.infostore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dranetor.sdk.occa.infostore.internal.Role;

import java.util.Locale;

import org.junit.jupiter.api.Test;

/**
 * The standard roles as the security info and the plug-in roles look them up by id.
 */
class IRoleTest
{
    @Test
    void standardRolesAreFoundById()
    {
        for (IRole role : IRole.ALL_ROLES)
            assertSame(role, Role.getRole(role.getID()));

        // A plug-in role gets its own description key under a standard id.
        IRole custom = Role.createRole(IRole.SCHEDULE.getID(), "MySchedule");
        assertEquals(IRole.SCHEDULE, custom);
        assertEquals(0, custom.toArray().length);
        assertEquals("Unknown", custom.getDescription(Locale.ENGLISH));
    }

    @Test
    void advancedIsNoStandardRole()
    {
        assertEquals(5, IRole.ALL_ROLES.length);
        assertThrows(IllegalArgumentException.class, () -> Role.getRole(IRole.ADVANCED.getID()));
        assertThrows(IllegalArgumentException.class, () -> Role.makeRole(9, "x"));
    }
}
