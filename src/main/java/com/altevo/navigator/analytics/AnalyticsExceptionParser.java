/*
 * Builds a short exception description for Google Analytics by printing each throwable in the
 * cause chain with only its top frame and the app-package frames, under a line cap shared across
 * the chain.
 */
package com.altevo.navigator.analytics;

import com.google.android.gms.analytics.ExceptionParser;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public class AnalyticsExceptionParser implements ExceptionParser {

  /**
   * Both are mutable, so reassigning them changes all later trimming.
   */
  public static int MAX_TRACE_LINES_COUNT = 6;
  public static String PACKAGE_PREFIX = "com.altevo.navigator";

  public static String joinStackTrace(Throwable throwable) {
	    StringWriter sw = null;
	    try
	    {
		      sw = new StringWriter();
		      joinStackTrace(throwable, sw);
		      String stack = sw.toString();
		      return stack;
	    } finally {
		      if (sw != null) {
		        try {
		        	sw.close(); } 
		        catch (IOException ignored) {
		        }
		      }
		    }
  }

  public static void joinStackTrace(Throwable throwable, StringWriter stringWriter) {
    PrintWriter pw = null;
    try {
      pw = new PrintWriter(stringWriter);
      Throwable localThrowable = throwable;
      
      // the line limit applies to the whole cause chain
      int altevoLineCounter = 0;
      while (localThrowable != null) {
        pw.println(localThrowable);
        StackTraceElement[] arrayOfStackTraceElement = localThrowable.getStackTrace();
        for (int i = 0; (i < arrayOfStackTraceElement.length); i++) {
        	 String stackTraceElement = arrayOfStackTraceElement[i].toString();
          // The top frame is always kept even outside the app package, so each throwable shows
          // where it was thrown.
          if ((i == 0) || ((stackTraceElement != null) && (stackTraceElement.startsWith(PACKAGE_PREFIX)))) { 
            pw.println("\tat " + arrayOfStackTraceElement[i]);
            altevoLineCounter++;
          }
          // This break only ends the current throwable: once the count reaches 6, each later cause
          // still prints its header and first frame, pushing the count to 7 before breaking again.
          if (altevoLineCounter >= MAX_TRACE_LINES_COUNT) {
              break;
          }
        }
        localThrowable = localThrowable.getCause();
        if (localThrowable != null) {
        	pw.println("Caused by:\r\n");
        }
      }
    } finally {
      // Closing it also closes the StringWriter, which leaves that writer's text readable.
      if (pw != null) {
      
      pw.close();
      }
    }
  }
  
  @Override
  public String getDescription(String threadName, Throwable t) {
	    String ret = "";

	    String strStackTrace = joinStackTrace(t);
	    
	    if (t.getMessage() != null) {
	      ret = ret + "Message:";
	    }
	    ret = ret + ", Exception: " + strStackTrace;

	    return ret;
  }

}
