package com.dranetor.sdk.framework;

import com.dranetor.celib.classloader.ClassLoaderHelper;
import com.dranetor.celib.properties.PropertyRegistry;
import com.dranetor.celib.trace.Logger2;
import com.dranetor.celib.trace.LoggerFactory;
import com.dranetor.enterprise.ocaframework.ServerInfoKeys;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.internal.CEFactory;
import com.dranetor.sdk.occa.infostore.CePropertyID;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Entry point to the Crystal Reports Server Platform; provides access to the
 * session manager.
 */
public class CrystalEnterprise {

  private static final Logger2 LOG = LoggerFactory
      .getLogger("com.dranetor.sdk.framework.CrystalEnterprise");

  /**
   * Created lazily and shared by all callers. Access goes through the synchronized getSessionMgr.
   */
  private static ISessionMgr sessionMgr;

  private static final String PROPERTY_IDS_PATH = "com/dranetor/sdk/framework/internal/FastPropertyIDs.properties";

  private static Object X;

  static {
    // Ensure full initialization.
    Integer foo = ServerInfoKeys.infoName;
    // Only the reads matter: touching these static fields forces ServerInfoKeys and CePropertyID
    // to initialize before property IDs are registered.
    Integer bar = CePropertyID.SI_NAME;
    // Pre-load property IDs used in this SDK
    loadPropertyIds();
    // Ensure full initialization.
    PropertyRegistry.initialize();
    LOG.debug("Pinned!");
    
    // Fetch and keep a UTF8 Charset instance, looked up reflectively.
    try {
      X = ClassLoaderHelper
          .loadClass("java.nio.charset.Charset")
          .getMethod("forName", String.class)
          .invoke(null, new String[] { "UTF8" });
    } catch (Throwable th) {
      // Ignored; the charset is not required.
    }
   
  }

  /**
   * Access the session manager.
   * 
   * @return the session manager.
   */
  public static final synchronized ISessionMgr getSessionMgr()
      throws SDKException {
    // If makeSessionMgr throws, the field stays null and the next call tries again.
    if (sessionMgr == null) {
      sessionMgr = CEFactory.getFactory().makeSessionMgr();
    }
    return sessionMgr;
  }
  
  private static void loadPropertyIds() {
    BufferedReader rdr = null;
    try {
      // Read through the system class loader, one ID per line, trimmed. A missing resource
      // registers nothing and raises no error.
      InputStream in = ClassLoader.getSystemResourceAsStream(PROPERTY_IDS_PATH);
      if (in != null) {
        rdr = new BufferedReader(new InputStreamReader(in));
        LOG.debug("loading ... ");
        for (String line = rdr.readLine(); line != null; line = rdr.readLine()) {
          String propertyId = line.trim();
          PropertyRegistry.addPropertyId(propertyId);
        }
      }
    } catch (IOException e) {
      // An IOException stops reading. IDs added before it stay registered, and the finally block
      // still closes the reader.
      return;
    } finally {
      try {
        if (rdr != null) {
          rdr.close();
        }
      } catch (IOException ignore) {
      }
    }
  }
}
