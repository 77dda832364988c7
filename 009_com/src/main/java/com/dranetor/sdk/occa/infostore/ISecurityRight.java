package com.dranetor.sdk.occa.infostore;

import java.util.Locale;

/**
 * A right of a principal, granted or not.
 */
public interface ISecurityRight
{
    int getID();

    boolean isGranted();

    void setGranted(boolean granted);

    boolean isInherited();

    boolean isOwner();

    String getDescription(Locale locale);
}
