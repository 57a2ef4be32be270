package com.valmetra.greencross;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start: the stand-in server, then, under Robolectric as the host, the activity that the
 * manifest names as launcher, printing the screen it shows. Run by the README's start command
 * (surefire leaves it out of the test run).
 */
public class AppLauncher extends AppTest {

    @Test
    public void start() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        Class<? extends Activity> screen = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity shown = Robolectric.buildActivity(screen, main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name))
                .setup().get();
        System.out.println("Stand-in server on 127.0.0.1:" + server.port() + "; the app shows " + screen.getSimpleName() + ":");
        System.out.println(screen(shown));
        assertEquals(LoginActivity.class, screen);
    }
}
