package com.dranetor.stubs.ras;

import com.dranetor.sdk.occa.report.application.ReportAppSession;
import com.dranetor.sdk.occa.report.application.ReportClientDocument;
import com.dranetor.sdk.occa.report.lib.PropertyBag;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * The stand-in started in-process on a free port over a copy of the sample reports, and documents
 * opened on it through the report client as a user opens them.
 */
abstract class StandInTest
{
    @TempDir
    Path reports;

    RasServer server;

    @BeforeEach
    void startServer() throws Exception
    {
        for (File sample : new File("reports").listFiles())
        {
            Files.copy(sample.toPath(), reports.resolve(sample.getName()));
        }
        server = new RasServer(0, reports.toFile()).start();
    }

    @AfterEach
    void stopServer()
    {
        server.stop();
    }

    ReportAppSession session() throws Exception
    {
        ReportAppSession session = new ReportAppSession();
        session.setReportAppServer("127.0.0.1:" + server.getPort());
        session.initialize();
        return session;
    }

    ReportClientDocument open(String path) throws Exception
    {
        ReportClientDocument doc = new ReportClientDocument();
        doc.setReportAppSession(session());
        doc.open(path, 0);
        return doc;
    }

    static PropertyBag folder()
    {
        PropertyBag folder = new PropertyBag();
        folder.put("path", "ras://reports/");
        return folder;
    }
}
