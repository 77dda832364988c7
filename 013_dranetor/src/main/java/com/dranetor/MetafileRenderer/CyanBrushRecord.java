/*
 * Has no parse of its own. At render time it passes -1, 0, Color.cyan and 0 to createBrushSlot and
 * always returns true.
 */
package com.dranetor.MetafileRenderer;

import java.awt.Color;

class CyanBrushRecord extends RecordBase
{
    public boolean render(MetafileDeviceContext dc, int nTabs)
    {
        dc.createBrushSlot(-1, 0, Color.cyan, 0);
        return true;
    }
}
