package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKExceptionsCollector;
import com.dranetor.sdk.occa.infostore.ICommitErrors;
import com.dranetor.sdk.occa.infostore.ICommitResult;
import com.dranetor.sdk.occa.infostore.ICommitResultInfo;
import com.dranetor.sdk.occa.infostore.ICommitWarnings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The outcome of a commit: the errors and warnings the CMS returned for single objects, and the
 * exceptions that stopped the commit, collected so that getFatalException hands them back as one
 * (a batch exception when there are several).
 */
public class CommitResult implements ICommitResult
{
    private final SDKExceptionsCollector m_collector = new SDKExceptionsCollector();

    private final Errors m_errors = new Errors();

    private final Warnings m_warnings = new Warnings();

    /**
     * @return null when no exception stopped the commit
     */
    public SDKException getFatalException()
    {
        return m_collector.getAssembleExceptions();
    }

    public ICommitErrors getErrors()
    {
        return m_errors;
    }

    public ICommitWarnings getWarnings()
    {
        return m_warnings;
    }

    SDKExceptionsCollector getExceptionsCollector()
    {
        return m_collector;
    }

    private static class Errors implements ICommitErrors
    {
        private final List m_list = new ArrayList();

        public void add(ICommitResultInfo error)
        {
            m_list.add(error);
        }

        public Iterator iterator()
        {
            return m_list.iterator();
        }
    }

    private static class Warnings implements ICommitWarnings
    {
        private final List m_list = new ArrayList();

        public void add(ICommitResultInfo warning)
        {
            m_list.add(warning);
        }

        public Iterator iterator()
        {
            return m_list.iterator();
        }
    }
}
