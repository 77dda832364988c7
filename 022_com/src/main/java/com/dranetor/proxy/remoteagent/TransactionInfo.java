/*
 * Holds a begin and an end index, both starting at zero, which can be copied from another instance
 * or compared field by field.
 */
package com.dranetor.proxy.remoteagent;

public class TransactionInfo {
    // These give the starting cursor position and ending cursor position
    private int m_nBeginIndex = 0;
    private int m_nEndIndex = 0;

    public TransactionInfo()
    {
    }


    /**
     * Copies both indexes from the given instance; a null argument throws NullPointerException.
     */
    public TransactionInfo(TransactionInfo transactionInfo)
    {
        m_nBeginIndex = transactionInfo.m_nBeginIndex;
        m_nEndIndex = transactionInfo.m_nEndIndex;
    }


    public int getBeginIndex()
    {
        return m_nBeginIndex;
    }
    
    
    public int getEndIndex()
    {
        return m_nEndIndex;
    }


    /**
     * True only when obj is a TransactionInfo with equal begin and end indexes; null or any other
     * type gives false.
     */
    public boolean hasContent(Object obj)
    {
        if(obj instanceof TransactionInfo == false)
            return false;
        TransactionInfo transactionInfo = (TransactionInfo)obj;
        
        if(m_nBeginIndex != transactionInfo.m_nBeginIndex)
            return false;
        if(m_nEndIndex != transactionInfo.m_nEndIndex)
            return false;

        return true;
    }
    
    public void setBeginIndex(int index)
    {
    	m_nBeginIndex = index;
    }

    public void setEndIndex(int index)
    {
    	m_nEndIndex = index;
    }

}
