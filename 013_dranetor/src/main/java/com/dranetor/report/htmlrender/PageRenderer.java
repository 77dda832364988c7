package com.dranetor.report.htmlrender;

import com.dranetor.sdk.occa.report.definition.AreaSectionKind;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Box;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Boxes;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Line;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Lines;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Page;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObjectBase;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Section;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Sections;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;

class PageRenderer
{

  // renderedHeight is the used height of the page.  It is added to the
  // HTML page height of the renderer.
  private int renderedHeight = 0;




  /**
   * Maps the box's vertical extent into coordinates relative to startY and clips it to the region
   * [startY, endY]. Results go out through the one-element arrays. contained[0] true means the box
   * lies wholly above or below the region, and renderPage then skips it. Example: startY 100, endY
   * 300, box y 250 height 100 gives drawStartY 150 and drawEndY clamped to 200.
   */
  void clipBox(Box box, int startY, int endY, int[] drawStartY, int[] drawEndY, boolean[] contained)
  {
    // On a null box the output arrays keep whatever values the caller put in them.
    if( box == null ) return;

    // Offsets are relative to startY and may be negative or beyond the region until clamped below.
    drawStartY[0] = box.getY()-startY;
    drawEndY[0] = box.getY()+box.getHeight()-startY;

    // Check for boxes that do not overlap the section.
    if( ((box.getY() <= startY) && (box.getY()+box.getHeight() <= startY)
        ||
        ((box.getY() >= endY) && (box.getY()+box.getHeight() >= endY ))
      ))
    {
      // Touching an edge counts as outside: a box ending exactly at startY, or starting exactly at
      // endY, is marked and skipped.
      contained[0] = true;
    }
    else
    {
      // The box may be fully contained, or overlap the section region.
      contained[0] = false;
      // Clamp the top to the region's top edge, which is 0 in relative coordinates.
      if( box.getY() <= startY)
      {
        drawStartY[0] = 0;
      }
      // Clamp the bottom to the region's height.
      if( box.getY()+box.getHeight() >= endY )
      {
        drawEndY[0] = endY-startY;
      }
    }

  }



  /**
   * Works like clipBox. Lines with height that overlap the region are drawn, clamped to the region.
   * Lines with height are marked as outside when they lie wholly above or below the region.
   */
  void clipLine(Line line, int startY, int endY, int[] drawStartY, int[] drawEndY, boolean[] contained)
  {
    if( line == null ) return;

    drawStartY[0] = line.getY()-startY;
    drawEndY[0] = line.getY()+line.getHeight()-startY;

    // A horizontal line has a single Y, so it is either outside or inside and needs no clamping.
    if( line.getHeight() == 0 )
    {
      // Horizontal Line
      // Check for lines that do not overlap the section.
      if( ((line.getY() <= startY) && (line.getY()+line.getHeight() <= startY)
          ||
          ((line.getY() >= endY) && (line.getY()+line.getHeight() >= endY ))
        ))
      {
        contained[0] = true;
      }
      else
      {
        // The line may be fully contained, or overlap the section region.
        contained[0] = false;
      }
    }
    else
    {
      // Not a horizontal line.
      contained[0] = (line.getY()+line.getHeight() <= startY) || (line.getY() >= endY);
      if( line.getY() <= startY)
      {
        drawStartY[0] = 0;
      }
      if( line.getY()+line.getHeight() >= endY )
      {
        drawEndY[0] = endY-startY;
      }
    }

  }





  /**
   * Writes the included vertical region of the page into startArray[0] and endArray[0]. The start
   * is the summed height of page headers on pages after the first. The end is the start plus the
   * body height, which excludes page footers and underlays, or on the last page the bottom edge of
   * the final section. Example: page 2 with a header of 50, body sections of 200 and 300, and a
   * footer of 40 gives start 50 and end 550. page.getSections() must not return null.
   */
  void computePageBounds(Page page, int startArray[], int endArray[])
  {
    startArray[0] = 0;
    endArray[0] = 0;
    int sectionsSize = 0;

    Sections sections = page.getSections();
    int sectionCount = sections.getCount();
    for( int j=0; j<sectionCount; j++)
    {
      Section section = sections.getSection(j);

      // On page 1 the page header falls through to the last branch and counts as body height.
      if( (page.getPageNumber() != 1) && section.getSectionType() == AreaSectionKind.pageHeader )
      {
        // Page headers after the first page lie before the included region.
        startArray[0] += section.getHeight();
      }

      else if ((section.getSectionType() == AreaSectionKind.pageFooter) || section.isUnderlay())
      {
        // skip page footer sections and underlay sections during the calculation.
      }
      else
      {
        // Not page header or unlderlay section, so this section should be contributing
        // to the real height of this page.
        sectionsSize += section.getHeight();
      }
    }
    // The last page takes the final section as its footer and uses its bottom edge, not the
    // running sum.
    if( page.isLastPage() )
    {
      // If it is the last page, we need to make sure we get the
      // actual page footer, which may not start at the end of
      // the normal body of the page.
      ReportObjectBase pageFooter = sections.getSection(sections.getCount()-1);

      endArray[0] = pageFooter.getY()+pageFooter.getHeight();
    }
    else
    {
      endArray[0] = startArray[0] + sectionsSize;
    }

  }




  int getRenderedHeight()
  {
    return renderedHeight;
  }




  /**
   * Renders only for a ReportPageRenderer; for any other renderer nothing is written. Boxes are
   * drawn first, then grid lines, then sections, so each layer sits over the previous one. The
   * page's width and rendered height are added to the renderer's running HTML page size. If the
   * page has no box or line collection, that layer is skipped.
   */
  void renderPage(Page page, ReportContentRenderer renderer, CrystalHtmlTextWriter writer) throws IOException, ReportSDKExceptionBase
  {
    if( renderer instanceof ReportPageRenderer == false  ) return;
    // Subclasses marked with PageRendererMarker are embedded in other output and get no body tags.
    if( this instanceof PageRendererMarker == false )
    {
      writer.write("\r\n<body onload=\"CrystalDoOnLoad()\">");
    }

    // Start out rendered height at zero.
    setRenderedHeight(0);

    int startInclude=0;
    int endInclude=0;

    int pagePlacementX = ((ReportPageRenderer)renderer).getPageXOffset();
    int pagePlacementY = ((ReportPageRenderer)renderer).getPageYOffset();

int startArray[] = new int[1];
    int endArray[] = new int[1];
    startArray[0] = 0;
    endArray[0] = 0;
    // When the renderer draws page sections itself, no bounds are computed. Every box and line is
    // then drawn at its own absolute position.
    if( ((ReportPageRenderer)renderer).getNeedRenderPageSection() == false )
    {
      computePageBounds(page, startArray, endArray);
    }

    // Draw the boxes first, as they can be underlay behind other objects.
    BoxRenderer boxRenderer = new BoxRenderer();
    boxRenderer.setLeft(pagePlacementX);
    boxRenderer.setTop(pagePlacementY);
    boxRenderer.setRight(pagePlacementX + page.getWidth());
    boxRenderer.setBottom(pagePlacementY + page.getHeight());

    int totalBoxes;
    Boxes pageBoxes = page.getBoxes();
    totalBoxes = ( pageBoxes == null ) ? 0 : pageBoxes.getCount();
    for( int k=0; k<totalBoxes; k++)
    {

      Box box = pageBoxes.getBox(k);
      if( box != null )
      {
        boolean contained[] = new boolean[1];
        contained[0] = false;
        int drawStartY[] = new int[1];
        // These absolute values are used unchanged when no clipping is done.
        drawStartY[0] = box.getY();
        int drawEndY[] = new int[1];
        drawEndY[0] = box.getY()+box.getHeight();

        if( ((ReportPageRenderer)renderer).getNeedRenderPageSection() == false )
        {
          // Included hight is known.  Compute the portion of the box that is within the
          // included section.
          clipBox(box, startArray[0], endArray[0], drawStartY, drawEndY, contained);
        }

        // contained means outside the included region here, so only overlapping boxes are drawn.
        if( contained[0] == false )
        {
          // Draw a box version that is clipped to print fully within the bounds of the section.
          int boxStartYSaved = box.getY();
          int boxEndYSaved =  box.getY()+box.getHeight();
          int boxY = drawStartY[0];
          int boxHeight = drawEndY[0] - drawStartY[0];
          box.setY(boxY);
          box.setHeight(boxHeight);

          boxRenderer.render(box, renderer, writer);
          box.setY(boxStartYSaved);
          box.setHeight(boxEndYSaved - boxStartYSaved);
        }
      }

    }


    // Draw the grid lines over top of the boxes, as they are always
    // on top.
    GridLineRenderer gridRenderer = new GridLineRenderer();
    gridRenderer.setLeft(pagePlacementX);
    gridRenderer.setTop(pagePlacementY);
    gridRenderer.setRight(pagePlacementX + page.getWidth());
    gridRenderer.setBottom(pagePlacementY + page.getHeight());

    int totalLines;
    Lines pageLines = page.getLines();
    totalLines = ( pageLines == null ) ? 0 : pageLines.getCount();
    for( int k=0; k<totalLines; k++)
    {

      Line line = pageLines.getLine(k);
      if( line != null )
      {
        boolean contained[] = new boolean[1];
        contained[0] = false;
        int drawStartY[] = new int[1];
        drawStartY[0] = line.getY();
        int drawEndY[] = new int[1];
        drawEndY[0] = line.getY()+line.getHeight();

        if( ((ReportPageRenderer)renderer).getNeedRenderPageSection() == false )
        {
          // Included hight is known.  Compute the portion of the line that is within the
          // included section.
          clipLine(line, startArray[0], endArray[0], drawStartY, drawEndY, contained);
        }

        if( contained[0] == false )
        {
          // Draw a line version that is clipped to print fully within the bounds of the section.
          int lineStartYSaved = line.getY();
          int lineEndYSaved =  line.getY()+line.getHeight();
          int lineY = drawStartY[0];
          int lineHeight = drawEndY[0] - drawStartY[0];
          line.setY(lineY);
          line.setHeight(lineHeight);

          gridRenderer.render(line, renderer, writer);
          line.setY(lineStartYSaved);
          line.setHeight(lineEndYSaved - lineStartYSaved);
        }
      }

    }


    // Generate the Section HTML objects.
    int i;
    Sections sections = page.getSections();
    int yOffset = 0;
    SectionRenderer sectionRenderer = new SectionRenderer();

    // The width added to the HTML page is taken from the first section only. It is 0 when there
    // are no sections.
    int sw = 0;
    if( sections != null )
    {
      if(   sections.getCount() > 0 )
      {
        if( sections.getSection(0) != null )
        {
          sw = sections.getSection(0).getWidth();
        }
      }
    }
    ((ReportPageRenderer)renderer).setHtmlPageWidth(((ReportPageRenderer)renderer).getHtmlPageWidth() + sw);

    // The rendered height is the bottom edge of the lowest drawn section, not a sum of heights.
    int maxHeight = 0;
    int sectionCount = sections.getCount();
    for (i=0; i<sectionCount; i++) {
      // Loop through the sections and render each one.
      Section section = sections.getSection(i);

      // Because && binds tighter than ||, the condition is: render all sections, or the section is
      // neither a header on a later page nor a footer on a page that is not the last.
      if( (((ReportPageRenderer)renderer).getNeedRenderPageSection() == true ) ||
          ((page.getPageNumber() == 1) || section.getSectionType() != AreaSectionKind.pageHeader)
          && ((page.isLastPage() == true || section.getSectionType() != AreaSectionKind.pageFooter ))
        ){

        if( maxHeight < (section.getY() + section.getHeight()))
        {
          // Measure the full height of the rendered page.
          maxHeight = section.getY() + section.getHeight();
          setRenderedHeight( maxHeight );
        }

        sectionRenderer.setYOffset(yOffset);
        sectionRenderer.render(section, renderer, writer);

      }
      else
      {
        // Skipped header or footer heights shift the following sections.
        yOffset += section.getHeight();
      }
    }

    ((ReportPageRenderer)renderer).setHtmlPageHeight( ((ReportPageRenderer)renderer).getHtmlPageHeight() + getRenderedHeight() );
    if( this instanceof PageRendererMarker == false )
    {
      writer.write("\r\n</body>");
    }

  }


  void setRenderedHeight(int h)
  {
    renderedHeight = h;
  }


}
