package com.dranetor.celib.io;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Deletes the registered temporary files when the virtual machine exits, unless they were
 * unregistered before.
 */
public class FileCleaner
{
    private static final Set s_targets = new LinkedHashSet();

    static
    {
        Runtime.getRuntime().addShutdownHook(new Thread("FileCleaner")
        {
            public void run()
            {
                cleanup();
            }
        });
    }

    public static void registerCleanupTarget(String path)
    {
        synchronized (s_targets)
        {
            s_targets.add(path);
        }
    }

    public static void unregisterCleanupTarget(String path)
    {
        synchronized (s_targets)
        {
            s_targets.remove(path);
        }
    }

    /**
     * Deletes every registered file that still exists.
     */
    static void cleanup()
    {
        Object[] paths;
        synchronized (s_targets)
        {
            paths = s_targets.toArray();
            s_targets.clear();
        }
        for (int i = 0; i < paths.length; i++)
            new File((String) paths[i]).delete();
    }
}
