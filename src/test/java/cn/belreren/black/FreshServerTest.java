package cn.belreren.black;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;

/** For test classes whose tests change the server's state: a fresh local server for the class, billing off, no null-data answers and Glide reset after each test. */
public abstract class FreshServerTest {
    @BeforeClass
    public static void server() {
        AppRun.freshServer();
    }

    @AfterClass
    public static void restore() {
        AppRun.restoreServer();
    }

    @After
    public void reset() {
        AppRun.server.setPayEnabled(false);
        AppRun.server.nullData.clear();
        AppRun.resetGlide();
    }
}
