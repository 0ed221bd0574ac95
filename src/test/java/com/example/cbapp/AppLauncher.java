package com.example.cbapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host, Robolectric, with the API stand-in of stubs/: MainActivity through
 * the manifest's launcher intent, then the first paper of 题库, printing the texts on each screen.
 * Run: mvn test -Dtest=AppLauncher
 */
public class AppLauncher extends AppTest {
    @Test
    public void launch() {
        Activity main = open(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.example.cbapp"));
        shadowOf(Looper.getMainLooper()).idle();
        print(main);
        ListView papers = (ListView) main.getFragmentManager().findFragmentById(R.id.content).getView();
        papers.performItemClick(null, 0, 0);
        Activity paper = next(main);
        rows((ListView) paper.findViewById(R.id.listview_read), 1);
        print(paper);
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
