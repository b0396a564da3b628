package com.avos.avoscloud;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the LeanCloud cloud itself (no SDK class): the in-process, in-memory store of rows
 * that AVOSCloud.initialize fills from the seed, stubs/com/avos/avoscloud/seed.json (a class-path
 * resource), or from the file named by the system property "avoscloud.seed". The SDK stand-ins in
 * this package and in im.v2 read and write it; callbacks are posted to the main looper.
 */
public final class Cloud {
    public static final String SEED_PROPERTY = "avoscloud.seed";

    private static final Map<String, Map<String, JSONObject>> tables = new LinkedHashMap<>();
    private static long nextId;
    private static int generation;

    private Cloud() {
    }

    /** Drops every row and loads the seed again. */
    static synchronized void reset() {
        tables.clear();
        nextId = 0;
        generation++;
        JSONObject seed = JSON.parseObject(readSeed(), Feature.OrderedField);
        for (String className : seed.keySet()) {
            if (className.equals("_doc")) {
                continue;
            }
            for (Object o : seed.getJSONArray(className)) {
                insert(className, (JSONObject) o);
            }
        }
    }

    private static String readSeed() {
        String path = System.getProperty(SEED_PROPERTY);
        try (InputStream in = path != null && path.length() > 0
                ? new FileInputStream(path) : Cloud.class.getResourceAsStream("seed.json")) {
            if (in == null) {
                throw new IllegalStateException("seed.json is not on the class path (com/avos/avoscloud/seed.json)");
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the seed " + (path != null ? path : "seed.json"), e);
        }
    }

    /** The stored row, or null. The row is live: changes to it are changes to the cloud. */
    public static synchronized JSONObject row(String className, String objectId) {
        Map<String, JSONObject> table = tables.get(className);
        return table == null || objectId == null ? null : table.get(objectId);
    }

    /** The live rows of a class, in the order they were stored. */
    public static synchronized List<JSONObject> rows(String className) {
        Map<String, JSONObject> table = tables.get(className);
        return table == null ? new ArrayList<JSONObject>() : new ArrayList<>(table.values());
    }

    /** Stores the row, giving it a new objectId when it has none. */
    public static synchronized JSONObject insert(String className, JSONObject row) {
        if (row.getString("objectId") == null) {
            row.put("objectId", newId());
        }
        Map<String, JSONObject> table = tables.get(className);
        if (table == null) {
            table = new LinkedHashMap<>();
            tables.put(className, table);
        }
        table.put(row.getString("objectId"), row);
        return row;
    }

    static synchronized boolean delete(String className, String objectId) {
        Map<String, JSONObject> table = tables.get(className);
        return table != null && table.remove(objectId) != null;
    }

    /** A new 24-hex-digit id, counted from each start. */
    static synchronized String newId() {
        return String.format("65c0%020x", ++nextId);
    }

    /** Counts the starts, so per-start state elsewhere knows when it is stale. */
    public static synchronized int generation() {
        return generation;
    }

    /** Runs the callback on the main thread, as the SDK's callbacks run. */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
