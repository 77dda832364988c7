package com.dranetor.reports.common.engine.config;

/**
 * Told when properties of an observable configuration change whose names start with its prefix.
 */
public interface ConfigurationObserver
{
    /** @return the start of the property names that concern this observer */
    String getKeyPrefix();

    void configurationChanged(ObservableConfiguration config);
}
