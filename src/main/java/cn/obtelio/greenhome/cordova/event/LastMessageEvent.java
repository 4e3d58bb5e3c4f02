/*
 * Holds a last message id; DataPlugin parses it from page JSON and saves it through AccountStore.
 */
package cn.obtelio.greenhome.cordova.event;

public class LastMessageEvent {

    public String lastMessageId;

    public String getLastMessageId() {
        return lastMessageId;
    }

    public void setLastMessageId(String lastMessageId) {
        this.lastMessageId = lastMessageId;
    }
}
