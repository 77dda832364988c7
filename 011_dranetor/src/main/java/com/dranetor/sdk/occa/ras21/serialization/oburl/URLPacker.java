/*
 * Holds a pair separator, '&' unless another is given, for packing URL pairs; getNestedPacker
 * hands back this same instance rather than a new packer.
 */
package com.dranetor.sdk.occa.ras21.serialization.oburl;

import com.dranetor.sdk.logging.internal.CETraceManager;
import com.dranetor.sdk.logging.internal.ITracer;

public class URLPacker
{
    private static final ITracer logger = CETraceManager.getLogger("com.dranetor.sdk.occa.managedreports.ps.internal.URLPacker");
    private char separator;

    public URLPacker()
    {
        separator = '&';
    }

    public URLPacker(char separator)
    {
        this.separator = separator;
    }

    public URLPacker getNestedPacker()
    {
        return this;
    }

}
