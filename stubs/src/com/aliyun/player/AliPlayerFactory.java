// Stand-in for the Aliyun player SDK (not served by any registry): makes players; keeps the ones it made
// so that runs and tests can see what they show.
package com.aliyun.player;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AliPlayerFactory {

    private static final List<AliPlayer> PLAYERS = new CopyOnWriteArrayList<>();

    private AliPlayerFactory() {
    }

    public static AliPlayer createAliPlayer(Context context) {
        AliPlayer player = new AliPlayer(context);
        PLAYERS.add(player);
        return player;
    }

    /** The players made so far (oldest first). */
    public static List<AliPlayer> players() {
        return PLAYERS;
    }
}
