package com.priletec.ads;

/**
 * Holds the screen that follows rewarded-ad state, and the listener shapes that ads.AdManager
 * reports to.
 */
public class AdController {
    private static AdController instance;
    private RewardVideoStateStateListener rewardVideoStateStateListener;

    public static synchronized AdController instance() {
        if (instance == null) {
            instance = new AdController();
        }
        return instance;
    }

    /**
     * Replaces the previous listener; null clears it.
     */
    public void setRewardVideoStateStateListener(RewardVideoStateStateListener listener) {
        rewardVideoStateStateListener = listener;
    }

    public RewardVideoStateStateListener getRewardVideoStateStateListener() {
        return rewardVideoStateStateListener;
    }

    /**
     * State of rewarded ads while a screen follows them.
     */
    public interface RewardVideoStateStateListener {
        void onOpen();

        void onClose();

        void onClick();

        void onLoaded();

        void onFailed(String error);
    }

    /**
     * One full-screen ad show: opened, closed, and for rewarded ads omComplete when the reward is
     * earned.
     */
    public interface VideoAdListener {
        void onOpen();

        void onClose();

        void omComplete();
    }
}
