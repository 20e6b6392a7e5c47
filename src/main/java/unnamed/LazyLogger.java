/*
 * Logger that forwards each check and log call to a delegate chosen at call time. That is the
 * volatile delegate once it is set; otherwise a shared no-op logger when useNoOp is true;
 * otherwise a RecordingLogger, created on first need, that writes events to the shared queue under
 * this logger's name. Equality and hash use only the name. A separate check looks up once whether
 * the delegate's class has a public log(LoggingEvent) method, and caches both the answer and the
 * Method.
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public final class LazyLogger implements LogSink {
   public volatile LogSink delegate;
   public Boolean hasLogMethod;
   public RecordingLogger recordingLogger;
   public Method logMethod;
   public final String name;
   public final Queue eventQueue;
   public final boolean useNoOp;

   public LazyLogger(String name, LinkedBlockingQueue eventQueue, boolean useNoOp) {
      this.name = name;
      this.eventQueue = eventQueue;
      this.useNoOp = useNoOp;
   }

   public final LogSink resolveDelegate() {
      LogSink result;
      if(this.delegate != null) {
         result = this.delegate;
      } else {
         if(this.useNoOp) {
            result = NoOpLogger.INSTANCE;
         } else {
            // The recorder is made once and reused, so every event for this logger reaches the
            // queue through the same instance.
            if(this.recordingLogger == null) {
               Queue queue = this.eventQueue;
               RecordingLogger recorder = new RecordingLogger();
               recorder.owner = this;
               recorder.name = this.name;
               recorder.eventQueue = queue;
               this.recordingLogger = recorder;
            }

            result = this.recordingLogger;
         }
      }

      return result;
   }

   public boolean isTraceEnabled() {
      return this.resolveDelegate().isTraceEnabled();
   }

   public boolean isDebugEnabled() {
      return this.resolveDelegate().isDebugEnabled();
   }

   public boolean isInfoEnabled() {
      return this.resolveDelegate().isInfoEnabled();
   }

   public boolean isWarnEnabled() {
      return this.resolveDelegate().isWarnEnabled();
   }

   public void logThrowable(Throwable throwable) {
      this.resolveDelegate().logThrowable(throwable);
   }

   public boolean equals(Object other) {
      boolean result;
      if(this == other) {
         result = true;
      } else if(other != null && LazyLogger.class == other.getClass()) {
         LazyLogger otherLogger = (LazyLogger)other;
         if(!this.name.equals(otherLogger.name)) {
            result = false;
         } else {
            result = true;
         }
      } else {
         result = false;
      }

      return result;
   }

   public boolean isErrorEnabled() {
      return this.resolveDelegate().isErrorEnabled();
   }

   public void logMessage(String message) {
      this.resolveDelegate().logMessage(message);
   }

   public boolean isEnabledForLevel(int level) {
      return this.resolveDelegate().isEnabledForLevel(level);
   }

   public int hashCode() {
      return this.name.hashCode();
   }

   // Looks up once whether the delegate accepts logging events directly.
   public final boolean isDelegateEventAware() {
      Boolean cached = this.hasLogMethod;
      // Once cached, the answer stands even if delegate is replaced later; the first lookup needs
      // delegate to be non-null.
      if(cached != null) {
         return cached;
      }

      try {
         this.logMethod = this.delegate.getClass().getMethod("log", LoggingEvent.class);
         this.hasLogMethod = Boolean.TRUE;
      } catch (NoSuchMethodException e) {
         this.hasLogMethod = Boolean.FALSE;
      }

      return this.hasLogMethod;
   }
}
