/*
 * Starts a local FileServer over stubs/sample once for the class and stops it after the test. The
 * test waits until the app has fetched and stored the server setting, launches TopActivity with a
 * launcher intent and lets the main looper run past the splash delay. It then walks the visible
 * view tree of the top window, and of a dialog if one is showing, and prints it. Last, it draws
 * the decor view into an ARGB bitmap.
 */
package jp.obtenor.app.kanahei.memory;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import jp.obtenor.app.kanahei.memory.controller.TopActivity;

import jp.obtenor.app.kanahei.memory.model.ServerSettingState;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.FileServer;

/**
 * Starts the app under Robolectric as the launcher does, with the replacement server serving
 * stubs/sample, runs past the splash, prints what the top screen shows and writes
 * target/screenshots/top.png. Run: mvn -B test -Dtest=AppStart
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {
    static FileServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = FileServer.start(new File("stubs/sample"), new File("target/test-server.p12"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        // the server setting the app fetches as it starts
        runUntil(() -> ServerSettingState.load(RuntimeEnvironment.getApplication()).mJson != null);
        // Built the way the launcher builds it, so TopActivity goes down its normal cold-start
        // path rather than a notification or deep-link path.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        TopActivity top = Robolectric.buildActivity(TopActivity.class, launch).setup().get();
        // Advances the paused main looper's clock by 1.4 s, so that delayed posts such as the
        // splash timer fire as if that time had passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        // Runs whatever the delayed callbacks posted for immediate execution, such as the next
        // screen's layout or a dialog's show.
        shadowOf(Looper.getMainLooper()).idle();

        View decor = top.getWindow().getDecorView();
        System.out.println("== top screen ==");
        print(decor, "");
        // Only the most recent dialog is printed; a dialog that was created but dismissed again is
        // skipped by the isShowing check.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog " + dialog.getClass().getSimpleName() + " ==");
            print(dialog.getWindow().getDecorView(), "");
        }
        // The bitmap takes the decor's laid-out size, which setup() has produced; with NATIVE
        // graphics mode, draw renders real pixels into it.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/top.png");
        // FileOutputStream cannot create missing directories, so target/screenshots is made first;
        // mkdirs does nothing if it already exists.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }

    private static void print(View view, String indent) {
        // Both INVISIBLE and GONE views are skipped together with their whole subtree, so the
        // printout holds only what the user can see.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // View.NO_ID is -1, so views without an id print no "#name" part.
        String id = view.getId() > 0 ? safeName(view) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    /**
     * Ids set in code have no resource entry and make getResourceEntryName throw; the empty name
     * then drops the "#" part instead of failing the test.
     */
    private static String safeName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return "";
        }
    }
}
