/*
 * Exposes a file repository object as a chunked download. openFile asks the object for streaming
 * support, using the chunk size and cipher key given at construction, and the other calls forward
 * to that stream. Callers must use this order: openFile, then hasNextChunk, nextChunk, getSize or
 * skip, then closeFile. This is because m_streaming stays null until openFile and is cleared again
 * by closeFile. An outermost public call goes through a static advice method, which opens a trace
 * scope around the Impl body. Each Impl body raises the shared counter, so nested calls skip that
 * scope.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.torvevia.sdk.aspect.LoggingContextAspect;
import com.torvevia.sdk.utils.internal.TraceHelper;
import com.dranetor.celib.holder.BooleanHolder;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.filerepository.internal.FileCipherKey;
import com.dranetor.sdk.occa.filerepository.internal.IFileRepositoryObject;
import com.dranetor.sdk.occa.filerepository.internal.IStreamingSupport;
import com.dranetor.sdk.occa.infostore.IStreamingDownloadFile;
import com.sap.tracelog.Scope;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class StreamingDownloadFile implements IStreamingDownloadFile {
   /**
    * Source of the stream; fixed at construction.
    */
   private final IFileRepositoryObject m_frsObject;
   /**
    * Null until openFile and again after closeFile; hasNextChunk, nextChunk, getSize and skip read
    * it without a null check, so openFile must come first.
    */
   private IStreamingSupport m_streaming;
   /**
    * Passed unchanged to getStreamingSupport; this class does not check its range.
    */
   private int m_chunkSize;
   /**
    * Handed to the repository object together with the chunk size when the stream is opened.
    */
   private FileCipherKey m_key;
   /**
    * Six join points, one per public method in declaration order; the static initializer fills
    * them when the class is initialized.
    */
   private static JoinPoint.StaticPart ajc$tjp_0;
   private static JoinPoint.StaticPart ajc$tjp_1;
   private static JoinPoint.StaticPart ajc$tjp_2;
   private static JoinPoint.StaticPart ajc$tjp_3;
   private static JoinPoint.StaticPart ajc$tjp_4;
   private static JoinPoint.StaticPart ajc$tjp_5;

   /**
    * Stores the settings only; no stream exists until openFile.
    */
   StreamingDownloadFile(IFileRepositoryObject frsObject, int chunkSize, FileCipherKey key) {
      this.m_frsObject = frsObject;
      this.m_chunkSize = chunkSize;
      this.m_key = key;
   }

   // Only the outermost SDK call is traced; nested calls run the body directly.
   @Override
   public void openFile() throws SDKException {
      // Returns right after the advice, because the advice has already run openFileImpl.
      if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
         openFileAdvice(this, LoggingContextAspect.aspectOf(), null, ajc$tjp_0);
         return;
      }
      this.openFileImpl();
   }

   @Override
   public boolean hasNextChunk() throws SDKException {
      if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
         // The advice returns Object, so the boolean comes back boxed and Conversions.booleanValue
         // unboxes it.
         return Conversions.booleanValue(hasNextChunkAdvice(this, LoggingContextAspect.aspectOf(), null, ajc$tjp_1));
      }
      return this.hasNextChunkImpl();
   }

   @Override
   public byte[] nextChunk() throws SDKException {
      if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
         // Cast back from the advice's Object result; the array is whatever the stream returned.
         return (byte[])nextChunkAdvice(this, LoggingContextAspect.aspectOf(), null, ajc$tjp_2);
      }
      return this.nextChunkImpl();
   }

   @Override
   public void closeFile() throws SDKException {
      if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
         closeFileAdvice(this, LoggingContextAspect.aspectOf(), null, ajc$tjp_3);
         return;
      }
      this.closeFileImpl();
   }

   @Override
   public long getSize() throws SDKException {
      if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
         // Same boxing path as hasNextChunk, with a long.
         return Conversions.longValue(getSizeAdvice(this, LoggingContextAspect.aspectOf(), null, ajc$tjp_4));
      }
      return this.getSizeImpl();
   }

   @Override
   public long skip(long num) throws SDKException {
      if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
         // The advice takes num ahead of the aspect arguments and passes it through to skipImpl.
         return Conversions.longValue(skipAdvice(this, num, LoggingContextAspect.aspectOf(), null, ajc$tjp_5));
      }
      return this.skipImpl(num);
   }

   private final void openFileImpl() {
      // The raised counter means methods that check it, reached from inside, run without opening
      // their own scope; finally lowers it even on an exception.
      LoggingContextAspect.ajc$cflowCounter$0.inc();
      try {
         // Calling openFile again replaces the field with a new stream from the repository object.
         this.m_streaming = this.m_frsObject.getStreamingSupport(this.m_chunkSize, this.m_key);
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   /**
    * Outermost path for openFile: it wraps openFileImpl in a trace scope.
    */
   private static final Object openFileAdvice(StreamingDownloadFile file, LoggingContextAspect aspectInstance, AroundClosure aroundClosure, JoinPoint.StaticPart joinPointStaticPart) {
      String className = joinPointStaticPart.getSignature().getDeclaringTypeName();
      // 46 is '.', so the declaring type
      // "com.dranetor.sdk.occa.infostore.internal.StreamingDownloadFile" is traced as
      // "StreamingDownloadFile".
      int lastIndex = className.lastIndexOf(46);
      if (lastIndex != -1) {
         className = className.substring(lastIndex + 1);
      }

      String methodName = joinPointStaticPart.getSignature().getName();
      BooleanHolder setBySDK = new BooleanHolder();
      // The scope is named by the short class name and the method; setBySDK is shared between push
      // and pop.
      Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);

      try {
         AroundClosure closure = aroundClosure;
         file.openFileImpl();
      } finally {
         // Popped in finally, so a failing open still closes the trace scope.
         TraceHelper.pop(scoper, setBySDK);
      }

      // The body is void, so the advice returns null and openFile ignores it.
      return null;
   }

   private final boolean hasNextChunkImpl() {
      LoggingContextAspect.ajc$cflowCounter$0.inc();
      try {
         // Reports whether the open stream has another chunk.
         return this.m_streaming.hasNext();
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   /**
    * Same shape as openFileAdvice, but keeps the Impl result.
    */
   private static final Object hasNextChunkAdvice(StreamingDownloadFile file, LoggingContextAspect aspectInstance, AroundClosure aroundClosure, JoinPoint.StaticPart joinPointStaticPart) {
      String className = joinPointStaticPart.getSignature().getDeclaringTypeName();
      int lastIndex = className.lastIndexOf(46);
      if (lastIndex != -1) {
         className = className.substring(lastIndex + 1);
      }

      String methodName = joinPointStaticPart.getSignature().getName();
      BooleanHolder setBySDK = new BooleanHolder();
      Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);

      Object result;
      try {
         AroundClosure closure = aroundClosure;
         // Boxes the result for the Object-returning advice; hasNextChunk unboxes it.
         result = Conversions.booleanObject(file.hasNextChunkImpl());
      } finally {
         TraceHelper.pop(scoper, setBySDK);
      }

      return result;
   }

   private final byte[] nextChunkImpl() {
      LoggingContextAspect.ajc$cflowCounter$0.inc();
      try {
         // Returns the stream's next chunk as is.
         return this.m_streaming.next();
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   private static final Object nextChunkAdvice(StreamingDownloadFile file, LoggingContextAspect aspectInstance, AroundClosure aroundClosure, JoinPoint.StaticPart joinPointStaticPart) {
      String className = joinPointStaticPart.getSignature().getDeclaringTypeName();
      int lastIndex = className.lastIndexOf(46);
      if (lastIndex != -1) {
         className = className.substring(lastIndex + 1);
      }

      String methodName = joinPointStaticPart.getSignature().getName();
      BooleanHolder setBySDK = new BooleanHolder();
      Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);

      Object result;
      try {
         AroundClosure closure = aroundClosure;
         result = file.nextChunkImpl();
      } finally {
         TraceHelper.pop(scoper, setBySDK);
      }

      return result;
   }

   private final void closeFileImpl() {
      LoggingContextAspect.ajc$cflowCounter$0.inc();
      try {
         // The null check makes closeFile do nothing before openFile or after an earlier close.
         if (this.m_streaming != null) {
            this.m_streaming.close();
            // Clearing the field means the stream is closed at most once, and later reads need a
            // new openFile.
            this.m_streaming = null;
         }
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   /**
    * Wraps closeFileImpl in the same kind of scope, which is popped even if close throws.
    */
   private static final Object closeFileAdvice(StreamingDownloadFile file, LoggingContextAspect aspectInstance, AroundClosure aroundClosure, JoinPoint.StaticPart joinPointStaticPart) {
      String className = joinPointStaticPart.getSignature().getDeclaringTypeName();
      int lastIndex = className.lastIndexOf(46);
      if (lastIndex != -1) {
         className = className.substring(lastIndex + 1);
      }

      String methodName = joinPointStaticPart.getSignature().getName();
      BooleanHolder setBySDK = new BooleanHolder();
      Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);

      try {
         AroundClosure closure = aroundClosure;
         file.closeFileImpl();
      } finally {
         TraceHelper.pop(scoper, setBySDK);
      }

      // The body is void, so the advice returns null, as openFileAdvice does.
      return null;
   }

   private final long getSizeImpl() {
      LoggingContextAspect.ajc$cflowCounter$0.inc();
      try {
         // The size comes from the open stream rather than from the repository object, so openFile
         // must run first.
         return this.m_streaming.getSize();
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   private static final Object getSizeAdvice(StreamingDownloadFile file, LoggingContextAspect aspectInstance, AroundClosure aroundClosure, JoinPoint.StaticPart joinPointStaticPart) {
      String className = joinPointStaticPart.getSignature().getDeclaringTypeName();
      int lastIndex = className.lastIndexOf(46);
      if (lastIndex != -1) {
         className = className.substring(lastIndex + 1);
      }

      String methodName = joinPointStaticPart.getSignature().getName();
      BooleanHolder setBySDK = new BooleanHolder();
      Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);

      Object result;
      try {
         AroundClosure closure = aroundClosure;
         // Boxed as a Long for the advice's Object return; getSize unboxes it with
         // Conversions.longValue.
         result = Conversions.longObject(file.getSizeImpl());
      } finally {
         TraceHelper.pop(scoper, setBySDK);
      }

      return result;
   }

   private final long skipImpl(long num) {
      LoggingContextAspect.ajc$cflowCounter$0.inc();
      try {
         // Returns the count the stream reports for the skip; num is passed unchanged.
         return this.m_streaming.skip(num);
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   /**
    * The only advice with a call argument; it carries num into skipImpl.
    */
   private static final Object skipAdvice(StreamingDownloadFile file, long num, LoggingContextAspect aspectInstance, AroundClosure aroundClosure, JoinPoint.StaticPart joinPointStaticPart) {
      String className = joinPointStaticPart.getSignature().getDeclaringTypeName();
      int lastIndex = className.lastIndexOf(46);
      if (lastIndex != -1) {
         className = className.substring(lastIndex + 1);
      }

      String methodName = joinPointStaticPart.getSignature().getName();
      BooleanHolder setBySDK = new BooleanHolder();
      Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);

      Object result;
      try {
         AroundClosure closure = aroundClosure;
         // Boxes the skipped count in the same way as getSizeAdvice.
         result = Conversions.longObject(file.skipImpl(num));
      } finally {
         TraceHelper.pop(scoper, setBySDK);
      }

      return result;
   }

   static {
      // Fills the join points when the class is initialized, before any method can be traced.
      initJoinPoints();
   }

   private static void initJoinPoints() {
      Factory factory = new Factory("StreamingDownloadFile.java", StreamingDownloadFile.class);
      // Each signature lists the method's thrown SDKException and its return type; the method name
      // given here is what appears in the trace.
      ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "openFile", "com.dranetor.sdk.occa.infostore.internal.StreamingDownloadFile", "", "", "com.dranetor.sdk.exception.SDKException:", "void"), 32);
      ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "hasNextChunk", "com.dranetor.sdk.occa.infostore.internal.StreamingDownloadFile", "", "", "com.dranetor.sdk.exception.SDKException:", "boolean"), 36);
      ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "nextChunk", "com.dranetor.sdk.occa.infostore.internal.StreamingDownloadFile", "", "", "com.dranetor.sdk.exception.SDKException:", "[B"), 40);
      ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "closeFile", "com.dranetor.sdk.occa.infostore.internal.StreamingDownloadFile", "", "", "com.dranetor.sdk.exception.SDKException:", "void"), 44);
      ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getSize", "com.dranetor.sdk.occa.infostore.internal.StreamingDownloadFile", "", "", "com.dranetor.sdk.exception.SDKException:", "long"), 52);
      // skip is the only signature with a parameter, recorded with type long and name num.
      ajc$tjp_5 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "skip", "com.dranetor.sdk.occa.infostore.internal.StreamingDownloadFile", "long:", "num:", "com.dranetor.sdk.exception.SDKException:", "long"), 56);
   }
}
