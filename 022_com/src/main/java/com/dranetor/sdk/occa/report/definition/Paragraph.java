/*
 * Holds one paragraph's formatting (horizontal and vertical alignment, reading order, indent and
 * spacing, tab stops, font color) together with its list of paragraph elements, and supports
 * copying, comparing and XML reading and writing. The getters for indent format, tab stops and
 * elements create an empty object on first read, so those getters never return null even though
 * the fields start null. The font color is kept in step with the elements: setting it pushes a
 * deep copy into each current element, and reading it reports the first element's color when there
 * is one. While XML is read, createMember receives the nested object tags and readElement the enum
 * text, matching what saveContents writes.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKIllegalArgumentException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.util.Map;

import org.xml.sax.Attributes;

public class Paragraph implements IParagraph, IClone, IXMLSerializable
{
   //member variables
   private IIndentAndSpacingFormat m_IndentAndSpacingFormat   = null;
   /**
    * Stays null until set, loaded from XML or first read through getParagraphElements;
    * saveContents passes the field itself, so an untouched list reaches the writer as null.
    */
   private ParagraphElements       m_ParagraphElements        = null;
   private TabStops                m_TabStops                 = null;

   private Alignment               m_Alignment                = Alignment.left;
   /**
    * Only copyTo and the accessors at the end of the class use this field.
    */
   private Alignment               m_VerticalAlignment                = Alignment.top;
   private ReadingOrder            m_ReadingOrder             = ReadingOrder.leftToRight;

   /**
    * Paragraph-level color; getFontColor creates a default here on first read but reports the
    * first element's color whenever the element list is non-empty.
    */
   private IFontColor m_FontColor = null;


   // XML keywords
   private static final String tagAlignment                 = "Alignment";
   private static final String tagFontColor                 = "FontColor";
   private static final String tagIndentFormat              = "IndentAndSpacingFormat";
   private static final String tagParagraphElements         = "Elements";
   private static final String tagReadingOrder              = "ReadingOrder";
   private static final String tagTabStops                  = "TabStops";

   //IClone interface
   public Paragraph( IParagraph src ) { src.copyTo( this, true ); }
   public Paragraph() {}
   /**
    * Fills a fresh Paragraph through copyTo, so cloning follows exactly the same shallow and deep
    * rules as copying.
    */
   public Object clone( boolean deepClone )
   {
      IParagraph paragraph = new Paragraph();
      this.copyTo( paragraph, deepClone );
      return paragraph;
   }
   /**
    * With deepCopy false every complex member is shared by reference. With deepCopy true each
    * non-null member is either copied into the destination's existing object, when
    * CloneUtil.canCopyTo allows it, or replaced by a clone. A null member is carried over as null
    * in both modes, clearing the destination's value.
    */
   public void copyTo( Object destObject, boolean deepCopy )
   {
      if ( destObject == null )
      {
         // Cannot copy to a NULL object
         throw new ReportSDKNullPointerException( "CRSDK00001402" ) ;
      }
      if ( !( destObject instanceof IParagraph ) )
      {
         // Cannot copy to a type different from IParagraph
         throw new ReportSDKClassCastException( "CRSDK00002258" ) ;
      }
      Paragraph destParagraph = ( Paragraph )destObject;

      // copy all basic properties
      destParagraph.setAlignment( m_Alignment );
      destParagraph.setVerticalAlignment( m_VerticalAlignment );
      destParagraph.setReadingOrder( m_ReadingOrder );

      // copy all the complex properties (deep if possible)

      if ( ( m_IndentAndSpacingFormat != null ) && ( deepCopy == true) )
      {
         // Asking the destination through its getter creates a format there if it had none, so
         // canCopyTo and copyTo always get an object to work on.
         if ( CloneUtil.canCopyTo(m_IndentAndSpacingFormat, destParagraph.getIndentAndSpacingFormat() ))
         {
            m_IndentAndSpacingFormat.copyTo(destParagraph.getIndentAndSpacingFormat(), deepCopy );
         }
         else
         {
            destParagraph.setIndentAndSpacingFormat( (IIndentAndSpacingFormat)m_IndentAndSpacingFormat.clone(deepCopy) );
         }
      }
      else
      {
         destParagraph.setIndentAndSpacingFormat( m_IndentAndSpacingFormat );
      }

      if ( ( m_TabStops != null ) && ( deepCopy == true) )
      {
         if ( CloneUtil.canCopyTo(m_TabStops, destParagraph.getTabStops() ))
         {
            m_TabStops.copyTo(destParagraph.getTabStops(), deepCopy );
         }
         else
         {
            destParagraph.setTabStops( (TabStops)m_TabStops.clone(deepCopy) );
         }
      }
      else
      {
         destParagraph.setTabStops( m_TabStops );
      }

      // The destination's field is read directly, not through getFontColor, which would create a
      // default and could return an element's color instead of the paragraph's own.
      if ( m_FontColor != null && deepCopy == true)
      {
         if (CloneUtil.canCopyTo(m_FontColor, destParagraph.m_FontColor))
         {
            m_FontColor.copyTo(destParagraph.m_FontColor, deepCopy);
         }
         else
         {
            destParagraph.setFontColor((IFontColor) m_FontColor.clone(deepCopy));
         }
      }
      else
      {
         // Assigned directly instead of through setFontColor so that the destination's elements
         // are not overwritten with this color.
         destParagraph.m_FontColor = m_FontColor;
      }

      // Elements are copied after the font color; in the other order, setFontColor in the branch
      // above would overwrite the color of each element just copied.
      if ( ( m_ParagraphElements != null ) && ( deepCopy == true) )
      {
         if ( CloneUtil.canCopyTo(m_ParagraphElements, destParagraph.getParagraphElements() ))
         {
            m_ParagraphElements.copyTo(destParagraph.getParagraphElements(), deepCopy );
         }
         else
         {
            destParagraph.setParagraphElements( (ParagraphElements)m_ParagraphElements.clone(deepCopy) );
         }
      }
      else
      {
         destParagraph.setParagraphElements( m_ParagraphElements );
      }
   }

   // IParagraph interface
   public Alignment getAlignment() { return m_Alignment; }
   /**
    * Example: a paragraph whose two elements carry different colors returns the first element's
    * color, and its own field only shows when there are no elements. The field is still created on
    * the first call in either case.
    */
   public IFontColor getFontColor()
   {
       if (m_FontColor == null)
       {
           m_FontColor = new FontColor();
       }

       if ( m_ParagraphElements != null )
       {
           if (m_ParagraphElements.size() != 0)
           {
              return m_ParagraphElements.getParagraphElement(0).getFontColor() ;
           }
       }

       return m_FontColor ;
   }

   /**
    * Created lazily so callers can edit the format in place without a null check.
    */
   public IIndentAndSpacingFormat getIndentAndSpacingFormat()
   {
      if( m_IndentAndSpacingFormat == null )
      {
         m_IndentAndSpacingFormat = new IndentAndSpacingFormat();
      }
      return m_IndentAndSpacingFormat;
   }
   public ParagraphElements getParagraphElements()
   {
      if( m_ParagraphElements == null )
      {
         m_ParagraphElements = new ParagraphElements();
      }
      return m_ParagraphElements;
   }
   public ReadingOrder getReadingOrder() { return m_ReadingOrder; }
   public TabStops getTabStops()
   {
      if( m_TabStops == null )
      {
         m_TabStops = new TabStops();
      }
      return m_TabStops;
   }
   /**
    * Returns false for null or a non-IParagraph source, otherwise compares field by field. Complex
    * members are read through the getters on both sides, which create empty defaults, so a member
    * that was never set is compared as an empty object.
    */
   public boolean hasContent ( Object srcParagraph )
   {
      // cannot compare to a NULL object
      if( srcParagraph == null )
      {
         return false;
      }
      // incompatible types
      if( !( srcParagraph instanceof IParagraph ) )
      {
         return false;
      }
      IParagraph paragraph = (IParagraph) srcParagraph;

      if( m_Alignment != paragraph.getAlignment() )
      {
         return false;
      }
      if( m_ReadingOrder != paragraph.getReadingOrder() )
      {
         return false;
      }
      if( !CloneUtil.hasContent(this.getIndentAndSpacingFormat(), paragraph.getIndentAndSpacingFormat() ))
      {
         return false;
      }
      if( !CloneUtil.hasContent(this.getParagraphElements(), paragraph.getParagraphElements() ))
      {
         return false;
      }
      if( !CloneUtil.hasContent(this.getTabStops(), paragraph.getTabStops() ))
      {
         return false;
      }

      // Both sides report their first element's color when they have elements, so two paragraphs
      // whose first elements agree match even if their paragraph-level colors differ.
      if (!CloneUtil.hasContent(this.getFontColor(), paragraph.getFontColor()))
      {
         return false;
      }

      return true;
   }
   public void setAlignment( Alignment alignment )
   {
      if( alignment == null )
      {
         // Enum value cannot be null
         throw new ReportSDKIllegalArgumentException( "CRSDK00002259" );
      }
      m_Alignment = alignment;
   }
   
     /**
      * Stores the given object itself for the paragraph but hands each current element its own
      * deep clone, so changing one element's color later leaves the others and the paragraph
      * alone. A null color clears every element's color, and elements added afterwards do not
      * receive it.
      */
     public void setFontColor(IFontColor fontColor)
   {
      m_FontColor = fontColor;

      if (m_ParagraphElements != null)
      {
         int n = m_ParagraphElements.size();

         for (int i = 0; i < n; ++i)
         {
             IFontColor fc = null;
             if (fontColor != null)
             {
                 // A new clone on each pass: with three elements, three separate copies are made.
                 fc = (IFontColor) fontColor.clone(true);
             }
             
             m_ParagraphElements.getParagraphElement(i).setFontColor(fc);
         }
      }
   }  
   
   public void setIndentAndSpacingFormat( IIndentAndSpacingFormat indentAndSpacingFormat )
   {
      m_IndentAndSpacingFormat = indentAndSpacingFormat ;
   }
   /**
    * Replaces the list without touching m_FontColor; getFontColor then reports the new list's
    * first element's color, if any.
    */
   public void setParagraphElements( ParagraphElements paragraphElements )
   {
      m_ParagraphElements = paragraphElements;
   }
   public void setReadingOrder( ReadingOrder newReadingOrder )
   {
      m_ReadingOrder = newReadingOrder;
   }
   public void setTabStops( TabStops tabStops )
   {
      m_TabStops = tabStops;
   }

   // IXMLSerializable interface

   //Used to create new objects when reading XML
   public Object createMember( String eleName, Attributes attrs, XMLSerializationContext ctxt, java.util.Map objState, boolean [] bLoaded )
   {
      // create the object pointed by the attributes
      Object newObj = ClassFactory.createObject( attrs, ctxt, bLoaded );

      // The object is built from the attributes before the tag name is checked, so it is returned
      // to the caller for any tag, but only the four tags below are stored on this paragraph.
      if (eleName.equals( tagIndentFormat ) )
      {
         if( newObj != null )
         {
            m_IndentAndSpacingFormat = ( IIndentAndSpacingFormat )newObj;
         }
      }
      else if (eleName.equals( tagParagraphElements ) )
      {
         if (newObj != null)
         {
             m_ParagraphElements = (ParagraphElements)newObj;
         }
      }
      else if (eleName.equals(tagTabStops))
      {
          if (newObj != null)
          {
              m_TabStops = (TabStops)newObj;
          }
      }
      else if (eleName.equals(tagFontColor))
      {
          // the font color is created once more from the attributes
          newObj = ClassFactory.createObject( attrs, ctxt, bLoaded );

          // save the FontColor object
          if ( newObj != null )
          {
              m_FontColor = (FontColor) newObj;
          }
      }
             
      return newObj;
   }

   public void endElement( String eleName, Map objState ) {}

   /**
    * Only the Alignment and ReadingOrder tags carry text read here; any other tag is ignored.
    */
   public void readElement( String eleName, String sVal, Attributes attrs, Map objState )
   {
      if ( eleName.equals( tagAlignment ) )
      {
         m_Alignment = Alignment.from_string(sVal);
      }
      else if ( eleName.equals( tagReadingOrder ) )
      {
         m_ReadingOrder = ReadingOrder.from_string(sVal);
      }
   }
   /**
    * Writes a standalone PriteRio.Paragraph element whose header attributes come from the runtime
    * class name, so a subclass gets its own type name.
    */
   public void save( XMLWriter writer, XMLSerializationContext ctxt )
      throws java.io.IOException
   {
      String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());
      java.util.Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
      writer.writeStartElement( "PriteRio.Paragraph", attrs );
      saveContents( writer, ctxt );
      writer.writeEndElement( "PriteRio.Paragraph" );
   }
   /**
    * Writes the paragraph as a member under the caller's tag; both save overloads share
    * saveContents, so the body is the same either way.
    */
   public void save( XMLWriter writer, String sTag, XMLSerializationContext ctxt )
      throws java.io.IOException
   {
      writer.writeStartObjectElement( sTag, "2", this, ctxt );
      saveContents( writer, ctxt );
      writer.writeEndElement( sTag );
   }
   /**
    * Fields are written directly, not through the lazy getters, so unset members reach the writer
    * as null, and the paragraph-level color is written rather than the first element's color that
    * getFontColor reports.
    */
   public void saveContents( XMLWriter writer, XMLSerializationContext ctxt )
      throws java.io.IOException
   {
      writer.writeObjectElement( m_TabStops, tagTabStops, ctxt );
      writer.writeObjectElement( m_ParagraphElements, tagParagraphElements, ctxt );
      writer.writeObjectElement( (IXMLSerializable) m_IndentAndSpacingFormat, tagIndentFormat, ctxt );
      writer.writeEnumElement( tagAlignment, m_Alignment, null );
      writer.writeEnumElement( tagReadingOrder, m_ReadingOrder, null );
      writer.writeObjectElement((IXMLSerializable) m_FontColor, tagFontColor, ctxt);
   }

   public void startElement( String eleName, Map objState, Attributes attrs ) { }

public Alignment getVerticalAlignment() {
	return m_VerticalAlignment;
}

public void setVerticalAlignment(Alignment m_VerticalAlignment) {
	this.m_VerticalAlignment = m_VerticalAlignment;
}
}
