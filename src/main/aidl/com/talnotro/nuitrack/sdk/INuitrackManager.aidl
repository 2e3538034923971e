package com.talnotro.nuitrack.sdk;

/** Binder interface of NuitrackService */
interface INuitrackManager {
    boolean init();
    String getDataPath();
    String getLibraryPath();
    String[] getLibraryList();
}
