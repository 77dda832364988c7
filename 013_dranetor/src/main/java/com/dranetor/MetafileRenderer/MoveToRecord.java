/*
 * Passes the point parsed by PointRecord2 to moveTo and always returns true.
 */
package com.dranetor.MetafileRenderer;

class MoveToRecord extends PointRecord2
{
    public boolean render(MetafileDeviceContext dc, int nTabs)
    {
        dc.moveTo(point);
        return true;
    }
}
