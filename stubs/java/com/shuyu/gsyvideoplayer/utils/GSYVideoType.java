// Stand-in for GSYVideoPlayer (no registry serves it): the process-wide show type of the players.
// 0 keeps the video's aspect ratio; any other type stretches the video over the whole player.
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {

    private static int sShowType = 0;

    /**
     * The library sizes types 1 and 2 to fixed 16:9 and 4:3 ratios.
     */
    public static void setShowType(int type) {
        sShowType = type;
    }

    public static int getShowType() {
        return sShowType;
    }
}
