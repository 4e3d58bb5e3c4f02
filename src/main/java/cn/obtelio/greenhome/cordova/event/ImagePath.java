package cn.obtelio.greenhome.cordova.event;

/**
 * One picked image as the pages see it: {"path": ...}.
 */
public class ImagePath {
    public String path;

    public ImagePath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
