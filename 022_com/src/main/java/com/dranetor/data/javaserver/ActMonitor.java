/*
 * Shuts the JVM down once it has been idle long enough, once a busy counter stops changing, or
 * once the parent process disappears. The constructor starts a polling thread at once. Callers
 * bracket work with incrRefCounter and decrRefCounter, which reset the idle time. run wakes every
 * 5 seconds and adds idle time while the counter is zero. Every tenth wake it checks the parent,
 * whose PID is the last digit run in the IOR file path. On leaving the loop it deletes the IOR
 * file and ends the process.
 */
package com.dranetor.data.javaserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Locale;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/*
 * Ends the process once it has been idle for the check interval
 * or once its parent process is no longer running.
 */
class ActMonitor implements Runnable
{
    private static final Logger logger = LogManager.getLogger(ActMonitor.class);
    Thread m_tThread;
    String m_sName;
    int m_refCounter;
    long m_lInterval = 10000L;
    String m_sIORFile;
    long m_currentSleepTime;
    long incrCallTimes;
    long decrCallTimes;



    ActMonitor(String threadName, long checkInterval, String sIORFile)
    {
        m_sName = threadName;
        m_sIORFile = sIORFile;
        m_tThread = new Thread(this, m_sName);
        m_lInterval = checkInterval;
        m_currentSleepTime = 0;
        m_refCounter = 0;
        incrCallTimes = 0;
        decrCallTimes = 0;
        // Started last so every field is assigned before run reads it.
        m_tThread.start();
    }

    private String getParentPID(String iorfilePath){
        // Takes the last run of digits, e.g. "/tmp/ior_4321.txt" gives "4321"; a path with no
        // digits yields "-1", which turns the parent check off.
        String[] nums = iorfilePath.split("\\D+");
        if ( nums.length > 0 ){
            return nums[nums.length - 1];
        }
        return "-1";
    }

    /**
     * Whole digit runs are compared, so a PID of "12" does not match "123".
     */
    private boolean isExist(String line, String pid){
        String[] nums = line.split("\\D+");
        for (String num : nums) {
            if ( num.equals(pid)) return true;
        }
        return false;
    }

    private boolean isParentProcessRunning(String parentPID) {
        try {
            String line;
            String os = System.getProperty("os.name").toLowerCase(Locale.ENGLISH);
            boolean isWin = false;
            Process p;
            if ( os.contains("win")){
                isWin = true;
                p = Runtime.getRuntime().exec("tasklist.exe /FO CSV /NH");
            }else {
                p = Runtime.getRuntime().exec("ps -e");
            }
            BufferedReader input =
                    new BufferedReader(new InputStreamReader(p.getInputStream()));
            try {
                while ((line = input.readLine()) != null) {
                    String lowerCaseLine = line.toLowerCase();
                    // Only the PID column is compared: the second CSV field on Windows,
                    // the first field of "ps -e" elsewhere.
                    String pidField;
                    if ( isWin ) {
                        String[] cols = lowerCaseLine.split("\",\"");
                        pidField = cols.length > 1 ? cols[1] : "";
                    } else {
                        pidField = lowerCaseLine.trim().split("\\s+")[0];
                    }
                    if ( isExist(pidField, parentPID)) {
                        input.close();
                        return true;
                    }
                }
                return false;
            } finally {
                input.close();
                p.getOutputStream().close();
                p.getErrorStream().close();
                p.destroy();
                // Waiting after destroy lets the child process finish before returning.
                p.waitFor();
            }

        }
        catch (Exception err) {
            logger.log(Level.FATAL, "[JLin] " + err.getMessage());
        }
        // Any failure to list processes counts as the parent still running, so errors never end
        // the process by themselves.
        return true;
    }


    public synchronized void incrRefCounter()
    {
        m_refCounter++;
        incrCallTimes++;
        m_currentSleepTime = 0;
    }

    public synchronized void decrRefCounter()
    {
        m_refCounter--;
        decrCallTimes++;
        m_currentSleepTime = 0;
    }

    public void terminate()
    {
        // Adding a full interval makes the loop condition fail at the next check, after the
        // current sleep of up to 5 seconds.
        updateSleepTime(m_lInterval);
    }

    private synchronized void updateSleepTime(long sleep)
    {
        m_currentSleepTime += sleep;
    }

    public void run()
    {
        try
        {
            long sleepTime = 5000;
            m_currentSleepTime = 0;
            int sleepTimes = 0;
            long tmpdecrCallTimes = 0;
            long tmpincrCallTimes = 0;
            // With the default 10000 ms this is 2; the counter-stuck branch breaks on the fourth
            // unchanged poll in a row, about 20 seconds.
            long waitTimes = m_lInterval / sleepTime;
            String parentID = getParentPID(m_sIORFile);
            int checkParentTimes = 0;
            while(m_currentSleepTime < m_lInterval){
                Thread.sleep(sleepTime);
                if ( Long.parseLong(parentID) > 0 ) {
                    checkParentTimes++;
                    // With 5-second sleeps, the parent is checked about every 50 seconds.
                    if ( checkParentTimes >= 10 ){
                        if ( !isParentProcessRunning(parentID) ) {
                            break;
                        }
                        checkParentTimes = 0;
                    }
                }
                // A zero counter accumulates idle time; with a 10000 ms interval, two idle polls
                // in a row end the loop.
                if ( m_refCounter == 0 ){
                    updateSleepTime(sleepTime);
                } else if ( (tmpdecrCallTimes == decrCallTimes) && (tmpincrCallTimes == incrCallTimes) ) {
                    if (sleepTimes > waitTimes) break;
                    sleepTimes++;
                }else {
                    // Activity was seen, so the stuck count restarts and the call counts are
                    // snapshotted for the next comparison.
                    sleepTimes = 0;
                    if ( tmpdecrCallTimes != decrCallTimes ){
                        tmpdecrCallTimes =  decrCallTimes;
                    }
                    if (tmpincrCallTimes != incrCallTimes) {
                        tmpincrCallTimes = incrCallTimes;
                    }
                }
            }
            File file = new File(m_sIORFile);
            file.delete();
            // On AIX, halt ends the process without running shutdown hooks.
            if ( System.getProperty("os.name").toLowerCase(Locale.ENGLISH).indexOf("aix") == -1){
                System.exit(0);
            }else{
                Runtime.getRuntime().halt(0);
            }
        }
        catch(InterruptedException e)
        {
            // An interrupt ends the thread without deleting the IOR file or exiting.
            logger.log(Level.FATAL, "[JLin] " + e.getMessage());
        }
    }
}
