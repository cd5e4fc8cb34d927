// Stand-in for GSYVideoPlayer (no registry serves it): remembers the players that started playing so
// they can all be released at once.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class GSYVideoManager {

    private static final List<GSYBaseVideoPlayer> sPlayers = new ArrayList<>();

    public static void add(GSYBaseVideoPlayer player) {
        if (!sPlayers.contains(player)) {
            sPlayers.add(player);
        }
    }

    public static void releaseAllVideos() {
        List<GSYBaseVideoPlayer> players = new ArrayList<>(sPlayers);
        sPlayers.clear();
        for (GSYBaseVideoPlayer player : players) {
            player.release();
        }
    }
}
