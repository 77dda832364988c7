package com.dranetor.sdk.occa.infostore;

import java.util.Locale;

/**
 * This interface represents a right to be checked in CMS.
 * <P/>
 * 
 * Before checking for a right in CMS, it should be associated with a right ID.
 * 
 */

public interface IRightID
{

    /**
     * @return Gets the description of this associated right ID without
     *         applying.
     */
    String getDescription(Locale locale);

    /**
     * @return Gets right ID of this associated right object.
     */
    int getID();

    /**
     * 
     * @return true if this is an owner right
     */
    boolean isOwner();

}
