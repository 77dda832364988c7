/*
 * After SizeRecord parses the size, sets the metafile frame from it if none is set yet, and
 * renders that size as the window size.
 */
package com.dranetor.MetafileRenderer;

import java.awt.Rectangle;

class HeaderRecord3 extends SizeRecord
{

    HeaderRecord3()
    {
    }

    boolean parse(Metafile mf)
    {
        if(!super.parse(mf))
        {
            return false;
        } else
        {
            if(mf.getFrame() == null)
                mf.setFrame(new Rectangle(0, 0, Math.abs(size.width), Math.abs(size.height)));
            return true;
        }
    }

    public boolean render(MetafileDeviceContext context, int mapping_mode)
    {
        context.setWindowSize(size);
        return true;
    }
}
