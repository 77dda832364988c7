package com.dranetor.sdk.occa.infostore;

/**
 * A destination plug-in object (disk, FTP, e-mail...): an info object whose properties carry the
 * destination settings, and its schedule options.
 */
public interface IDestinationPlugin extends IInfoObject
{
    Object getScheduleOptions();
}
