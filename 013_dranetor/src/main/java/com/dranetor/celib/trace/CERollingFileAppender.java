/*
 * Extends log4j's size-based RollingFileAppender so backup files keep the log's extension and can
 * carry a GMT timestamp. activateOptions must run before any roll: it creates the log folder,
 * builds the date formatter when a date pattern is set, and splits the file name into base and
 * extension. rollOver then names each backup base, stamp, '.', index and extension, shifts older
 * backups up by one index, and restarts the active file.
 */
package com.dranetor.celib.trace;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.log4j.Layout;
import org.apache.log4j.RollingFileAppender;
import org.apache.log4j.helpers.LogLog;

public class CERollingFileAppender extends RollingFileAppender {
    /**
     * SimpleDateFormat pattern for the backup stamp; when null, backups carry no stamp and
     * dateFormat and lastRollTime stay unset.
     */
    private String datePattern;
    private DateFormat dateFormat;
    private String baseName;
    private String extension;
    /**
     * One Date object that rollOver resets to the current time before each formatting.
     */
    private Date lastRollTime;
    private static final TimeZone GMT_ZONE = TimeZone.getTimeZone("GMT");

    public CERollingFileAppender() {
    }

    public CERollingFileAppender(Layout layout, String filename, boolean append) throws IOException {
        super(layout, filename, append);
    }

    public CERollingFileAppender(Layout layout, String filename) throws IOException {
        super(layout, filename);
    }

    public String getDatePattern() {
        return this.datePattern;
    }

    public void setDatePattern(String pattern) {
        this.datePattern = pattern;
    }

    @Override
    public void activateOptions() {
        if (this.fileName != null) {
            File f = new File(this.fileName).getParentFile();
            // A folder that cannot be created is only warned about; activation goes on regardless.
            if (f != null && !f.exists() && !f.mkdirs()) {
                LogLog.warn(new StringBuffer().append("Failed to create logs folder:").append(f.getPath()).toString());
            }
            if (this.datePattern != null) {
                this.lastRollTime = new Date(System.currentTimeMillis());
                // An English locale and GMT make the stamp independent of the host's locale and
                // time zone.
                this.dateFormat = new SimpleDateFormat(this.datePattern, Locale.ENGLISH);
                this.dateFormat.setTimeZone(GMT_ZONE);
            }
            // Splits at the last '.' (code 46). Example: "logs/app.log" gives base "logs/app" and
            // extension ".log"; a name with no dot gets the whole name as base and an empty
            // extension.
            int idx = this.fileName.lastIndexOf(46);
            if (idx != -1) {
                this.baseName = this.fileName.substring(0, idx);
                this.extension = this.fileName.substring(idx);
            } else {
                this.baseName = this.fileName;
                this.extension = "";
            }
        } else {
            LogLog.error(new StringBuffer().append("Filename option is not set for [").append(this.name).append("]").toString());
        }
        // Runs in both branches, after the fields above are set, so the superclass opens the file
        // last.
        super.activateOptions();
    }

    @Override // org.apache.log4j.RollingFileAppender
    public void rollOver() {
        LogLog.debug(new StringBuffer().append("maxBackupIndex=").append(this.maxBackupIndex).toString());
        boolean renameSucceeded = true;
        // With maxBackupIndex 0 or less nothing is renamed and renameSucceeded stays true, so the
        // active file is reopened empty.
        if (this.maxBackupIndex > 0) {
            String dateFmt = "";
            if (this.datePattern != null) {
                // The stamp is taken at roll time, so backups named under an earlier stamp are not
                // matched by the shift below and stay as they are.
                this.lastRollTime.setTime(System.currentTimeMillis());
                dateFmt = this.dateFormat.format(this.lastRollTime);
            }
            File file = new File(fileNameFor(this.maxBackupIndex, dateFmt));
            if (file.exists()) {
                // Deletes the backup at the highest index to make room for the shift.
                file.delete();
            }
            // Shifts from the top down so each rename targets a name already freed. Example: base
            // "logs/app", extension ".log", no pattern, maxBackupIndex 3: app.2.log becomes
            // app.3.log, then app.1.log becomes app.2.log.
            for (int i = this.maxBackupIndex - 1; i >= 1; i--) {
                File file2 = new File(fileNameFor(i, dateFmt));
                if (file2.exists()) {
                    File file3 = new File(fileNameFor(i + 1, dateFmt));
                    LogLog.debug(new StringBuffer().append("Renaming file ").append(file2).append(" to ").append(file3).toString());
                    file2.renameTo(file3);
                }
            }
            File file4 = new File(fileNameFor(1, dateFmt));
            // The active file is closed before it is renamed to index 1.
            this.closeFile();
            File file5 = new File(this.fileName);
            LogLog.debug(new StringBuffer().append("Renaming file ").append(file5).append(" to ").append(file4).toString());
            renameSucceeded = file5.renameTo(file4);
        }
        try {
            // append is false after a successful rename, so logging restarts in an empty file;
            // otherwise the current file is reopened for appending.
            setFile(this.fileName, !renameSucceeded, this.bufferedIO, this.bufferSize);
        } catch (IOException e) {
            LogLog.error(new StringBuffer().append("setFile(").append(this.fileName).append(", ").append(!renameSucceeded).append(") call failed.").toString(), e);
        }
    }

    private String fileNameFor(int n, String dateFmt) {
        return new StringBuffer().append(this.baseName).append(dateFmt).append('.').append(n).append(this.extension).toString();
    }
}
