/*
 * Streams a file repository object's content in chunks. openFile stores a streaming handle from
 * the repository object in m_streaming, hasNextChunk and nextChunk pass through to that handle,
 * and closeFile closes and clears it, so calls must come in that order. Each public method checks
 * a shared control-flow counter. When the counter is not valid, the method runs an advice method
 * that pushes a trace scope named after the simple class name and method name, runs the
 * implementation and pops the scope. Otherwise it runs the implementation directly, and each
 * implementation raises the counter while its body runs.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.torvevia.sdk.aspect.LoggingContextAspect;
import com.torvevia.sdk.utils.internal.TraceHelper;
import com.dranetor.celib.holder.BooleanHolder;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.filerepository.internal.IFileRepositoryObject;
import com.dranetor.sdk.occa.filerepository.internal.IStreamingSupport;
import com.dranetor.sdk.occa.infostore.IStreamingFile;
import com.sap.tracelog.Scope;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class StreamingFile
    implements IStreamingFile
{

    /**
     * Repository object that supplies the streaming handle, fixed at construction.
     */
    private final IFileRepositoryObject m_frsObject;
    /**
     * Null before openFile and after closeFile; hasNextChunk and nextChunk dereference it without
     * a check.
     */
    private IStreamingSupport m_streaming;
    /**
     * Join point descriptors, one per public method, set once by ajc$preClinit; each advice method
     * reads its signature to name the trace scope.
     */
    private static JoinPoint.StaticPart _openFileJP__;
    private static JoinPoint.StaticPart _hasNextChunkJP__;
    private static JoinPoint.StaticPart _nextChunkJP__;
    private static JoinPoint.StaticPart _closeFileJP__;

    static
    {
        // Runs in the static initializer so the descriptors exist before any advice method can
        // read them.
        ajc$preClinit();
    }

    /**
     * Only keeps the reference; no streaming handle is requested until openFile.
     */
    StreamingFile(IFileRepositoryObject frsObject)
    {
        m_frsObject = frsObject;
    }

    public void openFile()
        throws SDKException
    {
        // Only the outermost SDK call is wrapped in a trace scope
        if(!LoggingContextAspect.ajc$cflowCounter$0.isValid())
            openFileAdvice(this, LoggingContextAspect.aspectOf(), null, _openFileJP__);
        else
            openFileImpl(this);
    }

    private static final void openFileImpl(StreamingFile _this)
        throws SDKException
    {
        // The increment and the decrement sit around a try/finally so the counter stays balanced
        // even when getStreamingSupport throws. A counter left raised would send every later
        // top-level call down the untraced path.
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try
        {
            _this.m_streaming = _this.m_frsObject.getStreamingSupport(0);
        }
        finally
        {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * Returns null because openFile is void; the Object return type is shared with the other
     * advice methods.
     */
    private static final Object openFileAdvice(StreamingFile _this, LoggingContextAspect _aspectOf, AroundClosure ajc$aroundClosure, JoinPoint.StaticPart staticPart)
        throws SDKException
    {
        String strClazzName = staticPart.getSignature().getDeclaringTypeName();
        // Keeps only the simple name, so
        // "com.dranetor.sdk.occa.infostore.internal.StreamingFile" becomes
        // "StreamingFile". A name without a dot gives -1 here and stays unchanged.
        int i = strClazzName.lastIndexOf('.');
        if(i != -1)
            strClazzName = strClazzName.substring(i + 1);
        String strMethod = staticPart.getSignature().getName();
        // The same holder instance goes to both push and pop, which ties the pop to its push.
        BooleanHolder bBySDK = new BooleanHolder();
        Scope.Scoper scope = TraceHelper.push(strClazzName, strMethod, bBySDK);
        try
        {
            openFileImpl(_this);
            return null;
        }
        finally
        {
            // Popping in finally closes the scope even when the implementation throws an
            // SDKException.
            TraceHelper.pop(scope, bBySDK);
        }
    }

    public boolean hasNextChunk()
        throws SDKException
    {
        if(!LoggingContextAspect.ajc$cflowCounter$0.isValid())
        {
            // The advice returns Object, so the boolean is boxed with Conversions.booleanObject
            // inside the advice and unboxed here with booleanValue.
            return Conversions.booleanValue(hasNextChunkAdvice(this, LoggingContextAspect.aspectOf(), null, _hasNextChunkJP__));
        } else
        {
            return hasNextChunkImpl(this);
        }
    }

    private static final boolean hasNextChunkImpl(StreamingFile _this)
        throws SDKException
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try
        {
            // If openFile has not run, or closeFile has cleared the handle, this throws
            // NullPointerException rather than returning false.
            return _this.m_streaming.hasNext();
        }
        finally
        {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    private static final Object hasNextChunkAdvice(StreamingFile _this, LoggingContextAspect _aspectOf, AroundClosure ajc$aroundClosure, JoinPoint.StaticPart staticPart)
        throws SDKException
    {
        String strClazzName = staticPart.getSignature().getDeclaringTypeName();
        int i = strClazzName.lastIndexOf('.');
        if(i != -1)
            strClazzName = strClazzName.substring(i + 1);
        String strMethod = staticPart.getSignature().getName();
        BooleanHolder bBySDK = new BooleanHolder();
        Scope.Scoper scope = TraceHelper.push(strClazzName, strMethod, bBySDK);
        try
        {
            return Conversions.booleanObject(hasNextChunkImpl(_this));
        }
        finally
        {
            TraceHelper.pop(scope, bBySDK);
        }
    }

    public byte[] nextChunk()
        throws SDKException
    {
        if(!LoggingContextAspect.ajc$cflowCounter$0.isValid())
            return (byte[])nextChunkAdvice(this, LoggingContextAspect.aspectOf(), null, _nextChunkJP__);
        else
            return nextChunkImpl(this);
    }

    private static final byte[] nextChunkImpl(StreamingFile _this)
        throws SDKException
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try
        {
            // Returns whatever the handle's next yields; callers check hasNextChunk first to know
            // whether another chunk exists.
            return _this.m_streaming.next();
        }
        finally
        {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    private static final Object nextChunkAdvice(StreamingFile _this, LoggingContextAspect _aspectOf, AroundClosure ajc$aroundClosure, JoinPoint.StaticPart staticPart)
        throws SDKException
    {
        String strClazzName = staticPart.getSignature().getDeclaringTypeName();
        int i = strClazzName.lastIndexOf('.');
        if(i != -1)
            strClazzName = strClazzName.substring(i + 1);
        String strMethod = staticPart.getSignature().getName();
        BooleanHolder bBySDK = new BooleanHolder();
        Scope.Scoper scope = TraceHelper.push(strClazzName, strMethod, bBySDK);
        try
        {
            return nextChunkImpl(_this);
        }
        finally
        {
            TraceHelper.pop(scope, bBySDK);
        }
    }

    public void closeFile()
        throws SDKException
    {
        if(!LoggingContextAspect.ajc$cflowCounter$0.isValid())
            closeFileAdvice(this, LoggingContextAspect.aspectOf(), null, _closeFileJP__);
        else
            closeFileImpl(this);
    }

    private static final void closeFileImpl(StreamingFile _this)
        throws SDKException
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try
        {
            // The null check makes a repeated closeFile, or one called before openFile, do nothing
            // instead of throwing.
            if(_this.m_streaming != null)
            {
                _this.m_streaming.close();
                // Cleared only after close returns; if close throws, the handle stays set and a
                // later closeFile tries again.
                _this.m_streaming = null;
            }
        }
        finally
        {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    private static final Object closeFileAdvice(StreamingFile _this, LoggingContextAspect _aspectOf, AroundClosure ajc$aroundClosure, JoinPoint.StaticPart staticPart)
        throws SDKException
    {
        String strClazzName = staticPart.getSignature().getDeclaringTypeName();
        int i = strClazzName.lastIndexOf('.');
        if(i != -1)
            strClazzName = strClazzName.substring(i + 1);
        String strMethod = staticPart.getSignature().getName();
        BooleanHolder bBySDK = new BooleanHolder();
        Scope.Scoper scope = TraceHelper.push(strClazzName, strMethod, bBySDK);
        try
        {
            closeFileImpl(_this);
            return null;
        }
        finally
        {
            TraceHelper.pop(scope, bBySDK);
        }
    }

    // Builds the join point descriptors used by the trace advice
    private static void ajc$preClinit()
    {
        // The factory ties each descriptor to this class and its source file name.
        Factory factory = new Factory("StreamingFile.java", StreamingFile.class);
        // The signature string gives the modifiers, method name, declaring type, parameter list,
        // declared exception and return type, with "[B" denoting byte[] for nextChunk.
        _openFileJP__ = factory.makeSJP("method-execution",
                factory.makeMethodSig("1-openFile-com.dranetor.sdk.occa.infostore.internal.StreamingFile---com.dranetor.sdk.exception.SDKException:-void-"),
                40);
        _hasNextChunkJP__ = factory.makeSJP("method-execution",
                factory.makeMethodSig("1-hasNextChunk-com.dranetor.sdk.occa.infostore.internal.StreamingFile---com.dranetor.sdk.exception.SDKException:-boolean-"),
                44);
        _nextChunkJP__ = factory.makeSJP("method-execution",
                factory.makeMethodSig("1-nextChunk-com.dranetor.sdk.occa.infostore.internal.StreamingFile---com.dranetor.sdk.exception.SDKException:-[B-"),
                48);
        _closeFileJP__ = factory.makeSJP("method-execution",
                factory.makeMethodSig("1-closeFile-com.dranetor.sdk.occa.infostore.internal.StreamingFile---com.dranetor.sdk.exception.SDKException:-void-"),
                52);
    }

}
