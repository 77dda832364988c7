package com.dranetor.sdk.plugin.desktop.powerpoint.internal;

import com.dranetor.sdk.plugin.desktop.powerpoint.IPowerPoint;
import com.dranetor.sdk.plugin.desktop.common.internal.AbstractContentObject;

/**
 * A presentation kept in the repository.
 */
class PowerPoint extends AbstractContentObject implements IPowerPoint
{
    private static final String MIMETYPE = "application/vnd.ms-powerpoint";

    /**
     * Package-private, so instances come from the factory of this package.
     */
    PowerPoint()
    {
        super(0, MIMETYPE);
    }
}
