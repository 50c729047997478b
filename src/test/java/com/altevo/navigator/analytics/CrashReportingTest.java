package com.altevo.navigator.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrashReportingTest {

    private final Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restore() {
        Headquarters.reportEnabled = true;
    }

    @Test
    public void anUncaughtCrashGoesOnToThePreviousHandlerOnlyWhileReportingIsEnabled() {
        Headquarters.reportEnabled = true;
        assertTrue(installed instanceof NavigatorLogExceptionHandler);
        List<Throwable> passedOn = new ArrayList<>();
        Thread.UncaughtExceptionHandler previous = Headquarters.previousHandler;
        Headquarters.previousHandler = (thread, ex) -> passedOn.add(ex);
        try {
            RuntimeException crash = new IllegalStateException("crash");
            installed.uncaughtException(Thread.currentThread(), crash);
            Headquarters.reportEnabled = false;
            installed.uncaughtException(Thread.currentThread(), new IllegalStateException("not reported"));

            assertEquals(1, passedOn.size());
            assertSame(crash, passedOn.get(0));
        } finally {
            Headquarters.previousHandler = previous;
        }
    }
}
