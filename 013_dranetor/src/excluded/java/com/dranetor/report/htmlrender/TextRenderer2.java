/*
 * Renders a Text report object as HTML one line at a time, limited to the object's start and end
 * line numbers. renderTextObject walks the paragraphs and their lines and writes each line's
 * alignment and an enclosing tag. It then hands the line to renderTabUnits when the line has tab
 * units, and to renderParagraphElements otherwise. renderTabUnits writes runs in visual order
 * through mapIndex. Both writers HTML-encode the text, turn spaces into non-breaking spaces and
 * apply the font color before each piece, and begin and end detail-tag events surround the output
 * when listeners are registered.
 */
package com.dranetor.report.htmlrender;

import com.dranetor.report.web.shared.CrystalReportViewerResourceManager;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Paragraph;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ParagraphElement;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ParagraphElements;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;
import com.dranetor.sdk.occa.report.formatteddefinition.model.TabElement;
import com.dranetor.sdk.occa.report.formatteddefinition.model.TabUnit;
import com.dranetor.sdk.occa.report.formatteddefinition.model.TabUnits;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Text;
import com.dranetor.sdk.occa.report.formatteddefinition.model.TextElement;
import com.dranetor.sdk.occa.report.formatteddefinition.model.TextLine;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;

class TextRenderer2 extends ReportObjectRenderer
{
    /**
     * Written once for each element of kind 2 and once for each leading TabElement of a tab unit.
     */
    private String indentation = "&nbsp;&nbsp;&nbsp;&nbsp;";


  /**
   * Returns the element index for the run shown at visual position logicalIndex. Left-to-right
   * reads the mapping array directly, right-to-left reads it from the end, and the result is
   * shifted past the leading tab elements. For count 3, right-to-left, with 2 leading tabs,
   * position 0 reads mappingArray[2] and adds 2.
   */
  int mapIndex(
    int logicalIndex,
    int count,
    short[] mappingArray,
    int lengthOfIndentation,
    boolean isRightToLeft)
  {
    int value = 0;
    if (!isRightToLeft)
      value = mappingArray[logicalIndex];
    else
    {
      int index = count - logicalIndex - 1;
      value = mappingArray[index];
    }
    return value + lengthOfIndentation;
  }





  protected void renderTextObject(ReportObject obj, ReportContentRenderer content, CrystalHtmlTextWriter writer) throws java.io.IOException, ReportSDKExceptionBase
  {
    // Objects that are not Text are rejected with a localized error.
    if (! (obj instanceof Text))
    {
      throw new IllegalArgumentException(
          CrystalReportViewerResourceManager.getString("Error_InvalidReportObject", content.getLocale()));
    }
    Text text = (Text)obj;

    // Create the div tag
    if( hasEventListener(BEGIN_DETAIL_TAG))
    {
      RenderDetailTagEvent event = new RenderDetailTagEvent(obj, writer);
      // Adornment is allowed only when the object has at most one paragraph.
      event.setCanSupportAdornment(text.getParagraphs().getCount() <= 1);
      fireBeginDetailTag(event);
    }


    // l is the 1-based overall line number of the current paragraph's first line. It advances by
    // each paragraph's line count whether or not that paragraph is rendered.
    int l = 1;
    int j = text.getParagraphs().getCount();
    for(int k=0; k<j; k++)
    {
      Paragraph paragraph = text.getParagraphs().getParagraph(k);
      int z = paragraph.getTextLines().getCount();
      int endLine = text.getEndLineNumber();
      // A paragraph is rendered when any of its lines falls within the start to end range. With
      // start 4, end 6 and a paragraph at l 3 holding 3 lines, both 6 > 4 and 3 <= 6 hold.
      if( (l+z > text.getStartLineNumber()) &&
          (l <= endLine) )
      {
        int ms = 0;
        int startLine = text.getStartLineNumber();
        if( startLine > l )
        {
          ms = startLine - l;
        }

        for(int m=ms; m<z; m++ )
        {
          // m is 0-based, so l+m is the overall line number; lines past endLine are skipped.
          if( ((m+l) <= endLine))
          {
            TextLine textLine = paragraph.getTextLines().getTextLine(m);

            int leftIndent = paragraph.getLeftIndent();
            // The first-line indent applies only to the paragraph's own first line, so it is not
            // added when ms skips that line.
            if( m == 0 )
            {
              leftIndent += paragraph.getFirstLineIndent();
            }

            // Write the paragraph alignment style in an enclosing div element
            writeAlignment(paragraph.getAlignment(), writer);

            // Each written line gets its own enclosing element, which endElement closes after the
            // line's content.
            writer.openTagByIndex(502);
            String className = getStyleClassName(content, text);
            boolean canBuildStyleLink = true;
            // Style links are used by default; a mobile renderer can turn them off.
            if( content instanceof ReportMobileRenderer )
            {
              canBuildStyleLink = ((ReportMobileRenderer) content).canRenderStyleLink();
            }

            // Lines with tab units go through the reordering path using the paragraph's direction;
            // other lines write their elements in stored order.
            if (textLine.getTabUnits().getCount() != 0)
            {
              renderTabUnits(text, textLine.getTabUnits(), content, writer, paragraph.isRightToLeft(), className, canBuildStyleLink);
            }
            else
            {
              renderParagraphElements(text, leftIndent,  textLine.getParagraphElements(), content, writer, className, canBuildStyleLink);
            }

            writer.endElement();

          }
        }

        l+=paragraph.getTextLines().getCount();

      }
      else
      {
        l += z;
      }
    }

    if( hasEventListener(END_DETAIL_TAG) )
    {
      RenderDetailTagEvent event = new RenderDetailTagEvent(obj, writer);
      event.setCanSupportAdornment(text.getParagraphs().getCount() <= 1);
      fireEndDetailTag(event);
    }



  }




  /**
   * Writes a line's elements in stored order. Kind 1 writes encoded text, kind 2 writes the
   * indentation, and any other kind produces nothing.
   */
  void renderParagraphElements(Text text, int leftIndent, ParagraphElements paraElements, ReportContentRenderer content, CrystalHtmlTextWriter writer, String className, boolean styleLink) throws java.io.IOException, ReportSDKExceptionBase
  {
    int j = paraElements.getCount();
    for (int i=0; i<j; i++)
    {
      ParagraphElement elem = paraElements.getParagraphElement(i);

      // Render each textElement separately and embed into a span as necessary
      switch(elem.getKind().value())
      {
        case 1:
          // Only print real text elements.
          String text2  = ((TextElement)elem).getText();
          // Encoding comes before the space replacement, so the ampersand in &nbsp; is not encoded
          // again.
          String renderStr = HttpUtility.htmlEncode(text2);

          // Spaces become &nbsp; so that runs of spaces keep their width instead of collapsing in
          // HTML.
          renderStr = TextUtil.replace(renderStr, " ", "&nbsp;");

          // Apply any color formatting
          applyFontColor(elem.getFontColor(),
              text.getStyleSheet(),
              content.getFontColorManager(),
              writer);

          // With no class name, the text goes through writeRawTag. Otherwise it is written as a
          // span with the class when style links are off, or through writeTagAttribute when they
          // are on.
          if( className != null )
          {
            if( styleLink == false )
            {
              writer.setHtmlAttribute(HtmlAttribute.CLASS, className);
              writer.addNode(HtmlTag.SPAN);
              writer.write(renderStr);
              writer.endElement();
            }
            else
            {
              writer.writeTagAttribute( renderStr, className );
            }
          }
          else
          {
            writer.writeRawTag( renderStr );
          }
          break;

        case 2:
          writer.write(indentation);
          break;

        default:
          break;
      }

    }

  }



  /**
   * Writes each tab unit: its leading TabElements as indentation, then its text runs in visual
   * order.
   */
  void renderTabUnits(Text txt, TabUnits tabUnits, ReportContentRenderer content, CrystalHtmlTextWriter writer, boolean isRightToLeft, String className, boolean styleLink) throws java.io.IOException, ReportSDKExceptionBase
  {
    int j = tabUnits.getCount();

    for (int i=0; i<j; i++)
    {
      TabUnit tabUnit = tabUnits.getTabUnit(i);

      // Write one indentation for each leading tab element of the unit.
      int intdentationLength = 0;
      ParagraphElements elements = tabUnit.getParagraphElements();
      int count = elements.getCount();
      ParagraphElement elem = elements.getParagraphElement(0);
      // Counts the leading tab elements. The same count is the offset mapIndex adds, because the
      // text runs follow the tabs in the element list.
      while (elem instanceof TabElement)
      {
        writer.write(indentation);
        intdentationLength++;
        elem = elements.getParagraphElement(intdentationLength);
      }
      int runcount = tabUnit.getRunCount();
      // runcount bounds the mapping lookup, and each mapped element is cast to TextElement.
      for (short s = 0; s < runcount; s++)
      {
        int indentedIndex = mapIndex(s, runcount, tabUnit.getVisualToLogical(),
                                       intdentationLength, isRightToLeft);

        TextElement textElem = (TextElement)elements.getParagraphElement(indentedIndex);
        //get the text element so that we can format it
        applyFontColor(textElem.getFontColor(),
                                 txt.getStyleSheet(),
                                 content.getFontColorManager(),
                                 writer);

        // Write out the text
        String renderText = textElem.getText();
        renderText = HttpUtility.htmlEncode(renderText);
        renderText = TextUtil.replace(renderText, " ", "&nbsp;");

        // Outside mobile rendering, each run is wrapped in a TEXT_WRAPPER node that is closed
        // after the text.
        if( content instanceof ReportMobileRenderer == false )
        {

          writer.addNode(HtmlTag.TEXT_WRAPPER);
        }
        // Uses the same three output forms as renderParagraphElements.
        if( className != null )
        {
          if( styleLink == false )
          {
            writer.setHtmlAttribute(HtmlAttribute.CLASS, className);
            writer.addNode(HtmlTag.SPAN);
            writer.write(renderText);
            writer.endElement();
          }
          else
          {
            writer.writeTagAttribute( renderText, className );
          }
        }
        else
        {
          writer.writeRawTag( renderText );
        }

        if( content instanceof ReportMobileRenderer == false )
        {
          writer.endElement();
        }

      }

    }
  }

}
