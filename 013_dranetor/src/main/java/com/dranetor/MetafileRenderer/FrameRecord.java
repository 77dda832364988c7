/*
 * Applies the size read by SizeRecord as the context's viewport size, and always returns true.
 */
package com.dranetor.MetafileRenderer;

class FrameRecord extends SizeRecord
{

    FrameRecord()
    {
    }

    public boolean render(MetafileDeviceContext context, int mapping_mode)
    {
        context.setViewportSize(size);
        return true;
    }
}
