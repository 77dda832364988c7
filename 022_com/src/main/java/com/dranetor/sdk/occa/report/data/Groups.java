/*
 * Holds IGroup objects in order, reads and writes them as "Group" XML children, and notifies
 * registered listeners of changes. Each mutating override (both add forms, set, both remove forms
 * and clear) calls super and then fireChange. Each listener then gets onChange with a new
 * EventObject whose source is this list. Loading goes through the same add, so every group read
 * from XML also fires a change. Group indexes are not kept in step with positions: callers call
 * adjustGroupIndex after reordering.
 */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.IListEventListener;
import com.dranetor.sdk.occa.report.lib.ReportSDKVector;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 *  A list of <code>IGroup</code> objects. Listeners added with addEventListener are told of every
 *  change to the list.
 */

public class Groups extends ReportSDKVector<IGroup> implements IClone, IXMLSerializable
{
    /**
     * Stays null until the first addEventListener, so a list that never had a listener skips event
     * creation entirely.
     */
    private ArrayList<IListEventListener> m_Listeners = null;

    /**
     * The argument must not be null; copyTo fills this new list from it.
     */
    public Groups( Groups that)
    {
        that.copyTo( this, true);
    }

    // default constructor
    public Groups() { }

    public Object createMember( String name, Attributes attributes, XMLSerializationContext context, Map userData, boolean[] deferred)
    {
        Object obj = ClassFactory.createObject( attributes, context, deferred);

        // A non-null object under "Group" goes through the overriding add, which fires a change;
        // an object that is not an IGroup throws ClassCastException at the cast.
        if ( name.equals( "Group"))
        {
            if ( obj != null)
                this.add( (IGroup) obj);
        }

        return obj;
    }

    public void endElement( String name, Map userData)
    {
    }

    /**
     *  Get a particular group instance.
     *
     *  @param index Index of the group to get.
     */

    public IGroup getGroup( int index)
    {
        return this.get( index);
    }

    public void readElement( String element, String text, Attributes attributes, Map userData)
    {
    }

    public void save( XMLWriter out, XMLSerializationContext context ) throws IOException
    {
        out.writeStartElement( "PriteRio.Groups", XMLSerializationHelper.getHeaderAttributes( XMLConverter.getXMLFromClassName( getClass().getName())));
        saveContents( out, context );
        out.writeEndElement( "PriteRio.Groups");
    }

    public void save( XMLWriter out, String name, XMLSerializationContext context ) throws IOException
    {
        out.writeStartObjectElement( name, "2", this, context );
        saveContents( out, context );
        out.writeEndElement( name );
    }

    /**
     * Groups are written in index order, each under the tag "Group", and each must be
     * IXMLSerializable.
     */
    public void saveContents( XMLWriter out, XMLSerializationContext context ) throws IOException
    {
        int count = this.size();

        for ( int i = 0 ; i < count ; i++)
            ((IXMLSerializable) this.getGroup( i)).save( out, "Group", context);
    }

    public void startElement( String name, Map userData, Attributes attributes)
    {
    }

    public boolean add( IGroup element)
    {
        // Null is rejected before the list changes, so no event fires for it.
        if ( element == null)
            throw new NullPointerException();

        if ( ! ( element instanceof IGroup))
            throw new ClassCastException();

        boolean added = super.add( element);
        // Fires whatever super.add returned.
        fireChange();
        return added;
    }

    // Inserts the specified element at the specified position in this list.
    public void add( int index, IGroup element)
    {
        if ( element == null)
            throw new NullPointerException();

        if ( ! ( element instanceof IGroup))
            throw new ClassCastException();

        super.add( index, element);
        fireChange();
    }

    public IGroup set( int index, IGroup element)
    {
        // Fires even when the new element is the one already there. Unlike add, there is no null
        // check here.
        IGroup old = super.set( index, element);
        fireChange();
        return old;
    }

    public IGroup remove( int index)
    {
        IGroup old = super.remove( index);
        fireChange();
        return old;
    }

    public boolean remove( Object element)
    {
        // Fires only when an element was actually removed.
        boolean removed = super.remove( element);
        if ( removed)
            fireChange();
        return removed;
    }

    public void clear()
    {
        // Clearing a list that is already empty fires nothing.
        boolean hadEntries = ! isEmpty();
        super.clear();
        if ( hadEntries)
            fireChange();
    }

    /**
     *  Sets each group's index to its position in this list.
     */
    public void adjustGroupIndex()
    {
        // Positions after a removal are not renumbered automatically. For example, after removing
        // index 0 from [a, b, c], b keeps index 1 until this sets b to 0 and c to 1. Null entries
        // are skipped.
        int count = this.size();
        for ( int i = 0 ; i < count ; i++)
        {
            IGroup group = this.getGroup( i);
            if ( group != null)
                group.setGroupIndex( i);
        }
    }

    /**
     *  Adds a listener that gets onChange, with this list as the event source, after every change.
     */
    public void addEventListener( IListEventListener listener)
    {
        if ( m_Listeners == null)
            m_Listeners = new ArrayList<IListEventListener>();
        // Adding the same listener twice means it is called twice per change.
        m_Listeners.add( listener);
    }

    public void removeEventListener( IListEventListener listener)
    {
        // ArrayList.remove drops only the first equal entry.
        if ( m_Listeners != null)
            m_Listeners.remove( listener);
    }

    private void fireChange()
    {
        if ( m_Listeners == null)
            return;
        // One event object is shared by all listeners for a change.
        EventObject event = new EventObject( this);
        // Iterating over a copy lets a listener add or remove listeners inside onChange without a
        // ConcurrentModificationException; such changes apply from the next event.
        for ( IListEventListener listener : new ArrayList<IListEventListener>( m_Listeners))
            listener.onChange( event);
    }

}
