/*
 * Checks the codes Nuitrack.init reports through its callback, with NuitrackService as the bound
 * service. Each test installs or alters that service, then calls the shared init helper. The
 * helper collects every callback argument into a list, so a single-element list is expected: the
 * Context on success, or an int code on failure.
 */
package com.talnotro.nuitrack.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NuitrackTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private List<Object> init() {
        List<Object> reports = new ArrayList<>();
        Nuitrack.init(app, new Nuitrack.NuitrackCallback() {
            public void onInitSuccess(Context context) {
                reports.add(context);
            }

            public void onInitFailure(int error) {
                reports.add(error);
            }
        });
        // Drains the main looper so that callbacks queued there have already run and the list is
        // complete when returned.
        shadowOf(Looper.getMainLooper()).idle();
        return reports;
    }

    @Test
    public void initLoadsTheLibrariesAndReportsSuccessWithTheContext() throws Exception {
        NuitrackService.install(app);
        assertEquals(List.of(app), init());
    }

    @Test
    public void serviceThatDoesNotResolveOrBindIsNotInstalled() throws Exception {
        // Before install, nothing answers the NuitrackService action. After install, declaring
        // that action unbindable makes binding fail, and both cases are expected to give the same
        // code.
        assertEquals(List.of(Nuitrack.INIT_NUITRACK_SERVICE_NOT_INSTALLED), init());
        NuitrackService.install(app);
        shadowOf(app).declareActionUnbindable(Nuitrack.NuitrackService);
        assertEquals(List.of(Nuitrack.INIT_NUITRACK_SERVICE_NOT_INSTALLED), init());
    }

    @Test
    public void missingDataFolderIsResourcesNotInstalled() throws Exception {
        NuitrackService.install(app);
        // Points the service's data path at a folder that does not exist; the finally block
        // restores the default so other tests are unaffected.
        System.setProperty("nuitrack.data", "does-not-exist");
        try {
            assertEquals(List.of(Nuitrack.INIT_NUITRACK_RESOURCES_NOT_INSTALLED), init());
        } finally {
            System.clearProperty("nuitrack.data");
        }
    }

    @Test
    public void refusalAndRemoteFailureOfTheServiceAreReported() throws Exception {
        // With null, the stub's init returns false; with "", getDataPath throws RemoteException;
        // with "/", the library list names only missing.so.
        assertEquals(List.of(Nuitrack.INIT_NUITRACK_SERVICE_BAN), initWith(null));
        assertEquals(List.of(Nuitrack.INIT_NUITRACK_SERVICE_ERROR), initWith(""));
        assertEquals(List.of(Nuitrack.INIT_NUITRACK_SERVICE_ERROR), initWith("/"));
    }

    private List<Object> initWith(String dataPath) throws Exception {
        NuitrackService.install(app);
        // Replaces the binder that install registered for this component, so binding returns the
        // stub below.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NuitrackService.class),
                new INuitrackManager.Stub() {
                    public boolean init() {
                        return dataPath != null;
                    }

                    public String getDataPath() throws RemoteException {
                        if (dataPath.isEmpty())
                            throw new RemoteException();
                        return dataPath;
                    }

                    public String getLibraryPath() {
                        return dataPath;
                    }

                    public String[] getLibraryList() {
                        return new String[] {"missing.so"};
                    }
                });
        return init();
    }
}
