/*
 * Holds share content: an id, title, cover, description and share URL, each a public string with a
 * getter and setter and null until set.
 */
package cn.obtelio.greenhome.cordova.event;

public class ShareEvent {

    public String id;
    public String title;
    public String cover;
    public String desc;
    public String shareUrl;

    public String getCover() {
        return cover;
    }

    public String getDesc() {
        return desc;
    }

    public String getId() {
        return id;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
