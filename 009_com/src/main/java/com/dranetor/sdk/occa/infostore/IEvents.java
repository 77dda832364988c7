package com.dranetor.sdk.occa.infostore;

import java.util.List;

/**
 * The ids of the events an object waits for or triggers.
 */
public interface IEvents extends List
{
    void add(int eventID);
}
