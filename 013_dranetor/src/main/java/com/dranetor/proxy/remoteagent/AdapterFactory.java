/*
 * Builds a communication adapter for a binding string and connects it, then applies the factory's
 * locale. Either inproc binding gets the in-process adapter, and any other string goes to the
 * TCP/IP adapter.
 */
package com.dranetor.proxy.remoteagent;

import com.dranetor.sdk.occa.report.lib.ReportSDKException;

import java.util.Locale;

public class AdapterFactory 
{
    
    private Locale locale = Locale.getDefault();
    
    public AdapterFactory() 
    {
    }

    /**
     * Matching ignores case, so a binding such as INPROC:SingleThreaded also picks the in-process
     * adapter; a null binding throws NullPointerException.
     */
    public ICommunicationAdapter createAdapter(String binding) throws ReportSDKException
    {
        ICommunicationAdapter adapter = null;

        // If the specification is for an InProc adapter -
        if(( 0 == binding.compareToIgnoreCase("inproc:singlethreaded")) ||
           ( 0 == binding.compareToIgnoreCase("inproc:multithreaded")))
        {
            adapter = new InProcCommunicationAdapter();
            adapter.connect(binding);
        }
        else
        {
            adapter = new TCPIPCommunicationAdapter();
            adapter.connect(binding);
        }
        
        // The locale is set after connect, so connect runs before the adapter has this locale.
        adapter.setLocale(locale);
        
        return adapter;
    }            

    public Locale getLocale()
    {
        return locale;
    }

    public void setLocale(Locale locale)
    {
        this.locale = locale;
    }

}
