package com.telromex.bdcyy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import server.StubServer;

/**
 * The start, not a test: the README's start command runs it and the test command leaves it out.
 * It does the host's part: starts the stand-in server on stubs/data on 127.0.0.1, points the app
 * at it, starts the manifest's launcher activity, follows the activities it opens, and prints
 * what the last one shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        StubServer server = new StubServer(new File("stubs/data/sample.json"), new File("stubs/data/images"), 0);
        server.start();
        System.setProperty("SERVER_HOST", server.getUrl());
        System.setProperty("IMG_SERVER", server.getUrl());

        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = null;
        while (intent != null) {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(screen, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(activity).getNextStartedActivity();
        }
        System.out.println(activity.getClass().getSimpleName() + ":");
        print(activity.getWindow().getDecorView());
        server.stop();
    }

    private void print(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
