// Stand-in for the door-station VoIP SDK (not served by any registry): the parameters of an outgoing
// call (the view that shows the far end's video).
package com.evideo.voip.sdk;

public class EVVoipCallParams {
    private EVVideoView display;

    public void setDisplay(EVVideoView display) {
        this.display = display;
    }

    public EVVideoView getDisplay() {
        return display;
    }
}
