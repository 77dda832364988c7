package com.dranetor.sdk.occa.report.lib;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.SerializationHelper;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * This is a 'clonable' and XML-serializable implementation of ArrayList.
 */
public class ClonableList<E> extends java.util.ArrayList<E> implements IClone, IXMLSerializable
{
   // Elements in the XML file are written with this tag. This is used by
   // our XMLSerialization framework to generate the object.
   private static final String ELEMENT_TAG = "Element";

   // ======================================================================
   //
   // Constructors
   //
   // ======================================================================
   public ClonableList()
   {
   }

   /**
    * Elements are copied by reference; the elements themselves are not cloned.
    */
   public ClonableList(Collection<E> collection)
   {
       super(collection);
   }


   public ClonableList(int initialCapacity)
   {
      super(initialCapacity);
   }

   // Clone --------------------------------------------------------------
   /**
    * First create a new object of this class type, and then copy
    * this object to the new object being created.
    */
   public Object clone( boolean deepClone )
   {
      Object oDest = null;

      try
      {
         // Needs an accessible no-argument constructor on the runtime class. If that fails the
         // exception is swallowed and clone returns null.
         oDest = getClass().newInstance();
      }
      catch (InstantiationException e)
      {
      }
      catch (IllegalAccessException e)
      {
      }

      if ( oDest != null )
         copyTo(oDest, deepClone);

      return oDest;
   }

   // ======================================================================
   //
   // copyTo & hasContent  -- IClone interface implementations
   //
   // ======================================================================

   /*
    * simply call to the other 'copyTo', passing null as the ancestor...
    */
   public void copyTo(Object dest, boolean deepCopy)
   {
      copyTo(dest, deepCopy, null);
   }

   /**
    * Copies this list into dest. A deep copy merges the elements of this
    * list with those already in dest.
    */
   public void copyTo(Object dest, boolean deepCopy, AncestorLink listAncestor)
   {
       // Without this, a shallow copy onto itself would clear the list and then add back nothing.
       if (dest == this)
       {
           return;
       }

       // dest must be a ClonableList; anything else throws ClassCastException.
       ClonableList<E> vDest = (ClonableList<E>)dest;

       ArrayList<E> newList;
       if (deepCopy)
       {
           //
           // the Merger class actually builds up a new list, and
           // merges this list into the dest.
           //
           ArrayListMerger<E> merger = new ArrayListMerger<E>(vDest, this, listAncestor);
           // The merged list is built while vDest still holds its old elements, and only then is
           // vDest cleared and refilled.
           newList = merger.merge();
       }
       else
       {
           newList = this;
       }
       vDest.clear();
       vDest.addAll(newList);
       // Whether deep or shallow, the copy must end with as many elements as this list; checked
       // only when assertions are enabled.
       assert vDest.size() == this.size();
   }

   /**
    * compare this list to another list to see if the
    * content of the other list is the same as this list.
    */
   public boolean hasContent(Object obj)
   {
       // obj must be a non-null ClonableList, or this throws. Elements are compared in order,
       // position by position.
       ClonableList<E> vector = (ClonableList<E>)obj;
       int count = vector.size();
       if (this.size() != count)
           return false;

       for (int i = 0; i < count; i++)
       {
           E element = this.get(i);
           E otherElement = vector.get(i);
           // The comparison used depends on this list's element only: IClone elements by content,
           // all others by CloneUtil.equalObjects.
           if (element instanceof IClone)
           {
               if (CloneUtil.hasContent(element, otherElement) == false)
                   return false;
           }
           else if (CloneUtil.equalObjects(element, otherElement) == false)
           {
               return false;
           }
       }
       return true;
   }


    /**
     * get the index of a given object in this list. if 'hasContent' returns true
     * then the index will be returned
     */
    public int findIndexOf(Object object)
    {
        if (object == null)
            return -1;

        // An equals match is tried first; the content match below runs only when it fails, and
        // returns the first matching index.
        int index = indexOf(object);
        if (index != -1)
            return index;

        if (object instanceof IClone == false)
            return -1;

        IClone clonableObject = (IClone)object;
        int count = this.size();
        for (int i = 0; i < count; i++)
        {
            if (clonableObject.hasContent(this.get(i)) == true)
                return i;
        }
        return -1;
    }


   /**
    * This method determines if the object passed in is really meant to
    * belong to this list. The callback to this method occurs when we
    * use the merging technique to copy one list to another list.
    */
   protected boolean isOwner(AncestorLink listAncestor, Object element)
   {
       // Hook for the merge during a deep copy; by default every element counts as belonging to
       // this list.
       return true;
   }

   /**
    * This method returns a unique identifier to identify the given object.
    * By default, if you don't over-ride this method, you will return null.
    */
   protected Object getUniqueID(E object)
   {
       // Merge hook; null means the element has no identifier.
       return null;
   }

   /**
    * This method is used by the default save implementation. It determines
    * how to tag an object based on context.
    */
   protected String getElementTag()
   {
       return ELEMENT_TAG;
   }

   public Object createMember(
      String ele,
      Attributes attrs,
      XMLSerializationContext ctxt,
      Map<Object, Object> objState,
      boolean[] bLoaded)
   {
      Object newObj = ClassFactory.createObject(attrs, ctxt, bLoaded);
      // The object is created for any child tag but added to the list only under the element tag;
      // it is returned either way so the framework can fill it in.
      if(ele.equals(getElementTag()))
         add((E)newObj);
      return newObj;
   }

   public void endElement(String ele, Map<Object, Object> objState)
   {
   }

   public void readElement(
      String ele,
      String value,
      Attributes attrs,
      Map<Object, Object> objState)
   {
   }

   public void save(XMLWriter writer, XMLSerializationContext ctxt)
      throws IOException
   {
      String sTypeName =
         XMLConverter.getXMLFromClassName(this.getClass().getName());
      Properties attrs =
         SerializationHelper.getHeaderAttributes(sTypeName);
      // Unlike ByteArray, the element name here is the type name derived from the runtime class.
      writer.writeStartElement(sTypeName, attrs);
      saveContents(writer, ctxt);
      writer.writeEndElement(sTypeName);
   }

   public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt)
      throws IOException
   {
      writer.writeStartObjectElement(sTag, "2", this, ctxt);
      saveContents(writer, ctxt);
      writer.writeEndElement(sTag);
   }

   public void saveContents(XMLWriter writer, XMLSerializationContext ctxt)
      throws IOException
   {
      Iterator<E> objects;
      objects = this.iterator();
      Object obj;
      while (objects.hasNext())
      {
          obj = objects.next();
          // Every element must be IXMLSerializable, or the cast throws ClassCastException.
          writer.writeObjectElement( (IXMLSerializable) obj, getElementTag(), ctxt );
      }
   }

   public void startElement(String ele, Map<Object, Object> objState, Attributes attrs)
   {
   }
}
