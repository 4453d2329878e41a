/*
 * Stand-in for the Easemob chat SDK (com.easemob.chat), which can't be had: groups. The stand-in
 * has no groups, so loading them loads none.
 */
package com.easemob.chat;

public class EMGroupManager {

    private static final EMGroupManager instance = new EMGroupManager();

    public static EMGroupManager getInstance() {
        return instance;
    }

    /**
     * Empty here; the SDK's version loads the stored groups into memory.
     */
    public void loadAllGroups() {
    }
}
