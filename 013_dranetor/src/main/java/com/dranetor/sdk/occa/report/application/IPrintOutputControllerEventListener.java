package com.dranetor.sdk.occa.report.application;

import java.util.EventListener;

/**
 * Told by a PrintOutputController before and after the print options change.
 */
public interface IPrintOutputControllerEventListener extends EventListener
{
    public void onChanging(PrintOptionsEvent event);

    public void onChanged(PrintOptionsEvent event);
}
