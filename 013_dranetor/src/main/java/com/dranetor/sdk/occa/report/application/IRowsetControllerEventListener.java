package com.dranetor.sdk.occa.report.application;

import java.util.EventListener;

/**
 * Told by a RowsetController of what it fetched and of the changes of its cache.
 */
public interface IRowsetControllerEventListener extends EventListener
{
    public void onBrowseValuesChanged(RowsetEvent event);

    public void onCacheStatusChanging(RowsetEvent event);

    public void onCacheStatusChanged(RowsetEvent event);

    public void onRowsetBatchChanged(RowsetEvent event);

    public void onRowsetChanged(RowsetEvent event);

    public void onSearchResultChanged(RowsetEvent event);

    public void onTotallerChanged(RowsetEvent event);
}
