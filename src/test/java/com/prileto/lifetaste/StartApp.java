/*
 * Walks the app from its launcher to the main screen, then records what that screen shows. It
 * builds WelcomeActivity, then loops. Each pass moves the main looper's clock forward in
 * one-second steps and polls for the next started Intent. It launches that Intent and repeats
 * until the current screen is a MainActivity, failing if a screen starts nothing within 20
 * seconds. After a six-second wait it prints the decor view's visible texts, draws that view into
 * a bitmap and writes it out as a PNG.
 */
package com.prileto.lifetaste;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.prileto.lifetaste.activity.MainActivity;
import com.prileto.lifetaste.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: launches the manifest's launcher under Robolectric with the backend stand-in running,
 * follows the screens it starts to MainActivity, prints the texts shown there and saves a picture
 * of it to target/start.png. Run it with the README's start command.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp extends AppTestBase {
    @Test
    public void start() throws Exception {
        // setup() drives the activity through create, start, resume and becoming visible, so the
        // welcome screen is already running when the loop starts.
        Activity screen = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        System.out.println("started " + screen.getClass().getSimpleName());
        while (!(screen instanceof MainActivity)) {
            // A one-element array, because the lambda below may only capture effectively final
            // locals and still has to hand the found Intent back out.
            final Intent[] next = new Intent[1];
            if (!waitFor(() -> {
                // Robolectric's main looper is paused, so delayed posts such as a splash timer
                // only run when the clock is moved forward here.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                next[0] = nextStarted();
                // An Intent without a component names no class, so it cannot be launched as an app
                // screen; it is printed and dropped, and polling goes on.
                if (next[0] != null && next[0].getComponent() == null) {
                    System.out.println("asked for " + next[0]);
                    next[0] = null;
                }
                return next[0] != null;
            }, 20000)) throw new AssertionError(screen.getClass().getSimpleName() + " started nothing");
            screen = launch(next[0]);
            System.out.println("started " + screen.getClass().getSimpleName());
        }
        // The condition is never true, so this always runs the full six seconds, letting the main
        // screen's loads finish before it is read.
        waitFor(() -> false, 6000);
        View root = screen.getWindow().getDecorView();
        System.out.println("== " + screen.getClass().getSimpleName() + " shows:");
        for (String t : visibleTexts(root)) System.out.println(t);
        // Bitmap.createBitmap throws on a zero width or height, so a view that was never laid out
        // still gets a 1×1 bitmap instead of failing.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // directory does not exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: target/start.png");
        assertNotNull(screen);
    }
}
