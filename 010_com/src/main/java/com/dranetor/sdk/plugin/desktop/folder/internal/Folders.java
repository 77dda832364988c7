/*
 * Wraps the folder-specific collection of info objects around the generic base collection, adding
 * type checks and trace scopes. Each public entry point checks a shared AspectJ control-flow
 * counter. When the counter shows no enclosing counted call, it opens a trace scope named after a
 * join point prepared in the static initializer, runs the matching private helper and pops the
 * scope. When the counter shows an enclosing call, it runs the helper directly. The helpers raise
 * the counter around their work, so calls made from inside them are not traced a second time.
 */
package com.dranetor.sdk.plugin.desktop.folder.internal;

import com.torvevia.sdk.aspect.LoggingContextAspect;
import com.torvevia.sdk.utils.internal.TraceHelper;
import com.dranetor.celib.holder.BooleanHolder;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObjects;
import com.dranetor.sdk.occa.pluginmgr.IPluginInfo;
import com.dranetor.sdk.plugin.desktop.folder.IFolder;
import com.dranetor.sdk.plugin.desktop.folder.IFolders;
import com.sap.tracelog.Scope;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class Folders extends AbstractInfoObjects implements IFolders
{
    /**
     * Filled once by the static initializer when the class loads, then only read by pushTrace to
     * name trace scopes.
     */
    private static JoinPoint.StaticPart addJoinPoint;
    private static JoinPoint.StaticPart getFolderJoinPoint;
    private static JoinPoint.StaticPart copyJoinPoint;
    private static JoinPoint.StaticPart updateJoinPoint;
    private static JoinPoint.StaticPart mergeJoinPoint;

    public Folders(IPluginInfo plugInfo)
    {
        super(plugInfo);
    }

    @Override // IFolders
    public IFolder add() throws SDKException {
        // An invalid counter means no counted call is running on this path, so this call is the
        // outermost one and opens the trace scope.
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            BooleanHolder setBySDK = new BooleanHolder();
            Scope.Scoper scoper = pushTrace(addJoinPoint, setBySDK);
            try {
                return addInternal();
            } finally {
                TraceHelper.pop(scoper, setBySDK);
            }
        }
        // Reached when an enclosing counted call already traced this path, so no new scope is
        // opened.
        return addInternal();
    }

    @Override // IFolders
    public IFolder getFolder(int index) {
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            BooleanHolder setBySDK = new BooleanHolder();
            Scope.Scoper scoper = pushTrace(getFolderJoinPoint, setBySDK);
            try {
                return getFolderInternal(this, index);
            } finally {
                TraceHelper.pop(scoper, setBySDK);
            }
        }
        return getFolderInternal(this, index);
    }

    @Override
    public IInfoObject add(IPluginInfo plugInfo) throws SDKException
    {
        // The counter is raised before the try, so the finally block lowers it exactly once on
        // both the normal and the exception path.
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try
        {
            // The kind check ignores case: "Folder" and "folder" pass, while any other kind throws
            // InvalidArg before the base add runs.
            if (!plugInfo.getKind().equalsIgnoreCase("Folder"))
            {
                throw new SDKException.InvalidArg();
            }

            return super.add(plugInfo);
        }
        finally
        {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    @Override // IFolders
    public IInfoObject copy(IInfoObject sourceObject, int mode) throws SDKException {
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            BooleanHolder setBySDK = new BooleanHolder();
            Scope.Scoper scoper = pushTrace(copyJoinPoint, setBySDK);
            try {
                return copyInternal(sourceObject, mode);
            } finally {
                TraceHelper.pop(scoper, setBySDK);
            }
        }
        return copyInternal(sourceObject, mode);
    }

    @Override // IFolders
    public IInfoObject update(IInfoObject sourceObject) throws SDKException {
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            BooleanHolder setBySDK = new BooleanHolder();
            Scope.Scoper scoper = pushTrace(updateJoinPoint, setBySDK);
            try {
                return updateInternal(sourceObject);
            } finally {
                TraceHelper.pop(scoper, setBySDK);
            }
        }
        return updateInternal(sourceObject);
    }

    @Override // IFolders
    public void merge(IInfoObjects sourceObjects) throws SDKException {
        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
            BooleanHolder setBySDK = new BooleanHolder();
            Scope.Scoper scoper = pushTrace(mergeJoinPoint, setBySDK);
            try {
                mergeInternal(sourceObjects);
            } finally {
                TraceHelper.pop(scoper, setBySDK);
            }
            // The return is needed because the method is void; without it, mergeInternal would run
            // a second time after the traced call.
            return;
        }
        mergeInternal(sourceObjects);
    }

    // Opens a trace scope named after the join point's simple class name and method name
    private static Scope.Scoper pushTrace(JoinPoint.StaticPart joinPoint, BooleanHolder setBySDK)
    {
        // For a declaring type "com.dranetor.sdk.plugin.desktop.folder.internal.Folders", the text
        // after the last dot gives "Folders". A name with no dot gives -1 and is used whole.
        String className = joinPoint.getSignature().getDeclaringTypeName();
        int lastIndex = className.lastIndexOf('.');
        if (lastIndex != -1)
        {
            className = className.substring(lastIndex + 1);
        }
        String methodName = joinPoint.getSignature().getName();
        return TraceHelper.push(className, methodName, setBySDK);
    }

    // Sub-Method for add()
    private IFolder addInternal() throws SDKException
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try
        {
            // The cast assumes the base addType returns a folder; any other type fails with
            // ClassCastException.
            return (IFolder) super.addType();
        }
        finally
        {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }
    
    // Sub-Method for getFolder
    private static final IFolder getFolderInternal(Folders folders, int index)
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try
        {
            return (IFolder) folders.get(index);
        }
        finally
        {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }
    
    
    // Sub-Method for copy
    private IInfoObject copyInternal(IInfoObject sourceObject, int mode) throws SDKException
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try
        {
            // A null source also fails this instanceof test, so null is rejected with InvalidArg
            // rather than passed to the base copy.
            if (!(sourceObject instanceof IFolder))
            {
                throw new SDKException.InvalidArg("sourceObject");
            }
            return super.copy(sourceObject, mode);
        }
        finally
        {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }
    
    // Sub-Method for update
    private IInfoObject updateInternal(IInfoObject sourceObject) throws SDKException
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try
        {
            // Applies the same folder-only rule as copy, with null rejected in the same way.
            if (!(sourceObject instanceof IFolder))
            {
                throw new SDKException.InvalidArg("sourceObject");
            }
            return super.update(sourceObject);
        }
        finally
        {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }
    
    // Sub-Method for merge
    private void mergeInternal(IInfoObjects sourceObjects) throws SDKException
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try
        {
            // The check is made on the whole collection rather than on its members. The argument
            // name reported is "sourceObject" even though the parameter is sourceObjects.
            if (!(sourceObjects instanceof IFolders))
            {
                throw new SDKException.InvalidArg("sourceObject");
            }
            super.merge(sourceObjects);
        }
        finally
        {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }
    
     /**
      * Builds one method-execution static part per traced public method. pushTrace reads only the
      * declaring type name and the method name from each signature.
      */
     private static void initJoinPoints() {
          Factory factory = new Factory("Folders.java", Folders.class);
          addJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "add", "com.dranetor.sdk.plugin.desktop.folder.internal.Folders", "", "", "com.dranetor.sdk.exception.SDKException", "com.dranetor.sdk.plugin.desktop.folder.IFolder"), 37);
          getFolderJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getFolder", "com.dranetor.sdk.plugin.desktop.folder.internal.Folders", "int", "index", "", "com.dranetor.sdk.plugin.desktop.folder.IFolder"), 44);
          copyJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "copy", "com.dranetor.sdk.plugin.desktop.folder.internal.Folders", "com.dranetor.sdk.occa.infostore.IInfoObject:int", "sourceObject:mode", "com.dranetor.sdk.exception.SDKException", "com.dranetor.sdk.occa.infostore.IInfoObject"), 55);
          updateJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "update", "com.dranetor.sdk.plugin.desktop.folder.internal.Folders", "com.dranetor.sdk.occa.infostore.IInfoObject", "sourceObject", "com.dranetor.sdk.exception.SDKException", "com.dranetor.sdk.occa.infostore.IInfoObject"), 60);
          mergeJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "merge", "com.dranetor.sdk.plugin.desktop.folder.internal.Folders", "com.dranetor.sdk.occa.infostore.IInfoObjects", "sourceObjects", "com.dranetor.sdk.exception.SDKException", "void"), 66);
     }

     static {
          // Running this at class initialization sets every join point field before any instance
          // method can pass one to pushTrace.
          initJoinPoints();
     }
}
