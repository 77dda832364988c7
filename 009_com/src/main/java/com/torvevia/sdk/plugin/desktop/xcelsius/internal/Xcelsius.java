package com.torvevia.sdk.plugin.desktop.xcelsius.internal;

import com.dranetor.sdk.plugin.desktop.common.internal.AbstractContentObject;

/**
 * A dashboard (an interactive flash document) kept in the repository.
 */
class Xcelsius extends AbstractContentObject
{
    /**
     * Package-private, so instances come from XcelsiusFactory.
     */
    Xcelsius()
    {
        super(0, null);
    }
}
