/*
 * run() launches the package's launch intent, then keeps idling the main looper and opening each
 * newly started activity. Quiet time counts from the last start, and it returns the activity
 * opened last. The start test prints that activity's visible texts, collected depth-first by
 * texts(), and renders its decor view into a PNG. StreetMapTest calls run() to bring the app to
 * its main screen before opening a page.
 */
package host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part of starting the program under Robolectric: launches the manifest's MAIN/LAUNCHER activity, runs the
 * main looper while the app's own threads work, brings each activity the app starts to the front, then prints the
 * activity in front with its texts and writes a PNG of its window. Run: mvn -q test -Dtest=StartProgram
 * (-Dscreen=FirstPage.png names the PNG).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {
    @Test
    public void start() throws Exception {
        Activity front = run(3000);
        System.out.println("In front: " + front.getClass().getName());
        for (String text : texts(front.getWindow().getDecorView(), new java.util.ArrayList<String>())) {
            System.out.println("  " + text);
        }
        View root = front.getWindow().getDecorView();
        // Math.max(1, ...) keeps createBitmap from rejecting a window with zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The screen system property picks the file, and a relative path resolves against the
        // working directory.
        File png = new File(System.getProperty("screen", "target/screen.png")).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png);
    }

    /** Launches the program and follows the activities it starts until none is started for quietMillis. */
    public static Activity run(long quietMillis) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity front = open(launch);
        // quietSince restarts whenever an activity opens, so with quietMillis 3000 the loop ends
        // three seconds after the last start, however long the chain of starts.
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < quietMillis) {
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            // Starts from the front activity are taken first, then those made through the
            // application; each call removes the intent it returns.
            Intent next = Shadows.shadowOf(front).getNextStartedActivity();
            if (next == null) {
                next = Shadows.shadowOf(app).getNextStartedActivity();
            }
            // An intent with no component is consumed without opening anything and does not reset
            // the quiet time.
            if (next != null && next.getComponent() != null) {
                front = open(next);
                quietSince = System.currentTimeMillis();
            } else {
                // The sleep gives the app's own threads real time between looper runs.
                Thread.sleep(20);
            }
        }
        return front;
    }

    private static Activity open(Intent intent) {
        try {
            // A class name that cannot be loaded becomes an IllegalStateException that ends the
            // run.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, intent).setup().visible().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts of the visible TextViews under view, in layout order. */
    public static java.util.List<String> texts(View view, java.util.List<String> into) {
        // A view that is not visible hides its whole subtree, so the walk stops there.
        if (view.getVisibility() != View.VISIBLE) {
            return into;
        }
        // Empty texts are skipped, and a TextView that is also a ViewGroup is both recorded and
        // walked.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }
}
