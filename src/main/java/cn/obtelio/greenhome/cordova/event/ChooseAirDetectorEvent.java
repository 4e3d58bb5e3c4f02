/*
 * Holds the default air detector id sent by the page; DataPlugin parses it from JSON and saves it
 * for the current apartment.
 */
package cn.obtelio.greenhome.cordova.event;

public class ChooseAirDetectorEvent {

    public String defaultAirDetectorId;

    public String getDefaultAirDetectorId() {
        return defaultAirDetectorId;
    }

    public void setDefaultAirDetectorId(String defaultAirDetectorId) {
        this.defaultAirDetectorId = defaultAirDetectorId;
    }
}
