package com.dranetor.sdk.plugin.destination.common;

import java.util.Collection;

/**
 * The output files of a destination kept per document (the SI_OUTPUT_FILES_PER_DOC array), as made
 * by the destination's schedule options.
 *
 * @param <E> the type of an output file
 * @param <C> the collection of output files of one document
 */
public interface IDestinationOutputByDocs<E, C extends Collection<E>>
{
}
