package com.dranetor.sdk.plugin.desktop.rtf.internal;

import com.dranetor.sdk.plugin.desktop.common.internal.AbstractContentObject;

/**
 * A rich text document kept in the repository.
 */
class RTF extends AbstractContentObject
{
    private static final String MIMETYPE = "application/rtf";

    /**
     * Package-private, so instances come from the factory of this package.
     */
    RTF()
    {
        super(0, MIMETYPE);
    }
}
