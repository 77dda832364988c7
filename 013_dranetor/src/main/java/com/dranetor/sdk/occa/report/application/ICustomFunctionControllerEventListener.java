package com.dranetor.sdk.occa.report.application;

import java.util.EventListener;

/**
 * Told by a CustomFunctionController before and after a custom function changes.
 */
public interface ICustomFunctionControllerEventListener extends EventListener
{
    public void onChanging(CustomFunctionEvent event);

    public void onChanged(CustomFunctionEvent event);
}
