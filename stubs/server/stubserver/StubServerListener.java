// Starts the stub server (StubServer) when surefire begins the test run, before any test can
// create a TLS client, so that the trust store it writes is the one the JVM reads.
package stubserver;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

public class StubServerListener extends RunListener {

    @Override
    public void testRunStarted(Description description) {
        StubServer.start();
        // Retrofit and OkHttp pick their Android platform by this name, as on a device: Retrofit
        // then calls back on the main looper.
        System.setProperty("java.vm.name", "Dalvik");
    }
}
