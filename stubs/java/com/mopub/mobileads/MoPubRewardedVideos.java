// Stand-in for com.mopub.mobileads.MoPubRewardedVideos (MoPub SDK, not served).
package com.mopub.mobileads;

import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.common.StandIn;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Rewarded videos by ad unit: loads fail with no fill unless {@link StandIn#fill} is on. */
public final class MoPubRewardedVideos {
    /** What the stand-in ad units grant for a watched video. */
    private static final MoPubReward REWARD = MoPubReward.success("Coins", 20);

    private static final Set<String> readyUnits = new HashSet<>();
    private static MoPubRewardedVideoListener listener;

    private MoPubRewardedVideos() {
    }

    public static void setRewardedVideoListener(MoPubRewardedVideoListener rewardedVideoListener) {
        listener = rewardedVideoListener;
    }

    public static void loadRewardedVideo(final String adUnitId) {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (StandIn.fill) {
                    readyUnits.add(adUnitId);
                    if (listener != null) {
                        listener.onRewardedVideoLoadSuccess(adUnitId);
                    }
                } else if (listener != null) {
                    listener.onRewardedVideoLoadFailure(adUnitId, MoPubErrorCode.NO_FILL);
                }
            }
        });
    }

    public static boolean hasRewardedVideo(String adUnitId) {
        return readyUnits.contains(adUnitId);
    }

    /**
     * Plays a ready video to its end: started, completed with the reward, closed. Without an
     * activity given to MoPub.onCreate there is nothing to play over: a playback error.
     */
    public static void showRewardedVideo(final String adUnitId) {
        if (!readyUnits.remove(adUnitId)) {
            return;
        }
        // Callbacks fire at once in this stub; the real SDK completes and rewards only after the
        // video has played.
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && MoPub.getActivity() == null) {
                    listener.onRewardedVideoPlaybackError(adUnitId, MoPubErrorCode.VIDEO_PLAYBACK_ERROR);
                } else if (listener != null) {
                    listener.onRewardedVideoStarted(adUnitId);
                    listener.onRewardedVideoCompleted(Collections.singleton(adUnitId), REWARD);
                    listener.onRewardedVideoClosed(adUnitId);
                }
            }
        });
    }
}
