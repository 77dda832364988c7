/*
 * A PolygonReader whose closed flag is set to true when it is constructed.
 */
package com.dranetor.MetafileRenderer;

class OptionRecordDefault extends PolygonReader
{
    public OptionRecordDefault()
    {
        closed = true;
    }
}
