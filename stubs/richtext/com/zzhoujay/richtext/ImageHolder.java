// Stand-in for RichText (com.zzhoujay.richtext, not served here), written from the app's calls.
package com.zzhoujay.richtext;

public class ImageHolder {
    /**
     * Only none and fit_xy exist here; the library's enum has more, such as center_crop and
     * fit_center.
     */
    public enum ScaleType {
        none, fit_xy
    }

    public static class SizeHolder {
        private final int width;
        private final int height;

        public SizeHolder(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    private final String source;
    private final int position;
    private int width;
    private int height;

    public ImageHolder(String source, int position, int width, int height) {
        this.source = source;
        this.position = position;
        this.width = width;
        this.height = height;
    }

    public String getSource() {
        return source;
    }

    public int getPosition() {
        return position;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
