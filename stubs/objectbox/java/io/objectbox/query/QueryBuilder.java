// Stand-in for ObjectBox's core on machines where its native library isn't served (arm64 Linux).
package io.objectbox.query;

import io.objectbox.Box;
import io.objectbox.Property;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** Conditions (all must hold) and an order over a box's rows, keyed by property id. */
public class QueryBuilder<T> {
    private final Box<T> box;
    private final List<Condition> conditions = new ArrayList<>();
    private Comparator<Map<Integer, Object>> order;

    interface Condition {
        boolean matches(Map<Integer, Object> row);
    }

    public QueryBuilder(Box<T> box) {
        this.box = box;
    }

    /** Ignores the case of letters, as ObjectBox 2.x does by default. */
    public QueryBuilder<T> equal(final Property<T> property, final String value) {
        if (value == null) {
            throw new IllegalArgumentException("String is null");
        }
        conditions.add(row -> value.equalsIgnoreCase((String) row.get(property.id)));
        return this;
    }

    public QueryBuilder<T> less(final Property<T> property, final long value) {
        conditions.add(row -> row.get(property.id) != null && ((Number) row.get(property.id)).longValue() < value);
        return this;
    }

    /** Rows with equal values keep their id order; a missing value sorts last. */
    public QueryBuilder<T> orderDesc(final Property<T> property) {
        Comparator<Map<Integer, Object>> desc = (a, b) -> compare(b.get(property.id), a.get(property.id));
        order = order == null ? desc : order.thenComparing(desc);
        return this;
    }

    public Query<T> build() {
        return new Query<>(box, conditions, order);
    }

    @SuppressWarnings("unchecked")
    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        return ((Comparable<Object>) a).compareTo(b);
    }
}
