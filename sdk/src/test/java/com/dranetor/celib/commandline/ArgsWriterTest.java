/*
 * Checks ArgsWriter, which builds an options line of -name value pairs, and checks that
 * CommandLineArguments parses the result back. Setting a name again replaces its value in place,
 * and an empty or null value writes the name alone. Values with spaces, and a program path with
 * spaces, are quoted in the line. getMainArgs returns the program and each name and value as
 * separate array elements without quotes.
 */
package com.dranetor.celib.commandline;

import com.dranetor.sdk.plugin.desktop.server.internal.CommandLineArguments;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ArgsWriterTest
{
    @Test
    void writesACommandLineThatTheArgumentParserReadsBack()
    {
        ArgsWriter writer = new ArgsWriter();
        writer.setArg("protocol", "ssl");
        writer.setArg("ssl_certdir", "C:\\My Certs");
        writer.setArg("fips", "");
        // The second value replaces ssl while protocol keeps its first position in the line.
        writer.setArg("protocol", "ssl2");
        String line = writer.getCommandLine();
        assertEquals("-protocol ssl2 -ssl_certdir \"C:\\My Certs\" -fips", line);
        CommandLineArguments parsed = new CommandLineArguments(line, false);
        assertEquals("ssl2", parsed.getValue("-protocol"));
        assertEquals("C:\\My Certs", parsed.getValue("-ssl_certdir"));
        assertTrue(parsed.containsKey("-fips"));
        // A bare flag is present but has a null value.
        assertNull(parsed.getValue("-fips"));
    }

    @Test
    void mainArgsStartWithTheProgramAndHoldValuesUnquoted()
    {
        ArgsWriter writer = new ArgsWriter("C:\\Program Files\\reportadd.exe");
        writer.setArg("report", "C:\\tmp\\my report.rpt");
        writer.setArg("newrpt", null);
        writer.setArg("version", "1150");
        // The value with a space is a single element here, so no quoting is needed.
        assertArrayEquals(new String[] { "C:\\Program Files\\reportadd.exe", "-report", "C:\\tmp\\my report.rpt", "-newrpt", "-version", "1150" },
                writer.getMainArgs());
        assertEquals("\"C:\\Program Files\\reportadd.exe\" -report \"C:\\tmp\\my report.rpt\" -newrpt -version 1150", writer.getCommandLine());
    }

    @Test
    void noArgumentsGiveAnEmptyLine()
    {
        assertEquals("", new ArgsWriter().getCommandLine());
    }
}
