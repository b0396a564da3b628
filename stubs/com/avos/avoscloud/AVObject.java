/*
 * Imitates the LeanCloud AVObject over the in-process Cloud rows. Saves, refreshes and deletes do
 * their work immediately on the calling thread, and only the callback is deferred through
 * Cloud.post. Subclasses are mapped to class names through registerSubclass and @AVClassName, and
 * AVUser always maps to its fixed name.
 */
package com.avos.avoscloud;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the LeanCloud SDK's AVObject: in-process, in-memory, fed by the seed in stubs/
 * (see Cloud). An instance holds its own copy of a row: saving sends the keys put since the last
 * save or fetch, refreshing reads the row again. In a row a file is
 * {"__type":"File","url":..,"name":..,"size":..} and a pointer is
 * {"__type":"Pointer","className":..,"objectId":..}; in an instance they are AVFile and AVObject.
 */
public class AVObject implements Parcelable {
    private static final Map<String, Class<? extends AVObject>> subclasses = new HashMap<>();

    private final String className;
    String objectId;
    private final Map<String, Object> data = new LinkedHashMap<>();
    private final Set<String> dirty = new HashSet<>();
    private boolean fetchWhenSave;

    /** For subclasses: the class name comes from @AVClassName (AVUser is "_User"). */
    public AVObject() {
        this.className = classNameOf(getClass());
    }

    public AVObject(String className) {
        this.className = className;
    }

    /** Rebuilds an object written by writeToParcel: class name, objectId and the data as JSON. */
    protected AVObject(Parcel in) {
        this.className = in.readString();
        this.objectId = in.readString();
        JSONObject row = JSON.parseObject(in.readString(), Feature.OrderedField);
        for (String key : row.keySet()) {
            data.put(key, decode(row.get(key), false));
        }
    }

    public static void registerSubclass(Class<? extends AVObject> clazz) {
        subclasses.put(classNameOf(clazz), clazz);
    }

    public static <T extends AVObject> AVQuery<T> getQuery(Class<T> clazz) {
        return AVQuery.getQuery(clazz);
    }

    static String classNameOf(Class<?> clazz) {
        if (AVUser.class.isAssignableFrom(clazz)) {
            return AVUser.CLASS_NAME;
        }
        AVClassName name = clazz.getAnnotation(AVClassName.class);
        return name != null ? name.value() : clazz.getSimpleName();
    }

    /** A new instance of the class registered for the name (AVUser for "_User"). */
    static AVObject create(String className) {
        Class<? extends AVObject> clazz = subclasses.get(className);
        if (clazz != null) {
            return newInstance(clazz);
        }
        return AVUser.CLASS_NAME.equals(className) ? new AVUser() : new AVObject(className);
    }

    @SuppressWarnings("unchecked")
    static <T extends AVObject> T create(Class<T> clazz, String className) {
        return clazz == AVObject.class ? (T) create(className) : newInstance(clazz);
    }

    private static <T extends AVObject> T newInstance(Class<T> clazz) {
        try {
            java.lang.reflect.Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(clazz.getName() + " needs a no-arg constructor", e);
        }
    }

    /** An object of the class that holds only its objectId: a pointer to that row. */
    public static AVObject createWithoutData(String className, String objectId) {
        AVObject object = create(className);
        object.objectId = objectId;
        return object;
    }

    public String getClassName() {
        return className;
    }

    public String getObjectId() {
        return objectId;
    }

    public void put(String key, Object value) {
        data.put(key, value);
        dirty.add(key);
    }

    public boolean containsKey(String key) {
        return data.containsKey(key);
    }

    public String getString(String key) {
        Object value = data.get(key);
        return value == null ? null : value.toString();
    }

    public int getInt(String key) {
        Object value = data.get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public long getLong(String key) {
        Object value = data.get(key);
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    public boolean getBoolean(String key) {
        Object value = data.get(key);
        return value instanceof Boolean && (Boolean) value;
    }

    public List getList(String key) {
        Object value = data.get(key);
        return value instanceof List ? (List) value : null;
    }

    @SuppressWarnings("unchecked")
    public <T extends AVObject> T getAVObject(String key) {
        Object value = data.get(key);
        return value instanceof AVObject ? (T) value : null;
    }

    /** The pointer as an instance of clazz (its fields are those the row was fetched with). */
    public <T extends AVObject> T getAVObject(String key, Class<T> clazz) {
        Object value = data.get(key);
        if (!(value instanceof AVObject)) {
            return null;
        }
        if (clazz.isInstance(value)) {
            return clazz.cast(value);
        }
        AVObject source = (AVObject) value;
        T copy = create(clazz, source.className);
        AVObject target = copy;
        target.objectId = source.objectId;
        target.data.putAll(source.data);
        return copy;
    }

    public AVUser getAVUser(String key) {
        return getAVObject(key, AVUser.class);
    }

    public AVFile getAVFile(String key) {
        Object value = data.get(key);
        return value instanceof AVFile ? (AVFile) value : null;
    }

    /** With true, a save of an existing object reads the whole row back into this object. */
    public void setFetchWhenSave(boolean fetchWhenSave) {
        this.fetchWhenSave = fetchWhenSave;
    }

    /**
     * Unlike the SDK, which saves off the calling thread, the row changes before this returns;
     * only the callback waits for Cloud.post.
     */
    public void saveInBackground(final SaveCallback callback) {
        final AVException error = saveNow();
        Cloud.post(new Runnable() {
            @Override
            public void run() {
                callback.done(error);
            }
        });
    }

    /** Saves each object in turn; the callback gets the first failure, if any. */
    public static void saveAllInBackground(List<? extends AVObject> objects, final SaveCallback callback) {
        AVException first = null;
        for (AVObject object : objects) {
            AVException error = object.saveNow();
            if (first == null) {
                first = error;
            }
        }
        final AVException error = first;
        Cloud.post(new Runnable() {
            @Override
            public void run() {
                callback.done(error);
            }
        });
    }

    /** Reads the row again; includeKeys (comma-separated) are pointers to fill with their rows. */
    public void refreshInBackground(String includeKeys, final RefreshCallback<AVObject> callback) {
        // The row is read and this object refilled at once, not in the background as in the SDK; a
        // missing row gives code 101 and a null object.
        JSONObject row = Cloud.row(className, objectId);
        final AVException error = row == null ? notFound() : null;
        if (row != null) {
            fill(row, includeKeys == null ? Collections.<String>emptySet()
                    : new HashSet<>(Arrays.asList(includeKeys.replace(" ", "").split(","))));
        }
        Cloud.post(new Runnable() {
            @Override
            public void run() {
                callback.done(error == null ? AVObject.this : null, error);
            }
        });
    }

    public void deleteInBackground(final DeleteCallback callback) {
        // Deletes immediately; an object without an objectId reports not found instead of being
        // sent anywhere.
        final AVException error = objectId != null && Cloud.delete(className, objectId) ? null : notFound();
        Cloud.post(new Runnable() {
            @Override
            public void run() {
                callback.done(error);
            }
        });
    }

    /** Creates the row (all keys) or merges the changed keys into it. */
    AVException saveNow() {
        if (objectId == null) {
            JSONObject row = new JSONObject(true);
            for (Map.Entry<String, Object> entry : data.entrySet()) {
                row.put(entry.getKey(), encode(entry.getValue()));
            }
            objectId = Cloud.insert(className, row).getString("objectId");
        } else {
            JSONObject row = Cloud.row(className, objectId);
            if (row == null) {
                return notFound();
            }
            for (String key : dirty) {
                row.put(key, encode(data.get(key)));
            }
            if (fetchWhenSave) {
                fill(row, Collections.<String>emptySet());
            }
        }
        dirty.clear();
        return null;
    }

    private static AVException notFound() {
        return new AVException(AVException.OBJECT_NOT_FOUND, "Object not found.");
    }

    /** Replaces this object's fields with the row's; included pointer keys get filled objects. */
    void fill(JSONObject row, Set<String> includeKeys) {
        objectId = row.getString("objectId");
        data.clear();
        dirty.clear();
        for (String key : row.keySet()) {
            if (key.equals("objectId") || (this instanceof AVUser && key.equals("password"))) {
                continue;
            }
            data.put(key, decode(row.get(key), includeKeys.contains(key)));
        }
    }

    /** Row value -> instance value: files become AVFile, pointers AVObject (filled if included). */
    static Object decode(Object value, boolean include) {
        if (value instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) value;
            Object type = map.get("__type");
            if ("File".equals(type)) {
                Object size = map.get("size");
                return new AVFile((String) map.get("name"), (String) map.get("url"),
                        size instanceof Number ? ((Number) size).intValue() : 0);
            }
            if ("Pointer".equals(type)) {
                String pointerClass = (String) map.get("className");
                String pointerId = (String) map.get("objectId");
                AVObject object = create(pointerClass);
                JSONObject row = include ? Cloud.row(pointerClass, pointerId) : null;
                if (row != null) {
                    object.fill(row, Collections.<String>emptySet());
                } else {
                    object.objectId = pointerId;
                }
                return object;
            }
            JSONObject copy = new JSONObject(true);
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                copy.put(String.valueOf(entry.getKey()), decode(entry.getValue(), false));
            }
            return copy;
        }
        if (value instanceof Collection) {
            List<Object> list = new ArrayList<>();
            for (Object item : (Collection<?>) value) {
                list.add(decode(item, include));
            }
            return list;
        }
        return value;
    }

    /** Instance value -> row value: an AVFile becomes a file, an AVObject a pointer. */
    static Object encode(Object value) {
        if (value instanceof AVObject) {
            AVObject object = (AVObject) value;
            return pointer(object.className, object.objectId);
        }
        if (value instanceof AVFile) {
            AVFile file = (AVFile) value;
            JSONObject json = new JSONObject(true);
            json.put("__type", "File");
            json.put("url", file.getUrl());
            json.put("name", file.getOriginalName());
            json.put("size", file.getSize());
            return json;
        }
        if (value instanceof Map) {
            JSONObject json = new JSONObject(true);
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                json.put(String.valueOf(entry.getKey()), encode(entry.getValue()));
            }
            return json;
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                array.add(encode(item));
            }
            return array;
        }
        return value;
    }

    /** A pointer as rows hold it (see the class comment). */
    static JSONObject pointer(String className, String objectId) {
        JSONObject pointer = new JSONObject(true);
        pointer.put("__type", "Pointer");
        pointer.put("className", className);
        pointer.put("objectId", objectId);
        return pointer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JSONObject row = new JSONObject(true);
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            row.put(entry.getKey(), encode(entry.getValue()));
        }
        dest.writeString(className);
        dest.writeString(objectId);
        dest.writeString(row.toJSONString());
    }
}
