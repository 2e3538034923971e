/*
 * Runs Nuitrack initialization once under Robolectric against the locally installed
 * NuitrackService and prints whether the callback reported success or a failure code.
 */
package com.talnotro.nuitrack.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NuitrackExample {
    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NuitrackService.install(app);
        Nuitrack.init(app, new Nuitrack.NuitrackCallback() {
            public void onInitSuccess(Context context) {
                System.out.println("Nuitrack initialized");
            }

            public void onInitFailure(int error) {
                System.out.println("Nuitrack initialization failed with code " + error);
            }
        });
        // Runs work queued on the main looper, such as the service binding and its callbacks, so
        // the outcome is printed before run returns.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
