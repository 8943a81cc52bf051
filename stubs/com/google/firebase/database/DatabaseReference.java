/*
 * Stand-in for the Firebase Realtime Database client's DatabaseReference: a path into the
 * in-memory tree of FirebaseDatabase. Writes complete at once; reads answer on the main thread,
 * as the real client's listeners do. Objects are stored under the names the real client gives
 * their bean properties (isPremiumUser() -> "premiumUser", getValidTill() -> "validTill").
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DatabaseReference {
    static final Gson GSON = new GsonBuilder().setFieldNamingStrategy(new FieldNamingStrategy() {
        @Override
        public String translateName(Field field) {
            String name = field.getName();
            if (field.getType() == boolean.class && name.matches("is[A-Z].*")) {
                name = name.substring(2);
            }
            return Character.toLowerCase(name.charAt(0)) + name.substring(1);
        }
    }).create();

    private static long lastPushTime;
    private static int pushesThisMillisecond;

    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        for (String segment : pathString.split("/")) {
            if (segment.matches(".*[.#$\\[\\]].*")) {
                // As the real client does: these characters are not allowed in a key.
                throw new DatabaseException("Invalid key in path '" + pathString + "': keys must not contain '.', '#', '$', '[' or ']'");
            }
            if (!segment.isEmpty()) {
                childPath.add(segment);
            }
        }
        return new DatabaseReference(database, childPath);
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** A child with a new unique key; keys made later sort after earlier ones. */
    public DatabaseReference push() {
        long now = System.currentTimeMillis();
        synchronized (DatabaseReference.class) {
            if (now <= lastPushTime) {
                now = lastPushTime;
                pushesThisMillisecond++;
            } else {
                lastPushTime = now;
                pushesThisMillisecond = 0;
            }
        }
        return child(String.format(Locale.ROOT, "-%013d%06d", now, pushesThisMillisecond));
    }

    /** Replaces the value at this path; null deletes it. */
    public Task<Void> setValue(Object value) {
        synchronized (database) {
            write(value == null ? null : GSON.toJsonTree(value));
        }
        return Tasks.forResult(null);
    }

    /** Sets each given child (a key or a relative path) and leaves the others as they are. */
    public Task<Void> updateChildren(Map<String, Object> update) {
        for (Map.Entry<String, Object> entry : update.entrySet()) {
            child(entry.getKey()).setValue(entry.getValue());
        }
        return Tasks.forResult(null);
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        final JsonElement value;
        synchronized (database) {
            JsonElement stored = read();
            value = stored == null ? null : stored.deepCopy();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(new DataSnapshot(getKey(), value));
            }
        });
    }

    private JsonElement read() {
        JsonElement node = database.root;
        for (String segment : path) {
            if (node == null || !node.isJsonObject()) {
                return null;
            }
            node = node.getAsJsonObject().get(segment);
        }
        return node;
    }

    private void write(JsonElement value) {
        if (path.isEmpty()) {
            for (String key : new ArrayList<>(database.root.keySet())) {
                database.root.remove(key);
            }
            if (value != null && value.isJsonObject()) {
                for (Map.Entry<String, JsonElement> entry : value.getAsJsonObject().entrySet()) {
                    database.root.add(entry.getKey(), entry.getValue());
                }
            }
            return;
        }
        List<JsonObject> parents = new ArrayList<>();
        JsonObject node = database.root;
        for (String segment : path.subList(0, path.size() - 1)) {
            parents.add(node);
            JsonElement next = node.get(segment);
            if (next == null || !next.isJsonObject()) {
                if (value == null) {
                    return;
                }
                next = new JsonObject();
                node.add(segment, next);
            }
            node = next.getAsJsonObject();
        }
        if (value == null || value.isJsonNull()) {
            node.remove(getKey());
            // the server keeps no empty nodes
            for (int i = parents.size() - 1; i >= 0 && node.size() == 0; i--) {
                parents.get(i).remove(path.get(i));
                node = parents.get(i);
            }
        } else {
            node.add(getKey(), value);
        }
    }
}
