package com.torvevia.sdk.plugin.desktop.common.internal.migration;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Works out the CUIDs of a user's collaterals (personal category, inbox, favorites folder) from the
 * user's own CUID, so that every system a user is migrated to gives them the same CUIDs.
 */
public final class DeterministicCuidUtility
{
    /** The kinds of a user's collaterals. */
    private static final String[] USER_COLLATERAL_KINDS = { "PersonalCategory", "Inbox", "FavoritesFolder" };

    /** Length of a CUID. */
    private static final int CUID_LENGTH = 23;

    private DeterministicCuidUtility()
    {
    }

    /**
     * @param userCuid the CUID of the user
     * @return the CUID of each collateral of the user mapped to its kind, empty when the user has no
     *         CUID
     */
    public static Map<String, String> getUserCollateralCuids(String userCuid)
    {
        if (userCuid == null || userCuid.length() == 0)
        {
            return Collections.emptyMap();
        }
        Map<String, String> cuid2Kind = new LinkedHashMap<String, String>(USER_COLLATERAL_KINDS.length);
        for (String kind : USER_COLLATERAL_KINDS)
        {
            cuid2Kind.put(deriveCuid(userCuid, kind), kind);
        }
        return cuid2Kind;
    }

    /**
     * @return a CUID that depends only on the owner's CUID and the collateral kind: 'A' followed by
     *         the URL-safe Base64 text of their SHA-1 digest
     */
    static String deriveCuid(String ownerCuid, String kind)
    {
        try
        {
            byte[] digest = MessageDigest.getInstance("SHA-1")
                    .digest((ownerCuid + '/' + kind).getBytes(StandardCharsets.UTF_8));
            String text = Base64.getUrlEncoder().withoutPadding().encodeToString(digest);
            return "A" + text.substring(0, CUID_LENGTH - 1);
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
