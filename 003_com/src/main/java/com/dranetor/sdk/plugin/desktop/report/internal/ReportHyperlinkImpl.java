/*
 * Gives read-only access to a report hyperlink stored in a property bag: its string, its type code
 * and whether it is a formula. Each getter throws a checked PropertyNotFound naming the property
 * when its entry is missing.
 */
package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.desktop.common.IReportHyperlink;
import com.dranetor.sdk.properties.internal.PropertyIDs;

public class ReportHyperlinkImpl implements IReportHyperlink
{
    private PropertyBag properties;

    public ReportHyperlinkImpl( PropertyBag details )
    {
        this.properties = details;
    }

    private Object getPropertyValue( Integer i ) throws SDKException
    {
        Property p = properties.getItem( i );
        if ( p == null ) { throw new SDKException.PropertyNotFound( new String(
                PropertyIDs.idToName( i ) ) ); }
        return p.getValue();
    }

    public String getHyperlinkString() throws SDKException
    {
        return ( String ) getPropertyValue( PropertyIDs.SI_HYPERLINK_STRING );
    }

    public int getHyperlinkType() throws SDKException
    {
        // The type entry must hold an Integer and the formula entry a Boolean; any other type
        // fails the cast.
        return ( ( Integer ) getPropertyValue( PropertyIDs.SI_HYPERLINK_TYPE ) )
                .intValue();
    }

    public boolean isFormula() throws SDKException
    {
        return ( ( Boolean ) getPropertyValue( PropertyIDs.SI_HYPERLINK_ISFORMULA ) )
                .booleanValue();
    }
}
