/*
 * A PolyBezierRecord with closed set to true at construction.
 */
package com.dranetor.MetafileRenderer;

class PointListRecord extends PolyBezierRecord
{

    public PointListRecord()
    {
        closed = true;
    }
}
