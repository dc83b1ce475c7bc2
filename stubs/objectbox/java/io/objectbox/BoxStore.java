// Stand-in for ObjectBox's core on machines where its native library isn't served (arm64 Linux).
package io.objectbox;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Keeps every row in memory, per entity id: row id -> (property id -> value), the row id stored
 * under the id property's id too. Each write saves the whole store to one file in the store's
 * directory, and build() loads it back. Row ids are never reused, as in ObjectBox.
 */
public class BoxStore {
    private final File file;
    private final Map<Class<?>, EntityInfo<?>> infos = new HashMap<>();
    private final Map<Class<?>, Box<?>> boxes = new HashMap<>();
    private HashMap<Integer, TreeMap<Long, HashMap<Integer, Object>>> tables = new HashMap<>();
    private HashMap<Integer, Long> lastIds = new HashMap<>();

    @SuppressWarnings("unchecked")
    BoxStore(BoxStoreBuilder builder) {
        for (EntityInfo<?> info : builder.entities) {
            infos.put(info.getEntityClass(), info);
        }
        file = new File(builder.directory, "rows.ser");
        if (file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                tables = (HashMap<Integer, TreeMap<Long, HashMap<Integer, Object>>>) in.readObject();
                lastIds = (HashMap<Integer, Long>) in.readObject();
            } catch (IOException | ClassNotFoundException e) {
                throw new RuntimeException("Could not read " + file, e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> Box<T> boxFor(Class<T> entityClass) {
        Box<T> box = (Box<T>) boxes.get(entityClass);
        if (box == null) {
            EntityInfo<T> info = (EntityInfo<T>) infos.get(entityClass);
            if (info == null) {
                throw new IllegalArgumentException(entityClass + " is not a known entity");
            }
            box = new Box<>(this, info);
            boxes.put(entityClass, box);
        }
        return box;
    }

    /** The rows of one entity, by id; callers hold the store's lock. */
    TreeMap<Long, HashMap<Integer, Object>> rows(int entityId) {
        TreeMap<Long, HashMap<Integer, Object>> rows = tables.get(entityId);
        if (rows == null) {
            rows = new TreeMap<>();
            tables.put(entityId, rows);
        }
        return rows;
    }

    /** Stores a row under its id, or under a new one when id is 0, and returns the id. */
    synchronized long putRow(EntityInfo<?> info, long id, HashMap<Integer, Object> row) {
        int entityId = info.getEntityId();
        Long last = lastIds.get(entityId);
        if (id == 0) {
            id = (last == null ? 0 : last) + 1;
        }
        lastIds.put(entityId, last == null ? id : Math.max(last, id));
        row.put(info.getIdProperty().id, id);
        rows(entityId).put(id, row);
        save();
        return id;
    }

    synchronized void save() {
        file.getParentFile().mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(tables);
            out.writeObject(lastIds);
        } catch (IOException e) {
            throw new RuntimeException("Could not write " + file, e);
        }
    }
}
