package com.solnerix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.solnerix.Utils.ConstantManager;
import com.solnerix.Utils.PreferenceHelper;

import org.robolectric.RuntimeEnvironment;

import java.io.UncheckedIOException;
import java.util.function.BooleanSupplier;

import server.StubServer;

/** Test helpers: the stub server at the address of the app's settings, and waits on the main looper. */
public final class TestApp {

    private static StubServer server;

    private TestApp() {}

    /**
     * Starts the stub server once on the settings' port and points the app's API at it. Also
     * forgets FileProvider's folders: each test has its own data folder, but FileProvider keeps the
     * first it found for the whole JVM.
     */
    public static Context startServer() {
        Context app = RuntimeEnvironment.getApplication();
        if (server == null) {
            try {
                server = StubServer.start(Uri.parse(app.getString(R.string.BASE_URL)).getPort());
            } catch (UncheckedIOException alreadyRunning) {
                // Another Robolectric sandbox of this JVM started it: the same server answers.
            }
        }
        ConstantManager.WebAPI.BASE_URL = new PreferenceHelper(app).getBASE_URL();
        try {
            java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return app;
    }

    /** The size in bytes that the provider of a shared content: URI gives for it. */
    public static long size(Context context, Uri uri) {
        try (android.database.Cursor c = context.getContentResolver().query(uri, null, null, null, null)) {
            c.moveToFirst();
            return c.getLong(c.getColumnIndexOrThrow(android.provider.OpenableColumns.SIZE));
        }
    }

    /** Runs the main looper until the condition holds, while the server's answers arrive. */
    public static void waitUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The visible texts of a view tree, one line each, as a person reads the screen. */
    public static String describe(View view) {
        StringBuilder out = new StringBuilder();
        describe(view, out);
        return out.toString();
    }

    private static void describe(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String kind = view instanceof EditText ? "field" : view.isClickable() ? "button" : "text";
            CharSequence shown = text.getText().length() > 0 || !(view instanceof EditText) ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) out.append(kind).append(": ").append(shown).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) describe(group.getChildAt(i), out);
        }
    }
}
