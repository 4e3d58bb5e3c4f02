// Stand-in for the door-station VoIP SDK (not served by any registry): the SDK's checked exception
// (login without credentials, calling while offline, answering or hanging up a call in the wrong state).
package com.evideo.voip.sdk;

public class EVVoipException extends Exception {
    public EVVoipException(String message) {
        super(message);
    }
}
