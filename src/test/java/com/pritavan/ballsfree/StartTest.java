/*
 * Runs the app's launch path under Robolectric with native graphics, against ParseServerStandIn on
 * the app's configured port. SplashScreenActivity is built from the package's launch intent and
 * idled until it starts an activity. That activity must be MainMenuActivity, and the splash must
 * be finishing. The menu is then built from that intent, its shown texts are printed and must
 * include the play label, and its decor view is drawn into target/main-menu.png.
 */
package com.pritavan.ballsfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pritavan.ballscorelibrary.AppTest;
import com.pritavan.ballscorelibrary.activities.MainMenuActivity;
import com.pritavan.ballsfree.activities.SplashScreenActivity;
import com.pritavan.parseserver.ParseServerStandIn;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start, as the launcher does it: the splash loads, then the main menu opens and the splash
 * finishes. Run alone, it is the README's start command: it prints what shows and writes a
 * screenshot to target/main-menu.png. The game's server is the stand-in, on loopback.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

    @Test
    public void splashOpensMainMenuAndFinishes() throws Exception {
        ParseServerStandIn server = new ParseServerStandIn();
        server.start(android.net.Uri.parse(global.getString(R.string.parse_server_url)).getPort());
        // The finally stops the server even when an assertion fails, freeing the port for later
        // tests.
        try {
            startAndShowMainMenu();
        } finally {
            server.stop();
        }
    }

    private void startAndShowMainMenu() throws Exception {
        Intent launch = global.getPackageManager().getLaunchIntentForPackage(global.getPackageName());
        final ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup();
        // Peeking leaves the intent queued, so getNextStartedActivity below still returns it.
        idleUntil(() -> shadowOf(splash.get()).peekNextStartedActivity() != null);

        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainMenuActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());

        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class, next).setup().get();
        View root = menu.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("Showing: " + menu.getClass().getSimpleName() + texts);
        assertTrue(texts.toString().contains(menu.getString(R.string.menu_play)));

        // The size is the decor view's current size; createBitmap throws IllegalArgumentException
        // if either side is 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/main-menu.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // Buttons are TextViews too, so their labels are collected; a hidden view or hidden
        // ancestor leaves a TextView out, and each text is appended after " | ".
        if (view instanceof TextView && view.isShown()) {
            texts.append(" | ").append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
