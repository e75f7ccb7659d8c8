/*
 * Static calls for the paged notice list and for a single notice's detail. Both follow the same
 * BaseTask pattern: onTaskRunning posts appid, token and a key to HttpUrl.Baseurl plus an endpoint
 * and returns the response text, or an empty string when the request throws. onTaskResult parses
 * the text with Gson and routes code 1 to onSuccess, 100 to the logout listener or to data
 * clearing and exit, and anything else to error. Unlike the payment calls, these send no member_id
 * and always use KYZHTOKEN.
 */
package com.tellerel.sdk2.net.request.weal;

import com.google.gson.Gson;
import com.tellerel.sdk2.base.KyzhSpDatas;
import com.tellerel.sdk2.beans.NoticeBean;
import com.tellerel.sdk2.beans.NoticeInfoBean;
import com.tellerel.sdk2.init.KyzhLib;
import com.tellerel.sdk2.listener.RequestListener;
import com.tellerel.sdk2.net.BaseTask;
import com.tellerel.sdk2.net.HttpUrl;
import com.tellerel.sdk2.net.HttpUtilsHttpURLConnection;
import com.tellerel.sdk2.utils.log.LogU;

import java.util.HashMap;


public class WealRequest {

    /**
     * 获取公告列表
     *
     * @param page
     * @param listener
     */
    public static void getNotice(final int page,final RequestListener<NoticeBean> listener) {
        BaseTask task = new BaseTask();
        task.setListener(new BaseTask.TaskListener() {
            @Override
            public void onTaskPrepare(int id, Object data) {
                LogU.getInstance("NET").e("onTaskPrepare: "+data);
            }

            @Override
            public Object onTaskRunning(int id, Object data) {
                String string = "";
                try {
                    // The page goes as "p", the same key the spending record uses.
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("p",page);
                    map.put("appid",KyzhSpDatas.APPID);
                    map.put("token", KyzhSpDatas.KYZHTOKEN);
                    string = HttpUtilsHttpURLConnection.HttpPost(HttpUrl.Baseurl+HttpUrl.news,map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return string;
            }

            @Override
            public void onTaskProgress(int id, Object... data) {
                LogU.getInstance("NET").e("onTaskProgress: "+data);
            }

            @Override
            public void onTaskResult(int id, Object data) {
                try {
                    NoticeBean bean = new Gson().fromJson(data.toString(),NoticeBean.class);
                    if (bean.getCode()==1){
                        // The whole NoticeBean is passed on, including code and message.
                        listener.onSuccess(bean);
                    }else if (bean.getCode()==100) {
                        // Code 100 handling matches the payment calls: the logout listener is
                        // notified if one is set, otherwise the stored data is cleared and the
                        // process ends, and the caller's listener gets no callback.
                        if (KyzhLib.logoutListener != null) {
                            KyzhLib.logoutListener.success();
                        } else {
                            KyzhLib.cleanData();
                            System.exit(0);
                        }
                    }else {
                        listener.error(bean.getMessage());
                    }
                } catch (Exception e) {
                    // Here the distinguishing number is put in the log line, not in the listener
                    // text, so the caller sees a plain "解析异常: ..." message.
                    LogU.getInstance("NET").e( "解析异常:22 "+e.getMessage());
                    listener.error("解析异常: "+e.getMessage());
                }
            }

            @Override
            public void onTaskCancelled(int id) {

            }
        });
        task.execute();

    }

    /**
     * 获取公告详情
     *
     * @param id
     * @param listener
     */
    public static void getNoticeDetail(final String id,final RequestListener<NoticeInfoBean.Data> listener) {
        BaseTask task = new BaseTask();
        task.setListener(new BaseTask.TaskListener() {
            // The listener's parameters are named taskId so that id inside onTaskRunning still
            // refers to the notice id captured from getNoticeDetail rather than the task id.
            @Override
            public void onTaskPrepare(int taskId, Object data) {
                LogU.getInstance("NET").e("onTaskPrepare: "+data);
            }

            @Override
            public Object onTaskRunning(int taskId, Object data) {
                String string = "";
                try {
                    HashMap<String, Object> map = new HashMap<>();
                    // The notice id is sent as the caller passed it, as a string; a null id still
                    // goes into the map.
                    map.put("id",id);
                    map.put("appid",KyzhSpDatas.APPID);
                    map.put("token",KyzhSpDatas.KYZHTOKEN);
                    string = HttpUtilsHttpURLConnection.HttpPost(HttpUrl.Baseurl+HttpUrl.newsInfo,map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return string;
            }

            @Override
            public void onTaskProgress(int taskId, Object... data) {
                LogU.getInstance("NET").e("onTaskProgress: "+data);
            }

            @Override
            public void onTaskResult(int taskId, Object data) {
                try {
                    NoticeInfoBean bean  = new Gson().fromJson(data.toString(), NoticeInfoBean.class);
                    if (bean.getCode()==1){
                        // Only the Data part of the detail response reaches the caller.
                        listener.onSuccess(bean.getData());
                    }else if (bean.getCode()==100) {
                        if (KyzhLib.logoutListener != null) {
                            KyzhLib.logoutListener.success();
                        } else {
                            KyzhLib.cleanData();
                            System.exit(0);
                        }
                    }else {
                        listener.error(bean.getMessage());
                    }
                } catch (Exception e) {
                    LogU.getInstance("NET").e("解析异常: 23"+e.getMessage());
                    listener.error("解析异常: "+e.getMessage());
                }
            }

            @Override
            public void onTaskCancelled(int taskId) {

            }
        });
        task.execute();

    }


}
