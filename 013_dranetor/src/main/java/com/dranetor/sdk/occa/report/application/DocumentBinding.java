package com.dranetor.sdk.occa.report.application;

/**
 * Ties a rowset controller (the owner) to the document it works for while it is attached. Only
 * the document attached can be detached.
 */
class DocumentBinding
{
    ReportSourceBase owner = null;
    private ClientDocument document = null;

    DocumentBinding()
    {
    }

    void attach(ClientDocument document)
    {
        this.document = document;
    }

    void detach(ClientDocument document)
    {
        if (this.document == document)
        {
            this.document = null;
        }
    }

    ClientDocument getDocument()
    {
        return document;
    }
}
