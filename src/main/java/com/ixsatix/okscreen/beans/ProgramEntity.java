/*
 * Holds a program as parsed from JSON: a program id, then layouts, each a list of elements placed
 * by left and top and sized by width and height. An h5 element shows its url, while a media
 * element has a data list whose items each give a resource kind, several address lists and a
 * duration. The only setters are the two url setters, so an address is the one field code can
 * change after parsing.
 */
package com.ixsatix.okscreen.beans;

import java.util.List;

/**
 * A program: layouts of elements (media lists or web pages). Field names are the JSON keys.
 */
public class ProgramEntity {
    private String id;
    private List<LayoutsBean> layouts;

    public String getId() {
        return id;
    }

    public List<LayoutsBean> getLayouts() {
        return layouts;
    }

    /**
     * One layout of the program, holding its element windows in JSON order.
     */
    public static class LayoutsBean {
        private List<ElementsBean> elements;

        public List<ElementsBean> getElements() {
            return elements;
        }

        /**
         * One window in a layout; H5Fragment reads url, and media players take the element
         * serialized into their arguments.
         */
        public static class ElementsBean {
            /** "media" or "h5" */
            private String type;
            /** page address of an h5 element */
            private String url;
            private int width;
            private int height;
            private int left;
            private int top;
            private List<DataBean> data;

            public String getType() {
                return type;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public int getWidth() {
                return width;
            }

            public int getHeight() {
                return height;
            }

            public int getLeft() {
                return left;
            }

            public int getTop() {
                return top;
            }

            public List<DataBean> getData() {
                return data;
            }

            /**
             * One play item; PlayRunnable treats it as video only when resource equals "video"
             * ignoring case, and any other value as an image.
             */
            public static class DataBean {
                /** "image" or "video" */
                private String resource;
                private String url;
                /** seconds; 0 plays for the default time */
                private double duration;
                /**
                 * Addresses besides url, in JSON order.
                 */
                private List<String> play_urls;
                private List<String> tv_compatible_urls;
                /**
                 * source1080p is one more list of addresses, nested under the source key.
                 */
                private SourceBean source;

                public String getResource() {
                    return resource;
                }

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public double getDuration() {
                    return duration;
                }

                public List<String> getPlay_urls() {
                    return play_urls;
                }

                public List<String> getTv_compatible_urls() {
                    return tv_compatible_urls;
                }

                public SourceBean getSource() {
                    return source;
                }

                public static class SourceBean {
                    private List<String> source1080p;

                    public List<String> getSource1080p() {
                        return source1080p;
                    }
                }
            }
        }
    }
}
