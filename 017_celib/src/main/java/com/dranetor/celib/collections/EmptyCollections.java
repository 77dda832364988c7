package com.dranetor.celib.collections;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Shared empty collections that cannot be changed; callers test for them by identity.
 */
public class EmptyCollections
{
    public static final Collection EMPTY_COLLECTION = Collections.EMPTY_LIST;
    public static final List EMPTY_LIST = Collections.EMPTY_LIST;
    public static final Map EMPTY_MAP = Collections.EMPTY_MAP;
    public static final Set EMPTY_SET = Collections.EMPTY_SET;
    public static final Map MAP = EMPTY_MAP;
    public static final Set SET = EMPTY_SET;
}
