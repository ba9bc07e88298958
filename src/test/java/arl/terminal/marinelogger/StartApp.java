/*
 * Drives the app's start under Robolectric, from the manifest's launcher activity through at most
 * six screens. start resolves the launcher activity, then loops. Each pass calls open to build the
 * activity, fire its video's prepared callback and advance the main looper. It then calls show,
 * which prints visible texts through dump and renders the decor view to a PNG. Finally it reads
 * the intent the application started next. When a screen starts nothing by itself, findButton
 * looks for a visible "agree" button and taps it. The loop ends when no intent follows or after
 * screen six.
 */
package arl.terminal.marinelogger;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/**
 * Starts the app as its host would: MarineLoggerApplication, then the manifest's launcher activity, following the
 * screens it opens. Prints what each screen shows and writes target/screen-N.png. On the disclosure screen it taps the
 * Agree button, as a person would. Run: mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        // Limiting the intent to the app's own package means only its launcher activities match.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        // found.get(0) throws when nothing matches. setClassName changes main in place, so main
        // and next are the same object.
        Intent next = main.setClassName(app, found.get(0).activityInfo.name);
        // The cap of six stops activities that keep starting each other from looping forever;
        // screen also numbers the PNG files.
        for (int screen = 1; next != null && screen <= 6; screen++) {
            Activity activity = open(next);
            show(activity, screen);
            // getNextStartedActivity removes the intent it returns, so each started activity is
            // opened once.
            next = Shadows.shadowOf(app).getNextStartedActivity();
            if (next == null) {
                Button accept = findButton(activity.getWindow().getDecorView(), "agree");
                if (accept != null) {
                    System.out.println("tap: " + accept.getText());
                    accept.performClick();
                    next = Shadows.shadowOf(app).getNextStartedActivity();
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws Exception {
        // The cast is unchecked; a component naming a class that is not an Activity fails in
        // buildActivity instead.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // visible() attaches the window so the decor view is laid out; show needs its non-zero
        // size to draw.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().visible().get();
        // Only the first VideoView in depth-first order gets the callback.
        VideoView video = find(activity.getWindow().getDecorView(), VideoView.class);
        if (video != null) {
            // the device's media framework: the video is ready to play
            Shadows.shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
        }
        // Two seconds of main-looper time lets posted and delayed work up to that point run before
        // the next started activity is read.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    private static void show(Activity activity, int screen) throws Exception {
        View root = activity.getWindow().getDecorView();
        StringBuilder text = new StringBuilder("=== screen " + screen + ": " + activity.getClass().getSimpleName() + " ===\n");
        dump(root, 0, text);
        System.out.print(text);
        // A view with zero width or height is not drawn, because createBitmap rejects zero
        // dimensions.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            String file = "target/screen-" + screen + ".png";
            // The path is relative to the working directory, and the target directory must already
            // exist, or FileOutputStream throws.
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("wrote " + file);
        }
    }

    private static void dump(View view, int depth, StringBuilder text) {
        // A hidden view is skipped with its whole subtree, even when its children are VISIBLE
        // themselves.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons are TextViews, so their labels print too; views with empty text are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Indents two spaces per level below the decor view, which is level 0.
            text.append("  ".repeat(depth)).append(view.getClass().getSimpleName()).append(": ")
                    .append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(((ViewGroup) view).getChildAt(i), depth + 1, text);
            }
        }
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // The given view is checked before its children, depth-first; the first match wins and
        // null means none.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Button findButton(View view, String word) {
        // Only the button itself must be VISIBLE; unlike dump, the search still descends into
        // hidden ViewGroups.
        if (view instanceof Button && view.getVisibility() == View.VISIBLE
                && ((Button) view).getText().toString().equalsIgnoreCase(word)) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button button = findButton(((ViewGroup) view).getChildAt(i), word);
                if (button != null) {
                    return button;
                }
            }
        }
        return null;
    }
}
