/*
 * Carries one boolean, isWhite, false unless set, with a getter and setter.
 */
package cn.obtelio.greenhome.cordova.event;

public class ChangeStatusBarEvent {

    public boolean isWhite;

    public boolean isWhite() {
        return isWhite;
    }

    public void setWhite(boolean white) {
        isWhite = white;
    }
}
