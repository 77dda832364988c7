package com.dranetor.enterprise.ocaframework.idl.OCA;



/**
 * Operations of the IDL interface OCAEvent, shared by its stub and its skeleton.
 */
public interface OCAEventOperations
{
    int timecode();

    com.dranetor.enterprise.ocaframework.idl.OCA.OCAEvent parent();
}
