/*
 * Stand-in for the NuitrackService app: it accepts every client and names the folders set by the
 * system properties nuitrack.data and nuitrack.lib.
 */
package com.talnotro.nuitrack.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import org.robolectric.Robolectric;

import java.io.File;

public class NuitrackService extends Service {
    private final INuitrackManager.Stub manager = new INuitrackManager.Stub() {
        public boolean init() {
            return true;
        }

        public String getDataPath() {
            return System.getProperty("nuitrack.data", getFilesDir().getPath());
        }

        public String getLibraryPath() {
            return new File(System.getProperty("nuitrack.lib", "target")).getAbsolutePath();
        }

        public String[] getLibraryList() {
            return new File(getLibraryPath()).list((dir, name) -> name.endsWith(".so"));
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return manager;
    }

    /** Installs the service in Robolectric's Android as the OS does for an installed app */
    public static void install(Application app) throws Exception {
        ComponentName name = new ComponentName(app, NuitrackService.class);
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(name);
        shadowOf(app.getPackageManager()).addIntentFilterForService(name, new IntentFilter(Nuitrack.NuitrackService));
        shadowOf(app).setComponentNameAndServiceForBindService(name,
                Robolectric.setupService(NuitrackService.class).onBind(null));
    }
}
