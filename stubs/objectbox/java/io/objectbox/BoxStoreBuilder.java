// Stand-in for ObjectBox's core on machines where its native library isn't served (arm64 Linux).
package io.objectbox;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BoxStoreBuilder {
    final List<EntityInfo<?>> entities = new ArrayList<>();
    File directory;

    /** The model bytes are not needed: see ModelBuilder. */
    public BoxStoreBuilder(byte[] model) {
    }

    public void entity(EntityInfo<?> info) {
        entities.add(info);
    }

    /** The store lives in the app's files dir, under objectbox/objectbox. */
    public BoxStoreBuilder androidContext(Object context) {
        directory = new File(new File(((Context) context).getFilesDir(), "objectbox"), "objectbox");
        return this;
    }

    public BoxStore build() {
        return new BoxStore(this);
    }
}
