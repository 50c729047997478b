package com.altevo.navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ExceptionHandlerTest {

    @Test
    public void nativeExceptionsAreOnlyLoggedOthersGoToThePreviousHandler() {
        final List<Throwable> passedOn = new ArrayList<>();
        ExceptionHandler handler = new ExceptionHandler((thread, ex) -> passedOn.add(ex));
        RuntimeException crash = new IllegalStateException("crash");

        handler.uncaughtException(Thread.currentThread(), new NativeException("engine.cpp: 12, desc: bad state"));
        handler.uncaughtException(Thread.currentThread(), crash);

        assertEquals(1, passedOn.size());
        assertSame(crash, passedOn.get(0));
    }
}
