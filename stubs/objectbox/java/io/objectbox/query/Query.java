// Stand-in for ObjectBox's core on machines where its native library isn't served (arm64 Linux).
package io.objectbox.query;

import io.objectbox.Box;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class Query<T> {
    private final Box<T> box;
    private final List<QueryBuilder.Condition> conditions;
    private final Comparator<Map<Integer, Object>> order;

    Query(Box<T> box, List<QueryBuilder.Condition> conditions, Comparator<Map<Integer, Object>> order) {
        this.box = box;
        this.conditions = new ArrayList<>(conditions);
        this.order = order;
    }

    public List<T> find() {
        return find(0, Long.MAX_VALUE);
    }

    /** The matching rows from offset on, at most limit of them. */
    public List<T> find(long offset, long limit) {
        List<T> found = new ArrayList<>();
        synchronized (box.getStore()) {
            List<Map<Integer, Object>> rows = box.internalRows();
            rows.removeIf(row -> !matches(row));
            if (order != null) {
                rows.sort(order);
            }
            for (long i = offset; i < rows.size() && i - offset < limit; i++) {
                found.add(box.internalRead(rows.get((int) i)));
            }
        }
        return found;
    }

    public T findFirst() {
        List<T> found = find(0, 1);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Removes the matching rows and returns how many there were. */
    public long remove() {
        synchronized (box.getStore()) {
            List<T> found = find();
            box.remove(found);
            return found.size();
        }
    }

    private boolean matches(Map<Integer, Object> row) {
        for (QueryBuilder.Condition condition : conditions) {
            if (!condition.matches(row)) {
                return false;
            }
        }
        return true;
    }
}
