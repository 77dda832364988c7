package com.dranetor.report.web.shared;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * FileErrorProcessor class provides methods for saving errors to file.
 */
public class FileErrorProcessor extends ErrorProcessor
{
    public String fileName;

    public FileErrorProcessor(String fileName)
    {
        this(fileName, true);
    }

    public FileErrorProcessor(String fileName, boolean showDetails)
    {
        super(showDetails);
        this.fileName = fileName;
    }

    /**
     * Close the associated PrintWriter.
     */
    protected void releaseWriter(java.io.PrintWriter writer)
    {
        // Closing also flushes the buffered text into the file.
        writer.close();
    }

    /**
     * Create the PrintWriter object appending to the file designated in the constructor.
     * @return PrintWriter object
     * @throws java.io.IOException
     */
    protected java.io.PrintWriter createWriter() throws java.io.IOException
    {
        // Append mode makes each error add to the file. The file is opened and closed once per
        // error.
        FileOutputStream stream = new FileOutputStream(fileName, true);
        return new java.io.PrintWriter(stream);
    }

}
