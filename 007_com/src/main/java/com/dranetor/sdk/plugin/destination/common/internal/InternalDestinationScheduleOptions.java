package com.dranetor.sdk.plugin.destination.common.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.destination.common.IDestinationOutputByDocs;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Collection;

/**
 * Base of the views over a destination's schedule options bag. The output files of a destination
 * are kept either as one list (SI_OUTPUT_FILES) or per document (SI_OUTPUT_FILES_PER_DOC); the
 * destination makes the collection that wraps each.
 *
 * @param <E> the type of an output file
 * @param <C> the collection of output files of one document
 */
public abstract class InternalDestinationScheduleOptions<E, C extends Collection<E>>
{
    /** The options bag; null while the owner's properties are not loaded. */
    protected PropertyBag m_props;

    /**
     * Sets the options bag. The bag is kept by reference, so changes show up in the owner's
     * properties.
     */
    public void initialize(PropertyBag props)
    {
        m_props = props;
    }

    public PropertyBag properties()
    {
        return m_props;
    }

    /**
     * @return the output files, as the destination's collection over the SI_OUTPUT_FILES array,
     *         which is added empty when missing
     */
    protected Collection<E> getDestinationOutput() throws SDKException
    {
        return makeOutputFiles(arrayBag(PropertyIDs.SI_OUTPUT_FILES));
    }

    /**
     * @return the output files per document, over the SI_OUTPUT_FILES_PER_DOC array, which is added
     *         empty when missing
     */
    protected IDestinationOutputByDocs<E, C> getDestinationOutputByDocs() throws SDKException
    {
        return makeOutputFilesByDocs(arrayBag(PropertyIDs.SI_OUTPUT_FILES_PER_DOC));
    }

    private PropertyBag arrayBag(Integer id)
    {
        PropertyBag bag = m_props.getPropertyBag(id);
        if (bag == null)
        {
            Property prop = m_props.addArray(id);
            bag = prop.getPropertyBag();
        }
        return bag;
    }

    /**
     * @return the collection that wraps the given output files array
     */
    protected abstract Collection<E> makeOutputFiles(PropertyBag filesBag);

    /**
     * @return the per-document view that wraps the given array
     */
    protected abstract IDestinationOutputByDocs<E, C> makeOutputFilesByDocs(PropertyBag filesBag);
}
