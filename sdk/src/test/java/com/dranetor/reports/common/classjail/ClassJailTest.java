/*
 * Checks that ClassJail loads classes from the class path set in the default engine's
 * configuration, follows changes to it, accepts extra URLs, and prefers classes registered with
 * it. buildJar makes a jar whose class is absent from the test class path, so a successful load
 * can only come through the jail. The configuration is shared, so the test clears its entry in
 * finally.
 */
package com.dranetor.reports.common.classjail;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dranetor.reports.common.engine.ConfigurationManager;
import com.dranetor.reports.common.engine.Engine;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClassJailTest
{
    @TempDir
    Path dir;

    /** Compiles jailtest.Udf (a class the test's own class path lacks) into udf.jar. */
    private File buildJar() throws Exception
    {
        Path source = dir.resolve("jailtest/Udf.java");
        Files.createDirectories(source.getParent());
        Files.writeString(source, "package jailtest; public class Udf { public String toString() { return \"udf\"; } }");
        // Needs a JDK, because the system Java compiler is used; a result of 0 means the compile
        // succeeded.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir.toString(), source.toString()));
        File jar = dir.resolve("udf.jar").toFile();
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar)))
        {
            // The entry path must match the package, jailtest/Udf.class, for a loader to find the
            // class.
            out.putNextEntry(new JarEntry("jailtest/Udf.class"));
            out.write(Files.readAllBytes(dir.resolve("jailtest/Udf.class")));
        }
        return jar;
    }

    @Test
    void classesComeFromTheConfiguredClassPathUntilItChanges() throws Exception
    {
        File jar = buildJar();
        ConfigurationManager config = Engine.getDefault().getConfigurationManager();
        ClassJail jail = ClassJail.getDefault();
        try
        {
            config.setProperty(ConfigurationManager.CONFIG_CLASSPATH.getKey(), jar.getPath());
            // Setting the property is enough; no reload call comes between it and the load.
            Class<?> udf = jail.loadClass("jailtest.Udf");
            assertEquals("udf", udf.getDeclaredConstructor().newInstance().toString());
            assertSame(jail.getClassLoader(), udf.getClassLoader());
            // The binary name is the jar's file name, not its full path.
            assertEquals("udf.jar", jail.getBinaryNamefromClassName("jailtest.Udf"));

            config.setProperty(ConfigurationManager.CONFIG_CLASSPATH.getKey(), dir.resolve("none.jar").toString());
            // Pointing the class path at a jar that doesn't exist drops the earlier one.
            assertThrows(ClassNotFoundException.class, () -> jail.loadClass("jailtest.Udf"));

            // A URL added directly makes the class loadable again without touching the
            // configuration.
            jail.addToClassPath(jar.toURI().toURL());
            assertEquals("jailtest.Udf", jail.loadClass("jailtest.Udf").getName());
        }
        finally
        {
            config.clearProperty(ConfigurationManager.CONFIG_CLASSPATH.getKey());
        }
        // Once the property is cleared the class path is empty, including the URL that was added
        // directly.
        assertEquals(0, jail.getClassPath().length);
    }

    @Test
    void registeredClassesWinOverTheLoader() throws Exception
    {
        // A registered class is returned as is rather than being loaded again.
        ClassJail.getDefault().registerPreloadedClass(ClassJailTest.class);
        assertSame(ClassJailTest.class, ClassJail.getDefault().loadClass(ClassJailTest.class.getName()));
        // An unknown name still fails with ClassNotFoundException.
        assertThrows(ClassNotFoundException.class, () -> ClassJail.getDefault().loadClass("jailtest.NoSuchClass"));
    }
}
