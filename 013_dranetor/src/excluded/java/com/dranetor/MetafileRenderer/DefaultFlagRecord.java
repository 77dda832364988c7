/*
 * Record subclass whose constructor starts every instance with flag set true.
 */
package com.dranetor.MetafileRenderer;

class DefaultFlagRecord extends FlaggedRecord
{
    public DefaultFlagRecord()
    {
        flag = true;
    }
}
