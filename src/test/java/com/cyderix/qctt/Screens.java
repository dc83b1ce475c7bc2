package com.cyderix.qctt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/** What tests and the start share: the server stand-in, the main looper, and what a screen shows. */
public final class Screens {

    private static StandInServer server;

    private Screens() {
    }

    public static synchronized StandInServer server() {
        if (server == null) {
            try {
                // the port that R.string.server_host names on this machine
                String host = RuntimeEnvironment.getApplication().getString(R.string.server_host);
                server = StandInServer.start(Uri.parse(host).getPort());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        // the older code's own setting of its server root (read when its first screen starts)
        RuntimeEnvironment.getApplication().getSharedPreferences("qctt_url_settings", 0).edit()
                .putString("hostURL", server.url().replaceAll("/$", "")).commit();
        return server;
    }

    /** Runs the main looper while the app's background calls to the server come back. */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper until done holds (at most 10 s). */
    public static void until(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle(50);
        }
    }

    /** Runs the main looper's clock forward (delayed messages such as the splash's ad timer). */
    public static void idleFor(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v == null || !v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    public static Dialog latestDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** Prints the screen (activity, or dialog over it) and saves a PNG of it under target/screens/. */
    public static void show(int step, Activity activity) {
        View root = activity.getWindow().getDecorView();
        Dialog dialog = latestDialog();
        String name = activity.getClass().getSimpleName();
        System.out.println("== screen " + step + ": " + name + " " + texts(root));
        save(String.format("%02d-%s", step, name), root);
        if (dialog != null) {
            View d = dialog.getWindow().getDecorView();
            System.out.println("   dialog over it: " + texts(d));
            save(String.format("%02d-%s-dialog", step, name), d);
        }
    }

    static void save(String name, View v) {
        int w = v.getWidth() > 0 ? v.getWidth() : 320;
        int h = v.getHeight() > 0 ? v.getHeight() : 480;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        v.draw(canvas);
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            System.out.println("   (no picture: " + e + ")");
        }
    }

    /** The activity the app started last (from the activity, or from the application context). */
    public static Intent started(Activity from) {
        Intent i = shadowOf(from).getNextStartedActivity();
        return i != null ? i : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }


    /** The first shown text view whose text holds the text. */
    public static View byText(View root, String text) {
        if (root == null || !root.isShown()) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = byText(g.getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Whether a user can see the view: shown, with a size, and at least partly inside the window. */
    public static boolean seen(View v) {
        return v != null && v.isShown() && v.getWidth() > 0 && v.getHeight() > 0 && v.getGlobalVisibleRect(new Rect());
    }

    /** Whether a list (RecyclerView, ListView, any ViewGroup of rows) shows its first row where a user can see it. */
    public static boolean rowsSeen(ViewGroup list) {
        return seen(list) && list.getChildCount() > 0 && seen(list.getChildAt(0));
    }

    /** The user picks files of these suffixes (see files) in the picker the screen opened last. */
    public static List<File> pick(Activity screen, String... suffixes) throws IOException {
        return pick(screen, files(suffixes));
    }

    /**
     * Small files written for a test, as a user's own: a picture (JPEG in a colour of its own) for
     * "jpg", a few bytes for another suffix ("mp4").
     */
    public static List<File> files(String... suffixes) throws IOException {
        List<File> files = new ArrayList<>();
        for (String suffix : suffixes) {
            File f = File.createTempFile("picked", "." + suffix);
            if (suffix.equals("jpg")) {
                java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
                java.awt.Graphics g = img.getGraphics();
                g.setColor(java.awt.Color.getHSBColor((f.hashCode() & 0xff) / 255f, 0.5f, 0.9f));
                g.fillRect(0, 0, 64, 48);
                javax.imageio.ImageIO.write(img, "jpg", f);
            } else {
                Files.write(f.toPath(), f.getName().getBytes(StandardCharsets.UTF_8));
            }
            files.add(f);
        }
        return files;
    }

    /**
     * The user picks the files in the picker the screen opened last, after 本地相册 in its menu
     * when one shows (allowing storage).
     */
    public static List<File> pick(Activity screen, List<File> files) {
        shadowOf(screen.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        View album = latestDialog() == null ? null : byText(latestDialog().getWindow().getDecorView(), "本地相册");
        if (album != null) {
            ((View) album.getParent()).performClick();
        }
        ArrayList<LocalMedia> picked = new ArrayList<>();
        for (File f : files) {
            LocalMedia m = new LocalMedia();
            m.setPath(f.getPath());
            m.setAndroidQToPath(f.getPath());
            picked.add(m);
        }
        ShadowLooper.idleMainLooper();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked));
        return files;
    }

    /** Whether the stand-in serves the file at the address (as an upload leaves it there). */
    public static boolean serves(String url, File file) throws IOException {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return java.util.Arrays.equals(Files.readAllBytes(file.toPath()), out.toByteArray());
        }
    }
}
