package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.lib.PropertyBag;

/**
 * Sets the minimum height of a section; with auto-fit the server also fits the section's height
 * to it.
 */
class ModifyMinHeightCommand extends ModifyGenericCommand
{
    private boolean autoFit = false;

    ModifyMinHeightCommand()
    {
    }

    void setAutoFit(boolean autoFit)
    {
        this.autoFit = autoFit;
    }

    PropertyBag createRequestBag(PropertyBag bag)
    {
        PropertyBag requestBag = super.createRequestBag(bag);
        requestBag.put("AutoFit", Boolean.valueOf(autoFit));
        return requestBag;
    }
}
