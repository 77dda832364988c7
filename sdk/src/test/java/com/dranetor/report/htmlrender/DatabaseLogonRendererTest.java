/*
 * Exercises DatabaseLogonRenderer, which turns a ConnectionInfos list into a logon form for the
 * connections that have no password. A stub ServerControl named viewer1 supplies the device. The
 * renderer is wired with the same name, a CrystalCommandBuilder over that control, an English
 * locale and a resource prefix, and then writes to a StringWriter. The tests cover field names
 * built from server and database, HTML escaping, the browser-dependent copy of the user name into
 * a hidden field, and rejection of other content.
 */
package com.dranetor.report.htmlrender;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.report.web.CrystalCommandBuilder;
import com.dranetor.report.web.ServerControl;
import com.dranetor.report.web.shared.DeviceInfo;
import com.dranetor.sdk.occa.report.data.ConnectionInfo;
import com.dranetor.sdk.occa.report.data.ConnectionInfoKind;
import com.dranetor.sdk.occa.report.data.ConnectionInfos;

import java.io.StringWriter;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class DatabaseLogonRendererTest
{
    /**
     * Returns the device passed to its constructor from getDeviceInfo; onLoad does nothing.
     */
    static class Control extends ServerControl
    {
        private final DeviceInfo device;

        Control(DeviceInfo device)
        {
            this.device = device;
        }

        protected void onLoad()
        {
        }

        protected DeviceInfo getDeviceInfo()
        {
            return device;
        }
    }

    /**
     * The browser type is the only thing that varies between tests. It decides how the user name
     * is copied into the hidden field, as the two rendering tests show.
     */
    private static DatabaseLogonRenderer renderer(int browserType)
    {
        DeviceInfo device = new DeviceInfo(browserType, "text/html", true, false);
        Control control = new Control(device);
        control.setName("viewer1");
        DatabaseLogonRenderer renderer = new DatabaseLogonRenderer();
        renderer.setControlName("viewer1");
        renderer.setCommandBuilder(new CrystalCommandBuilder(control, CrystalCommandBuilder.CASE_NORMAL));
        renderer.setLocale(Locale.ENGLISH);
        renderer.setResourcePrefix("/viewer/");
        renderer.setDevice(device);
        return renderer;
    }

    /**
     * Kind 1 stores server and database under Server Name and Database Name, and any other kind
     * stores them under the QE_ keys. A null password is what marks the connection for prompting.
     */
    private static ConnectionInfo connection(int kind, String server, String database, String password)
    {
        ConnectionInfo info = new ConnectionInfo();
        info.setKind(ConnectionInfoKind.from_int(kind));
        if (kind == 1)
        {
            info.getAttributes().put("Server Name", server);
            info.getAttributes().put("Database Name", database);
        }
        else
        {
            info.getAttributes().put("QE_ServerDescription", server);
            info.getAttributes().put("QE_DatabaseType", database);
        }
        info.setPassword(password);
        return info;
    }

    /** The logon prompt a viewer shows for a report whose database needs credentials. */
    @Test
    void rendersLogonPromptForConnectionsWithoutPassword() throws Exception
    {
        ConnectionInfos infos = new ConnectionInfos();
        // The server name holds markup characters. The legend escapes them, while field names drop
        // them, so db<1> plus Sales gives the suffix db1Sales.
        infos.add(connection(1, "db<1>", "Sales", null));
        // This connection has a password, so none of its text may appear, which the last assertion
        // checks through HR.
        infos.add(connection(1, "db2", "HR", "secret"));

        StringWriter out = new StringWriter();
        renderer(DeviceInfo.BrowserIE6Up).render(infos, out);
        String html = out.toString();

        assertTrue(html.contains("<legend>&nbsp;&nbsp;db&lt;1&gt; - Sales</legend>"), html);
        assertTrue(html.contains("name=\"User-db1Sales\""), html);
        assertTrue(html.contains("TYPE=\"Password\" title=\"Password:\" name=\"Password-db1Sales\""), html);
        assertTrue(html.contains("<INPUT TYPE=\"Hidden\" NAME=\"HiddenUser-db1Sales\" VALUE=\"\">"), html);
        // On IE6 and later the user name is copied into the hidden field through
        // encodeURIComponent.
        assertTrue(html.contains("inform[\"HiddenUser-db1Sales\"].value = encodeURIComponent(inform[\"User-db1Sales\"].value);"), html);
        assertTrue(html.contains("src=\"/viewer/js/prompts.js\""), html);
        assertTrue(html.contains("javascript:CrystalEvent('viewer1', 'crprompt=logon')"), html);
        assertTrue(html.contains("document.getElementById(\"viewer1CrystalForm\")"), html);
        assertTrue(html.contains("<span class=\"promptMessage\">Database Logon</span>"), html);
        assertFalse(html.contains("HR"), "a connection with a password is not prompted for");
    }

    @Test
    void otherKindsUseQueryEngineLabelsAndOldBrowsersCopyUnescaped() throws Exception
    {
        ConnectionInfos infos = new ConnectionInfos();
        // Kind 5 takes the else branch, so the labels read Server and Database type. The space in
        // ODBC source is dropped from the field names.
        infos.add(connection(5, "ODBC source", "Warehouse", null));

        StringWriter out = new StringWriter();
        renderer(DeviceInfo.BrowserSafari1).render(infos, out);
        String html = out.toString();

        assertTrue(html.contains("<span class=\"promptingText\">Server:</span>"), html);
        assertTrue(html.contains("Database type:"), html);
        // Safari 1 copies the value in bare parentheses, with no encoding.
        assertTrue(html.contains("inform[\"HiddenUser-ODBCsourceWarehouse\"].value = (inform[\"User-ODBCsourceWarehouse\"].value);"), html);
    }

    @Test
    void rejectsOtherContent()
    {
        // Any content other than ConnectionInfos fails with this exact message.
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> renderer(DeviceInfo.BrowserIE6Up).render("x", new StringWriter()));
        assertEquals("The content cannot be rendered by this renderer.", e.getMessage());
    }
}
