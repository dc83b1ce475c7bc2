// Stand-in for ObjectBox's core on machines where its native library isn't served (arm64 Linux).
package io.objectbox;

import io.objectbox.annotation.apihint.Internal;
import io.objectbox.query.QueryBuilder;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The rows of one entity. put() goes through the entity's generated cursor; reads build entities
 * with their no-arg constructor and set each property's field by name.
 */
public class Box<T> {
    private final BoxStore store;
    private final EntityInfo<T> info;

    Box(BoxStore store, EntityInfo<T> info) {
        this.store = store;
        this.info = info;
    }

    public BoxStore getStore() {
        return store;
    }

    public long put(T entity) {
        synchronized (store) {
            Cursor<T> cursor = info.getCursorFactory().createCursor(null, Cursor.newHandle(), store);
            try {
                return cursor.put(entity);
            } finally {
                cursor.close();
            }
        }
    }

    public long count() {
        synchronized (store) {
            return store.rows(info.getEntityId()).size();
        }
    }

    public boolean remove(long id) {
        synchronized (store) {
            boolean removed = store.rows(info.getEntityId()).remove(id) != null;
            store.save();
            return removed;
        }
    }

    public void remove(Collection<T> entities) {
        synchronized (store) {
            for (T entity : entities) {
                store.rows(info.getEntityId()).remove(info.getIdGetter().getId(entity));
            }
            store.save();
        }
    }

    public QueryBuilder<T> query() {
        return new QueryBuilder<>(this);
    }

    /** A copy of the rows in id order, for queries; callers hold the store's lock. */
    @Internal
    public List<Map<Integer, Object>> internalRows() {
        return new ArrayList<Map<Integer, Object>>(store.rows(info.getEntityId()).values());
    }

    /** Builds the entity of a row. A property the row lacks leaves a primitive field as it is. */
    @Internal
    public T internalRead(Map<Integer, Object> row) {
        try {
            Constructor<T> constructor = info.getEntityClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            T entity = constructor.newInstance();
            for (Property<T> property : info.getAllProperties()) {
                Field field = field(info.getEntityClass(), property.name);
                Class<?> type = field.getType();
                Object value = row.get(property.id);
                if (value instanceof Number && (type == long.class || type == Long.class)) {
                    value = ((Number) value).longValue();
                } else if (value instanceof Number && (type == int.class || type == Integer.class)) {
                    value = ((Number) value).intValue();
                }
                if (value != null || !type.isPrimitive()) {
                    field.set(entity, value);
                }
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not read a " + info.getEntityName(), e);
        }
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(type.getName() + "." + name);
    }
}
