/*
 * Test helpers: until pumps the Robolectric main looper in 10 ms steps until a condition holds,
 * failing after 20 seconds; offline reaches the app's shared OkHttp client by reflection and makes
 * every DNS lookup fail while the body runs.
 */
package io.sollanex.sollanex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.squareup.okhttp.Dns;
import com.squareup.okhttp.OkHttpClient;

import io.sollanex.sollanex.net.OkHttpClientManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.UnknownHostException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs the main looper until a condition holds: replies from the local WordPress come on other threads. */
final class Wait {
    static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            // Idling runs callbacks posted to the main looper, and the sleep gives the other
            // threads time to post them.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the body with the app's HTTP client unable to reach any host. */
    static void offline(Runnable body) throws Exception {
        Method instance = OkHttpClientManager.class.getDeclaredMethod("getInstance");
        instance.setAccessible(true);
        Field field = OkHttpClientManager.class.getDeclaredField("mOkHttpClient");
        field.setAccessible(true);
        // getInstance is static, so it is invoked with a null receiver.
        OkHttpClient client = (OkHttpClient) field.get(instance.invoke(null));
        client.setDns(host -> {
            throw new UnknownHostException(host);
        });
        try {
            body.run();
        } finally {
            // Restored in finally so later tests can reach hosts even if the body throws.
            client.setDns(Dns.SYSTEM);
        }
    }
}
