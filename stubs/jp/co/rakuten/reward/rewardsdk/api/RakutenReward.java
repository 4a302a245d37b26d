package jp.co.rakuten.reward.rewardsdk.api;

import android.util.Log;

/**
 * Stand-in for the reward service's SDK (not rebuilt): the portal can't be opened here, so
 * openPortal only logs, and the user has no unclaimed points.
 */
public class RakutenReward {

    private static RakutenReward _instance;

    public static class User {
        public int getUnclaimed() {
            return 0;
        }
    }

    public static RakutenReward getInstance() {
        if (_instance == null) _instance = new RakutenReward();
        return _instance;
    }

    public void openPortal() {
        Log.i("RakutenReward", "openPortal: the reward portal is not available here");
    }

    public User getUser() {
        return new User();
    }
}
