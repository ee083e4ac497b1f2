/*
 * Runs the app once under Robolectric and prints its first screen instead of asserting anything.
 * main runs the launch test through JUnit and exits with 0 only when it passed. launch finds the
 * launcher activity through the package manager, builds it and idles the main looper so posted
 * work has run; print then walks the view tree from the decor view.
 */
package com.garvidex.nutricalcformasterblend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric is the app's host here. It opens the manifest's launcher activity and
 * prints what the screen shows: each spinner's selection, the display and every result cell.
 * Run it with mvn -q test-compile exec:java
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        //Robolectric leaves threads running
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class comes from the launch intent's component, so the printout follows whatever
        // activity the manifest marks as launcher; asSubclass throws if that class is not an
        // Activity.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        print(activity.getWindow().getDecorView());
    }

    //Prints each view that has an id: a spinner's selection or a text
    private static void print(View view) {
        // Views without an id (NO_ID is -1) get a null name; groups are still walked, but an
        // unnamed text view is not printed.
        String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : null;
        // Spinner is itself a ViewGroup, so it is tested first; otherwise its item views would be
        // walked instead of its selection being printed.
        if (view instanceof Spinner) {
            System.out.println(name + ": " + ((Spinner) view).getSelectedItem());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        } else if (view instanceof TextView && name != null) {
            System.out.println(name + ": " + ((TextView) view).getText());
        }
    }
}
