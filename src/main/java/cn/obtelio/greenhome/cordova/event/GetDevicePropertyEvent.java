/*
 * Holds one public productID string, null until assigned.
 */
package cn.obtelio.greenhome.cordova.event;

public class GetDevicePropertyEvent {
    public String productID;

}
