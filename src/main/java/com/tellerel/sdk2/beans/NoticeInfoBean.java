/*
 * Reply with a single notice in full: the same id, title and time that a NoticeBean page lists,
 * plus the content text.
 */
package com.tellerel.sdk2.beans;

public class NoticeInfoBean extends BaseBean<NoticeInfoBean.Data> {
    public static class Data {
        private String id;
        private String title;
        private String content;
        private String time;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }
    }
}
