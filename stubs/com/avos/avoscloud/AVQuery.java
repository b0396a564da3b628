/*
 * Filters, sorts and fills pointers over Cloud's in-memory rows; the work runs at once and only
 * callbacks are posted.
 */
package com.avos.avoscloud;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the LeanCloud SDK's AVQuery: filters (equal to, contained in), descending order and
 * pointer inclusion done over the rows the seed loaded into Cloud, in process. Results are
 * instances of the query's class.
 */
public class AVQuery<T extends AVObject> {
    private final String className;
    private final Class<T> clazz;
    /** Each condition: {key, the accepted row values}. */
    private final List<Object[]> conditions = new ArrayList<>();
    private final Set<String> includes = new HashSet<>();
    private final List<String> descendingKeys = new ArrayList<>();

    private AVQuery(String className, Class<T> clazz) {
        this.className = className;
        this.clazz = clazz;
    }

    public static <T extends AVObject> AVQuery<T> getQuery(Class<T> clazz) {
        return new AVQuery<>(AVObject.classNameOf(clazz), clazz);
    }

    public String getClassName() {
        return className;
    }

    public AVQuery<T> whereEqualTo(String key, Object value) {
        conditions.add(new Object[]{key, Collections.singletonList(AVObject.encode(value))});
        return this;
    }

    public AVQuery<T> whereContainedIn(String key, Collection<?> values) {
        List<Object> accepted = new ArrayList<>();
        for (Object value : values) {
            accepted.add(AVObject.encode(value));
        }
        conditions.add(new Object[]{key, accepted});
        return this;
    }

    /** The pointer at key comes back filled with its row. */
    public AVQuery<T> include(String key) {
        includes.add(key);
        return this;
    }

    public AVQuery<T> addDescendingOrder(String key) {
        descendingKeys.add(key);
        return this;
    }

    public void findInBackground(final FindCallback<T> callback) {
        final List<T> found = new ArrayList<>();
        // Matching runs on the calling thread, unlike the SDK, which queries in the background.
        for (JSONObject row : matches()) {
            T object = AVObject.create(clazz, className);
            object.fill(row, includes);
            found.add(object);
        }
        Cloud.post(new Runnable() {
            @Override
            public void run() {
                callback.done(found, null);
            }
        });
    }

    /** Deletes every matching row. */
    public void deleteAllInBackground(final DeleteCallback callback) {
        // Rows go at once, on the calling thread, before the callback is posted.
        for (JSONObject row : matches()) {
            Cloud.delete(className, row.getString("objectId"));
        }
        Cloud.post(new Runnable() {
            @Override
            public void run() {
                callback.done(null);
            }
        });
    }

    private List<JSONObject> matches() {
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject row : Cloud.rows(className)) {
            boolean all = true;
            for (Object[] condition : conditions) {
                // An array key matches only when equal as a whole, unlike the SDK, where
                // containing the value matches.
                all = all && ((List<?>) condition[1]).contains(row.get((String) condition[0]));
            }
            if (all) {
                result.add(row);
            }
        }
        // Stable sort: rows equal on every key keep their stored order.
        Collections.sort(result, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                for (String key : descendingKeys) {
                    int c = compareValues(b.get(key), a.get(key));
                    if (c != 0) {
                        return c;
                    }
                }
                return 0;
            }
        });
        return result;
    }

    /** Nulls first, then numbers, booleans and text by their natural order. */
    @SuppressWarnings("unchecked")
    private static int compareValues(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Comparable && a.getClass() == b.getClass()) {
            return ((Comparable<Object>) a).compareTo(b);
        }
        return String.valueOf(a).compareTo(String.valueOf(b));
    }
}
