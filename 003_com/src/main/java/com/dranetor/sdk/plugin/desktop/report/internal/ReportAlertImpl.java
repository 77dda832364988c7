/*
 * Reads and writes report alert settings in a property bag: the name, viewer URL, enabled flag and
 * alert set size. Getters throw a checked PropertyNotFound when an entry is missing. As a
 * RefreshOptionsApplier, it strips the viewer URL and alert set size from a given bag.
 */
package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.desktop.common.IReportAlert;
import com.dranetor.sdk.plugin.desktop.common.IReportRefreshOptions;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;

class ReportAlertImpl implements IReportAlert, RefreshOptionsApplier
{

    private PropertyBag properties;

    public ReportAlertImpl( PropertyBag details )
    {
        this.properties = details;
    }

    private Object getPropertyValue( Integer i ) throws SDKException
    {
        Property p = properties.getItem( i );
        // The exception message carries the property name looked up from its id.
        if ( p == null ) { throw new SDKException.PropertyNotFound( new String(
                PropertyIDs.idToName( i ) ) ); }
        return p.getValue();
    }

    public String getName() throws SDKException
    {
        return ( String ) getPropertyValue( PropertyIDs.SI_NAME );
    }

    public String getViewerURL() throws SDKException
    {
        return ( String ) getPropertyValue( PropertyIDs.SI_VIEWER_URL );
    }

    public void setViewerURL( String viewerURL )
    {
        properties.setProperty( PropertyIDs.SI_VIEWER_URL, viewerURL );
    }

    public boolean isEnabled() throws SDKException
    {
        // The enabled entry must hold a Boolean and the size entry an Integer; other types fail
        // the cast.
        return ( ( Boolean ) getPropertyValue( PropertyIDs.SI_ENABLED ) )
                .booleanValue();
    }

    public int getAlertSetSize() throws SDKException
    {
        return ( ( Integer ) getPropertyValue( PropertyIDs.SI_ALERTSET_SIZE ) )
                .intValue();
    }

    public void setAlertSetSize( int alertSetSize )
    {
        properties.setProperty( PropertyIDs.SI_ALERTSET_SIZE, alertSetSize );
    }

    // RefreshOptionsApplier
    public void applyRefreshOptions( IProperties props,
                                     IReportRefreshOptions options )
            throws SDKException
    {
        // The bag must be a PropertyBag, or the cast throws ClassCastException. The options
        // argument is not read, so the two entries are removed whatever it holds.
        PropertyBag pb = ( PropertyBag ) props;
        pb.removeLocal( PropertyIDs.SI_VIEWER_URL );
        pb.removeLocal( PropertyIDs.SI_ALERTSET_SIZE );
    }
}
