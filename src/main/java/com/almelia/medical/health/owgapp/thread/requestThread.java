package com.almelia.medical.health.owgapp.thread;

import com.almelia.medical.health.owgapp.ui.widget.ProfileFragment;
import com.almelia.medical.health.owgapp.util.WebUtil;

/**
 * Checks the online version off the calling thread and reports the result through profileFragment.
 */
public class requestThread extends Thread{
    private ProfileFragment profileFragment;
    private String versionUrlInterface;
    private String currentVersion;

    public requestThread(ProfileFragment profileFragment, String versionUrlInterface, String currentVersion) {
        this.profileFragment = profileFragment;
        this.versionUrlInterface = versionUrlInterface;
        this.currentVersion = currentVersion;
    }

    @Override
    public void run() {

        // 在try中异步处理数据
        try {
            String version = WebUtil.submit(versionUrlInterface, "GET");
            // Only an exact match counts as newest; any difference opens the browser. A failed
            // request throws from submit and ends in the failure toast.
            if (version.equals(currentVersion)) {
                // 当前软件版本和线上版本一致
                profileFragment.toastMsg("profile_version_newest");
            } else {
                profileFragment.toBrowser();
            }
        } catch (Exception e) {
            profileFragment.toastMsg("version_failed_tips");
        }
    }


}
