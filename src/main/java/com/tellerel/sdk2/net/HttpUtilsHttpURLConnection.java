/*
 * Posts a map as a UTF-8 form body and returns the whole response as text.
 */
package com.tellerel.sdk2.net;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.stream.Collectors;

public class HttpUtilsHttpURLConnection {

    /**
     * 以表单(UTF-8)提交参数，返回响应内容
     *
     * @param url
     * @param params
     */
    public static String HttpPost(String url, Map<String, ?> params) throws Exception {
        StringBuilder body = new StringBuilder();
        // Pairs follow the map's iteration order, each part URL-encoded and joined by &, so {a=1,
        // b=x y} becomes a=1&b=x+y; String.valueOf sends a null value as the text null.
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            // Required before getOutputStream can carry the body.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            // getInputStream throws for statuses of 400 and above, so callers get an exception,
            // not the error body. Lines are rejoined with \n, dropping any final line break.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
                return reader.lines().collect(Collectors.joining("\n"));
            }
        } finally {
            connection.disconnect();
        }
    }
}
