/*
 * Declares the calls of Batch: Process takes an array of BatchInChunk values, may raise oca_abuse
 * and returns its result through the BatchOutStreamHolder; free takes no arguments.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.BatchInChunk;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.BatchInStreamHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.BatchOutStreamHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.BatchOutStreamHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper;

/**
 * Operations of the IDL interface Batch, shared by its stub and its skeleton.
 */
public interface BatchOperations
{
    void Process(final BatchInChunk[] inChunks, final BatchOutStreamHolder outStreamString) throws oca_abuse;

    void free();
}
