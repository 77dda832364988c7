package com.dranetor.sdk.occa.infostore;

import java.util.Locale;

/**
 * A limit of a principal and its value.
 */
public interface ISecurityLimit
{
    int getID();

    int getValue();

    void setValue(int value);

    boolean isMaximumValueUsed();

    boolean isInherited();

    String getDescription(Locale locale);
}
