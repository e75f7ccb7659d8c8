/*
 * Checks the notice requests against the seed's two notices: listing pages of ten notices per
 * page, and fetching a detail by id, which is refused for an id not in the seed.
 */
package com.tellerel.sdk2.net.request.weal;

import com.tellerel.sdk2.PlatformCase;
import com.tellerel.sdk2.beans.NoticeBean;
import com.tellerel.sdk2.beans.NoticeInfoBean;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class WealRequestTest extends PlatformCase {

    @Test
    public void getNoticeListsThePage() throws InterruptedException {
        Answer<NoticeBean> first = new Answer<>();
        WealRequest.getNotice(1, first);
        List<NoticeBean.DataBean> notices = first.data().getData();
        assertEquals(2, notices.size());
        assertEquals("开服公告", notices.get(0).getTitle());

        Answer<NoticeBean> second = new Answer<>();
        WealRequest.getNotice(2, second);
        // Page 2 starts at min(10, 2) = 2, so subList(2, 2) is empty rather than an error.
        assertTrue(second.data().getData().isEmpty());
    }

    @Test
    public void getNoticeDetailGivesTheContentOfAKnownNotice() throws InterruptedException {
        Answer<NoticeInfoBean.Data> detail = new Answer<>();
        WealRequest.getNoticeDetail("2", detail);
        assertEquals("维护公告", detail.data().getTitle());
        assertTrue(detail.data().getContent().contains("停服维护"));

        Answer<NoticeInfoBean.Data> unknown = new Answer<>();
        WealRequest.getNoticeDetail("9", unknown);
        // Ids absent from the seed are refused with a message, not answered with null data.
        assertEquals("unknown notice", unknown.error());
    }
}
