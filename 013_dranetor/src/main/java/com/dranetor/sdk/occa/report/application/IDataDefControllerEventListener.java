package com.dranetor.sdk.occa.report.application;

import java.util.EventListener;

/**
 * Told by a DataDefController before and after each change of the data definition.
 */
public interface IDataDefControllerEventListener extends EventListener
{
    public void onAdding(DataDefEvent event);

    public void onAdded(DataDefEvent event);

    public void onRemoving(DataDefEvent event);

    public void onRemoved(DataDefEvent event);

    public void onChanging(DataDefEvent event);

    public void onChanged(DataDefEvent event);

    public void onMoving(DataDefEvent event);

    public void onMoved(DataDefEvent event);
}
