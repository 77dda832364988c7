package com.dranetor.sdk.occa.report.application;

import java.util.EventListener;

/**
 * Told by a DatabaseController before and after each change of the database of a report.
 */
public interface IDatabaseControllerEventListener extends EventListener
{
    public void onAdding(ControllerEvent event);

    public void onAdded(ControllerEvent event);

    public void onAliasChanged(ControllerEvent event);

    public void onChanging(ControllerEvent event);

    public void onChanged(ControllerEvent event);

    public void onDataSourceChanging(ControllerEvent event);

    public void onDataSourceChanged(ControllerEvent event);

    public void onRemoving(ControllerEvent event);

    public void onRemoved(ControllerEvent event);
}
