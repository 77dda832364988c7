/*
 * A PolygonReadRecord with closed set to true at construction.
 */
package com.dranetor.MetafileRenderer;

class ClipRecord extends PolygonReadRecord
{

    public ClipRecord()
    {
        closed = true;
    }
}
