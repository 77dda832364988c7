package com.dranetor.sdk.occa.report.data;

/**
 * The default summary a database field carries: whether it has one, and which operation it is.
 */
public class SummaryMetadata
{
    private SummaryMetadataType m_MetadataType = null;

    private SummaryOperation m_SummaryOperation = null;

    public SummaryMetadata(SummaryMetadataType metadataType, SummaryOperation summaryOperation)
    {
        m_MetadataType = metadataType;
        m_SummaryOperation = summaryOperation;
    }

    public SummaryMetadataType getMetadataType()
    {
        return m_MetadataType;
    }

    public SummaryOperation getSummaryOperation()
    {
        return m_SummaryOperation;
    }

    public void setSummaryOperation(SummaryOperation summaryOperation)
    {
        m_SummaryOperation = summaryOperation;
    }

    /**
     * Two metadata are equal when their type and operation are the same.
     */
    public boolean equals(Object obj)
    {
        if (obj == this)
        {
            return true;
        }
        if (!(obj instanceof SummaryMetadata))
        {
            return false;
        }
        SummaryMetadata other = (SummaryMetadata) obj;
        return m_MetadataType == other.m_MetadataType && m_SummaryOperation == other.m_SummaryOperation;
    }

    public int hashCode()
    {
        return (m_MetadataType == null ? 0 : m_MetadataType.value()) * 31
            + (m_SummaryOperation == null ? 0 : m_SummaryOperation.value());
    }
}
