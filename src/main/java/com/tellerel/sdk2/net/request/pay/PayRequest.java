/*
 * Static calls for payment data: the paged spending record, the user's payment info, the payment
 * config, and a coin top-up order. All four build a BaseTask with an anonymous listener. Its
 * onTaskRunning posts a form map to HttpUrl.Baseurl plus an endpoint and returns the response
 * text. Its onTaskResult parses that text with Gson and routes it by code: 1 goes to onSuccess,
 * 100 goes to logout handling, and any other code goes to error. The appid, member id and token
 * are read from static KyzhSpDatas fields inside onTaskRunning, so they are the values at the
 * moment the request runs, not the moment the method is called.
 */
package com.tellerel.sdk2.net.request.pay;

import com.google.gson.Gson;
import com.tellerel.sdk2.base.KyzhSpDatas;
import com.tellerel.sdk2.beans.Code;
import com.tellerel.sdk2.beans.PayConfigBean;
import com.tellerel.sdk2.beans.PayRecordBean;
import com.tellerel.sdk2.beans.PayUserInfoBean;
import com.tellerel.sdk2.init.KyzhLib;
import com.tellerel.sdk2.listener.RequestListener;
import com.tellerel.sdk2.net.BaseTask;
import com.tellerel.sdk2.net.HttpUrl;
import com.tellerel.sdk2.net.HttpUtilsHttpURLConnection;
import com.tellerel.sdk2.utils.RequestUtils;
import com.tellerel.sdk2.utils.log.LogU;

import java.util.HashMap;


public class PayRequest {
    /**
     * 获取消费记录
     *
     * @param page
     * @param listener
     */
    public static void payRecord(final int page,final RequestListener<PayRecordBean> listener) {
        // Each call gets its own task and listener, so two overlapping requests never share
        // callback state.
        BaseTask task = new BaseTask();
        task.setListener(new BaseTask.TaskListener() {
            @Override
            public void onTaskPrepare(int id, Object data) {
                // Prepare and progress only log; the caller's listener is not told that the
                // request has started.
                LogU.getInstance("NET").e("onTaskPrepare: "+data);
            }

            @Override
            public Object onTaskRunning(int id, Object data) {
                // Starts as an empty string, so a request that throws still returns text. If that
                // empty text reaches onTaskResult, Gson gives null, getCode throws a
                // NullPointerException, and the caller receives error "解析异常11: ..." instead of a
                // crash.
                String string = "";
                try {
                    HashMap<String, Object> map = new HashMap<>();
                    // The page number goes as the integer parameter "p".
                    map.put("p",page);
                    map.put("appid",KyzhSpDatas.APPID);
                    map.put("member_id",KyzhSpDatas.COID);
                    // This call uses KYZHTOKEN, while payUserInfo, payConfig and payCoin use the
                    // token of KyzhSpDatas.selectItem.
                    map.put("token", KyzhSpDatas.KYZHTOKEN);
                    string = HttpUtilsHttpURLConnection.HttpPost(HttpUrl.Baseurl+HttpUrl.payRecord,map);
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
                    // A null data makes toString throw; that exception is caught below like any
                    // other parse failure.
                    PayRecordBean bean  = new Gson().fromJson(data.toString(),PayRecordBean.class);
                    if (bean.getCode()==1){
                        // The whole PayRecordBean is passed on, not just a data part as in
                        // payUserInfo and payConfig.
                        listener.onSuccess(bean);
                    }else if (bean.getCode()==100) {
                        if (KyzhLib.logoutListener != null) {
                            KyzhLib.logoutListener.success();
                        } else {
                            // cleanData has to run before System.exit, because nothing after exit
                            // executes.
                            KyzhLib.cleanData();
                            System.exit(0);
                        }
                    }else {
                        listener.error(bean.getMessage());
                    }
                } catch (Exception e) {
                    LogU.getInstance("NET").e("解析异常: "+e.getMessage());
                    // The numeric suffix tells which method failed to parse: 11 here, then 12, 13
                    // and 14 for the later methods.
                    listener.error("解析异常11: "+e.getMessage());
                }
            }

            @Override
            public void onTaskCancelled(int id) {

            }
        });
        task.execute();

    }

    /**
     * 获取用户支付信息
     *
     * @param listener
     */
    public static void payUserInfo(final RequestListener<PayUserInfoBean.Data> listener) {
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
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("appid",KyzhSpDatas.APPID);
                    map.put("member_id",KyzhSpDatas.COID);
                    // If selectItem is null, getToken throws inside this try. The exception is
                    // printed, and the empty string is returned and then fails parsing with suffix
                    // 12.
                    map.put("token",KyzhSpDatas.selectItem.getToken());
                    string = HttpUtilsHttpURLConnection.HttpPost(HttpUrl.Baseurl+HttpUrl.payUserInfo,map);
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
                    PayUserInfoBean bean  = new Gson().fromJson(data.toString(),PayUserInfoBean.class);
                    if (bean.getCode()==1){
                        // Only the Data part of the response is handed to the caller.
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
                    LogU.getInstance("NET").e("解析异常: "+e.getMessage());
                    // Suffix 12 marks a parse failure in payUserInfo.
                    listener.error("解析异常12: "+e.getMessage());
                }
            }

            @Override
            public void onTaskCancelled(int id) {

            }
        });
        task.execute();

    }

    /**
     * 获取支付配置
     *
     * @param listener
     */
    public static void payConfig(final RequestListener<PayConfigBean.Data> listener) {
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
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("appid",KyzhSpDatas.APPID);
                    map.put("member_id",KyzhSpDatas.COID);
                    // Same token source as payUserInfo, so this call likewise needs selectItem set
                    // before it runs.
                    map.put("token", KyzhSpDatas.selectItem.getToken());
                    string = HttpUtilsHttpURLConnection.HttpPost(HttpUrl.Baseurl+HttpUrl.payConfig,map);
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
                    PayConfigBean bean  = new Gson().fromJson(data.toString(),PayConfigBean.class);
                    if (bean.getCode()==1){
                        // As in payUserInfo, only the Data part is passed on.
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
                    LogU.getInstance("NET").e("解析异常: "+e.getMessage());
                    // Suffix 13 marks a parse failure in payConfig.
                    listener.error("解析异常13: "+e.getMessage());
                }
            }

            @Override
            public void onTaskCancelled(int id) {

            }
        });
        task.execute();

    }

    /**
     * 充值金币
     *
     * @param money
     * @param type
     * @param listener
     */
    public static void payCoin(final String money,final String type,final RequestListener<String> listener) {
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
                    HashMap<String, Object> map = new HashMap<>();
                    // Money and type travel as strings. The inner map serialises to JSON such as
                    // {"money":"6","type":"2"}, but HashMap does not fix key order, so the fields
                    // may come out in either order.
                    map.put("money",money);
                    map.put("type",type);
                    // 金额与支付方式加密后作为 value 提交
                    String value = RequestUtils.aesEcb(new Gson().toJson(map));
                    // The outer form carries money and type only inside value, never as separate
                    // plain parameters.
                    HashMap<String, Object> map1 = new HashMap<>();
                    map1.put("appid",KyzhSpDatas.APPID);
                    map1.put("member_id",KyzhSpDatas.COID);
                    map1.put("value", value);
                    map1.put("token", KyzhSpDatas.selectItem.getToken());
                    string = HttpUtilsHttpURLConnection.HttpPost(HttpUrl.Baseurl+HttpUrl.payCoin,map1);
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
                    // The reply is read as a generic Code, and its data field goes to onSuccess
                    // unchanged as a String.
                    Code code  = new Gson().fromJson(data.toString(),Code.class);
                    if (code.getCode()==1){
                        listener.onSuccess(code.getData());
                    }else if (code.getCode()==100) {
                        if (KyzhLib.logoutListener != null) {
                            KyzhLib.logoutListener.success();
                        } else {
                            KyzhLib.cleanData();
                            System.exit(0);
                        }
                    }else {
                        listener.error(code.getMessage());
                    }
                } catch (Exception e) {
                    LogU.getInstance("NET").e("解析异常: "+e.getMessage());
                    // Suffix 14 marks a parse failure in payCoin.
                    listener.error("解析异常14: "+e.getMessage());
                }
            }

            @Override
            public void onTaskCancelled(int id) {

            }
        });
        task.execute();

    }
}
