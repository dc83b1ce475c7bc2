// Stand-in for ObjectBox's core on machines where its native library isn't served (arm64 Linux).
package io.objectbox.internal;

public interface IdGetter<T> {
    long getId(T entity);
}
