/*
 * Passes the size parsed by SizeRecord to setWindowSize and always returns true.
 */
package com.dranetor.MetafileRenderer;

class WindowExtentRecord extends SizeRecord
{
    public boolean render(MetafileDeviceContext dc, int nTabs)
    {
        dc.setWindowSize(size);
        return true;
    }
}
