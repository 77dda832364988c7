/*
 * Declares the five remote operations on a collection of name and value pairs, in single-item and
 * array forms, each of which can throw oca_abuse.
 */
package com.dranetor.enterprise.ocaframework.idl;

import com.dranetor.enterprise.ocaframework.idl.OCA.SeqNVPairHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqNamesHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.nameValuePair;
import com.dranetor.enterprise.ocaframework.idl.OCA.nameValuePair_TYPEHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper;

/**
 * Operations of the IDL interface Components, shared by its stub and its skeleton.
 */
public interface ComponentsOperations
{
    /**
     * Returns the pairs as an array rather than through a holder.
     */
    nameValuePair[] GetAll() throws oca_abuse;

    void Add(nameValuePair itemToAdd) throws oca_abuse;

    /**
     * Deletes by an identifier string, while Add takes a whole pair.
     */
    void Delete(String idToDelete) throws oca_abuse;

    /**
     * Batch forms of Add and Delete taking arrays.
     */
    void Adds(nameValuePair[] itemsToAdd) throws oca_abuse;

    void Deletes(String[] IDsToDelete) throws oca_abuse;
}
