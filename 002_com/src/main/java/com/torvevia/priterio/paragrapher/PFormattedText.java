/*
 * Holds an ordered list of formatted paragraphs and draws a chosen window of their lines into a
 * rectangle whose width and height are kept in twips. The total width and height are pushed to
 * every paragraph already held, and to each paragraph as it is added, so the order of setting
 * sizes and adding paragraphs does not matter. draw creates one DrawString, hands it to all
 * paragraphs, then walks paragraphs and lines with a global line counter, skipping lines before
 * startLineN and stopping after nLinesToDraw. A line with a positive ascent plus descent is drawn
 * from its stored baseline and tab units; any other line is measured from font metrics and its
 * text elements are placed one by one with computed tab gaps.
 */
package com.torvevia.priterio.paragrapher;

import com.dranetor.Utilities.DrawString;
import com.dranetor.Utilities.Twips;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

public final class PFormattedText
{
  private int tTotalWidth;
  private int tTotalHeight;

  public int getTotalWidth()
  {
    return tTotalWidth; 
  }
  
  public void setTotalWidth(int tTotalWidth_)
  {
    tTotalWidth = tTotalWidth_;
    // Keeps every paragraph's width equal to this object's width, since paragraphs use it for
    // their own layout.
    for (PFormattedParagraph paragraph : paragraphs)
    {
      paragraph.setTotalWidth(tTotalWidth);
    }
  }

  private List<PFormattedParagraph> paragraphs = new ArrayList<PFormattedParagraph>();
  
  public void addParagraph(PFormattedParagraph paragraph)
  {
    paragraphs.add(paragraph);
    // A new paragraph takes the sizes current at the time it is added; later changes reach it
    // through the setters' loops.
    paragraph.setTotalWidth(tTotalWidth);
    paragraph.setTotalHeight(tTotalHeight);
  }
  
  public int getNParagraphs()
  {
    return paragraphs.size();
  }
  
  public PFormattedParagraph getNthParagraph(int i)
  {
    return paragraphs.get(i);
  }
  
  /**
   * The main draw method.
   * @param g the current AWT Graphics
   * @param twips the current twips object
   * @param startLineN the index of the first line to draw, starting at zero
   * @param nLinesToDraw the number of lines to draw 
   * @param tFirstLineYOffset the distance of the baseline of the first line from the top of the drawing rectangle
   * @param tXOrigin the x coordinate of the left hand side of the drawing rectangle 
   * @param tYOrigin the y coordinate of the top of the drawing rectangle (which is the same as in firstLineYOffset's definition)
   */
  public void draw(Graphics2D g, Twips twips, int startLineN, int nLinesToDraw, int tFirstLineYOffset, int tXOrigin, int tYOrigin)
  {
    // One DrawString serves the whole call; beginDrawing here and endDrawing at the end bracket
    // all drawing.
    DrawString drawString = new DrawString(g);
    drawString.beginDrawing();

    // Every paragraph, and through it each text element, must share this DrawString before any
    // line is measured or drawn.
    setDrawString(g, drawString);
    int endLineN = startLineN+nLinesToDraw-1;
    // Counts lines across all paragraphs, not within one, so startLineN and endLineN address the
    // text as a whole.
    int curLineN = 0;
    // Running top of the next line, used only for measured lines that have no stored baseline.
    int tYOffset = tYOrigin;
    
    int nParagraphs = getNParagraphs();
    
    // The summed tab heights of all paragraphs must be known before any line is drawn, because
    // vertical centring and bottom alignment shift every line by the space left over.
    int totalContentHeight = 0;
    for (int paragraphN = 0; paragraphN < nParagraphs; ++paragraphN)
    {
      PFormattedParagraph paragraph = getNthParagraph(paragraphN);
      totalContentHeight += paragraph.getTabHeight();
    }
    
    for (int paragraphN = 0; paragraphN < nParagraphs; ++paragraphN)
    {
      PFormattedParagraph paragraph = getNthParagraph(paragraphN);
      PLogicalParagraphAlignment logicalParagraphAlignment = paragraph.getLogicalParagraphAlignment();
      PLogicalParagraphVerticalAlignment logicalParagraphVerticalAlignment = paragraph.getLogicalParagraphVerticalAlignment();
      int tFirstLineIndent = paragraph.getFirstLineLeadingMargin();
      int tLeadingIndent = paragraph.getLeadingMargin();
      int tTrailingIndent = paragraph.getTrailingMargin();
      // The first line of a paragraph gets the leading margin plus the first-line margin; tIndent
      // is reset to the leading margin after each line.
      int tIndent = tLeadingIndent + tFirstLineIndent;
      int nLines = paragraph.getNLines();
      for (int lineN = 0; lineN < nLines; )
      {
        PFormattedLine line = paragraph.getNthLine(lineN);
        boolean lastLineOfParagraph = line.isLastLineOfParagraph(); 
        // Lines before startLineN are still counted but neither drawn nor allowed to advance
        // tYOffset.
        if (curLineN >= startLineN)
        {
          int nTabUnits = line.getNTabUnits();
          int tLineHeight = line.getAscent() + line.getDescent();
          // A positive height means the line already carries its layout, so the stored baseline
          // and tab units are used directly.
          if (tLineHeight > 0)
          {
            int tBaseline = 0;
            // With tTotalHeight 1000 and content 600, vcentered moves the lines down 200, bottom
            // moves them down 400, and top leaves them at 0.
            if (logicalParagraphVerticalAlignment == PLogicalParagraphVerticalAlignment.vcentered)
              tBaseline = (tTotalHeight - totalContentHeight) / 2;
            else
            if (logicalParagraphVerticalAlignment == PLogicalParagraphVerticalAlignment.bottom)
              tBaseline = tTotalHeight - totalContentHeight;

            // Maps the line's stored baseline into drawing coordinates: tYOrigin 500,
            // tFirstLineYOffset 240 and a stored baseline of 480 give 740 before the vertical
            // shift.
            tBaseline += tYOrigin - (tFirstLineYOffset - line.getBaseline());
                                               
            // Draw the tab units on a single line
            int tXLeft = tXOrigin;
            // For justified lines other than the last, the width becomes the full width, so the
            // centring and trailing shifts below come to zero.
            int tLineWidth = line.getTextExtent(g, twips)+tTrailingIndent;
            if (   (logicalParagraphAlignment == PLogicalParagraphAlignment.justified)
                && !lastLineOfParagraph
               )
            {
              tLineWidth = tTotalWidth;
            }

            int alignmentDirection = 1;
            if (!paragraph.isLeftToRight())
              alignmentDirection = -1;

            if (logicalParagraphAlignment == PLogicalParagraphAlignment.centred)
            {
              tXLeft += ((tTotalWidth - tLineWidth) / 2) * alignmentDirection;
            }
            else if (logicalParagraphAlignment == PLogicalParagraphAlignment.trailing)
            {
              tXLeft += (tTotalWidth - tLineWidth) * alignmentDirection;
            }

            for (int tabUnitN = 0; tabUnitN < nTabUnits; ++tabUnitN)
            {
              PFormattedTabUnit tabUnit = line.getNthTabUnit(tabUnitN);
              boolean lastTabUnitOfLine = (tabUnitN == nTabUnits-1);
              // Only the last tab unit of a non-final line in a justified paragraph is told to
              // justify; the single-line flag is true only when the whole text is one paragraph,
              // one line and one tab unit.
              tabUnit.draw(g, twips, tXLeft, tBaseline,
                           /*justified*/(   (logicalParagraphAlignment == PLogicalParagraphAlignment.justified)
                                          && lastTabUnitOfLine
                                          && !lastLineOfParagraph
                                         ),
                           /*simpleSingleLineTextObject*/
                                        (   (paragraphN == 0)
                                         && (nParagraphs == 1)
                                         && (lineN == 0)
                                         && (nLines == 1)
                                         && (nTabUnits == 1)
                                        ),
                           tXOrigin);
            }

          }
          else
          {
            // Measure the max ascent and descent of the line and the text width of each tab unit
            int[] tTabUnitTextWidths = new int[nTabUnits];
            // Pixel metrics from the fonts of this line's elements; the largest ascent, and the
            // largest descent plus leading, set the line height.
            int pMaxAscent = 0;
            int pMaxDescent = 0;
            for (int tabUnitN = 0; tabUnitN < nTabUnits; ++tabUnitN)
            {
              PFormattedTabUnit tabUnit = line.getNthTabUnit(tabUnitN);
              int tTabUnitWidth = 0;
              int nTextElements = tabUnit.getNTextElements();
              for (int textElementN = 0; textElementN < nTextElements; ++textElementN)
              {
                PTextElement textElement = tabUnit.getNthVisualTextElement(textElementN);

                g.setFont(textElement.getFont().getFont(twips));
                FontMetrics metrics = g.getFontMetrics();

                if (pMaxAscent < metrics.getAscent())
                  pMaxAscent = metrics.getAscent();

                if (pMaxDescent < metrics.getDescent() + metrics.getLeading())
                  pMaxDescent = metrics.getDescent() + metrics.getLeading();

                tTabUnitWidth += textElement.getTextWidth(g, twips);
              }
              // Each tab unit's text width is kept so that the tab gap before it can be computed
              // in the next loop.
              tTabUnitTextWidths[tabUnitN] = tTabUnitWidth;
            }

            int tBaseline = line.getBaseline();
            // A stored baseline of 0 means none, so the line sits at the running offset plus its
            // tallest ascent; otherwise the stored baseline is mapped as in the other path.
            if (tBaseline == 0)
              tBaseline = tYOffset + twips.fromNPixels(pMaxAscent);
            else
              tBaseline = tYOrigin - (tFirstLineYOffset - tBaseline);
            
            if (logicalParagraphVerticalAlignment == PLogicalParagraphVerticalAlignment.vcentered)
              tBaseline += (tTotalHeight-totalContentHeight) / 2;
            else
            if (logicalParagraphVerticalAlignment == PLogicalParagraphVerticalAlignment.bottom)
              tBaseline += tTotalHeight-totalContentHeight;

            // Overwrites the zero height with the measured one, so that multiplied line spacing
            // below has a real height to scale.
            tLineHeight = twips.fromNPixels(pMaxAscent + pMaxDescent);
            
            // Entry i holds the gap after tab unit i; the last entry stays 0, so no gap follows
            // the final unit.
            int[] tTabUnitTabWidths = new int[nTabUnits];
            int tXLeft = tXOrigin;
            int tLineWidth = tIndent;
            for (int tabUnitN = 0; tabUnitN < nTabUnits; ++tabUnitN)
            {
              PFormattedTabUnit tabUnit = line.getNthTabUnit(tabUnitN);
              if (tabUnitN > 0)
              {
                // The gap depends on how far the line has reached, indent included, and on the
                // next unit's width: indent 100, first unit 400 and a gap of 300 start the second
                // unit at 800.
                int tTabWidth = paragraph.getTabWidth(g, twips, tLineWidth, tabUnit, tTabUnitTextWidths[tabUnitN]);
                tTabUnitTabWidths[tabUnitN-1] = tTabWidth;
                tLineWidth += tTabWidth;
              }
              tLineWidth += tTabUnitTextWidths[tabUnitN];
            }
            tLineWidth += tTrailingIndent;

            if (logicalParagraphAlignment == PLogicalParagraphAlignment.centred)
              tXLeft += (tTotalWidth - tLineWidth) / 2;
            else if (logicalParagraphAlignment == PLogicalParagraphAlignment.trailing)
              tXLeft += tTotalWidth - tLineWidth;
    
            // Starts at the indent and advances by each element's width, then by the tab gap after
            // its unit, matching the widths summed above.
            int tXOffset = tIndent;
            for (int tabUnitN = 0; tabUnitN < nTabUnits; ++tabUnitN)
            {
              PFormattedTabUnit tabUnit = line.getNthTabUnit(tabUnitN);
              int nTextElements = tabUnit.getNTextElements();
              for (int textElementN = 0; textElementN < nTextElements; ++textElementN)
              {
                PTextElement textElement = tabUnit.getNthVisualTextElement(textElementN);
                // Clipping to the total width applies only when the whole text is a single text
                // element on a single line.
                draw(g, twips, textElement, tXLeft+tXOffset, tBaseline,
                     (   (paragraphN == 0)
                      && (nParagraphs == 1)
                      && (lineN == 0)
                      && (nLines == 1)
                      && (nTabUnits == 1)
                      && (nTextElements == 1)
                     ),
                     tXOrigin
                    );
                tXOffset += textElement.getTextWidth(g, twips);
              }
              tXOffset += tTabUnitTabWidths[tabUnitN];
            }
          }
          // Multiplied spacing truncates the product, so height 240 at 1.5 advances 360; otherwise
          // the paragraph's fixed spacing is added.
          if (paragraph.hasMultipleLineSpacing())
            tYOffset += ((int)(tLineHeight * paragraph.getLineSpacingMultiplier()));
          else
            tYOffset += paragraph.getLineSpacing();
        }
        tIndent = tLeadingIndent;

        ++lineN;
        ++curLineN;
        // Both breaks are needed: this one leaves the line loop and the check after it leaves the
        // paragraph loop.
        if (curLineN > endLineN)
          break;
      }
      if (curLineN > endLineN)
        break;
    }


    drawString.endDrawing();
  }
  
  /**
   * Clips only a lone text element wider than the total width, keeping it within tTotalWidth from
   * tXOrigin; all other elements draw unclipped.
   */
  private void draw(Graphics2D g, Twips twips, PTextElement textElement, int tX, int tBaseline, boolean simpleSingleLineTextObject, int tXOrigin)
  {
    // This code performs the clipping required by single text element Java objects
    if (   simpleSingleLineTextObject
        && (textElement.getTextWidth(g, twips) > tTotalWidth)
       )
    {
      textElement.drawClippedText(g, twips, tX, tBaseline, tXOrigin, tTotalWidth);
    }
    else
    {
      textElement.drawText(g, twips, tX, tBaseline);
    } 
  }
  
  /**
   * Passes the shared DrawString down so paragraphs do not each create their own.
   */
  void setDrawString(Graphics2D g, DrawString drawString)
  {
    for (PFormattedParagraph paragraph : paragraphs)
    {
      paragraph.setDrawString(g, drawString);
    }
  }

  public int getTotalHeight()
  {
    return tTotalHeight;
  }


  /**
   * Mirrors setTotalWidth, so vertical alignment in every paragraph uses the same height.
   */
  public void setTotalHeight(int _tTotalHeight)
  {
    tTotalHeight = _tTotalHeight;
    for (PFormattedParagraph paragraph : paragraphs)
    {
      paragraph.setTotalHeight(tTotalHeight);
    }
  }
}
