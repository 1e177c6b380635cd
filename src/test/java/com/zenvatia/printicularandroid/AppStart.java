package com.zenvatia.printicularandroid;

import android.app.Activity;
import android.content.Intent;

import com.zenvatia.printicularandroid.screen.SplashActivity;
import com.zenvatia.printicularandroid.screen.addphotos.AddPhotosActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the launcher activity as the launcher starts it, follows each activity it
 * opens until the first screen shows, prints each one and saves a PNG of it under target/screens/.
 * Run with: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Screens.installProviders();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Class<? extends Activity> type = SplashActivity.class;
        while (true) {
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            Intent next = Screens.waitForNextActivity(activity, 30_000);
            System.out.println("Activity reached: " + type.getName());
            Screens.save(activity);
            if (type == AddPhotosActivity.class || next == null) return;
            intent = next;
            type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        }
    }
}
