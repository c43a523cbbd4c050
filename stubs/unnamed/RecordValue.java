// Stand-in for a value kept in a library's KeyedRecord (reader name RecordValue).
package unnamed;

public class RecordValue {
    public final Object value;

    public RecordValue(Object value) {
        this.value = value;
    }
}
