/*
 * Plain holder that pairs a Result with a processing result string and a raw byte payload; the
 * fields stay null until set, and the array is stored and returned by reference.
 */
package com.dranetor.sdk.occa.ras21.messages;

public class FullResult
{
    private Result rasResult;
    private String processingResult;
    private byte[] data;
    
    public FullResult()
    {
    }
    
    public void setRASResult(Result rasResult)
    { this.rasResult = rasResult; }
    public Result getRASResult()
    { return rasResult; }

    public void setProcessingResult(String processingResult)
    { this.processingResult = processingResult; }
    public String getProcessingResult()
    { return processingResult; }

    public void setData(byte[] data)
    { this.data = data; }
    public byte[] getData()
    { return this.data; }
}
