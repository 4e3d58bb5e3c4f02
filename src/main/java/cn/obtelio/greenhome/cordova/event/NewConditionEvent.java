/*
 * Wraps the raw string that DataPlugin posts as a sticky event for addCondition.
 */
package cn.obtelio.greenhome.cordova.event;

public class NewConditionEvent {
    public String msg;

    public NewConditionEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
