/*
 * Describes a processing extension through a property bag holding its name and, when withPath is
 * set, its path and description. Getters throw a checked PropertyNotFound for a missing entry,
 * while setDetails validates and writes the fields in one call. Equality and hashing go by name
 * alone. When the element is bound to a new bag through assumeProperties or attachProperties, the
 * managed entries are copied across before the bag is swapped, so values set beforehand are kept.
 */
package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.desktop.common.IProcessingExtension;
import com.dranetor.sdk.plugin.desktop.common.IReportProcessingExtension;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.ISDKElement;
import com.dranetor.sdk.properties.internal.SDKBindableItem;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

class ProcessingExtensionImpl implements IProcessingExtension,
        IReportProcessingExtension, ISDKElement, SDKBindableItem
{
    /**
     * Package-visible alias of the name property id, the same property that equals and hashCode
     * compare.
     */
    static final Integer NAME_PROP = PropertyIDs.SI_NAME;

    private IProperties properties;

    /**
     * Decides whether setDetails writes the path and description and whether assumeProperties
     * carries them over; the name is handled either way.
     */
    private boolean withPath;

    ProcessingExtensionImpl( IProperties details,
                             boolean withPath )
    {
        this.withPath = withPath;
        this.properties = details;
    }

    ProcessingExtensionImpl( boolean withPath )
    {
        this.withPath = withPath;
        this.properties = new SDKPropertyBag();
    }

    private Object getPropertyValue( Integer i ) throws SDKException
    {
        IProperty prop = properties.getProperty( i );
        if ( prop == null )
        {
            throw new SDKException.PropertyNotFound( PropertyIDs.idToName( ( i ) ) );
        }
        return prop.getValue();
    }

    /**
     * A null name gives a NullPointerException and an empty one an IllegalArgumentException, both
     * before anything is written. The path is checked only when withPath is set, and the name is
     * written before that check, so a null path still leaves the new name stored.
     */
    void setDetails( String name,
                     String path,
                     String description )
    {
        if ( name == null )
        {
            throw new NullPointerException();
        }
        if ( name.length() == 0 )
        {
            throw new IllegalArgumentException();
        }
        properties.setProperty( PropertyIDs.SI_NAME, name );
        if ( withPath )
        {
            if ( path == null )
            {
                throw new NullPointerException();
            }
            setPath( path );
            setDescription( description );
        }
    }

    public String getName() throws SDKException
    {
        return ( String ) getPropertyValue( PropertyIDs.SI_NAME );
    }

    public String getPath() throws SDKException
    {
        return ( String ) getPropertyValue( PropertyIDs.SI_PATH );
    }

    public void setPath( String path )
    {
        properties.setProperty( PropertyIDs.SI_PATH, path );
    }

    public String getDescription() throws SDKException
    {
        return ( String ) getPropertyValue( PropertyIDs.SI_DESCRIPTION );
    }

    public void setDescription( String description )
    {
        properties.setProperty( PropertyIDs.SI_DESCRIPTION, description );
    }

    /**
     * Matches equals by hashing the name; with no name, the identity hash is used instead.
     */
    public int hashCode()
    {
        try
        {
            return getName().hashCode();
        }
        catch ( SDKException se )
        {
            return super.hashCode();
        }
    }

    /**
     * Two extensions are equal when both names can be read and match; if either name is missing,
     * the result is false.
     */
    public boolean equals( Object obj )
    {
        if ( !( obj instanceof ProcessingExtensionImpl ) ) { return false; }
        ProcessingExtensionImpl addin = ( ProcessingExtensionImpl ) obj;
        try
        {
            return addin.getName().equals( getName() );
        }
        catch ( SDKException se )
        {
            return false;
        }
    }

    // ISDKElement interface

    public void assumeProperties( IProperties newProperties )
    {
        // Only the managed entries are copied into the new bag, overwriting them there; other
        // entries in the new bag are kept, and the old bag is dropped after the swap.
        copyProperty( PropertyIDs.SI_NAME, newProperties );
        if ( withPath )
        {
            copyProperty( PropertyIDs.SI_PATH, newProperties );
            copyProperty( PropertyIDs.SI_DESCRIPTION, newProperties );
        }
        properties = newProperties;
    }

    // SDKBindableItem interface: the sets bind an element by the same step as assumeProperties

    public void attachProperties( IProperties newProperties )
    {
        assumeProperties( newProperties );
    }

    public void copy( IProperties targetPropertyBag )
    {
        // putAll copies every entry, not only the managed ones.
        targetPropertyBag.putAll( properties );
    }

    private void copyProperty( Integer i,
                               IProperties dest )
    {
        // An entry absent from the current bag is skipped, leaving the destination's own value in
        // place.
        IProperty prop = properties.getProperty( i );
        if ( prop != null )
        {
            dest.setProperty( i, prop.getValue() );
        }
    }
}
