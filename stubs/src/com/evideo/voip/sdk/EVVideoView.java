// Stand-in for the door-station VoIP SDK (not served by any registry): the video view of a call, a
// framework Fragment placed in layouts with <fragment android:name=...>. The renderer is plain: once a
// call's media flows it shows which far end it is showing and tells the first-frame listener.
package com.evideo.voip.sdk;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class EVVideoView extends Fragment {

    public interface OnFirstFrameListener {
        void onFirstFrame();
    }

    private OnFirstFrameListener firstFrameListener;
    private boolean alwaysVisible;
    private FrameLayout root;
    private TextView frame;
    private String showing;
    private int visibility = View.VISIBLE;

    public EVVideoView() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = new FrameLayout(inflater.getContext());
        root.setBackgroundColor(Color.BLACK);
        frame = new TextView(inflater.getContext());
        frame.setTextColor(Color.WHITE);
        frame.setGravity(Gravity.CENTER);
        root.addView(frame, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        render();
        return root;
    }

    public void setOnFirstFrameListener(OnFirstFrameListener listener) {
        this.firstFrameListener = listener;
    }

    /** true: the view shows even before any video arrives. */
    public void setAlwaysVisible(boolean alwaysVisible) {
        this.alwaysVisible = alwaysVisible;
        render();
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
        render();
    }

    /** What the view shows now ("" before a call's media flows). */
    public String getShowing() {
        return showing == null ? "" : showing;
    }

    /** Called by the SDK on the main thread: the call's media starts (remote != null) or stops (null). */
    void show(EVVoipAccount remote) {
        boolean first = showing == null && remote != null;
        showing = remote == null ? null : "Video: " + remote.getDisplayName();
        render();
        if (first && firstFrameListener != null) {
            firstFrameListener.onFirstFrame();
        }
    }

    private void render() {
        if (root == null) {
            return;
        }
        frame.setText(getShowing());
        root.setVisibility(showing == null && !alwaysVisible ? View.INVISIBLE : visibility);
    }
}
