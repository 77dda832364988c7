package com.dranetor.sdk.plugin.desktop.pdf.internal;

import com.dranetor.sdk.plugin.desktop.pdf.IPDF;
import com.dranetor.sdk.plugin.desktop.common.internal.AbstractContentObject;

/**
 * A PDF document kept in the repository.
 */
class PDF extends AbstractContentObject implements IPDF
{
    private static final String MIMETYPE = "application/pdf";

    /**
     * Package-private, so instances come from the factory of this package.
     */
    PDF()
    {
        super(0, MIMETYPE);
    }
}
