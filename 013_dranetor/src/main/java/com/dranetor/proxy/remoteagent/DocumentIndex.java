package com.dranetor.proxy.remoteagent;

import java.util.HashMap;

/**
 * The documents known under a path. When a document is saved under a new path, its entry moves
 * with it.
 */
public class DocumentIndex
{
    private HashMap entries = new HashMap();

    /**
     * Moves the entry of oldPath to newPath. A path without an entry leaves the index unchanged.
     */
    public synchronized void updatePath(String oldPath, Object newPath)
    {
        if (oldPath == null || newPath == null || !entries.containsKey(oldPath))
        {
            return;
        }
        Object entry = entries.remove(oldPath);
        entries.put(newPath, entry);
    }
}
