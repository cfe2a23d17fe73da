/*
 * Resolves a package name to its uid, then tests that uid's policy for the
 * reject-metered-background bit; any exception, including an unknown package, yields false.
 */
package org.cocos2dx.cpp;

import android.content.Context;
import android.net.NetworkPolicyManager;

/**
 * Reads the platform's network policy for an app: whether its mobile (metered) data is blocked.
 */
public class NetworkPolicyForApp {

    private Context mContext;

    public NetworkPolicyForApp(Context context) {
        mContext = context;
    }

    public boolean isMobileTrafficDisabled(String packageName) {
        try {
            int uid = mContext.getPackageManager().getApplicationInfo(packageName, 0).uid;
            NetworkPolicyManager policyManager = NetworkPolicyManager.from(mContext);
            // This is a bit test, not an equality test: policy 0 gives false, and other flags set
            // beside the bit still give true.
            return policyManager != null
                    && (policyManager.getUidPolicy(uid) & NetworkPolicyManager.POLICY_REJECT_METERED_BACKGROUND) != 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
