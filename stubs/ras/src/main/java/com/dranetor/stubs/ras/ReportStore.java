package com.dranetor.stubs.ras;

import com.dranetor.sdk.occa.report.data.IDataSet;
import com.dranetor.sdk.occa.report.definition.Areas;
import com.dranetor.sdk.occa.report.definition.ISubreportObject;
import com.dranetor.sdk.occa.report.definition.ReportObjects;
import com.dranetor.sdk.occa.report.definition.Sections;
import com.dranetor.sdk.occa.report.document.ReportDocument;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLObjectSerializer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

/**
 * Part of the report application server stand-in: the reports folder. A report is a file in the XML
 * form of the SDK's serializer whose root is a report document; the rows of its tables are in a data
 * file beside it (its name with ".data" for ".rpt"), a data set in the same form; a subreport is a
 * report file of its own in the folder, which the subreport object names as its location. A report
 * file exported with its rows is a bag of the report document (Document), its data set (Data) and
 * its subreports (Subreports: a bag of such bags by subreport name).
 * A path ras://reports/NAME is the file NAME in the folder.
 */
public class ReportStore
{
    static final String ROOT = "ras://reports";
    private static final int FAILED = -2147467259;

    private final File folder;
    /** The file of a report path outside the folder (a repository object's), or null: set by the host. */
    private final Function<String, File> locator;
    /** Told of each report saved, with its path and file (the host keeps a repository object of it), or null. */
    private final BiConsumer<String, File> saved;

    public ReportStore(File folder)
    {
        this(folder, null, null);
    }

    /**
     * @param locator where a path other than ras://reports lies (a central server's file store holds
     *     the file of a repository object cecuid:///CUID), null for none
     * @param saved told of each report saved (its path and file), null for none
     */
    public ReportStore(File folder, Function<String, File> locator, BiConsumer<String, File> saved)
    {
        this.folder = folder;
        this.locator = locator;
        this.saved = saved;
    }

    public File getFolder()
    {
        return folder;
    }

    /**
     * The file of a ras://reports path, or of another path that the locator finds; any other path
     * (or one that leaves the folder) is the server's error.
     */
    File resolve(String path) throws ReportSDKException
    {
        File located = (locator != null && path != null && !path.toLowerCase().startsWith(ROOT)) ? locator.apply(path) : null;
        if (located != null)
        {
            return located;
        }
        String name = (path != null && path.toLowerCase().startsWith(ROOT)) ? path.substring(ROOT.length()) : null;
        File file = (name != null) ? new File(folder, name).getAbsoluteFile().toPath().normalize().toFile() : null;
        if (file == null || !file.toPath().startsWith(folder.getAbsoluteFile().toPath().normalize()))
        {
            ReportSDKException.throwReportSDKException(FAILED, "No report at " + path + " in this server's reports folder");
        }
        return file;
    }

    static String pathOf(String folderPath, String name)
    {
        String folder = (folderPath == null || folderPath.length() == 0) ? ROOT : folderPath;
        return folder.endsWith("/") ? folder + name : folder + "/" + name;
    }

    /**
     * Opens the report at the path, with its data and subreports.
     */
    public ServerDocument open(String path) throws ReportSDKException
    {
        File file = resolve(path);
        if (!file.isFile())
        {
            ReportSDKException.throwReportSDKException(FAILED, "No report at " + path + " in this server's reports folder");
        }
        ServerDocument document = document(read(file), path);
        document.getDocument().setName(file.getName().replaceFirst("\\.rpt$", ""));
        File dataFile = dataFile(file);
        if (dataFile.isFile())
        {
            document.setData((IDataSet) load(read(dataFile)));
        }
        for (ISubreportObject subreport : subreports(document.getDocument()))
        {
            String subPath = pathOf(path.substring(0, path.lastIndexOf('/')), subreport.getSubreportLocation());
            document.getSubreports().put(subreport.getSubreportName(), open(subPath));
        }
        if (!document.getSubreports().isEmpty())
        {
            // option bit 0x02: the report has subreports
            document.getDocument().setOptions(document.getDocument().getOptions() | 0x02);
        }
        return document;
    }

    /**
     * A new report: the stand-in's blank report (its areas and sections, nothing in them).
     */
    public ServerDocument newDocument() throws ReportSDKException
    {
        try (InputStream in = ReportStore.class.getResourceAsStream("new-report.rpt"))
        {
            return new ServerDocument(report(load(in.readAllBytes()), "new-report.rpt"), null);
        }
        catch (IOException e)
        {
            throw new ReportSDKException(FAILED, e.getMessage());
        }
    }

    /**
     * Writes the report to the path (with its data and subreports, beside it at their locations);
     * an existing file is refused unless overwrite is set. Saved to a new path, the report gets
     * subreports of its own, named after it and the subreport.
     */
    public void save(ServerDocument document, String path, boolean overwrite) throws ReportSDKException
    {
        File file = resolve(path);
        if (file.exists() && !overwrite)
        {
            ReportSDKException.throwReportSDKException(-2147217392, "The report " + path + " exists already");
        }
        for (ISubreportObject object : subreports(document.getDocument()))
        {
            ServerDocument subreport = document.getSubreport(object.getSubreportName());
            if (subreport != null)
            {
                if (!path.equals(document.getPath()))
                {
                    object.setSubreportLocation(file.getName().replaceFirst("\\.rpt$", "") + "-" + object.getSubreportName() + ".rpt");
                }
                save(subreport, pathOf(path.substring(0, path.lastIndexOf('/')), object.getSubreportLocation()), true);
            }
        }
        write(file, toBytes(document.getDocument()));
        write(dataFile(file), toBytes((IXMLSerializable) document.getData()));
        document.setPath(path);
        if (saved != null)
        {
            saved.accept(path, file);
        }
    }

    /**
     * The report of a report file's content, with its rows and subreports when the file holds them.
     */
    static ServerDocument document(byte[] xml, String path) throws ReportSDKException
    {
        return document(load(xml), path);
    }

    private static ServerDocument document(Object loaded, String path) throws ReportSDKException
    {
        PropertyBag exported = (loaded instanceof PropertyBag) ? (PropertyBag) loaded : null;
        ServerDocument document = new ServerDocument(report((exported != null) ? exported.get("Document") : loaded, path), path);
        if (exported != null)
        {
            document.setData((IDataSet) exported.get("Data"));
            PropertyBag subreports = (PropertyBag) exported.get("Subreports");
            for (ISubreportObject subreport : subreports(document.getDocument()))
            {
                if (subreports != null && subreports.containsKey(subreport.getSubreportName()))
                {
                    document.getSubreports().put(subreport.getSubreportName(), document(subreports.get(subreport.getSubreportName()), path));
                }
            }
        }
        return document;
    }

    /**
     * The report file of a report with its rows and subreports (each a bag of the same form, by
     * name), as the report format exports it.
     */
    static byte[] withRows(ServerDocument document) throws ReportSDKException
    {
        return toBytes(file(document));
    }

    private static PropertyBag file(ServerDocument document)
    {
        PropertyBag file = new PropertyBag();
        file.put("Document", document.getDocument());
        file.put("Data", document.getData());
        PropertyBag subreports = new PropertyBag();
        for (Map.Entry<String, ServerDocument> subreport : document.getSubreports().entrySet())
        {
            subreports.put(subreport.getKey(), file(subreport.getValue()));
        }
        file.put("Subreports", subreports);
        return file;
    }

    static ReportDocument report(Object report, String path) throws ReportSDKException
    {
        if (!(report instanceof ReportDocument))
        {
            ReportSDKException.throwReportSDKException(FAILED, path + " holds no report document");
        }
        return (ReportDocument) report;
    }

    static Object load(byte[] xml) throws ReportSDKException
    {
        try
        {
            return new XMLObjectSerializer().load(new ByteArrayInputStream(xml));
        }
        catch (Exception e)
        {
            throw new ReportSDKException(FAILED, "Not a report in the SDK's XML form: " + e.getMessage());
        }
    }

    static byte[] toBytes(IXMLSerializable object) throws ReportSDKException
    {
        try
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            XMLObjectSerializer serializer = new XMLObjectSerializer();
            serializer.getSaveOption().setExcludeNullObjects(true);
            serializer.save(object, out);
            return out.toByteArray();
        }
        catch (IOException e)
        {
            throw new ReportSDKException(FAILED, e.getMessage());
        }
    }

    /** The subreport objects of the report's sections. */
    private static List<ISubreportObject> subreports(ReportDocument report)
    {
        List<ISubreportObject> subreports = new ArrayList<ISubreportObject>();
        Areas areas = report.getReportDefinition().getAreas();
        for (int a = 0; a < areas.size(); a++)
        {
            Sections sections = areas.getArea(a).getSections();
            for (int s = 0; s < sections.size(); s++)
            {
                ReportObjects objects = sections.getSection(s).getReportObjects();
                for (int i = 0; i < objects.size(); i++)
                {
                    if (objects.get(i) instanceof ISubreportObject)
                    {
                        subreports.add((ISubreportObject) objects.get(i));
                    }
                }
            }
        }
        return subreports;
    }

    private static File dataFile(File report)
    {
        return new File(report.getParentFile(), report.getName().replaceFirst("(\\.rpt)?$", ".data"));
    }

    private static byte[] read(File file) throws ReportSDKException
    {
        try
        {
            return Files.readAllBytes(file.toPath());
        }
        catch (IOException e)
        {
            throw new ReportSDKException(FAILED, e.getMessage());
        }
    }

    private static void write(File file, byte[] bytes) throws ReportSDKException
    {
        try
        {
            Files.write(file.toPath(), bytes);
        }
        catch (IOException e)
        {
            throw new ReportSDKException(FAILED, e.getMessage());
        }
    }
}
