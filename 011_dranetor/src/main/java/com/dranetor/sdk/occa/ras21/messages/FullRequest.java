/*
 * Plain holder that pairs a Request with a processing request string and a raw byte payload; it
 * does no serialization of its own, and each field stays null until its setter is called.
 */
package com.dranetor.sdk.occa.ras21.messages;

public class FullRequest
{
    private Request rasRequest;
    private String processingRequest;
    private byte[] data;
    
    public FullRequest() 
    {
    }
    
    public void setRASRequest(Request rasRequest)
    { this.rasRequest = rasRequest; } 
    public Request getRASRequest()
    { return rasRequest; }

    
    public void setProcessingRequest(String processingRequest)
    { this.processingRequest = processingRequest; }
    public String getProcessingRequest()
    { return this.processingRequest; }

    
    /**
     * The array is kept by reference, so later changes made by the caller show through getData.
     */
    public void setData(byte[] data)
    { this.data = data; }
    public byte[] getData()
    { return this.data; }
}
