package com.talnotro.nuitrack.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.RemoteException;

import java.io.File;

/**
 * Java class of the Nuitrack library. It extends the methods of the basic library and adds some
 * specifics to the initialization of the library.
 */
public class Nuitrack {
    /**
     * NuitrackService component name
     */
    public final static String NuitrackService = "com.talnotro.nuitrack.sdk.NuitrackService";

    /**
     * INIT_NUITRACK_SERVICE_OK code response of successful initialization of NuitrackService
     */
    public final static int INIT_NUITRACK_SERVICE_OK              = 0;

    /**
     * INIT_NUITRACK_SERVICE_NOT_INSTALLED error code showing that NuitrackService or Nuitrack App are
     * not installed
     */
    public final static int INIT_NUITRACK_SERVICE_NOT_INSTALLED  = 1;

    /**
     * INIT_NUITRACK_RESOURCES_NOT_INSTALLED error code showing that the Nuitrack data directory
     * is missing
     */
    public final static int INIT_NUITRACK_RESOURCES_NOT_INSTALLED = 2;

    /**
     * INIT_NUITRACK_SERVICE_ERROR error code showing that NuitrackService does not work
     * correctly
     */
    public final static int INIT_NUITRACK_SERVICE_ERROR          = 3;

    /**
     * INIT_NUITRACK_SERVICE_BAN error code showing that NuitrackService refused the
     * initialization
     */
    public final static int INIT_NUITRACK_SERVICE_BAN            = 4;

    /**
     * Nuitrack package interface NuitrackManager
     */
    static private INuitrackManager nuitrackManager;

    /**
     * Interface for handling the results of initializing the NuitrackService
     */
    public interface NuitrackCallback {
        /**
         * Implements the action in case of successful initialization
         * @param context Application context
         */
        public void onInitSuccess(Context context);

        /**
         * Implements the action in case of unsuccessful initialization
         * @param error Error code
         */
        public void onInitFailure(int error);
    }

    /**
     * Nuitrack.NuitrackCallback object to call the onInitSuccess() or onInitFailure() methods
     */
    private static NuitrackCallback mNuitrackCallback = null;
    /**
     * Android application context passed to the native Nuitrack library
     */
    private static Context mContext = null;

    private static native void initAndroidApp(Context context);

    /**
     * Service descriptor
     */
    private static ServiceConnection mConnection = new ServiceConnection() {

        /**
         * Handler for service disconnection
         *
         * @param name Component name object
         */ 
        public void onServiceDisconnected(ComponentName name) {
            nuitrackManager = null;
        }

        /**
         * Handler for service connection
         *
         * @param name Component name object
         * @param service IBinder instance of the service used to communicate with the client
         */ 
        public void onServiceConnected(ComponentName name, IBinder service) {
            nuitrackManager = INuitrackManager.Stub.asInterface(service);
            try {
                if(!nuitrackManager.init()) {
                    if(mNuitrackCallback != null)
                        mNuitrackCallback.onInitFailure(INIT_NUITRACK_SERVICE_BAN);    
                    mContext.unbindService(mConnection);
                    return ;
                }

                String dataPath = nuitrackManager.getDataPath();

                if(!(new File(dataPath)).isDirectory()) {
                    if(mNuitrackCallback != null)
                        mNuitrackCallback.onInitFailure(INIT_NUITRACK_RESOURCES_NOT_INSTALLED);
                    mContext.unbindService(mConnection); 
                    return ;
                } 
                String libraryPath = nuitrackManager.getLibraryPath();
                
                String libraryList[] = nuitrackManager.getLibraryList(); 
                
                for(String libName : libraryList) 
                    System.load(libraryPath + "/" + libName);

                initAndroidApp(mContext);

                if(mNuitrackCallback != null)
                    mNuitrackCallback.onInitSuccess(mContext);

            } catch(RemoteException | UnsatisfiedLinkError e) {
                if(mNuitrackCallback != null)
                    mNuitrackCallback.onInitFailure(INIT_NUITRACK_SERVICE_ERROR);
            }
            mContext.unbindService(mConnection);
        }
    };

    /**
     * Method to initialize the Nuitrack library
     *
     * @param context Application context passed to the native Nuitrack library
     * @param callback Nuitrack.NuitrackCallback instance to handle the library initialization results
     */ 
    public static void init(Context context, NuitrackCallback callback) {
        mContext = context; 
        mNuitrackCallback = callback;

        Intent intent = new Intent(NuitrackService);

        PackageManager pm = mContext.getPackageManager();

        ResolveInfo resolveInfo = pm.resolveService(intent, 0);
        if(resolveInfo == null) {                    
            if(mNuitrackCallback != null)
                mNuitrackCallback.onInitFailure(INIT_NUITRACK_SERVICE_NOT_INSTALLED);       
            return;
        }
        
        intent.setPackage(resolveInfo.serviceInfo.packageName);

        if(!mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE)) {                    
            if(mNuitrackCallback != null)
                mNuitrackCallback.onInitFailure(INIT_NUITRACK_SERVICE_NOT_INSTALLED);
        }
    }
}
