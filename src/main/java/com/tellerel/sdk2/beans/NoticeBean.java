/*
 * Reply whose data is one page of notice headers (id, title, time) without content, which
 * NoticeInfoBean carries.
 */
package com.tellerel.sdk2.beans;

import java.util.List;

public class NoticeBean extends BaseBean<List<NoticeBean.DataBean>> {
    public static class DataBean {
        private String id;
        private String title;
        private String time;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getTime() {
            return time;
        }
    }
}
