/*
 * Maps a hyperlink name to a resolve string and a flag saying whether that string is a CUID, all
 * kept in a property bag. Identity is the name: equals compares names, and hashCode returns a
 * cached hash that each step replacing the bag recomputes.
 */
package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.plugin.desktop.report.IReportHyperlinkResolve;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.ISDKElement;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

class ReportHyperlinkResolve implements IReportHyperlinkResolve, ISDKElement
{
    private static final Integer RESOLVE_ID_PROP = PropertyIDs.SI_HYPERLINK_INFO;

    private static final Integer CUID_PROP = PropertyIDs.SI_CUID;

    static final Integer NAME_PROP = PropertyIDs.SI_HYPERLINK_STRING;

    // cached hash of the hyperlink name
    private int nameHash;

    ReportHyperlinkResolve()
    {
    }

    ReportHyperlinkResolve( PropertyBag details )
    {
        properties = details;
        // The bag must already hold a name, since its hash is taken here.
        nameHash = getHyperlinkName().hashCode();
    }

    void initialize( String name,
                     String resolveString,
                     boolean isCUID )
    {

        // The bag is replaced before the checks, so a rejected call leaves an empty bag in place;
        // all three values are stored only once the name and resolve string are both non-null and
        // non-empty.
        properties = new SDKPropertyBag();
        if ( name == null || resolveString == null || name.length() == 0
                || resolveString.length() == 0 )
        {
            throw new IllegalArgumentException();
        }

        properties.setProperty( NAME_PROP, name );
        properties.setProperty( RESOLVE_ID_PROP, resolveString );
        properties.setProperty( CUID_PROP, isCUID );
        nameHash = name.hashCode();
    }

    public String getHyperlinkName()
    {
        return properties.getString( NAME_PROP );
    }

    public String getResolveID()
    {
        return properties.getString( RESOLVE_ID_PROP );
    }

    public boolean isCUID()
    {
        return properties.getBoolean( CUID_PROP );
    }

    // ISDKElement

    private PropertyBag properties;

    public void assumeProperties( IProperties newProperties )
    {
        // Current entries are written into the new bag before it is adopted, and that bag must be
        // a PropertyBag. The hash is then refreshed from the adopted bag's name.
        newProperties.putAll( properties );
        properties = ( PropertyBag ) newProperties;
        nameHash = getHyperlinkName().hashCode();
    }

    public void copy( IProperties targetPropertyBag )
    {
        targetPropertyBag.putAll( properties );
    }

    public boolean equals( Object obj )
    {
        if ( obj == this )
        {
            return true;
        }
        else if ( obj instanceof ReportHyperlinkResolve )
        {
            ReportHyperlinkResolve o = ( ReportHyperlinkResolve ) obj;
            return getHyperlinkName().equals( o.getHyperlinkName() );
        }
        return false;
    }

    public int hashCode()
    {
        return nameHash;
    }
}
