/*
 * Narrows the parameter list built by ReportParameterList to the parameters whose dynamic cascade
 * prompt group ID equals a given group, keeping their original order. get and size are overridden
 * to answer from that filtered list.
 */
package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.desktop.common.IReportParameter;
import com.dranetor.sdk.properties.IProperties;

import java.util.ArrayList;
import java.util.List;

public class CascadePromptParameterList extends ReportParameterList implements
        List
{

    private List parameters = new ArrayList();

    CascadePromptParameterList( IProperties properties,
                                String cascadeGroup )
    {
        // constructor protected from client access
        super( properties );
        // now find all the parameter which belong to the current group
        for ( int i = 0; i < super.size(); ++i )
        {
            IReportParameter p = ( IReportParameter ) super.get( i );
            // A parameter whose group ID cannot be read is left out rather than failing the whole
            // list.
            try
            {
                if ( cascadeGroup.equals( p.getDynamicCascadePromptGroupID() ) )
                {
                    parameters.add( p );
                }
            }
            catch ( SDKException e )
            {
                // ignore this one
            }
        }
    }

    public Object get( int index )
    {
        return parameters.get( index );
    }

    public int size()
    {
        return parameters.size();
    }

}
