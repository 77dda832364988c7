/*
 * Tests ToolbarRenderer, which writes a Toolbar's buttons, separators, labels, text boxes and
 * lists as cells of one table row. Each control's action becomes a CrystalEvent call for viewer1
 * built by a CrystalCommandBuilder, and image names are joined to the renderer's image prefix. The
 * tests also cover disabled and client-side buttons, the outer div that hides overflow, the order
 * of the four render events with their one-listener limit, and rejection of other content.
 */
package com.dranetor.report.htmlrender;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.report.web.CrystalCommandBuilder;
import com.dranetor.report.web.ServerControl;
import com.dranetor.report.web.shared.DeviceInfo;
import com.dranetor.sdk.occa.report.toolbar.Toolbar;
import com.dranetor.sdk.occa.report.toolbar.ToolbarButton;
import com.dranetor.sdk.occa.report.toolbar.ToolbarLabel;
import com.dranetor.sdk.occa.report.toolbar.ToolbarList;
import com.dranetor.sdk.occa.report.toolbar.ToolbarListItemCollection;
import com.dranetor.sdk.occa.report.toolbar.ToolbarSeparator;
import com.dranetor.sdk.occa.report.toolbar.ToolbarTextBox;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;
import java.util.Locale;
import java.util.TooManyListenersException;

import org.junit.jupiter.api.Test;

class ToolbarRendererTest
{
    /**
     * Shared by the control and the renderer, so both see the same IE6 device.
     */
    private static final DeviceInfo IE6 = new DeviceInfo(DeviceInfo.BrowserIE6Up, "text/html", true, false);

    /** A viewer control as far as the command builder needs one: a name and a device. */
    static class Control extends ServerControl
    {
        protected void onLoad()
        {
        }

        protected DeviceInfo getDeviceInfo()
        {
            return IE6;
        }
    }

    /**
     * The control is named viewer1, and every event call in the output carries that name as its
     * first argument.
     */
    private static ToolbarRenderer renderer()
    {
        Control control = new Control();
        control.setName("viewer1");
        ToolbarRenderer renderer = new ToolbarRenderer();
        renderer.setCommandBuilder(new CrystalCommandBuilder(control, CrystalCommandBuilder.CASE_NORMAL));
        renderer.setImagePrefix("/res/images/toolbar/");
        renderer.setDevice(IE6);
        renderer.setLocale(Locale.ENGLISH);
        return renderer;
    }

    /**
     * Each button's action is its name, so a click sends tb= followed by that name. Every button
     * is 24 by 24 pixels.
     */
    private static ToolbarButton button(String name, String image, String tooltip)
    {
        ToolbarButton b = new ToolbarButton();
        b.setName(name);
        b.setAction(name);
        b.setImageName(image);
        b.setTooltip(tooltip);
        b.setWidth(24D, "px");
        b.setHeight(24D, "px");
        return b;
    }

    /** Renders the navigation part of a viewer toolbar, as the viewer builds it. */
    @Test
    void rendersViewerNavigationToolbar() throws Exception
    {
        Toolbar toolbar = new Toolbar();
        toolbar.setWidth(800D, "px");
        toolbar.setHeight(30D, "px");
        toolbar.setStyleClassName("crtoolbar");

        ToolbarButton next = button("next", "next.gif", "Next page");
        // A fly-over image adds onmouseover and onmouseout handlers that swap src between the two
        // files.
        next.setFlyOverImage("next_over.gif");
        toolbar.add(next);

        // A separator renders as an empty cell of its size.
        ToolbarSeparator spacer = new ToolbarSeparator();
        spacer.setWidth(16D, "px");
        spacer.setHeight(16D, "px");
        toolbar.add(spacer);

        ToolbarLabel label = new ToolbarLabel();
        label.setWidth(40D, "px");
        label.setHeight(23D, "px");
        // The label text is written as given, so its entities are not encoded a second time.
        label.setText("3&nbsp;/&nbsp;12+");
        toolbar.add(label);

        ToolbarTextBox text = new ToolbarTextBox();
        text.setName("gototext");
        text.setWidth(40D, "px");
        text.setHeight(23D, "px");
        text.setText("3");
        toolbar.add(text);
        ToolbarButton go = button("gotopage", "gotopage.gif", "Go to page");
        // Pairing the go button with the text box makes its event append the box's value, read by
        // id and passed through encodeURIComponent.
        go.setPartnerControl(text);
        toolbar.add(go);

        ToolbarList zoom = new ToolbarList();
        zoom.setName("zoom");
        zoom.setAction("zoom");
        zoom.setWidth(55D, "px");
        ToolbarListItemCollection items = new ToolbarListItemCollection();
        items.add("100%");
        items.add("50%");
        zoom.setListItems(items);
        // Index 1 marks the second option as selected; the onchange call sends whichever index is
        // chosen.
        zoom.setSelectedIndex(1);
        toolbar.add(zoom);

        StringWriter out = new StringWriter();
        renderer().render(toolbar, out);
        String html = out.toString();

        // Without allowContentOverflow, the table sits inside a div of the toolbar's width with
        // overflow hidden. The table carries the style class and the toolbar's height.
        assertTrue(html.startsWith("<div style=\"width:800px;overflow:hidden;\"><table class=\"crtoolbar\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\" height=\"30px\"><tr>"), html);
        assertTrue(html.contains("<a href=\"javascript:CrystalEvent('viewer1', 'tb=next')\" title=\"Next page\">"
            + "<img name=\"nextImage\" src=\"/res/images/toolbar/next.gif\" alt=\"Next page\" border=\"0\""
            + " onmouseover=\"this.src='/res/images/toolbar/next_over.gif'\" onmouseout=\"this.src='/res/images/toolbar/next.gif'\"></a>"), html);
        assertTrue(html.contains("<td width=\"16px\" height=\"16px\"></td>"), html);
        assertTrue(html.contains(">3&nbsp;/&nbsp;12+</td>"), html);
        assertTrue(html.contains("<input type=\"text\" id=\"gototext\" name=\"gototext\" value=\"3\""), html);
        // The & inside the attribute value comes out as &amp;.
        assertTrue(html.contains("'tb=gotopage&amp;text=' + encodeURIComponent(document.getElementById('gototext').value) )"), html);
        assertTrue(html.contains("onchange=\"javascript:CrystalEvent('viewer1', 'tb=zoom&amp;index=' + this.selectedIndex )\">"
            + "<option>100%</option><option selected>50%</option></select>"), html);
        // The output ends with a CRLF after the closing div.
        assertTrue(html.endsWith("</tr></table></div>\r\n"), html);
    }

    @Test
    void disabledAndClientSideButtons() throws Exception
    {
        Toolbar toolbar = new Toolbar();
        toolbar.setWidth(100D, "px");
        ToolbarButton refresh = button("refresh", "refreshd.gif", "Refresh");
        // A disabled button renders its image without a link.
        refresh.setEnable(false);
        toolbar.add(refresh);
        ToolbarButton export = button("exportdlg", "export.gif", "Export");
        export.setAction("javascript:doExport('exportdlg')");
        // A client-side button uses its action verbatim as the href instead of a CrystalEvent
        // call.
        export.setClientSide(true);
        toolbar.add(export);

        ToolbarRenderer renderer = renderer();
        // With overflow allowed, no wrapping div is written, so the output starts at the table.
        renderer.setAllowContentOverflow(true);
        StringWriter out = new StringWriter();
        renderer.render(toolbar, out);
        String html = out.toString();

        assertTrue(html.startsWith("<table"), html);
        assertTrue(html.contains("height=\"24px\"><img name=\"refreshImage\" src=\"/res/images/toolbar/refreshd.gif\" alt=\"Refresh\" border=\"0\"></td>"), html);
        assertTrue(html.contains("<a href=\"javascript:doExport('exportdlg')\" title=\"Export\">"), html);
    }

    @Test
    void firesRenderEventsAroundTheContentAndKeepsOneListenerEach() throws Exception
    {
        List<String> calls = new ArrayList<>();
        ToolbarRenderer renderer = renderer();
        // One listener is registered per event. The after-render listener also checks that the
        // event source is the renderer.
        renderer.addBeforeRenderEventListener(e -> calls.add("before"));
        renderer.addBeforeRenderContentEventListener(e -> calls.add("beforeContent"));
        renderer.addAfterRenderContentEventListener(e -> calls.add("afterContent"));
        renderer.addAfterRenderEventListener((EventObject e) -> calls.add("after:" + (e.getSource() == renderer)));

        Toolbar toolbar = new Toolbar();
        toolbar.setWidth(10D, "px");
        renderer.render(toolbar, new StringWriter());
        // The events fire in order: before, before content, after content, after.
        assertEquals(List.of("before", "beforeContent", "afterContent", "after:true"), calls);

        // A second listener for the same event throws TooManyListenersException. Removing the
        // first one frees the slot again.
        assertThrows(TooManyListenersException.class, () -> renderer.addBeforeRenderEventListener(e -> { }));
        renderer.removeBeforeRenderEventListener();
        renderer.addBeforeRenderEventListener(e -> { });
    }

    @Test
    void rejectsContentThatIsNoToolbar()
    {
        // Content that is not a Toolbar is refused with this exact message.
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> renderer().render("page", new StringWriter()));
        assertEquals("The content cannot be rendered by this renderer.", e.getMessage());
    }
}
