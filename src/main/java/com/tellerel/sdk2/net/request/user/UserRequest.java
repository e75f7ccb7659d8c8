/*
 * Wraps each user-account server call (identity data, sub-accounts, SMS codes, token refresh,
 * floating panel data, phone binding, password reset, role reports, notice status) in its own
 * BaseTask. Each public method builds a task, attaches an anonymous TaskListener and calls
 * execute(). onTaskRunning assembles form fields, often with an AES-encrypted JSON "value", and
 * posts them to HttpUrl.Baseurl plus an endpoint path; onTaskResult parses the response text with
 * Gson into a bean. The calls share only the static KyzhSpDatas fields (token, member id, app id,
 * login key, selected account), which must be filled before a request runs. Code 1 means success;
 * most methods also treat code 100 as an expired login and hand it to KyzhLib.
 */
package com.tellerel.sdk2.net.request.user;

import com.google.gson.Gson;
import com.tellerel.sdk2.base.KyzhSpDatas;
import com.tellerel.sdk2.beans.Code;
import com.tellerel.sdk2.beans.LoginBean;
import com.tellerel.sdk2.beans.SmallBean;
import com.tellerel.sdk2.beans.UserBallBean;
import com.tellerel.sdk2.beans.VerifyInfoBean;
import com.tellerel.sdk2.init.KyzhLib;
import com.tellerel.sdk2.listener.NoticeListener;
import com.tellerel.sdk2.listener.RequestListener;
import com.tellerel.sdk2.net.BaseTask;
import com.tellerel.sdk2.net.HttpUrl;
import com.tellerel.sdk2.net.HttpUtilsHttpURLConnection;
import com.tellerel.sdk2.utils.RequestUtils;
import com.tellerel.sdk2.utils.log.LogU;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static methods and no fields, so every call gets a fresh BaseTask and listener;
 * concurrent requests share nothing but the KyzhSpDatas statics they read.
 */
public class UserRequest {

    /**
     * 实名认证
     *
     * @param username
     * @param idcard
     * @param listener
     */
    public static void setIdCard(String username, String idcard, final RequestListener<String> listener) {
        // Sends the name and ID number only inside the encrypted value, next to the stored token
        // and member id. There is no code-100 branch here, so an expired login reaches the caller
        // as an ordinary listener.error carrying the server message.
        BaseTask baseTask = new BaseTask();
        // The listener is attached before execute() at the end of the method, so all callbacks are
        // in place before the task starts.
        baseTask.setListener(new BaseTask.TaskListener() {
            @Override
            public void onTaskPrepare(int taskId, Object params) {
                LogU.getInstance("NET").e("onTaskPrepare: setIdCard" + params);
            }

            @Override
            public Object onTaskRunning(int taskId, Object param) {
                // Starts empty so that any failure inside the try still returns "" instead of
                // null.
                String value = "";
                try {
                    //拼接参数生成加密字符
                    Map<String, String> map = new HashMap<>();
                    map.put("name", username);
                    map.put("idcard", idcard);
                    // Gson serialises the map to a JSON object such as {"name":"A","idcard":"B"};
                    // the key order follows HashMap iteration, not the order of the put calls.
                    value = new Gson().toJson(map);
                    // The JSON text is replaced by its RequestUtils.aesEcb form, so the plain JSON
                    // is never posted.
                    value = RequestUtils.aesEcb(value);
                    //post
                    Map<String, String> post = new HashMap<>();
                    // Token and member id are read from KyzhSpDatas when the task runs, not when
                    // setIdCard is called, so they must hold the logged-in values by then.
                    post.put("token", KyzhSpDatas.KYZHTOKEN);
                    post.put("value", value);
                    post.put("member_id", KyzhSpDatas.COID);
                    // The response body overwrites value and becomes the task's result.
                    value = HttpUtilsHttpURLConnection.HttpPost(HttpUrl.Baseurl + HttpUrl.idcard, post);
                } catch (Exception e) {
                    e.printStackTrace();
                    // The reset matters when HttpPost fails: value still holds the encrypted
                    // payload then, and without it that cipher text would be returned and parsed
                    // as if it were the server's reply.
                    value = "";
                }
                return value;
            }

            @Override
            public void onTaskProgress(int taskId, Object... values) {
                LogU.getInstance("NET").e("onTaskProgress: setIdCard" + values);
            }

            // This request adds no handling of its own on cancellation.
            @Override
            public void onTaskCancelled(int taskId) {

            }

            @Override
            public void onTaskResult(int taskId, Object result) {
                LogU.getInstance("NET").e("onTaskResult: setIdCard" + result);
                try {
                    // Appending "" turns a null result into the text "null"; Gson parses that, and
                    // an empty string, to null, so the getCode() call below throws and the catch
                    // reports the NullPointerException message.
                    String value = result + "";
                    Code code = new Gson().fromJson(value, Code.class);
                    // Only code 1 counts as success; every other code, 100 included, goes to
                    // listener.error with the server message, and both paths pass getMessage(),
                    // not getData().
                    if (code.getCode() == 1) {
                        listener.onSuccess(code.getMessage());
                    } else {
                        listener.error(code.getMessage());
                    }
                } catch (Exception e) {
                    // A malformed or empty response ends here, so it reaches the caller as
                    // listener.error rather than as an exception thrown from the callback.
                    listener.error(e.getMessage());
                    LogU.getInstance("NET").e("解析异常:setIdCard " + e.getMessage());
                }
            }
        });
        baseTask.execute();
    }

    /**
     * 获取小号列表
     *
     * @param listener
     */
    public static void getSmallList(final RequestListener<SmallBean.Data> listener) {
        // Fetches the sub-account list with only the stored token and member id; nothing is
        // encrypted on the way out, and the nested SmallBean data object is what reaches
        // onSuccess.
        BaseTask baseTask = new BaseTask();
        baseTask.setListener(new BaseTask.TaskListener() {
            @Override
            public void onTaskPrepare(int taskId, Object params) {
                LogU.getInstance("NET").e("onTaskPrepare: getSmallList" + params);
            }

            @Override
            public Object onTaskRunning(int taskId, Object param) {
                String value = "";
                try {
                    //post
                    Map<String, String> post = new HashMap<>();
                    post.put("token", KyzhSpDatas.KYZHTOKEN);
                    post.put("member_id", KyzhSpDatas.COID);
                    value = HttpUtilsHttpURLConnection.HttpPost(HttpUrl.Baseurl + HttpUrl.smallList, post);
                } catch (Exception e) {
                    // No reset is needed: value is assigned only by HttpPost, so after a failure
                    // it is still "".
                    e.printStackTrace();
                }
                return value;
            }

            @Override
            public void onTaskProgress(int taskId, Object... params) {
                LogU.getInstance("NET").e("onTaskProgress: getSmallList" + params);
            }

            @Override
            public void onTaskCancelled(int taskId) {

            }

            @Override
            public void onTaskResult(int taskId, Object result) {
                LogU.getInstance("NET").e("onTaskResult: " + result);
                try {
                    String value = result + "";
                    SmallBean bean = new Gson().fromJson(value, SmallBean.class);
                    // Three outcomes: 1 passes bean.getData(), 100 is treated as an expired login,
                    // and any other code passes the server message to listener.error.
                    if (bean.getCode() == 1) {
                        listener.onSuccess(bean.getData());
                    } else if (bean.getCode() == 100) {
                        //用户登录信息过期
                        if (KyzhLib.logoutListener != null) {
                            // With a logout listener registered, the expiry goes to it alone; this
                            // request's RequestListener gets neither onSuccess nor error.
                            KyzhLib.logoutListener.success();
                        } else {
                            // Without a logout listener, stored data is cleared and System.exit(0)
                            // ends the whole process; cleanData has to come first because nothing
                            // after exit runs.
                            KyzhLib.cleanData();
                            System.exit(0);
                        }
                    } else {
                        listener.error(bean.getMessage());
                    }
                } catch (Exception e) {
                    LogU.getInstance("NET").e("解析异常:getSmallList " + e.getMessage());
                    // The error text carries the method tag as a prefix, so the caller sees the
                    // same string that was logged.
                    listener.error("解析异常:getSmallList " + e.getMessage());
                }
            }
        });
        baseTask.execute();
    }

    /**
     * @param phone    手机号
     * @param type
     * @param listener
     */
    public static void sendMsg(String phone, String type, final RequestListener<String> listener) {
        // Requests an SMS code for a phone number. The fields travel as plain form fields with an
        // MD5 sign instead of an encrypted value, and no token is sent.
        BaseTask baseTask = new BaseTask();
        baseTask.setListener(new BaseTask.TaskListener() {
            @Override
            public void onTaskPrepare(int taskId, Object params) {
                LogU.getInstance("NET").e("onTaskPrepare: " + params);
            }

            @Override
            public Object onTaskRunning(int taskId, Object param) {
                String value = "";
                try {
                    //拼接参数生成签名
                    Map<String, String> map = new HashMap<>();
                    // The same time string goes into both the time field and the sign input, so
                    // the posted fields are enough to recompute the sign.
                    String time = RequestUtils.getTime();
                    map.put("phone", phone);
                    map.put("time", time);
                    map.put("type", type);
                    // The sign input is phone, type and time joined in that order, then a fixed
                    // suffix; for phone "123", type "2" and time "1700" the hashed text begins
                    // "12321700". Another order gives a different hash.
                    map.put("sign", RequestUtils.md5(phone + type + time + "SIGN_KEY_PLACEHOLDER"));
                    map.put("member_id", KyzhSpDatas.COID);
                    // The signed map itself is posted, so sign and member_id sit next to the raw
                    // fields.
                    value = HttpUtilsHttpURLConnection.HttpPost(HttpUrl.Baseurl + HttpUrl.sendMsg, map);
                } catch (Exception e) {
                    // value is assigned only by HttpPost, so a failure leaves it "" and the result
                    // handler reports the parse failure.
                    e.printStackTrace();
                }
                return value;
            }

            @Override
            public void onTaskProgress(int taskId, Object... params) {
                LogU.getInstance("NET").e("onTaskProgress: sendMsg" + params);
            }

            @Override
            public void onTaskCancelled(int taskId) {

            }

            @Override
            public void onTaskResult(int taskId, Object result) {
                LogU.getInstance("NET").e("onTaskResult: " + result);
                try {
                    String value = result + "";
                    Code codeBean = new Gson().fromJson(value, Code.class);
                    if (codeBean.getCode() == 1) {
                        // On success the listener receives codeBean.getData(), not the message
                        // that most other String callbacks in this class pass.
                        listener.onSuccess(codeBean.getData());
                    } else if (codeBean.getCode() == 100) {
                        //用户登录信息过期
                        if (KyzhLib.logoutListener != null) {
                            KyzhLib.logoutListener.success();
                        } else {
                            KyzhLib.cleanData();
                            System.exit(0);
                        }
                    } else {
                        listener.error(codeBean.getMessage());
                    }
                } catch (Exception e) {
                    LogU.getInstance("NET").e("解析异常: sendMsg" + e.getMessage());
                    listener.error("解析异常: sendMsg" + e.getMessage());
                }
            }
        });
        baseTask.execute();
    }

    /**
     * 刷新token
     *
     * @param token
     * @param listener
     */
    public static void refreshToken(String token, final RequestListener<LoginBean.Data> listener) {
        // Posts the token argument instead of KyzhSpDatas.KYZHTOKEN, so the caller picks which
        // token is refreshed. This method stores nothing itself; the LoginBean data object goes
        // only to onSuccess.
        BaseTask baseTask = new BaseTask();
        baseTask.setListener(new BaseTask.TaskListener() {
            @Override
            public void onTaskPrepare(int taskId, Object params) {
                LogU.getInstance("NET").e("onTaskPrepare: " + params);
            }

            @Override
            public Object onTaskRunning(int taskId, Object param) {
                String value = "";
                try {
                    Map<String, String> map = new HashMap<>();
                    map.put("token", token);
                    map.put("member_id", KyzhSpDatas.COID);
                    // The endpoint is HttpUrl.refresh; only token and member id are sent,
                    // unencrypted.
                    value = HttpUtilsHttpURLConnection.HttpPost(HttpUrl.Baseurl + HttpUrl.refresh, map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return value;
            }

            @Override
            public void onTaskProgress(int taskId, Object... params) {
                LogU.getInstance("NET").e("onTaskProgress: refreshToken" + params);
            }

            @Override
            public void onTaskCancelled(int taskId) {

            }

            @Override
            public void onTaskResult(int taskId, Object result) {
                // No result log and no code-100 branch here: a rejected or expired token arrives
                // as listener.error with the server message.
                try {
                    String value = result + "";
                    LoginBean bean = new Gson().fromJson(value, LoginBean.class);
                    if (bean.getCode() == 1) {
                        listener.onSuccess(bean.getData());
                    } else {
                        listener.error(bean.getMessage());
                    }
                } catch (Exception e) {
                    LogU.getInstance("NET").e("解析异常:refreshToken " + e.getMessage());
                    listener.error("解析异常:11refreshToken " + e.getMessage());
                }
            }
        });
        baseTask.execute();
    }

    /**
     * 更新浮框信息
     *
     * @param token
     * @param listener
     */
    public static void floatInfo(String token, final RequestListener<UserBallBean> listener) {
        // Loads the data behind UserBallBean using the token argument rather than the stored
        // token; the request itself carries only token and member id in plain form.
        BaseTask baseTask = new BaseTask();
        baseTask.setListener(new BaseTask.TaskListener() {
            @Override
            public void onTaskPrepare(int taskId, Object params) {
                LogU.getInstance("NET").e("onTaskPrepare:floatInfo " + params);
            }

            @Override
            public Object onTaskRunning(int taskId, Object param) {
                String value = "";
                try {
                    Map<String, String> map = new HashMap<>();
                    map.put("token", token);
                    map.put("member_id", KyzhSpDatas.COID);
                    value = HttpUtilsHttpURLConnection.HttpPost(HttpUrl.Baseurl + HttpUrl.userBall, map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return value;
            }

            @Override
            public void onTaskProgress(int taskId, Object... params) {
                LogU.getInstance("NET").e("onTaskProgress:floatInfo " + params);
            }

            @Override
            public void onTaskCancelled(int taskId) {

            }

            @Override
            public void onTaskResult(int taskId, Object result) {
                try {
                    String value = result + "";
                    Code codeBean = new Gson().fromJson(value, Code.class);
                    if (codeBean.getCode() == 1) {
                        // Here the data field is itself encrypted: it is decoded with
                        // RequestUtils.aesEcbDecode, logged, and only then parsed into
                        // UserBallBean. A decode or parse failure drops into the catch and reaches
                        // listener.error.
                        value = RequestUtils.aesEcbDecode(codeBean.getData());
                        LogU.getInstance("NET").e("floatInfo: " + value);
                        UserBallBean ballBean = new Gson().fromJson(value, UserBallBean.class);
                        // onSuccess receives the whole bean, not a nested Data object as in
                        // getSmallList.
                        listener.onSuccess(ballBean);
                    } else if (codeBean.getCode() == 100) {
                        //用户登录信息过期
                        if (KyzhLib.logoutListener != null) {
                            KyzhLib.logoutListener.success();
                        } else {
                            KyzhLib.cleanData();
                            System.exit(0);
                        }
                    } else {
                        listener.error(codeBean.getMessage());
                    }
                } catch (Exception e) {
                    LogU.getInstance("NET").e("解析异常:floatInfo " + e.getMessage());
                    listener.error("解析异常:floatInfo " + e.getMessage());
                }
            }
        });
        baseTask.execute();
    }

    //添加小号

    public static void addNum(String userName, final RequestListener<String> listener) {
        // Sends the requested name as encrypted JSON of the form {"user_name":...} with the stored
        // token and member id; on code 1 the listener gets the server message.
        BaseTask baseTask = new BaseTask();
        baseTask.setListener(new BaseTask.TaskListener() {
            @Override
            public void onTaskPrepare(int taskId, Object params) {
                LogU.getInstance("NET").e("onTaskPrepare:addNum " + params);
            }

            @Override
            public Object onTaskRunning(int taskId, Object param) {
                String value = "";
                try {
                    Map<String, String> map = new HashMap<>();
                    // map1 holds the fields to encrypt and map holds the form actually posted;
                    // value is reused first for the cipher text and then for the response.
                    Map<String, String> map1 = new HashMap<>();
                    map1.put("user_name", userName);
                    value = new Gson().toJson(map1);
                    value = RequestUtils.aesEcb(value);
                    map.put("value", value);
                    map.put("member_id", KyzhSpDatas.COID);
                    map.put("token", KyzhSpDatas.KYZHTOKEN);
                    value = HttpUtilsHttpURLConnection.HttpPost(HttpUrl.Baseurl + HttpUrl.addNum, map);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Same reason as in setIdCard: without the reset the cipher text would be
                    // returned as the result.
                    value = "";
                }
                return value;
            }

            @Override
            public void onTaskProgress(int taskId, Object... params) {
                LogU.getInstance("NET").e("onTaskProgress:addNum " + params);
            }

            @Override
            public void onTaskCancelled(int taskId) {

            }

            @Override
            public void onTaskResult(int taskId, Object result) {
                LogU.getInstance("NET").e("onTaskResult:addNum " + result);
                try {
                    String s = result + "";
                    Code codeBean = new Gson().fromJson(s, Code.class);
                    if (codeBean.getCode() == 1) {
                        // Success passes getMessage(), so a caller sees the server's text, not any
                        // data object.
                        listener.onSuccess(codeBean.getMessage());
                    } else if (codeBean.getCode() == 100) {
                        //用户登录信息过期
                        if (KyzhLib.logoutListener != null) {
                            KyzhLib.logoutListener.success();
                        } else {
                            KyzhLib.cleanData();
                            System.exit(0);
                        }
                    } else {
                        listener.error(codeBean.getMessage());
                    }
                } catch (Exception e) {
                    LogU.getInstance("NET").e("解析异常:addNum " + e.getMessage());
                    listener.error("解析异常:21 " + e.getMessage());
                }

            }
        });
        baseTask.execute();
    }

    /**
     * 获得实名认证信息
     *
     * @param listener
     */
    public static void IdCardInfo(final RequestListener<VerifyInfoBean.Data> listener) {
        // Reads the stored verification details; only the stored token and member id are posted,
        // and the VerifyInfoBean data object goes to onSuccess.
        BaseTask baseTask = new BaseTask();
        baseTask.setListener(new BaseTask.TaskListener() {
            @Override
            public void onTaskPrepare(int taskId, Object params) {
                LogU.getInstance("NET").e("onTaskPrepare:IdCardInfo " + params);
            }

            @Override
            public Object onTaskRunning(int taskId, Object param) {
                String value = "";
                try {
                    Map<String, String> map = new HashMap<>();
                    map.put("token", KyzhSpDatas.KYZHTOKEN);
                    map.put("member_id", KyzhSpDatas.COID);

                    // Errors from HttpPost leave value as "", which the result handler then
                    // reports as a parse failure.
                    value = HttpUtilsHttpURLConnection.HttpPost(HttpUrl.Baseurl + HttpUrl.idCardInfo, map);


                } catch (Exception e) {
                    e.printStackTrace();
                }
                return value;
            }

            @Override
            public void onTaskProgress(int taskId, Object... params) {
                LogU.getInstance("NET").e("onTaskProgress: " + params);
            }

            @Override
            public void onTaskCancelled(int taskId) {

            }

            @Override
            public void onTaskResult(int taskId, Object result) {
                LogU.getInstance("NET").e("onTaskResult:IdCardInfo " + result);
                try {
                    String value = result + "";
                    VerifyInfoBean bean = new Gson().fromJson(value, VerifyInfoBean.class);
                    if (bean.getCode() == 1) {
                        // Code 1 passes getData(), which Gson leaves null when the response has no
                        // data field.
                        listener.onSuccess(bean.getData());
                    } else if (bean.getCode() == 100) {
                        //用户登录信息过期
                        if (KyzhLib.logoutListener != null) {
                            KyzhLib.logoutListener.success();
                        } else {
                            KyzhLib.cleanData();
                            System.exit(0);
                        }
                    } else {
                        listener.error(bean.getMessage());
                    }
                } catch (Exception e) {
                    LogU.getInstance("NET").e("解析异常:IdCardInfo " + e.getMessage());
                    listener.error("解析异常: " + e.getMessage());
                }
            }
        });
        baseTask.execute();
    }


    /**
     * 修改实名资料
     *
     * @param name
     * @param idcard
     * @param psw
     * @param listener
     */
    public static void editIdCard(String name, String idcard, String psw, final RequestListener<String> listener) {
        // Sends name, ID number and password together in the encrypted value, so the password is
        // never posted as a separate form field. The endpoint is HttpUrl.editIdCard.
        BaseTask baseTask = new BaseTask();
        baseTask.setListener(new BaseTask.TaskListener() {
            @Override
            public void onTaskPrepare(int taskId, Object params) {
                LogU.getInstance("NET").e("onTaskPrepare:editIdCard " + params);
            }

            @Override
            public Object onTaskRunning(int taskId, Object param) {
                String value = "";
                try {
                    Map<String, String> map = new HashMap<>();
                    Map<String, String> v = new HashMap<>();
                    v.put("name", name);
                    v.put("idcard", idcard);
                    // The password key is "passwd", the same key changePsw uses.
                    v.put("passwd", psw);
                    value = new Gson().toJson(v);
                    value = RequestUtils.aesEcb(value);
                    map.put("value", value);
                    map.put("member_id", KyzhSpDatas.COID);
                    map.put("token", KyzhSpDatas.KYZHTOKEN);
                    value = HttpUtilsHttpURLConnection.HttpPost(HttpUrl.Baseurl + HttpUrl.editIdCard, map);
                } catch (Exception e) {
                    e.printStackTrace();
                    value = "";
                }
                return value;
            }

            @Override
            public void onTaskProgress(int taskId, Object... params) {
                LogU.getInstance("NET").e("onTaskProgress:editIdCard " + params);
            }

            @Override
            public void onTaskCancelled(int taskId) {

            }

            @Override
            public void onTaskResult(int taskId, Object result) {
                LogU.getInstance("NET").e("onTaskResult: " + result);
                try {
                    String value = result + "";
                    Code codeBean = new Gson().fromJson(value, Code.class);
                    if (codeBean.getCode() == 1) {
                        // Success passes the server message; code 100 follows the same logout
                        // handling as getSmallList.
                        listener.onSuccess(codeBean.getMessage());
                    } else if (codeBean.getCode() == 100) {
                        //用户登录信息过期
                        if (KyzhLib.logoutListener != null) {
                            KyzhLib.logoutListener.success();
                        } else {
                            KyzhLib.cleanData();
                            System.exit(0);
                        }
                    } else {
                        listener.error(codeBean.getMessage());
                    }
                } catch (Exception e) {
                    LogU.getInstance("NET").e("解析异常:editIdCard " + e.getMessage());
                    listener.error("解析异常:111 " + e.getMessage());
                }
            }
        });
        baseTask.execute();

    }

    /**
     * 修改实名资料
     *
     * @param name
     * @param idcard
     * @param code
     * @param listener
     */
    public static void editIdCardNew(String name, String idcard, String code, String sessionid, final RequestListener<String> listener) {
        // Follows the same flow as editIdCard but sends an SMS code and its sessionid instead of a
        // password, and posts to HttpUrl.editIdCard2.
        BaseTask baseTask = new BaseTask();
        baseTask.setListener(new BaseTask.TaskListener() {
            @Override
            public void onTaskPrepare(int taskId, Object params) {
                LogU.getInstance("NET").e("onTaskPrepare:editIdCard " + params);
            }

            @Override
            public Object onTaskRunning(int taskId, Object param) {
                String value = "";
                try {
                    Map<String, String> map = new HashMap<>();
                    Map<String, String> v = new HashMap<>();
                    v.put("name", name);
                    v.put("idcard", idcard);
                    v.put("code", code);
                    v.put("sessionid", sessionid);
                    value = new Gson().toJson(v);
                    // All four fields, sessionid included, are encrypted together; only value,
                    // member_id and token are visible in the form.
                    value = RequestUtils.aesEcb(value);
                    map.put("value", value);
                    map.put("member_id", KyzhSpDatas.COID);
                    map.put("token", KyzhSpDatas.KYZHTOKEN);
                    value = HttpUtilsHttpURLConnection.HttpPost(HttpUrl.Baseurl + HttpUrl.editIdCard2, map);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Resets the cipher text for the same reason as in setIdCard.
                    value = "";
                }
                return value;
            }

            @Override
            public void onTaskProgress(int taskId, Object... params) {
                LogU.getInstance("NET").e("onTaskProgress:editIdCard " + params);
            }

            @Override
            public void onTaskCancelled(int taskId) {

            }

            @Override
            public void onTaskResult(int taskId, Object result) {
                LogU.getInstance("NET").e("onTaskResult: " + result);
                try {
                    String value = result + "";
                    Code codeBean = new Gson().fromJson(value, Code.class);
                    if (codeBean.getCode() == 1) {
                        // Success passes the server message to the caller.
                        listener.onSuccess(codeBean.getMessage());
                    } else if (codeBean.getCode() == 100) {
                        //用户登录信息过期
                        if (KyzhLib.logoutListener != null) {
                            KyzhLib.logoutListener.success();
                        } else {
                            KyzhLib.cleanData();
                            System.exit(0);
                        }
                    } else {
                        listener.error(codeBean.getMessage());
                    }
                } catch (Exception e) {
                    LogU.getInstance("NET").e("解析异常:editIdCard " + e.getMessage());
                    listener.error("解析异常:0 " + e.getMessage());
                }

            }
        });
        baseTask.execute();

    }

    /**
     * 绑定手机
     *
     * @param oldPhone
     * @param phone
     * @param code
     * @param listener
     */
    public static void bindPhone(String oldPhone, String phone, String code, String sessionid, final RequestListener<String> listener) {
        // Sends old_phone, phone, code and sessionid, all inside the encrypted value, with the
        // stored member id and token.
        BaseTask baseTask = new BaseTask();
        baseTask.setListener(new BaseTask.TaskListener() {
            @Override
            public void onTaskPrepare(int taskId, Object params) {
                LogU.getInstance("NET").e("onTaskPrepare:bindPhone " + params);
            }

            @Override
            public Object onTaskRunning(int taskId, Object param) {
                String value = "";
                try {
                    Map<String, String> map = new HashMap<>();
                    Map<String, String> v = new HashMap<>();
                    v.put("phone", phone);
                    v.put("code", code);
                    v.put("old_phone", oldPhone);
                    v.put("sessionid", sessionid);
                    value = new Gson().toJson(v);
                    value = RequestUtils.aesEcb(value);
                    map.put("value", value);
                    map.put("member_id", KyzhSpDatas.COID);
                    map.put("token", KyzhSpDatas.KYZHTOKEN);
                    // The endpoint is HttpUrl.bindPhone; the response becomes the task result.
                    value = HttpUtilsHttpURLConnection.HttpPost(HttpUrl.Baseurl + HttpUrl.bindPhone, map);
                } catch (Exception e) {
                    e.printStackTrace();
                    value = "";
                }
                return value;
            }

            @Override
            public void onTaskProgress(int taskId, Object... params) {
                LogU.getInstance("NET").e("onTaskProgress:bindPhone " + params);
            }

            @Override
            public void onTaskCancelled(int taskId) {

            }

            @Override
            public void onTaskResult(int taskId, Object result) {
                LogU.getInstance("NET").e("onTaskResult:bindPhone " + result);
                try {
                    String value = result + "";
                    Code codeBean = new Gson().fromJson(value, Code.class);
                    if (codeBean.getCode() == 1) {
                        // Code 1 passes the server message; code 100 takes the shared logout path,
                        // and other codes go to listener.error.
                        listener.onSuccess(codeBean.getMessage());
                    } else if (codeBean.getCode() == 100) {
                        //用户登录信息过期
                        if (KyzhLib.logoutListener != null) {
                            KyzhLib.logoutListener.success();
                        } else {
                            KyzhLib.cleanData();
                            System.exit(0);
                        }
                    } else {
                        listener.error(codeBean.getMessage());
                    }
                } catch (Exception e) {
                    LogU.getInstance("NET").e("解析异常:bindPhone " + e.getMessage());
                    listener.error("解析异常: " + e.getMessage());
                }
            }
        });
        baseTask.execute();

    }

    /**
     * 解绑手机
     *
     * @param phone
     * @param code
     * @param listener
     */
    public static void signPhone(String phone, String code, String sessionid, final RequestListener<String> listener) {
        // Sends phone, code and sessionid encrypted to HttpUrl.removePhone with the stored member
        // id and token.
        BaseTask baseTask = new BaseTask();
        baseTask.setListener(new BaseTask.TaskListener() {
            @Override
            public void onTaskPrepare(int taskId, Object params) {
                LogU.getInstance("NET").e("onTaskPrepare:signPhone " + params);
            }

            @Override
            public Object onTaskRunning(int taskId, Object param) {
                String value = "";
                try {
                    Map<String, String> map = new HashMap<>();
                    Map<String, String> v = new HashMap<>();
                    v.put("phone", phone);
                    v.put("code", code);
                    v.put("sessionid", sessionid);
                    value = new Gson().toJson(v);
                    value = RequestUtils.aesEcb(value);
                    map.put("value", value);
                    map.put("member_id", KyzhSpDatas.COID);
                    map.put("token", KyzhSpDatas.KYZHTOKEN);
                    // The endpoint is HttpUrl.removePhone; a failure anywhere above resets value
                    // to "" in the catch.
                    value = HttpUtilsHttpURLConnection.HttpPost(HttpUrl.Baseurl + HttpUrl.removePhone, map);
                } catch (Exception e) {
                    e.printStackTrace();
                    value = "";
                }
                return value;
            }

            @Override
            public void onTaskProgress(int taskId, Object... params) {
                LogU.getInstance("NET").e("onTaskProgress:signPhone " + params);
            }

            @Override
            public void onTaskCancelled(int taskId) {

            }

            @Override
            public void onTaskResult(int taskId, Object result) {
                LogU.getInstance("NET").e("onTaskResult: " + result);
                try {
                    String value = result + "";
                    Code codeBean = new Gson().fromJson(value, Code.class);
                    if (codeBean.getCode() == 1) {
                        // Success passes the server message; the listener gets no data object.
                        listener.onSuccess(codeBean.getMessage());
                    } else if (codeBean.getCode() == 100) {
                        //用户登录信息过期
                        if (KyzhLib.logoutListener != null) {
                            KyzhLib.logoutListener.success();
                        } else {
                            KyzhLib.cleanData();
                            System.exit(0);
                        }
                    } else {
                        listener.error(codeBean.getMessage());
                    }
                } catch (Exception e) {
                    LogU.getInstance("NET").e("解析异常:signPhone " + e.getMessage());
                    listener.error("解析异常: " + e.getMessage());
                }

            }
        });
        baseTask.execute();

    }

    /**
     * 忘记密码修改
     *
     * @param phone
     * @param code
     * @param psw
     * @param listener
     */
    public static void changePsw(String phone, String code, String sessionid, String psw, final RequestListener<String> listener) {
        // Resets the password with an SMS code. Unlike sendMsg, time and the MD5 sign travel
        // inside the encrypted value with the other fields, and the stored token is also posted.
        BaseTask baseTask = new BaseTask();
        baseTask.setListener(new BaseTask.TaskListener() {
            @Override
            public void onTaskPrepare(int taskId, Object params) {
                LogU.getInstance("NET").e("onTaskPrepare: changePsw" + params);

            }

            @Override
            public Object onTaskRunning(int taskId, Object param) {
                String value = "";
                try {
                    Map<String, String> map = new HashMap<>();
                    // The time is read once so the time field and the sign input use the same
                    // string.
                    String time = RequestUtils.getTime();
                    Map<String, String> v = new HashMap<>();
                    v.put("phone", phone);
                    v.put("code", code);
                    v.put("sessionid", sessionid);
                    v.put("passwd", psw);
                    v.put("time", time);
                    // The sign input order is phone, psw, sessionid, code, time, then a fixed
                    // suffix, not the order of the put calls: phone "1", psw "p", sessionid "s",
                    // code "9" and time "7" give hashed text beginning "1ps97".
                    v.put("sign", RequestUtils.md5(phone + psw + sessionid + code + time + "SIGN_KEY_PLACEHOLDER"));
                    value = new Gson().toJson(v);
                    value = RequestUtils.aesEcb(value);
                    map.put("value", value);
                    map.put("member_id", KyzhSpDatas.COID);
                    map.put("token", KyzhSpDatas.KYZHTOKEN);
                    // The endpoint is HttpUrl.Retrieve.
                    value = HttpUtilsHttpURLConnection.HttpPost(HttpUrl.Baseurl + HttpUrl.Retrieve, map);
                } catch (Exception e) {
                    e.printStackTrace();
                    value = "";
                }
                return value;
            }

            @Override
            public void onTaskProgress(int taskId, Object... params) {
                LogU.getInstance("NET").e("onTaskProgress:changePsw " + params);
            }

            @Override
            public void onTaskCancelled(int taskId) {

            }

            @Override
            public void onTaskResult(int taskId, Object result) {
                // Unlike most methods, the result is parsed without being logged first.
                try {
                    String value = result + "";
                    Code codeBean = new Gson().fromJson(value, Code.class);
                    if (codeBean.getCode() == 1) {
                        listener.onSuccess(codeBean.getMessage());
                    } else if (codeBean.getCode() == 100) {
                        //用户登录信息过期
                        if (KyzhLib.logoutListener != null) {
                            KyzhLib.logoutListener.success();
                        } else {
                            KyzhLib.cleanData();
                            System.exit(0);
                        }
                    } else {
                        listener.error(codeBean.getMessage());
                    }
                } catch (Exception e) {
                    LogU.getInstance("NET").e("解析异常:changePsw " + e.getMessage());
                    listener.error("解析异常: " + e.getMessage());


                }
            }

        });
        baseTask.execute();

    }

    /**
     * 提交角色信息
     *
     * @param roleName                 角色名称
     * @param charId                   角色id
     * @param level                    等级
     * @param power                    战力
     * @param serverId                 服务器id
     * @param serverName               服务器名称
     * @param listener
     */
    public static void pushRoleInfo(String roleName, String charId, String level, String power, String serverId, String
            serverName, final RequestListener<String> listener) {
        // Reports the game role for the selected account. The sign uses KyzhSpDatas.selectItem's
        // uid plus LOGINKEY, APPID goes into the encrypted value, and the posted token is
        // selectItem's. If selectItem is null, the NullPointerException is caught, "" is returned,
        // and the caller gets listener.error from the failed parse.
        BaseTask baseTask = new BaseTask();
        baseTask.setListener(new BaseTask.TaskListener() {
            @Override
            public void onTaskPrepare(int taskId, Object params) {
                LogU.getInstance("NET").e("onTaskPrepare: pushRoleInfo" + params);

            }

            @Override
            public Object onTaskRunning(int taskId, Object param) {
                String value = "";
                try {
                    Map<String, String> map = new HashMap<>();
                    Map<String, String> v = new HashMap<>();

                    // APPID goes inside the encrypted value, not as a separate form field.
                    v.put("appid", KyzhSpDatas.APPID);
                    v.put("role_name", roleName);
                    v.put("charid", charId);
                    v.put("level", level);
                    v.put("power", power);
                    v.put("serverid", serverId);
                    v.put("servername", serverName);
                    // The sign input is uid, charId, level and power joined in that order,
                    // followed by LOGINKEY; for uid "u1", charId "c9", level "30" and power "5000"
                    // it begins "u1c9305000". roleName, serverId and serverName are not signed.
                    v.put("sign", RequestUtils.md5(KyzhSpDatas.selectItem.getUid() + charId + level + power + KyzhSpDatas.LOGINKEY));
                    value = new Gson().toJson(v);
                    value = RequestUtils.aesEcb(value);
                    map.put("value", value);
                    map.put("member_id", KyzhSpDatas.COID);
                    // This token comes from the selected account, not from KyzhSpDatas.KYZHTOKEN
                    // as in the other encrypted requests.
                    map.put("token", KyzhSpDatas.selectItem.getToken());
                    value = HttpUtilsHttpURLConnection.HttpPost(HttpUrl.Baseurl + HttpUrl.role, map);
                } catch (Exception e) {
                    e.printStackTrace();
                    value = "";
                }
                return value;
            }

            @Override
            public void onTaskProgress(int taskId, Object... params) {
                LogU.getInstance("NET").e("onTaskProgress:pushRoleInfo " + params);
            }

            @Override
            public void onTaskCancelled(int taskId) {

            }

            @Override
            public void onTaskResult(int taskId, Object result) {
                LogU.getInstance("NET").e("onTaskResult: " + result);
                try {
                    String value = result + "";
                    Code bean = new Gson().fromJson(value, Code.class);
                    if (bean.getCode() == 1) {
                        listener.onSuccess(bean.getMessage());
                    } else if (bean.getCode() == 100) {
                        //用户登录信息过期
                        if (KyzhLib.logoutListener != null) {
                            // Unlike the other code-100 branches, data is cleared before the
                            // logout listener is notified, so the listener already sees cleared
                            // state.
                            KyzhLib.cleanData();
                            KyzhLib.logoutListener.success();
                        } else {
                            KyzhLib.cleanData();
                            System.exit(0);
                        }
                    } else {
                        listener.error(bean.getMessage());
                    }
                } catch (Exception e) {
                    LogU.getInstance("NET").e("解析异常: pushRoleInfo" + e.getMessage());
                    listener.error("解析异常: " + e.getMessage());
                }
            }

        });
        baseTask.execute();

    }

    /**
     * 是否阅读公告
     *
     * @param listener
     */
    public static void noticeID(final NoticeListener listener) {
        // Posts uid, member id and token, the uid and token taken from the selected account. Code
        // 1 calls NoticeListener.success() with no payload; any other code, 100 included, calls
        // error with the server message.
        BaseTask baseTask = new BaseTask();
        baseTask.setListener(new BaseTask.TaskListener() {
            @Override
            public void onTaskPrepare(int taskId, Object params) {
                LogU.getInstance("NET").e("onTaskPrepare: pushRoleInfo" + params);

            }

            @Override
            public Object onTaskRunning(int taskId, Object param) {
                String value = "";
                try {
                    Map<String, String> map = new HashMap<>();
                    // selectItem must be set; if it is null, the exception is caught, value stays
                    // "", and the result handler reports a parse failure.
                    map.put("uid", KyzhSpDatas.selectItem.getUid());
                    map.put("member_id", KyzhSpDatas.COID);
                    map.put("token", KyzhSpDatas.selectItem.getToken());
                    value = HttpUtilsHttpURLConnection.HttpPost(HttpUrl.Baseurl + HttpUrl.notice, map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return value;
            }

            @Override
            public void onTaskProgress(int taskId, Object... params) {
                LogU.getInstance("NET").e("onTaskProgress:pushRoleInfo " + params);
            }

            @Override
            public void onTaskCancelled(int taskId) {

            }

            @Override
            public void onTaskResult(int taskId, Object result) {
                LogU.getInstance("NET").e("onTaskResult: " + result);
                try {
                    String value = result + "";
                    Code bean = new Gson().fromJson(value, Code.class);
                    if (bean.getCode() == 1) {
                        // Success carries no data; the caller learns only that the server answered
                        // with code 1.
                        listener.success();
                    } else {
                        // There is no logout handling here, so an expired login shows up as this
                        // error with the server message.
                        listener.error(bean.getMessage());
                    }
                } catch (Exception e) {
                    LogU.getInstance("NET").e("解析异常: pushRoleInfo" + e.getMessage());
                    listener.error("解析异常: " + e.getMessage());
                }
            }

        });
        baseTask.execute();
    }
}
