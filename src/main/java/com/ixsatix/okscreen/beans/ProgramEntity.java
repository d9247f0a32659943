package com.ixsatix.okscreen.beans;

import java.util.List;

/**
 * A program: layouts of elements (media lists or web pages). Field names are the JSON keys.
 */
public class ProgramEntity {
    private String id;
    private String name;
    private List<LayoutsBean> layouts;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<LayoutsBean> getLayouts() {
        return layouts;
    }

    public void setLayouts(List<LayoutsBean> layouts) {
        this.layouts = layouts;
    }

    public static class LayoutsBean {
        private List<ElementsBean> elements;

        public List<ElementsBean> getElements() {
            return elements;
        }

        public void setElements(List<ElementsBean> elements) {
            this.elements = elements;
        }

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

            public void setType(String type) {
                this.type = type;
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

            public void setWidth(int width) {
                this.width = width;
            }

            public int getHeight() {
                return height;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public int getLeft() {
                return left;
            }

            public void setLeft(int left) {
                this.left = left;
            }

            public int getTop() {
                return top;
            }

            public void setTop(int top) {
                this.top = top;
            }

            public List<DataBean> getData() {
                return data;
            }

            public void setData(List<DataBean> data) {
                this.data = data;
            }

            public static class DataBean {
                /** "image" or "video" */
                private String resource;
                private String url;
                /** seconds; 0 plays for the default time */
                private double duration;
                private List<String> play_urls;
                private List<String> tv_compatible_urls;
                private SourceBean source;

                public String getResource() {
                    return resource;
                }

                public void setResource(String resource) {
                    this.resource = resource;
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

                public void setDuration(double duration) {
                    this.duration = duration;
                }

                public List<String> getPlay_urls() {
                    return play_urls;
                }

                public void setPlay_urls(List<String> play_urls) {
                    this.play_urls = play_urls;
                }

                public List<String> getTv_compatible_urls() {
                    return tv_compatible_urls;
                }

                public void setTv_compatible_urls(List<String> tv_compatible_urls) {
                    this.tv_compatible_urls = tv_compatible_urls;
                }

                public SourceBean getSource() {
                    return source;
                }

                public void setSource(SourceBean source) {
                    this.source = source;
                }

                public static class SourceBean {
                    private List<String> source1080p;

                    public List<String> getSource1080p() {
                        return source1080p;
                    }

                    public void setSource1080p(List<String> source1080p) {
                        this.source1080p = source1080p;
                    }
                }
            }
        }
    }
}
