package com.dranetor.sdk.plugin.desktop.txt.internal;

import com.dranetor.sdk.plugin.desktop.txt.ITxt;
import com.dranetor.sdk.plugin.desktop.common.internal.AbstractContentObject;

/**
 * A text document kept in the repository.
 */
class Txt extends AbstractContentObject implements ITxt
{
    private static final String MIMETYPE = "text/plain";

    /**
     * Package-private, so instances come from the factory of this package.
     */
    Txt()
    {
        super(0, MIMETYPE);
    }
}
