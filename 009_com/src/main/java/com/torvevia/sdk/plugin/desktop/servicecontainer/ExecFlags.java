package com.torvevia.sdk.plugin.desktop.servicecontainer;

/**
 * interprets the flag for the SI_EXECFLAGS property on containers.
 */
public class ExecFlags
{
   /**
    * 0x0001  keep stdin open
    */
   public final static int KEEP_OPEN_STDIN = 0x1;

   /**
    * 0x0002  keep stdout/stderr open
    */
   public final static int KEEP_OPEN_STDOUT_STDERR = 0x2;

   /**
    * 0x0003 mask for the KEEP_OPEN flags
    */
   public final static int KEEP_OPEN_MASK = KEEP_OPEN_STDIN | KEEP_OPEN_STDOUT_STDERR;

   /**
    * 0x0008  always restart
    */
   public final static int ALWAYS_RESTART = 0x8;


   /**
    * 0x0010  suppress the fg command line switch
    */
   public final static int SUPPRESS_CMDLINE_SWITCH_FG = 0x10;

   /**
    * 0x0020
    * suppress the -name command line switch
    */
   public final static int SUPPRESS_CMDLINE_SWITCH_NAME = 0x20;

   /**
    * 0x0040
    * suppress the -ns command line switch
    */
   public final static int SUPPRESS_CMDLINE_SWITCH_NS = 0x40;

   /**
    * 0x0080
    * suppress the -autoboot command line switch
    */
   public final static int SUPPRESS_CMDLINE_SWITCH_AUTOBOOT = 0x80;

   /**
    * 0x0100
    * suppress the -cuid command line switch
    */
   public final static int SUPPRESS_CMDLINE_SWITCH_CUID = 0x100;

   /**
    * 0x0200 suppress the -restart command line switch
    */
   public final static int SUPPRESS_CMDLINE_SWITCH_RESTART = 0x200;

   /**
    * 0x0400 ssl
    */
   public final static int SUPPRESS_CMDLINE_SSL = 0x400;

   /**
    * mask for the cmdline switches
    */
   public final static int SUPPRESS_CMDLINE_SWITCH_MASK = 0xff0;



   /**
    *  0x1000
    *  aggregate the command line for Java containers
    */
   public final static int AGGREGATE_CMDLINE_JAVA = 0x1000;

   /**
    * Bit 0x2000. Together with AGGREGATE_CMDLINE_JAVA it makes up AGGREGATE_CMDLINE_MASK.
    */
   public final static int AGGREGATE_CMDLINE_JAVAJOBSERVER = 0x2000;

   /**
    * 0x3000 = 0x1000 | 0x2000, so it selects both aggregate bits and nothing else. For example,
    * 0x1008 & 0x3000 = 0x1000: only AGGREGATE_CMDLINE_JAVA is set, and the ALWAYS_RESTART bit is
    * dropped.
    */
   public static final int AGGREGATE_CMDLINE_MASK = 0x3000;
}
