package com.dranelio.technofriend.asi_mobile;

import android.os.Looper;

import java.net.ServerSocket;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * For the tests that talk to the remote SQL Server stand-in (standin.SqlServerStandIn) on this machine.
 */
public class TestServer
{
    /** Points sqlDatabaseO at a free port of this machine and returns it; the caller starts the stand-in there. */
    public static int pointAtThisMachine() throws Exception
    {
        int port;
        try (ServerSocket socket = new ServerSocket(0))
        {
            port = socket.getLocalPort();
        }
        System.setProperty("asi.server", "127.0.0.1:" + port);
        // sqlDatabaseO reads the setting when its class loads, which an earlier test in this JVM may have done
        sqlDatabaseO.ip = System.getProperty("asi.server");
        // DatabaseAccess keeps its connection in a static field; close one an earlier test left open
        DatabaseAccess.close();
        return port;
    }

    /** Runs the main looper until the value is there: AsyncTasks work on real threads. */
    public static <T> T waitFor(Callable<T> value) throws Exception
    {
        T result = value.call();
        for (int i = 0; i < 400 && result == null; i++)
        {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            result = value.call();
        }
        assertNotNull(result);
        return result;
    }
}
