package com.dranetor.sdk.occa.infostore.internal;

/**
 * What a pending file operation of an info object does to its file: add a new file, replace or
 * append to an existing one, or remove it. A type is kept in bags and streams by its name.
 */
public enum FileOpType
{
    ADD,
    REPLACE,
    REMOVE,
    APPEND;

    /**
     * @return the type of this name, as toString gives it
     * @throws IllegalArgumentException if no type has this name
     */
    public static FileOpType fromString(String name)
    {
        return valueOf(name);
    }
}
