// Stand-in for the GalleryFinal photo picker library (not served by any registry): the picker's colours.
package cn.finalteam.galleryfinal;

import java.io.Serializable;

public class ThemeConfig implements Serializable {
    private final int titleBarBgColor;
    private final int checkSelectedColor;
    /**
     * This colour is kept but never read in this stub, which has no crop screen; in GalleryFinal
     * it colours the crop controls.
     */
    private final int cropControlColor;
    private final int fabNornalColor;
    private final int fabPressedColor;

    private ThemeConfig(Builder builder) {
        titleBarBgColor = builder.titleBarBgColor;
        checkSelectedColor = builder.checkSelectedColor;
        cropControlColor = builder.cropControlColor;
        fabNornalColor = builder.fabNornalColor;
        fabPressedColor = builder.fabPressedColor;
    }

    int getTitleBarBgColor() {
        return titleBarBgColor;
    }

    int getCheckSelectedColor() {
        return checkSelectedColor;
    }

    int getFabNornalColor() {
        return fabNornalColor;
    }

    int getFabPressedColor() {
        return fabPressedColor;
    }

    public static class Builder {
        private int titleBarBgColor = 0xFF3F51B5;
        private int checkSelectedColor = 0xFF3F51B5;
        private int cropControlColor = 0xFF3F51B5;
        private int fabNornalColor = 0xFF3F51B5;
        private int fabPressedColor = 0xFF303F9F;

        public Builder setTitleBarBgColor(int color) {
            titleBarBgColor = color;
            return this;
        }

        public Builder setCheckSelectedColor(int color) {
            checkSelectedColor = color;
            return this;
        }

        public Builder setCropControlColor(int color) {
            cropControlColor = color;
            return this;
        }

        public Builder setFabNornalColor(int color) {
            fabNornalColor = color;
            return this;
        }

        public Builder setFabPressedColor(int color) {
            fabPressedColor = color;
            return this;
        }

        public ThemeConfig build() {
            return new ThemeConfig(this);
        }
    }
}
