// Stand-in for ObjectBox's core on machines where its native library isn't served (arm64 Linux).
package io.objectbox;

/**
 * One stored property: rows keep values under {@link #id}, and entities get them back into the
 * field called {@link #name}.
 */
public class Property<ENTITY> {
    public final int id;
    public final String name;
    public final boolean isId;

    public Property(EntityInfo<ENTITY> entity, int ordinal, int id, Class<?> type, String name) {
        this(entity, ordinal, id, type, name, false, name);
    }

    public Property(EntityInfo<ENTITY> entity, int ordinal, int id, Class<?> type, String name, boolean isId,
                    String dbName) {
        this.id = id;
        this.name = name;
        this.isId = isId;
    }
}
