package com.dranetor.enterprise.ocaframework;

/**
 * Provides some constants for WireOb Version 3 packers and unpackers
 *
 */
public interface WireOb3 extends WireOb2
{
    /**
     * Version 3 of WireOb always starts with the version number followed by '&'
     */
    public static final String WIREOB3_PREFIX = "3&";

    /**
     * The version number
     */
    public static final char WIREOB3_VERSION = '3';

    /**
     * a prefix of OLD_STYLE_PREFIX means the id was written out by name. This is
     * used for ids that are neither regular, index nor array ids.
     */
    public static final char OLD_STYLE_PREFIX = '_';

    /**
     * a prefix of '.' means the string should be decoded into an index using the
     * rest of the string encoded using the new 64 based scheme.
     */
    public static final char INDEX_PREFIX = '.';

    /**
     * a prefix of '0' means the string is an array. The next character is base64 for the base,
     * and the rest of the characters encoded in base64 are the index.
     */
    public static final char ARRAY_PREFIX = '0';
}
