package com.dranetor.reports.common.engine.config;

/**
 * A configuration that tells observers of its changes. Between holdNotifications and
 * releaseNotifications (which nest) changes are collected and told once at the release.
 */
public interface ObservableConfiguration extends CrystalConfiguration
{
    void addObserver(ConfigurationObserver observer);

    void removeObserver(ConfigurationObserver observer);

    void holdNotifications();

    void releaseNotifications();
}
