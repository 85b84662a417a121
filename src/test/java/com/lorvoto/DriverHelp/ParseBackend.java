/*
 * Talks to a Parse Server over its REST API, with the base address taken from the parse.server
 * system property and every call carrying the same application id and master key headers. Each
 * public helper goes through request, which writes an optional body and then reads the normal
 * stream or the error stream, so a status of 400 or more still gives back the server's JSON text.
 * create, get and query parse that text into a JSONObject, and createMany packs rows into batch
 * requests. file and pointer build the JSON that Parse expects for File and Pointer fields, ready
 * to embed in rows passed to create.
 */
package com.lorvoto.DriverHelp;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Seeds and reads the local Parse Server through its REST API with the master key.
 */
public final class ParseBackend {
    /**
     * Paths are appended straight after this value, so an override must end with a slash.
     */
    public static final String SERVER = System.getProperty("parse.server", "http://127.0.0.1:1337/");
    private static final String[] APP_CLASSES = {"Models", "Marks", "Toyota", "Models_Sub", "CarInfo",
            "OrigAndAnalog", "Analogs", "AnalogProof", "TempOrigAnalog", "Titles", "PurchaseItems",
            "BizAndArticle", "Biz", "Addresses", "AnalyticsEvent"};

    private ParseBackend() {
    }

    /**
     * Sends one DELETE per listed class. The answer is not read, so a class the server rejects
     * does not stop the loop.
     */
    public static void purgeAppClasses() throws Exception {
        for (String className : APP_CLASSES) {
            request("DELETE", "purge/" + className, null, null);
        }
    }

    /** Creates a row from JSON and gives its objectId. */
    public static String create(String className, String json) throws Exception {
        // getString throws when the answer has no objectId, as with an error body from the server.
        return new JSONObject(request("POST", "classes/" + className, "application/json",
                json.getBytes(StandardCharsets.UTF_8))).getString("objectId");
    }

    /** Creates rows from JSON, fifty to a batch request. */
    public static void createMany(String className, java.util.List<String> rows) throws Exception {
        // Rows are split into slices of fifty: 120 rows give batches at 0, 50 and 100 holding 50,
        // 50 and 20 requests. An empty list sends nothing.
        for (int from = 0; from < rows.size(); from += 50) {
            StringBuilder batch = new StringBuilder("{\"requests\":[");
            for (int i = from; i < Math.min(from + 50, rows.size()); i++) {
                // A comma goes before every entry of the batch except the first one.
                if (i > from) batch.append(',');
                // The row text is inserted as it is, so each element must already be a JSON
                // object.
                batch.append("{\"method\":\"POST\",\"path\":\"/classes/").append(className)
                        .append("\",\"body\":").append(rows.get(i)).append('}');
            }
            request("POST", "batch", "application/json", batch.append("]}").toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    public static JSONObject get(String className, String objectId) throws Exception {
        return new JSONObject(request("GET", "classes/" + className + "/" + objectId, null, null));
    }

    /** Rows of a class as the REST API answers a query: {"results": [...]}. */
    public static JSONObject query(String className, String where) throws Exception {
        // The where clause is JSON text; URL encoding lets its braces and quotes survive in the
        // query string.
        return new JSONObject(request("GET", "classes/" + className + "?where="
                + java.net.URLEncoder.encode(where, "UTF-8"), null, null));
    }

    /** Uploads a file and gives its JSON for a field of type File. */
    public static String file(String name, byte[] data, String type) throws Exception {
        // The type argument becomes the upload's Content-Type. The answer carries the stored name
        // and url, which may differ from the name asked for.
        JSONObject saved = new JSONObject(request("POST", "files/" + name, type, data));
        // The stored name and url are copied into the File shape that a row field takes.
        return "{\"__type\":\"File\",\"name\":\"" + saved.getString("name") + "\",\"url\":\"" + saved.getString("url") + "\"}";
    }

    /**
     * Builds Pointer JSON locally without sending any request.
     */
    public static String pointer(String className, String objectId) {
        return "{\"__type\":\"Pointer\",\"className\":\"" + className + "\",\"objectId\":\"" + objectId + "\"}";
    }

    private static String request(String method, String path, String type, byte[] body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(SERVER + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("X-Parse-Application-Id", "DriverHelpAppId");
        c.setRequestProperty("X-Parse-Master-Key", "DriverHelpMasterKey");
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
        }
        // getResponseCode sends the request. From 400 up, getInputStream would throw, so the error
        // stream is read instead.
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        // getErrorStream can give null when there is no body; in that case the answer is an empty
        // string.
        if (in != null) in.transferTo(answer);
        return answer.toString("UTF-8");
    }
}
