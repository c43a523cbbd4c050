/*
 * Builder around a protobuf-lite message: it edits a working copy taken from the default instance,
 * freezes it through the schema registry on build, and copies it again before any further edit.
 * buildPartial and ensureMutable share the built flag, which switches the builder between frozen
 * and editable; clone yields a separate builder holding a copy of the current contents.
 */
package unnamed;

import androidx.datastore.preferences.protobuf.UninitializedMessageException;

public abstract class MessageBuilder2 implements Cloneable {
    public final androidx.datastore.preferences.protobuf.d defaultInstance;
    public androidx.datastore.preferences.protobuf.d message;
    public boolean built;

    public MessageBuilder2(androidx.datastore.preferences.protobuf.d defaultInstance) {
        this.defaultInstance = defaultInstance;
        this.message = (androidx.datastore.preferences.protobuf.d) defaultInstance.d(4);
        this.built = false;
    }

    /**
     * Merges the fields of dVar2 into dVar, using the schema registered for dVar's class.
     */
    public static void mergeFrom(androidx.datastore.preferences.protobuf.d dVar, androidx.datastore.preferences.protobuf.d dVar2) {
        SchemaRegistry registry = SchemaRegistry.INSTANCE;
        registry.getClass();
        registry.schemaFor(dVar.getClass()).mergeFrom(dVar, dVar2);
    }

    public final androidx.datastore.preferences.protobuf.d build() {
        androidx.datastore.preferences.protobuf.d buildPartial = buildPartial();
        // build throws when g() is false, whereas buildPartial returns the message regardless.
        if (!buildPartial.g()) {
            throw new UninitializedMessageException();
        }
        return buildPartial;
    }

    public final androidx.datastore.preferences.protobuf.d buildPartial() {
        // Freezing happens once; later calls return the same frozen message until ensureMutable
        // replaces it.
        if (this.built) {
            return this.message;
        }
        androidx.datastore.preferences.protobuf.d dVar = this.message;
        dVar.getClass();
        SchemaRegistry registry = SchemaRegistry.INSTANCE;
        registry.getClass();
        registry.schemaFor(dVar.getClass()).makeImmutable(dVar);
        this.built = true;
        return this.message;
    }

    public final void ensureMutable() {
        // After a build, edits go to a fresh instance filled from the frozen one, so the message
        // already handed out by build stays unchanged.
        if (this.built) {
            androidx.datastore.preferences.protobuf.d codegenSafe = (androidx.datastore.preferences.protobuf.d) this.message.d(4);
            mergeFrom(codegenSafe, this.message);
            this.message = codegenSafe;
            this.built = false;
        }
    }

    @Override
    public final Object clone() {
        MessageBuilder2 copyBuilder = (MessageBuilder2) this.defaultInstance.d(5);
        androidx.datastore.preferences.protobuf.d buildPartial = buildPartial();
        copyBuilder.ensureMutable();
        mergeFrom(copyBuilder.message, buildPartial);
        return copyBuilder;
    }
}
