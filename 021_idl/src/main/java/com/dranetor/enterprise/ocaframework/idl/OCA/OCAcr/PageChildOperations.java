package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr;

import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper;

/**
 * Operations of the IDL interface PageChild, shared by its stub and its skeleton.
 */
public interface PageChildOperations
{
    void stop();

    PageChildWorker getPageChildWorker(int workerId) throws oca_abuse;

    boolean stopWorkerThread(int workerId, int threadId) throws oca_abuse;

    void parentIsAlive();
}
