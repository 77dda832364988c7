package com.dranetor.sdk.occa.infostore;

import java.util.List;
import java.util.Locale;

/**
 * A limit in effect for a principal on an object.
 */
public interface IEffectiveLimit extends IRightIDBase
{
    String getDescription(Locale locale);

    int getValue();

    boolean isInherited();

    List getSources();
}
