package com.zenvatra.saib.pub;

import static org.junit.Assert.*;


import org.junit.Test;
import org.junit.runner.RunWith;
import android.app.Application;

import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmartAIBTest {
    @Test
    public void timeoutFailsOnceAndLateResultIsDropped() {
        List<String> results = new ArrayList<>();
        SmartAIB aib = new SmartAIB(org.robolectric.RuntimeEnvironment.getApplication(), (r, ok) -> results.add(ok + r));
        aib.timeoutMillis = 1000;
        new SmartAIB.TimeoutWatchdog(aib).run();
        new SmartAIB.ScrapBridge(aib).complete("{\"RESULT\":\"SUCCESS\"}");
        ShadowLooper.idleMainLooper();
        assertEquals(1, results.size());
        assertTrue(results.get(0).startsWith("false") && results.get(0).contains("SYS002"));
    }
}
