/*
 * Implements NofApplicationListener by adding "name attach", "name create" or "name config" to the
 * shared static CALLS list. The Game subclass only changes the name to "game", so one run can tell
 * which of the two listeners got each call.
 */
package com.teldetro.sdk;

import android.content.Context;
import android.content.res.Configuration;

import com.teldetro.game.sdk.NofApplicationListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A proxy listener named ".RecordingProxy" in the meta-data; Game is the game application.
 */
public class RecordingProxy implements NofApplicationListener {

    /**
     * A plain ArrayList shared by every instance; nothing here clears it between runs.
     */
    public static final List<String> CALLS = new ArrayList<>();

    protected String name() {
        return "proxy";
    }

    @Override
    public void onNofProxyAttachBaseContext(Context base) {
        CALLS.add(name() + " attach");
    }

    @Override
    public void onNofProxyCreate() {
        CALLS.add(name() + " create");
    }

    @Override
    public void onNofProxyConfigurationChanged(Configuration config) {
        CALLS.add(name() + " config");
    }

    public static class Game extends RecordingProxy {
        @Override
        protected String name() {
            return "game";
        }
    }
}
