package com.altevo.navigator.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AnalyticsExceptionParserTest {

    @Test
    public void descriptionKeepsThrowSiteAndAppFramesOnly() {
        Exception e = new IllegalStateException("boom");
        e.setStackTrace(new StackTraceElement[] {
                new StackTraceElement("java.util.ArrayList", "get", "ArrayList.java", 1),
                new StackTraceElement("android.os.Handler", "dispatch", "Handler.java", 2),
                new StackTraceElement("com.altevo.navigator.map.Map", "draw", "Map.java", 3) });

        String description = new AnalyticsExceptionParser().getDescription("main", e);

        assertTrue(description.startsWith("Message:, Exception: java.lang.IllegalStateException: boom"));
        assertTrue(description.contains("at java.util.ArrayList.get"));
        assertTrue(description.contains("at com.altevo.navigator.map.Map.draw"));
        assertEquals(-1, description.indexOf("android.os.Handler"));
    }
}
