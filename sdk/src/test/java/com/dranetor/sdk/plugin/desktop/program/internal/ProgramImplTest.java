/*
 * Tests the program object, whose type selects one of three typed views: Java, script or binary.
 * newProgram builds the object directly with a proxy session that answers getUserInfo with a fixed
 * user and throws on any other call. The tests cover round-tripping the Java settings through two
 * separately fetched views, the types accepted and the error for an untyped program, and how a
 * binary's environment and dependency lists are replaced and normalised. They also cover the
 * global run settings, which are refused under parent ID 26 and accepted under 27.
 */
package com.dranetor.sdk.plugin.desktop.program.internal;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.IUserInfo;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.plugin.desktop.program.IBinaryProgram;
import com.dranetor.sdk.plugin.desktop.program.IJavaProgram;
import com.dranetor.sdk.plugin.desktop.program.IProgram;
import com.dranetor.sdk.plugin.desktop.program.IScriptProgram;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;

/** A program object: what it runs, and with which arguments, directory and account, kept in its processing info. */
class ProgramImplTest
{
    private static ProgramImpl newProgram() throws Exception
    {
        final IUserInfo user = (IUserInfo) Proxy.newProxyInstance(IUserInfo.class.getClassLoader(),
            new Class[] { IUserInfo.class }, (proxy, method, args) -> method.getName().equals("getUserID") ? (Object) 12 : "Administrator");
        ISecuritySession session = (ISecuritySession) Proxy.newProxyInstance(ISecuritySession.class.getClassLoader(),
            new Class[] { ISecuritySession.class }, (proxy, method, args) -> {
                if (method.getName().equals("getUserInfo")) return user;
                // Any other session call throws, so a test breaks if initialisation starts relying
                // on more of the session.
                throw new UnsupportedOperationException(method.getName());
            });
        ProgramImpl program = new ProgramImpl();
        ObjectID_Ex id = new ObjectID_Ex();
        id.id = 5120;
        // Only the numeric ID is set here.
        program.initialize(session, null, id, (short) 0);
        return program;
    }

    @Test
    void aJavaProgramKeepsItsClassArgumentsDirectoryAndAccount() throws Exception
    {
        ProgramImpl program = newProgram();
        program.setProgramType(IProgram.CeProgramType.JAVA);
        // The type is set first, since without a type getProgramInterface throws, as the next test
        // shows.
        IJavaProgram java = (IJavaProgram) program.getProgramInterface();
        // An unset main class reads as an empty string, not null.
        assertEquals("", java.getMainClass());
        java.setMainClass("com.example.Nightly");
        java.setClassPath("lib/nightly.jar");
        java.setArgs("-full");
        java.setWorkingDir("/var/jobs");
        java.setUserName("batch");
        java.setPassword("secret");

        // A second view reads back everything written through the first, so the values are held by
        // the program, not by the view.
        IJavaProgram again = (IJavaProgram) program.getProgramInterface();
        assertEquals(IProgram.CeProgramType.JAVA, program.getProgramType());
        assertEquals("com.example.Nightly", again.getMainClass());
        assertEquals("lib/nightly.jar", again.getClassPath());
        assertEquals("-full", again.getArgs());
        assertEquals("/var/jobs", again.getWorkingDir());
        assertEquals("batch", again.getUserName());
        // After a non-empty password is set, both password flags are true.
        assertTrue(again.isPasswordSet() && again.isPasswordNotEmpty());
        assertEquals("CrystalEnterprise.Program", program.properties().getString(PropertyIDs.SI_PROGID_MACHINE));
        // the password is not kept in clear
        assertFalse("secret".equals(program.getProcessingInfo().properties().getString(PropertyIDs.SI_CRED_KEY)));
    }

    @Test
    void onlyTheThreeProgramTypesAreTakenAndAnUntypedProgramHasNoInterface() throws Exception
    {
        ProgramImpl program = newProgram();
        // With no type set there is no view, and the call throws SDKException.Unexpected.
        assertThrows(SDKException.Unexpected.class, program::getProgramInterface);
        // UNDEFINED and the raw value 4 are refused with IllegalArgumentException rather than an
        // SDK exception.
        assertThrows(IllegalArgumentException.class, () -> program.setProgramType(IProgram.CeProgramType.UNDEFINED));
        assertThrows(IllegalArgumentException.class, () -> program.setProgramType(4));
        program.setProgramType(IProgram.CeProgramType.SCRIPT);
        assertTrue(program.getProgramInterface() instanceof IScriptProgram);
    }

    @Test
    void aBinarysEnvironmentAndDependenciesAreReplacedAndItsFirstFileMustBeSetFirst() throws Exception
    {
        ProgramImpl program = newProgram();
        program.setProgramType(IProgram.CeProgramType.BINARY);
        IBinaryProgram binary = (IBinaryProgram) program.getProgramInterface();
        // An empty environment reads as an empty array, not null.
        assertArrayEquals(new String[0], binary.getEnvironmentVars());
        binary.setEnvironmentVars(new String[] { "PATH=/bin:/usr/bin", "DEBUG", "OPTS=a=b" });
        // Entries come back as NAME=VALUE: the bare name DEBUG gains an empty value, and a value
        // that itself contains =, as in OPTS=a=b, comes back unchanged.
        assertArrayEquals(new String[] { "PATH=/bin:/usr/bin", "DEBUG=", "OPTS=a=b" }, binary.getEnvironmentVars());
        // Each set replaces the whole list rather than appending to it; the dependencies below
        // behave the same way.
        binary.setEnvironmentVars(new String[] { "LANG=C" });
        assertArrayEquals(new String[] { "LANG=C" }, binary.getEnvironmentVars());
        binary.setExternalDependencies(new String[] { "a.so", "b.so" });
        binary.setExternalDependencies(new String[] { "c.so" });
        assertArrayEquals(new String[] { "c.so" }, binary.getExternalDependencies());
        // An empty password counts as set but not as non-empty, so the two flags tell an absent
        // password from a blank one.
        binary.setPassword("");
        assertTrue(binary.isPasswordSet());
        assertFalse(binary.isPasswordNotEmpty());
        // Adding a file before a first file has been set throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> binary.addFile("/opt/run.sh"));
    }

    @Test
    void theGlobalRunSettingsBelongToTheProgramsFolderOnly() throws Exception
    {
        ProgramImpl program = newProgram();
        // Under parent 26 both global setters throw UnexpectedValue.
        program.properties().setProperty(PropertyIDs.SI_PARENTID, 26);
        assertThrows(SDKException.UnexpectedValue.class, () -> program.setRunJavaAllowed(true));
        assertThrows(SDKException.UnexpectedValue.class, () -> program.setPassword("x"));

        program.properties().setProperty(PropertyIDs.SI_PARENTID, 27);
        // Under parent 27, reading the flag before it is set throws PropertyNotFound rather than
        // returning false.
        assertThrows(SDKException.PropertyNotFound.class, program::isRunJavaAllowed);
        program.setRunJavaAllowed(true);
        // Enabling Java does not set a password.
        assertFalse(program.isPasswordSet());
        program.setPassword("");
        assertTrue(program.isRunJavaAllowed());
        assertTrue(program.isPasswordSet());
        assertFalse(program.isPasswordNotEmpty());
    }
}
