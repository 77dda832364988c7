package com.dranetor.stubs.ras;

import com.dranetor.sdk.occa.report.data.GroupPath;
import com.dranetor.sdk.occa.report.definition.AreaSectionKind;
import com.dranetor.sdk.occa.report.document.IPageMargins;
import com.dranetor.sdk.occa.report.document.IPrintOptions;
import com.dranetor.sdk.occa.report.exportoptions.ReportExportFormat;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Part of the report application server stand-in: its HTTP face for the desktop viewer's URL
 * channel, in place of the platform's web tier. A report URL is
 * {@code http://127.0.0.1:PORT/reports/NAME}, the report NAME of the reports folder
 * ({@code ras://reports/NAME}). The channel's GET requests ({@code ?viewer=java&vfmt=encp&...&cmd=...})
 * are answered from {@link ReportPages} in the viewer's page stream ({@link ViewerRecords}): a page
 * (get_pg; rfsh opens the report again first), the group tree (get_ttl: the top level and what lies
 * below the branch), the last page (get_lpg), the page of a group (nav), the first page from a
 * page holding a text (srch), the next text holding a word (bsrch), the group at a place of a page
 * (chrt_dd, map_dd); brch names the group that a drilled view shows. An export (export_fmt) is the
 * file that {@link ReportExporter} makes. A failure is an error record.
 */
public class ViewerHttpServer
{
    private static final int FAILED = -2147467259;
    private static final String PREFIX = "/reports/";

    private final ReportStore store;
    private final HttpServer server;
    private final ExecutorService workers = Executors.newCachedThreadPool();
    private final Map<String, ServerDocument> open = new HashMap<String, ServerDocument>();

    public ViewerHttpServer(int port, ReportStore store) throws IOException
    {
        this.store = store;
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext(PREFIX, this::serve);
        server.setExecutor(workers);
    }

    public ViewerHttpServer start()
    {
        server.start();
        return this;
    }

    public void stop()
    {
        server.stop(0);
        workers.shutdownNow();
    }

    public int getPort()
    {
        return server.getAddress().getPort();
    }

    private void serve(HttpExchange exchange) throws IOException
    {
        Map<String, String> query = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : (raw != null) ? raw.split("&") : new String[0])
        {
            int eq = pair.indexOf('=');
            query.put(decode((eq < 0) ? pair : pair.substring(0, eq)), (eq < 0) ? "" : decode(pair.substring(eq + 1)));
        }
        String path = "ras://reports/" + exchange.getRequestURI().getPath().substring(PREFIX.length());
        String cmd = query.getOrDefault("cmd", "");
        String contentType = cmd.equals("export") ? "application/octet-stream" : cmd.equals("get_ttl") ? "application/x-etf" : "application/x-epf";
        byte[] answer;
        try
        {
            answer = answer(path, cmd, query);
        }
        catch (ReportSDKException | RuntimeException e)
        {
            int code = (e instanceof ReportSDKException) ? ((ReportSDKException) e).errorCode() : FAILED;
            answer = new ViewerRecords("").error(code, String.valueOf(e.getMessage())).toBytes();
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(answer);
        }
    }

    /** The answer to the command for the report at the path. */
    private synchronized byte[] answer(String path, String cmd, Map<String, String> query) throws ReportSDKException
    {
        ServerDocument document = open.get(path);
        if (document == null || cmd.equals("rfsh"))
        {
            document = store.open(path);
            open.put(path, document);
        }
        GroupPath branch = new GroupPath();
        branch.fromString(query.get("brch"));
        ReportPages pages = new ReportPages(document, branch);
        int page = number(query.get("page"));
        String text = query.getOrDefault("text", "");
        ViewerRecords records = new ViewerRecords(pages.getTitle());
        switch (cmd)
        {
            case "get_pg":
            case "rfsh":
                return page(pages, records, Math.max(page, 1)).toBytes();
            case "get_ttl":
                return tree(new ReportPages(document, null), records, pages.getView()).toBytes();
            case "get_lpg":
                return records.result(pages.getPageCount(), 0, "", null).toBytes();
            case "nav":
                return records.result(pages.findGroup(path(query.get("grp"))), 0, "", path(query.get("grp"))).toBytes();
            case "srch":
                return records.result(pages.findText(text, page), 0, "", null).toBytes();
            case "bsrch":
                return word(pages, records, text, Math.max(page, 1), number(query.get("section"))).toBytes();
            case "chrt_dd":
            case "map_dd":
                String[] at = query.getOrDefault("coord", "0-0").split("-");
                int[] margins = margins(pages);
                int[] group = pages.groupAt(page, number(at[0]) + margins[1], number(at[at.length - 1]) + margins[0]);
                ReportPages.Group found = (group != null) ? pages.getGroup(group) : null;
                return records.result((found != null) ? found.startPage : 0, 0, (found != null) ? found.name : "", group).toBytes();
            case "export":
                return ReportExporter.export(pages, format(query.getOrDefault("export_fmt", "")), null);
            default:
                throw new ReportSDKException(FAILED, "Command \"" + cmd + "\" is not served by this report application server stand-in");
        }
    }

    /**
     * The page's records: its information, each line of each object's text in its box, and an
     * area over each group header to drill into the group.
     */
    private static ViewerRecords page(ReportPages pages, ViewerRecords records, int number)
    {
        ReportPages.Page page = pages.getPage(number);
        int[] margins = margins(pages);
        records.pageInfo(page.number, pages.getPageCount(), page.number == pages.getPageCount(), pages.getPageWidth(), pages.getPageHeight(),
            margins[0], margins[1], margins[2], margins[3]);
        for (Text text : texts(page))
        {
            records.text(text.x, text.y, text.width, text.height, text.text);
        }
        for (ReportPages.Band band : page.bands)
        {
            if (band.kind == AreaSectionKind.groupHeader && band.path.length > 0)
            {
                records.area(1, band.x, band.y, band.width, band.height, "", "Double-click to drill down into " + band.groupName,
                    band.groupName, "", band.path);
            }
        }
        return records;
    }

    /** A line of an object's text in its box on the page. */
    private record Text(int x, int y, int width, int height, String text)
    {
    }

    /** The texts of a page in print order, a line of an object's text each. */
    private static List<Text> texts(ReportPages.Page page)
    {
        List<Text> texts = new ArrayList<Text>();
        for (ReportPages.Band band : page.bands)
        {
            for (ReportPages.Item item : band.items)
            {
                String[] lines = item.text.split("\n", -1);
                int height = item.height / lines.length;
                for (int l = 0; l < lines.length; l++)
                {
                    texts.add(new Text(band.x + item.x, band.y + item.y + l * height, item.width, height, lines[l]));
                }
            }
        }
        return texts;
    }

    /** The groups of the top level, then the subgroups of each group along the branch. */
    private static ViewerRecords tree(ReportPages pages, ViewerRecords records, int[] branch)
    {
        List<ReportPages.Group> level = pages.getGroupTree();
        for (int depth = 0; level != null; depth++)
        {
            for (ReportPages.Group group : level)
            {
                records.group(group.path, group.name, group.startPage, !group.children.isEmpty());
            }
            ReportPages.Group next = (depth < branch.length && branch[depth] < level.size()) ? level.get(branch[depth]) : null;
            level = (next != null) ? next.children : null;
        }
        return records;
    }

    /** The first text from the word after the given one of the page on that holds the word (case ignored). */
    private static ViewerRecords word(ReportPages pages, ViewerRecords records, String word, int page, int from)
    {
        String wanted = word.toLowerCase(Locale.ROOT);
        for (int p = page; p <= pages.getPageCount(); p++)
        {
            List<Text> texts = texts(pages.getPage(p));
            for (int t = (p == page) ? Math.max(from, 0) : 0; t < texts.size(); t++)
            {
                if (texts.get(t).text.toLowerCase(Locale.ROOT).contains(wanted))
                {
                    return records.result(p, t, word, null);
                }
            }
        }
        return records.result(0, 0, word, null);
    }

    /** The page margins of the report's print options: top, left, bottom, right. */
    private static int[] margins(ReportPages pages)
    {
        IPrintOptions print = pages.getDocument().getDocument().getPrintOptions();
        IPageMargins m = (print != null) ? print.getPageMargins() : null;
        return (m != null) ? new int[] {m.getTop(), m.getLeft(), m.getBottom(), m.getRight()} : new int[4];
    }

    /** The export format that the channel's name (e.g. "crxf_pdf:0") stands for. */
    private static int format(String name) throws ReportSDKException
    {
        switch (name)
        {
            case "u2fpdf:0":
            case "crxf_pdf:0":
                return ReportExportFormat._PDF;
            case "u2fxls:5":
            case "crxf_xls:9":
                return ReportExportFormat._MSExcel;
            case "crxf_xls:10":
                return ReportExportFormat._recordToMSExcel;
            case "u2frtf:0":
            case "crxf_rtf:0":
                return ReportExportFormat._RTF;
            case "crxf_rtf:1":
                return ReportExportFormat._editableRTF;
            case "u2fwordw:0":
            case "crxf_wordw:0":
                return ReportExportFormat._MSWord;
            case "u2fcr:0":
                return ReportExportFormat._priteRio;
            default:
                throw new ReportSDKException(FAILED, "Export format \"" + name + "\" is not served by this report application server stand-in");
        }
    }

    private static int[] path(String text)
    {
        GroupPath path = new GroupPath();
        path.fromString(text);
        return path.toIntArray();
    }

    private static int number(String text)
    {
        try
        {
            return Integer.parseInt(text);
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }

    private static String decode(String text)
    {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }
}
