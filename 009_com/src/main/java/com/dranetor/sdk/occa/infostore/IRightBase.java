/*
 * Extends IRightIDBase with a right's locale-specific description, object type, scope, granted and
 * specified flags, and its descriptor.
 */
package com.dranetor.sdk.occa.infostore;

import java.util.Locale;

/**
 * IRightBase interface
 */
public interface IRightBase extends IRightIDBase
{
    String getDescription(Locale loc);

    String getObjectType();

    String getScope();

    boolean isGranted();

    boolean isSpecified();

    RightDescriptor getRightDescriptor();

}
