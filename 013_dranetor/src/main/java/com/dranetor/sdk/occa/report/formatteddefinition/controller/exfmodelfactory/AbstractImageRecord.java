/*
 * Adds an enabled switch, true by default, to the image record base that concrete image records
 * extend.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

abstract class AbstractImageRecord extends ImageRecord
{
    protected boolean enabled;

    boolean isEnabled()
    {
        return this.enabled;
    }

    void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    AbstractImageRecord()
    {
        this.enabled = true;
    }
}
