package com.qq.control.adsInterface;

public interface RewardVideoStateListener {
    void onOpen();

    void onClick();

    void onPlayFailed(String error);

    void onClose();

    /** The video played to its end. */
    void onComplete();

    void onUserRewarded();
}
