package com.dranetor.Utilities;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Color;
import java.awt.Component;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.TextComponent;
import java.awt.Window;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;

/**
 * A class to handle various browser [in]compatibility issues
 */
public class Environment
{
    /**
     * Cached results: null means not yet checked. Once set, the check is not repeated; since these
     * are public, callers can clear or preset them.
     */
    public static Boolean bCanPrint = null;
    public static Boolean bCanShowFileDialog = null;
    public static Boolean bCanWriteFile = null;

    /**
     * Certain Java environments do not properly scroll a
     * TextArea/List by one line when using arrow keys.
     */
    public static boolean doesNotScrollByALine()
    {
        // && binds tighter than ||, so this is true for either listed vendor only when the version
        // is exactly "1.0.2".
        return
            System.getProperty("java.vendor").equals("Microsoft Corp.") &&
            System.getProperty("java.version").equals("1.0.2") ||
            System.getProperty("java.vendor").equals("Sun Microsystems Inc.") &&
            System.getProperty("java.version").equals("1.0.2");
    }

    /**
     * Many browsers have problems scrolling components.
     * Sometimes the range doesn't include the visible part,
     * so the last line(s) cannot be scrolled into view.
     */
    public static boolean scrollRangeExcludesVisiblePart()
    {
        // Any 1.0.x version counts. Otherwise the version must equal "1.1" exactly, so "1.1.5"
        // does not match.
        return
            isJava10x() ||
            System.getProperty("java.vendor").equals("Microsoft Corp.") &&
            System.getProperty("java.version").equals("1.1") ||
            System.getProperty("java.vendor").equals("Netscape Communications Corporation") &&
            System.getProperty("java.version").equals("1.1");
    }

    /**
     * A bug is Java 1.1.3 prevents scroll bars from updating
     * (except for the ornaments) once they're displayed,
     */
    public static boolean doesNotUpdateScrollBar()
    {
        // Prefix match: both "1.1.3" and "1.1.3_01" match.
        return
            System.getProperty("java.vendor").equals("Sun Microsystems Inc.") &&
            System.getProperty("java.version").startsWith("1.1.3");
    }

    /**
     * Netscape's Java 1.0.x cannot collect garbage explicitly.
     */
    public static boolean cannotCollectGarbage()
    {
        return
            System.getProperty("java.vendor").equals("Netscape Communications Corporation") &&
            isJava10x();
    }

    /**
     * Sun and Netscape Java up to 1.1.5 have a bug in printing
     * that causes output at the default screen resolution.
     */
    public static boolean hasPrintPageResolutionBug()
    {

        // Versions are compared as strings, character by character. "1.1.4" and "1.1.5" count as
        // at most "1.1.5"; "1.1.6" and "1.2" do not.
        return
            System.getProperty("java.vendor").equals("Sun Microsystems Inc.") && 
            System.getProperty("java.version").compareTo("1.1.5")<=0 ||
            System.getProperty("java.vendor").equals("Netscape Communications Corporation") &&
            System.getProperty("java.version").compareTo("1.1.5")<=0;
    }


    /**
     * Non-composite (plain) fonts aren't listed by Sun Java 1.2 and later
     */
    public static boolean needsFontsEnumeratedExplicitly()
    {
        // String comparison again: "1.2" and "1.3.1" pass, "1.1.8" does not.
        return
            System.getProperty("java.vendor").equals("Sun Microsystems Inc.") &&
            System.getProperty("java.version").compareTo("1.2")>=0 ;
    }

    
    /**
     * Some Java environments have overhead creating Font objects
     */
    public static boolean hasOverheadCreatingFontObject()
    {
        return
            System.getProperty("java.vendor").equals("Netscape Communications Corporation")
            || System.getProperty("java.vendor").equals("Sun Microsystems Inc.")
                ;
    }

    /**
     * Printing adds a margin except under Symantec's Java
     * and Sun's Java other than 1.2.
     */
    public static boolean printingAddsMargin()
    {
        // False for the first vendor, and for the second unless its version starts with "1.2"; for
        // example, "1.3.0" gives false and "1.2.2" gives true. Any other vendor gives true.
        return
                !System.getProperty("java.vendor").equals("Symantec Corporation") &&
                !(System.getProperty("java.vendor").equals("Sun Microsystems Inc.") &&  
                        !System.getProperty("java.version").startsWith("1.2"));
    }

    /**
     * Microsoft Java on x86 cannot scale during printing.
     */
    public static boolean cannotDoScaledDrawingDuringPrinting()
    {
        return
            System.getProperty("java.vendor").equals("Microsoft Corp.") &&
            System.getProperty("os.arch").equals("x86");
    }


    /**
     * Certain Java environments do not reliably send data
     */
    public static boolean canReliablyPostData()
    {
        // The version test comes first, so every vendor at "1.2" or above gets false; the vendor
        // test applies only below that.
        if ( System.getProperty("java.version").compareTo("1.2")>=0)
            return false;
        else if (System.getProperty("java.vendor").equals("Apple Computer, Inc."))
            return false;
        else return true;
    }


    /**
     * Certain Java environments do not implement this
     */
    public static boolean canReliablyGetResponseHeaderFields()
    {
        // False only for that vendor below "1.3"; every other environment gets true.
        if (
            System.getProperty("java.vendor").equals("Apple Computer, Inc.")
            && System.getProperty("java.version").compareTo("1.3")<0
        )
            return false;
        else return true;
    }

    /**
     * Certain Java environments do not reliably allow reading of resources
     */
    public static boolean cannotGetResources()
    {
        return
            System.getProperty("java.vendor").equals("Netscape Communications Corporation");
    }

    /**
     * A Java 1.0.x environment
     */
    public static boolean isJava10x()
    {
        return System.getProperty("java.version").startsWith("1.0");
    }
    
    /**
     * An AWT 1.0.x environment (Java 1.0.x, or Netscape's Java on non-x86
     * or in versions 1.1 to 1.1.2)
     */
    public static boolean isAWT10x()
    {
        String sVer = System.getProperty("java.version");
        // Reads as isJava10x() or (vendor match and (non-x86 or version exactly "1.1", "1.1.1" or
        // "1.1.2")), so "1.1.3" on x86 is not AWT 1.0.
        return isJava10x()
                || System.getProperty("java.vendor").equals("Netscape Communications Corporation")
                    &&(!System.getProperty("os.arch").equals("x86") 
                        || sVer.equals("1.1") 
                        || sVer.equals("1.1.1") 
                        || sVer.equals("1.1.2") );
    }


    /**
     * A Java 1.2 or better environment
     */
    public static boolean hasJava2D()
    {
        // Any version not starting with "1.0" or "1.1" counts, so "1.2" and "1.4.2" both return
        // true.
        return !(
                System.getProperty("java.version").startsWith("1.0")
                || System.getProperty("java.version").startsWith("1.1")
            );
    }

    /**
     * The good Java2D began with 1.2 -- but v1.2 makes it worse
     * by anti-aliasing *everything*, except when printing
     */
    public static boolean java2DShouldAntiAliasEverything( Graphics g)
    {
        // True only for "1.2.x" versions, and never for printer graphics.
        return 
            System.getProperty("java.version").startsWith("1.2") 
            && !Environment.isPrinterGraphics( g)
        ;
    }


    /**
     * The good Java2D began with 1.2 -- but v1.2 and v1.3 make it
     * impossible to anti-alise text
     */
    public static boolean java2DCanAntiAliasText()
    {
        return 
            !System.getProperty("java.version").startsWith("1.2")
            && !System.getProperty("java.version").startsWith("1.3")
            ;
    }

    /**
     * Every environment except Apple's Java 1.3 and later needs double buffering
     */
    static public boolean needsDoubleBuffering()
    {
        if (
            (System.getProperty("java.vendor").equals("Apple Computer, Inc."))
            && (System.getProperty("java.version").compareTo("1.3")>=0)
        )
            return false;
        return true;
    }

    /**
     * An x86 environment is taken to be Windows
     */
    public static boolean isWindows()
    {
        return System.getProperty("os.arch").equals("x86");
    }

    /**
     * Mac OS X, by the os.name system property
     */
    public static boolean isMacOSX()
    {
        String osName = System.getProperty("os.name");
        return osName != null && osName.startsWith("Mac OS X");
    }

    /**
     * Check whether printing is allowed, based on the environment and
     * environmental capabilities.
     */
    public static boolean canPrint()
    {
        // Only the first call runs the checks and prints a message; later calls return the cached
        // answer.
        if (bCanPrint!=null) 
            return bCanPrint.booleanValue();
    
        // This test runs before the vendor branches, so a 1.0-level AWT gets false without asking
        // for a privilege.
        if (Environment.isAWT10x()) {
            Environment.bCanPrint = new Boolean(false);
            System.err.println("No printing in Java 1.0.");
            return false;
        }
        if (System.getProperty("java.vendor").equals("Netscape Communications Corporation")) {
            try {
                // Looked up by reflection so this class still loads where the vendor's security
                // classes do not exist. A missing class or a refused request lands in the
                // Throwable handler and yields false.
                Method mPrivilegeManagerEnablePrivilege = 
                    Class.forName("netscape.security.PrivilegeManager").getMethod(
                    "enablePrivilege", 
                    new Class[] { String.class });
                Object[] args = new Object[] { "UniversalPrintJobAccess" };
                mPrivilegeManagerEnablePrivilege.invoke(null, args );
                Environment.bCanPrint = new Boolean(true);
                return true;
            }
            catch (ThreadDeath e) {
                throw e;
            }
            catch (Throwable e) {
                Environment.bCanPrint = new Boolean(false);
                System.err.println("Printing not allowed by browser or user.");
                return false;
            }
        }
        else
        if (System.getProperty("java.vendor").equals("Microsoft Corp.")) {
            try {
                // Same reflective pattern: PRINTING is asserted through PolicyEngine, and any
                // failure means no printing.
                Class cPermissionId = Class.forName("com.ms.security.PermissionID");
                Object oPermissionIdPrinting = cPermissionId.getField("PRINTING").get(null);
    
                Method mPermissionEngineAssertPermission = Class.forName("com.ms.security.PolicyEngine").getMethod(
                    "assertPermission", new Class[] { cPermissionId });
                Object[] args = new Object[] { oPermissionIdPrinting };
                mPermissionEngineAssertPermission.invoke(null, args);
                Environment.bCanPrint = new Boolean(true);
                return true;
            }
            catch (ThreadDeath e) {
                throw e;
            }
            catch (Throwable e) {
                Environment.bCanPrint = new Boolean(false);
                System.err.println("Printing not allowed by browser or user.");
                return false;
            }
        }
        else {
            SecurityManager mgr = System.getSecurityManager();
            // Without a security manager, nothing restricts printing.
            if (mgr==null) {
                Environment.bCanPrint = new Boolean(true);
                return true;
            }
            try {
                // Throws SecurityException when print job access is denied.
                mgr.checkPrintJobAccess();
                Environment.bCanPrint = new Boolean(true);
                return true;
            }        
            catch (ThreadDeath e) {
                throw e;
            }
            catch (Throwable e) {
                Environment.bCanPrint = new Boolean(false);
                System.err.println("Printing not allowed by security manager.");
                return false;
            }
        }
    }
    
    /** Check whether FileDialog can be used. 
     */    
    public static boolean canShowFileDialog(Frame f)
    {
        if (Environment.bCanShowFileDialog!=null) 
            return Environment.bCanShowFileDialog.booleanValue();

        try {
            // Creating a dialog is the probe. It is never shown, and any throw marks dialogs as
            // unavailable.
            new FileDialog( f, null) ;
            Environment.bCanShowFileDialog = new Boolean(true);
            return true;
        }
        catch (ThreadDeath e) {
            throw e;
        }
        catch (Throwable e) {
            Environment.bCanShowFileDialog = new Boolean(false);
            return false;
        }
    }


    /**
     * Check whether writing to a file is allowed, based on the environment and
     * environmental capabilities.
     */
    public static boolean canWriteFile()
    {
        if (Environment.bCanWriteFile!=null) 
            return Environment.bCanWriteFile.booleanValue();
    
        // 1.0 runtimes skip both vendor branches and fall through to the security manager check.
        if (
            !Environment.isJava10x()
            && System.getProperty("java.vendor").equals("Netscape Communications Corporation")
        ) {
            try {
                Method mPrivilegeManagerEnablePrivilege = 
                    Class.forName("netscape.security.PrivilegeManager").getMethod(
                    "enablePrivilege", 
                    new Class[] { String.class } );
                // All three privileges must be granted. A failure on any one caches false, even if
                // earlier ones succeeded.
                mPrivilegeManagerEnablePrivilege.invoke(null, new Object[] { "UniversalFileRead" } );
                mPrivilegeManagerEnablePrivilege.invoke(null, new Object[] { "UniversalFileWrite" } );
                mPrivilegeManagerEnablePrivilege.invoke(null, new Object[] { "UniversalPropertyRead" } );
                Environment.bCanWriteFile = new Boolean(true);
                return true;
            }
            catch (ThreadDeath e) {
                throw e;
            }
            catch (Throwable e) {
                Environment.bCanWriteFile = new Boolean(false);
                return false;
            }
            
        }
        else
        if (!Environment.isJava10x() && System.getProperty("java.vendor").equals("Microsoft Corp.")) {
            try {
                Class cPermissionId = Class.forName("com.ms.security.PermissionID");
                Field fPermissionIdFileIO = cPermissionId.getField("FILEIO");
                Field fPermissionIdUserFileIO = cPermissionId.getField("USERFILEIO");
                Method mPermissionEngineAssertPermission = Class.forName("com.ms.security.PolicyEngine").getMethod(
                    "assertPermission", new Class[] { cPermissionId });
                // Both FILEIO and USERFILEIO must be asserted for a true result.
                mPermissionEngineAssertPermission.invoke(null, new Object[] { fPermissionIdFileIO.get(null) } );
                mPermissionEngineAssertPermission.invoke(null, new Object[] { fPermissionIdUserFileIO.get(null) } );

                Environment.bCanWriteFile = new Boolean(true);
                return true;
            }
            catch (ThreadDeath e) {
                throw e;
            }
            catch (Throwable e) {
                Environment.bCanWriteFile = new Boolean(false);
                return false;
            }
        }
        
        SecurityManager mgr = System.getSecurityManager();
        if (mgr==null) {
            Environment.bCanWriteFile = new Boolean(true);
            return true;
        }
        try {
            // These are relative probe names only, and nothing is created. Either check throws
            // SecurityException when access is denied.
            mgr.checkRead("CheckRead.tmp");
            mgr.checkWrite("CheckWrite.tmp");
            Environment.bCanWriteFile = new Boolean(true);
            return true;
        }
        catch (ThreadDeath e) {
            throw e;
        }
        catch (Throwable e) {
            Environment.bCanWriteFile = new Boolean(false);
            return false;
        }
    }


    /**
     * Some browsers can throw when one of these Applet methods is called
     */
    static public URL getAppletCodeBase( Applet applet)
    {
        // Returns null for a null applet or when the call throws, so callers must handle null.
        // ThreadDeath still propagates.
        if (applet==null) return null;
        try { return applet.getCodeBase(); } 
        catch (ThreadDeath e) { throw e;}
        catch (Throwable e) { return null; }
    }

    static public URL getAppletDocumentBase( Applet applet)
    {
        // Same null handling as getAppletCodeBase.
        if (applet==null) return null;
        try { return applet.getDocumentBase(); } 
        catch (ThreadDeath e) { throw e;}
        catch (Throwable e) { return null; }
    }

    static public AppletContext getAppletContext( Applet applet)
    {
        // Same null handling as getAppletCodeBase.
        if (applet==null) return null;
        try { return applet.getAppletContext(); } 
        catch (ThreadDeath e) { throw e;}
        catch (Throwable e) { return null; }
    }


    /**
     * Pure AWT1.0 will just invalidate() the Component, which will 
     * probably not repaint properly.
     */
    public static void invalidateComponent( Component component)
    {
        if (Environment.isJava10x())
            component.invalidate();
        else 
            component.invalidate() ;
    }

    
    /**
     * Does a show() in either environment
     */
    public static void showWindow( Window window)
    {
        if (Environment.isAWT10x())
            window.show();
        else 
            window.show() ;
    }

    /**
     * Does a hide() in either environment
     * <p>To be used instead of dispose() when the Window is expected to be reused
     */
    public static void hideWindow( Window window)
    {
        if (Environment.hasJava2D())
            window.hide() ;
        else 
            window.hide() ;
    }

    /**
     * Does a dispose() in either environment
     * <p>To be used when the Window will not be reused
     */
    public static void disposeWindow( Window window)
    {
        if (Environment.hasJava2D())
            window.dispose() ;
        else 
            window.dispose() ;
    }

    /**
     * Does a setText() if AWT1.1 or setText() in AWT1.0
     */
    public static void setText( TextComponent component, String s)
    {
        if (Environment.isJava10x())
            component.setText(s);
        else
            component.setText( s);
    }

    /**
     * Does a setFont() if Java1.1 or setFont() in AWT1.0
     */
    public static void setFont( Component component, Font font)
    {
        if (Environment.hasJava2D())
            component.setFont(font);
        else
            component.setFont(font);
    }

    /**
     * Does a setBackground() in either environment
     */
    public static void setBackground( Component component, Color color)
    {
        if (Environment.hasJava2D())
            component.setBackground( color);
        else 
            component.setBackground( color);
    }

    /**
     * Returns true if the Graphics object is a Graphics2D
     */
    static public boolean isGraphics2D( Graphics g)
    {
        return GraphicsCapability.getInstance().isSupported( g);
    }

    /**
     * Returns true if the Graphics object is for printing
     */
    static public boolean isPrinterGraphics( Graphics g)
    {
        return GraphicsCapability.getInstance().usesFixedResolution( g);
    }

    /**
     * Returns the effective pixel resolution of the Graphics
     */
    static public int getNPixelsPerInch( Graphics g)
    {
        return GraphicsCapability.getInstance().getResolution( g);
    }
}
