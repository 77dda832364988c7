package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.ReportSDKVector;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 *  Implements the public interface <code>IGroupPath</code>.
 *
 *  <p>Vector derived implementation.
 */

public class GroupPath extends ReportSDKVector implements IGroupPath, IXMLSerializable
{
    /**
     * Copies item by item into this new, empty vector via copyTo.
     */
    public GroupPath( GroupPath that)
    {
        that.copyTo( this, true);
    }

    // default constructor
    public GroupPath() { }

    /**
     *  Copy this object (including all contents) to the target object.
     *
     *  @param target Where to copy this object.
     *  @param deep If true, creates a deep copy, otherwise a shallow copy is made.
     */

    public void copyTo( Object target, boolean deep)
    {
        if ( target == null)
            throw new NullPointerException();

        if ( ! (target instanceof IGroupPath))
            throw new ClassCastException();

        // The target must be a GroupPath, not just an IGroupPath, because of the cast below. Items
        // are added as the same objects whatever deep is.
        IGroupPath that = (IGroupPath) target;

        // empty the vector in target first
        ((GroupPath) that).removeAllElements();
        // now copy it item by item
        int size = this.size();
        for ( int i = 0 ; i < size ; ++i)
            that.add( this.get( i));
    }

    public Object createMember( String name, Attributes attributes, XMLSerializationContext context, Map userData, boolean[] deferred)
    {
        return null;
    }

    public void endElement( String name, Map userData)
    {
    }

    /**
     *  Initialize the GroupPath from a string
     *  @param path Path string like "1-2-3" or "/a/b".
     */

    public void fromString( String path)
    {
        // path must not be null; the vector is cleared before its length is read. An empty string
        // leaves an empty path.
        String      remainingPath = path;
        char        delimiter = '-'; // default is no slashes (ie, old style usage)

        // delete all vector elements
        this.removeAllElements();

        // if no path return without setting anything
        if ( remainingPath.length() == 0)
            return;

        // if path has a '/' at top then all elements are strings
        if ( remainingPath.startsWith( "/"))
        {
            // A leading '/' switches to slash mode and is stripped: "/a/b" gives ["a", "b"].
            // Without it '-' splits: "1-2-3" gives [1, 2, 3].
            delimiter = '/';
            remainingPath = remainingPath.substring( 1);
        }

        boolean insideBrackets = false; // start logic by assuming we're not in brackets
        int labelFollowsDelimiter = 0;
        int delimNdx;

        do
        {
            // check for brackets
            {
                // If the remaining text has '[' it must also have ']', or the path is emptied and
                // IllegalArgumentException thrown. When the '[' comes before the first delimiter,
                // the delimiter search starts at the first ']', so delimiters inside brackets are
                // skipped: in "a[1-2]-3" the search starts at 5 and finds '-' at 6.
                int bracketPos = remainingPath.indexOf( '[');
                int openPos = bracketPos;
                int firstDelim = remainingPath.indexOf( delimiter);
                if ( bracketPos >= 0)
                {
                    bracketPos = remainingPath.indexOf( ']');
                    if ( bracketPos < 0) // we have a left bracket but no right
                    {
                        this.clear();
                        throw new IllegalArgumentException();
                    }
                }
                labelFollowsDelimiter = ( bracketPos > 0 && ( firstDelim < 0 || firstDelim > openPos)) ? bracketPos : 0;
            }

            // find the delimiter
            delimNdx = remainingPath.indexOf( delimiter, labelFollowsDelimiter);

                // A delimiter at the start or the end means an empty label, and the path is
                // emptied before throwing: "1--2", "1-2-" and "-5" all fail.
                if ( delimNdx == 0
                || delimNdx == remainingPath.length() - 1)
                {
                this.clear();
                throw new IllegalArgumentException();
                }

            String currentElement;

            // copy out the current label
            if ( delimNdx > 0) // if delimiter found
            {
                currentElement = remainingPath.substring( 0, delimNdx);
                // if there are more names after the this delimiter
                // set the remaing path to the remaining stuff
                remainingPath = remainingPath.substring( delimNdx + 1);
            }
            else
            {
                // no more delimiters -- must be the last element in the path
                currentElement = remainingPath;
            }

            boolean    valIsString = false;

            switch ( delimiter)
            {
            // Slash mode keeps every label as a string, so "/1/2" gives ["1", "2"].
            case '/':
                this.add( currentElement); // string value
                break;

            case '-': // delimiter would be midway through a string
                // drop through -- for now we handle it like the case below
                // fall through
            default: // no leading or following slash
                // see if this is a string or the old style number which delimits
                try
                {
                    // Dash mode stores numeric labels as Integer and the rest as String: "1-x"
                    // gives [1, "x"], and "007" becomes 7, which toString writes back as "7".
                    int intVal = Integer.parseInt( currentElement);
                    this.add( new Integer( intVal)); // number value
                }
                catch ( NumberFormatException exc)
                {
                    // not a number -- keep it as a string
                    this.add( currentElement);
                }
            }
        }
        while ( delimNdx >= 0);
    }

    /**
     *  Get the qualifier label from a path item that contains a value index.
     *
     *  @param index Index of a qualifier item.
     */

    public Object getQualifierItem( int index)
    {
        // Returns the part before '[' of a string item, e.g. "Region[West]" gives "Region"; items
        // without '[' and non-strings give null.
        Object obj = this.get( index);
        if ( obj != null && obj instanceof String)
        {
            String str = (String) obj;
            int bracketPos = str.indexOf( '[');
            if ( bracketPos >= 0)
                return str.substring( 0, bracketPos);
            else
                return null;
        }
        return null;
    }

    /**
     *  Get the value string from a path item that contains it.
     *
     *  @param index Index of the item to convert to a value string.
     */

    public Object getValueItem( int index)
    {
        // "Region[West]" gives "West", and a string with '[' but no ']' gives null; other strings
        // and Integer items come back unchanged.
        Object obj = this.get( index);
        if ( obj != null && obj instanceof String)
        {
            String str = (String) obj;
            int bracketPos = str.indexOf( '[');
            if ( bracketPos >= 0)
            {
                bracketPos = str.indexOf( ']');
                if ( bracketPos < 0)
                    return null;
                return str.substring( str.indexOf( '[') + 1, bracketPos);
            }
            else
                return obj;
        }
        return obj; // may return an integer
    }

    /** Check if all the attributes of this object have the same values as
     *  the attributes of another <code>IGroupPath</code> object.
     *
     *  @param other Object to compare
     *  @return True if all attributes have the same values, otherwise false
     */

    public boolean hasContent( Object other)
    {
        if ( other == null)
            return false;

        if ( ! ( other instanceof IGroupPath))
            return false;

        // Compares the toString forms, so [1, 2] and ["1", "2"] differ ("1-2" against "/1/2"),
        // while any paths that print the same are equal.
        IGroupPath that = (IGroupPath) other;

        // do a simple string compare
        if ( (that.toString()).equals( this.toString()))
            return true;
        else
            return false;
    }

    public void readElement( String element, String text, Attributes attributes, Map userData)
    {
        if ( element.equals( "Path"))
        {
            // fromString clears the path first and throws IllegalArgumentException on malformed
            // text.
            this.fromString( text);
        }
    }

    public void save( XMLWriter out, XMLSerializationContext context ) throws IOException
    {
        out.writeStartElement( "PriteRio.GroupPath", XMLSerializationHelper.getHeaderAttributes( XMLConverter.getXMLFromClassName( getClass().getName())));
        saveContents( out, context );
        out.writeEndElement( "PriteRio.GroupPath");
    }

    public void save( XMLWriter out, String name, XMLSerializationContext context ) throws IOException
    {
        out.writeStartObjectElement( name, "2", this, context );
        saveContents( out, context );
        out.writeEndElement( name );
    }

    public void saveContents( XMLWriter out, XMLSerializationContext context ) throws IOException
    {
        // The path is saved as toString and read back through fromString, so the two forms must
        // stay compatible.
        out.writeTextElement( "Path", this.toString(), null);
    }

    public void startElement( String name, Map userData, Attributes attributes)
    {
    }

    /**
     *  Convert to an integer array.
     */

    public int[] toIntArray()
    {
        // Every item must be a Number or a numeric String; "a" throws NumberFormatException, and
        // other types throw ClassCastException.
        int         size = this.size();
        int[]       intArray = new int[size];

        for ( int cnt = 0 ; cnt < size ; cnt ++)
        {
            Object tmp = (Object) get( cnt);
            if ( tmp instanceof String)
                intArray[cnt] = Integer.parseInt( (String) tmp);
            else
                intArray[cnt] = ((Number) tmp).intValue();
        }
        return intArray;
    }

    /**
     *  Return a string representation of the GroupPath.
     *
     *  <p>Number items are delimited by dashes.  String items are each preceded by a slash.
     *
     *  <p>Mixing the two formats should be avoided as such practice may bring results different from what one would expect.
     */

    public String toString()
    {
        // Each number is followed by '-' unless it is the last item, and each string is preceded
        // by '/': [1, 2, 3] gives "1-2-3", ["a", "b"] gives "/a/b", [1, "a"] gives "1-/a".
        String returnVal = new String();
        int         itemCnt = this.size();

        for (int cnt = 0; cnt < itemCnt; cnt++)
        {
            Object tmp = (Object) this.elementAt( cnt);
            if ( tmp instanceof String)
            {
                returnVal = returnVal.concat( "/").concat( (String) tmp);
            }
            else
            {
                returnVal = returnVal.concat( tmp.toString());
                if ( cnt < itemCnt - 1)
                    returnVal = returnVal.concat( "-");
            }
        }

        return returnVal;
    }
}
