/*
 * Immutable wrapper around one value, which may be null. Equality uses Kotlin's null-safe
 * comparison of the wrapped values, and the hash is the value's own hash or 0 for null. A wrapped
 * ClosedResult prints as itself instead of as "Value(...)".
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class ResultValue {

    public static final ResultValueCompanion EMPTY = new ResultValueCompanion();
    public final Object value;

    public ResultValue(Object obj) {
        this.value = obj;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof ResultValue)) {
            return false;
        }
        return Intrinsics.areEqual(this.value, ((ResultValue) obj).value);
    }

    @Override
    public final int hashCode() {
        return this.value == null ? 0 : this.value.hashCode();
    }

    @Override
    public final String toString() {
        return this.value instanceof ClosedResult ? ((ClosedResult) this.value).toString() : "Value(" + this.value + ")";
    }
}
