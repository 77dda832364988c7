/*
 * Writes the HTML and client-side script for a toolbar list shown as a drop-down menu. renderMenu
 * emits a container span and a loadMenu function. It builds the menu through writeMenuItems when
 * the items fit in one menu, or through writeMenu when they must be split into numbered submenus,
 * then writes the anchor whose mouse-over shows the menu. Both paths build their script through
 * menuHeaderScript and menuItemScript. Every name is derived from the list's menu number, so the
 * container id, the function name and the window variable stay matched.
 */
package com.dranetor.report.htmlrender;

import com.dranetor.report.web.CrystalCommandBuilder;
import com.dranetor.report.web.shared.CrystalReportViewerResourceManager;
import com.dranetor.report.web.shared.StaticStrings;
import com.dranetor.sdk.occa.report.toolbar.ToolbarControlBase;
import com.dranetor.sdk.occa.report.toolbar.ToolbarList;
import com.dranetor.sdk.occa.report.toolbar.ToolbarListItemCollection;

import java.io.IOException;

class MenuToolbarWriter extends ToolbarRendererBase
{
  /**
   * Builds one addMenuItem call. The label is inserted without quotes, so callers pass either an
   * already quoted string or the name of a submenu variable. The command is always wrapped in
   * double quotes.
   */
  private String menuItemScript( String menuName, String escapedName, String command )
  {
    StringBuffer escapedNameWithQuotes = new StringBuffer();
    escapedNameWithQuotes.append("    ");
    escapedNameWithQuotes.append( menuName );
    escapedNameWithQuotes.append(".addMenuItem( ");
    escapedNameWithQuotes.append( escapedName );
    escapedNameWithQuotes.append(", \"");
    escapedNameWithQuotes.append( command);
    escapedNameWithQuotes.append("\");\r\n");

    return escapedNameWithQuotes.toString();
  }

  /**
   * Builds the assignment that creates the menu as a window property named menuName. The label
   * goes inside double quotes as given, the size comes from the list, and the font, size 11 and
   * colors are fixed.
   */
  private String menuHeaderScript( String menuName, String escapedName, ToolbarList list )
  {
    StringBuffer escapedNameWithQuotes = new StringBuffer();
    escapedNameWithQuotes.append("    window.");
    escapedNameWithQuotes.append( menuName );
    escapedNameWithQuotes.append(" = new Menu( \"");
    escapedNameWithQuotes.append( escapedName );
    escapedNameWithQuotes.append("\", ");
    escapedNameWithQuotes.append( list.getWidthAndUnit() );
    escapedNameWithQuotes.append(", ");
    escapedNameWithQuotes.append( list.getHeightAndUnit() );
    escapedNameWithQuotes.append(", \"Arial, verdana, Helvetica, sans-serif\", 11, \"#000000\", \"#ffffff\", \"#ffffff\", \"#000000\");\r\n");

    return escapedNameWithQuotes.toString();
  }

  void renderMenu(ToolbarRenderer base, ToolbarControlBase control, CrystalHtmlTextWriter writer) throws IOException
  {
    // Any other renderer or control type is rejected with a localized error rather than skipped.
    if (base instanceof MenuToolbarRenderer && control instanceof ToolbarList)
    {
      int menuNumber;
      MenuToolbarRenderer renderer = (MenuToolbarRenderer)base;
      ToolbarList list = (ToolbarList)control;

      // Every id, function and variable below is suffixed with this number; for example, 3 gives
      // menu3Container, loadMenu3 and window.menu3.
      menuNumber = list.getMenuNumber();

      writer.write("<div style=\"position:absolute;z-index:400;\">");

      writer.write( new StringBuffer().append("<span id=\"menu").append(menuNumber).append("Container\"></span>\r\n").toString() );

      writer.write("<script language=\"JavaScript\"> \r\n");
      writer.write("<!-- \r\n");
      writer.write( new StringBuffer().append("function loadMenu").append(menuNumber).append("() {\r\n").toString() );
      // The generated function returns at once if the menu object already exists, so calling it
      // twice does not build the menu twice.
      writer.write( new StringBuffer().append("    if( window.menu").append(menuNumber).append(" ) return; \r\n").toString() );

      // With no item collection, the function body holds only the guard and no writeMenus call is
      // emitted.
      if (list.getListItems() != null)
      {
        // A limit of zero means no limit, and a limit above the item count also fits in one menu.
        // A limit equal to the count goes to writeMenu instead: 5 items with a limit of 5 yield a
        // single submenu.
        if ((list.getMaxItemsPerMenu() == 0) || (list.getMaxItemsPerMenu() > list.getListItems().size()))
        {
          this.writeMenuItems(list, writer, list.getListItems(), new StringBuffer().append("menu").append(menuNumber).toString(), list.getName(), renderer);
        }
        else
        {
          this.writeMenu(list, base, writer);
        }


        // Runs after the menu objects are built and attaches them to the container span written
        // above.
        writer.write( new StringBuffer().append("    window.menu").append(menuNumber).append(".writeMenus( document.getElementById('menu").append(menuNumber).append("Container') );\r\n").toString() );
      }

      writer.write("}\r\n");
      writer.write("//-->\r\n");
      writer.write("</script>\r\n");
      // Calls the function right after defining it, so the menu is built as the page loads.
      writer.write( new StringBuffer().append("<script language=\"JavaScript\">loadMenu").append(menuNumber).append("();</script>\r\n").toString() );

      // Ends the enclosing table cell and starts another one for the anchor.
      writer.write("</td><td>\r\n");

      // Hovering calls FW_showMenu with the menu object and the list's left and top values; moving
      // the mouse away calls FW_startTimeout.
      writer.write("<a onMouseOut=\"FW_startTimeout();\" ");
      writer.write("onMouseOver=\"window.FW_showMenu(window.menu");
      writer.write(new StringBuffer().append(menuNumber).append(", ").toString());

      writer.write( String.valueOf( list.getLeft() ) );

      writer.write(", ");
      writer.write( String.valueOf( list.getTop() ) );
      writer.write(")\">");

      // The anchor shows the image when an image name is set, else the display name, else the list
      // name. The image path is the prefix, the name and the suffix joined.
      if (list.getImageName() != null)
      {
        writer.write("<img name=\"");
        writer.write(list.getName());
        writer.write("Image\" src=\"");
        writer.write(base.getImagePrefix());
        writer.write(list.getImageName());
        writer.write(base.getImageSuffix());
        writer.write("\">");
      }
      else
      {
        if (list.getDisplayName() != null)
        {
          writer.write("<span>");
          writer.write(list.getDisplayName());
          writer.write("</span>");
        }
        else
        {
          writer.write("<span>");
          writer.write(list.getName());
          writer.write("</span>");
        }
      }
      writer.write("</a>\r\n");

        writer.write("</div>\r\n");
        menuNumber++;
      }
      else
      {
        throw new IllegalArgumentException(
            CrystalReportViewerResourceManager.getString("Error_InvalidToolbarControl", base.getLocale()));
      }

  }


  /**
   * Writes the menu header, one addMenuItem call per item in col, and hideOnMouseOut. A null col
   * still yields a menu with just the header and hideOnMouseOut.
   */
  protected void writeMenuItems(ToolbarList list, CrystalHtmlTextWriter writer, ToolbarListItemCollection col, String menuName, String displayName, ToolbarRenderer renderer) throws IOException
  {
      writer.write( menuHeaderScript( menuName, displayName, list ) );


      if( col != null )
    {
      // One command builder is taken from the renderer and used for every item.
      CrystalCommandBuilder cmd = renderer.getCommandBuilder();
      for (int i = 0; i < col.size(); i++)
      {
        // The label is escaped for a double-quoted script string and then quoted, so it can be
        // passed as-is to menuItemScript.
        String escapedString = StaticStrings.escapeForInDoubleQuote(col.get(i).getDisplayName());
        StringBuffer escapedNameWithQuotes = new StringBuffer(escapedString.length()+10);
        escapedNameWithQuotes.append("\"");
        escapedNameWithQuotes.append( escapedString );
        escapedNameWithQuotes.append("\"");
        StringBuffer tmpBuf = new StringBuffer();

        // Client-side lists build the command from the optional prefix and suffix around the
        // label, which is escaped a second time here. Server-side lists use a command string
        // carrying the toolbar action and the item index.
        if(list.isClientSide() == true)
        {
          if(list.getClientSidePrefix() != null)
        tmpBuf.append(list.getClientSidePrefix());
          tmpBuf.append( StaticStrings.escapeForInDoubleQuote( escapedString ) );
          if(list.getClientSideSuffix() != null)
        tmpBuf.append(list.getClientSideSuffix());
        }
        else
        {
          cmd.addNameValuePair("tb", list.getAction());
          // The index is the position within col, so inside a submenu it counts from 0 again. With
          // a limit of 10, the item at overall position 12 is sent as 2.
          cmd.addNameValuePair("index", Integer.toString(i));
          tmpBuf.append( cmd.getCommandString() );

        }

        writer.write( menuItemScript( menuName, escapedNameWithQuotes.toString(), tmpBuf.toString() ) );

      }
    }

    writer.write( new StringBuffer().append("    ").append( menuName ).append(".hideOnMouseOut=true;\r\n").toString() );

  }

  /**
   * Only reached when the limit is positive and no larger than the item count, so the division
   * below never divides by zero.
   */
  protected void writeMenu(ToolbarList list, ToolbarRenderer base, CrystalHtmlTextWriter writer) throws IOException
  {
    int i;
    ToolbarListItemCollection items = list.getListItems();
    // Rounds up so a partial last group still gets its own submenu: 23 items with a limit of 10
    // give 3.
    int numberOfMenus = (int) Math.ceil((double)items.size() / (double)list.getMaxItemsPerMenu());
    int menuNumber = list.getMenuNumber();

    ToolbarListItemCollection subMenu = new ToolbarListItemCollection();
    for (i = 0; i < numberOfMenus; i++)
    {
      // Submenus are named menuN_i, and each is written as a complete menu through writeMenuItems.
      String menuName = new StringBuffer().append("menu").append(menuNumber).append("_").append(i).toString();
      // g is the first item and w the end clamped to the item count. For 23 items and a limit of
      // 10, the third group has g 20, h 30 and w 23, and is labelled "20 - 23".
      int g = i * list.getMaxItemsPerMenu();
      int h = (i + 1) * list.getMaxItemsPerMenu();
      int w = h;
      if (w > items.size())
          w = items.size();
      // The single collection is cleared and refilled for each group. This works because
      // writeMenuItems writes it out before the next iteration.
      subMenu.clear();
      for (int j = g; j < w; j++)
            subMenu.add( items.get(j) );
      this.writeMenuItems(list, writer, subMenu, menuName, new StringBuffer().append(g).append(" - ").append(w).toString(), base);

    }

    // The parent menu is written after its submenus because its addMenuItem calls refer to the
    // submenu window variables by name, and those must already exist when the script runs.
    String menuName = new StringBuffer().append("menu").append(menuNumber).toString();

    writer.write( menuHeaderScript( menuName, list.getDisplayName() != null ? list.getDisplayName() : list.getName(), list ) );

    for (i = 0; i < numberOfMenus; i++)
    {
        String menuItemName = new StringBuffer().append(menuName).append("_").append(i).toString();
        // Each entry's label is the submenu variable itself, and its command is empty.
        writer.write( menuItemScript( menuName, menuItemName, "" ) );
    }

      writer.write( new StringBuffer().append("    ").append( menuName ).append(".hideOnMouseOut=true;\r\n").toString() );

      // Sets the icon shown beside entries that open a submenu, built from the renderer's image
      // prefix and suffix.
      writer.write( new StringBuffer().append("    ").append(menuName).append(".childMenuIcon=\"").toString() );
    writer.write(base.getImagePrefix());
    writer.write("mblackarrow.gif");
    writer.write(base.getImageSuffix());
    writer.write("\";\r\n");

  }


}
