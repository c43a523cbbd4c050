// Stand-in for a library's copy-on-write record transform (reader name RecordTransform): gives a
// changed copy of a record.
package unnamed;

public interface RecordTransform {
    KeyedRecord apply(RecordValue value);
}
