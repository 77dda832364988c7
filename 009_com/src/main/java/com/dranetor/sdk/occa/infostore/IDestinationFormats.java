package com.dranetor.sdk.occa.infostore;

import java.util.List;

/**
 * The formats a destination receives the documents of a publication in, one IDestinationFormat
 * a source document.
 */
public interface IDestinationFormats extends List
{
    IDestinationFormat add();
}
