/*
 * Content object that adds no behaviour; its package-private constructor passes zero and null to
 * the base class.
 */
package com.torvevia.sdk.plugin.desktop.flash.internal;

import com.torvevia.sdk.plugin.desktop.flash.IFlash;
import com.dranetor.sdk.plugin.desktop.common.internal.AbstractContentObject;

public class Flash extends AbstractContentObject implements IFlash
{

    Flash()
    {
        super(0, null);
    }

}
