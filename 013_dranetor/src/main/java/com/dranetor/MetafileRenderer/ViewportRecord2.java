/*
 * Shifts the viewport origin by the parsed width and height through offsetViewportOrigin.
 */
package com.dranetor.MetafileRenderer;

class ViewportRecord2 extends ExtentRecord
{

    ViewportRecord2()
    {
    }

    public boolean render(MetafileDeviceContext context, int mapping_mode)
    {
        context.offsetViewportOrigin(width, height);
        return true;
    }
}
