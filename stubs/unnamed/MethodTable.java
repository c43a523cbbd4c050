// Stand-in for the $SwitchMap of protobuf-lite's GeneratedMessageLite.MethodToInvoke, indexed by
// ordinal: GET_MEMOIZED_IS_INITIALIZED, SET_MEMOIZED_IS_INITIALIZED, BUILD_MESSAGE_INFO,
// NEW_MUTABLE_INSTANCE, NEW_BUILDER, GET_DEFAULT_INSTANCE, GET_PARSER -> the case numbers of the
// generated dynamicMethod switch (1 = new instance, 2 = builder, 3 = info, 4 = default, 5 = parser,
// 6 = get memoized, 7 = set memoized).
package unnamed;

public abstract class MethodTable {
    public static final int[] switchMap = {6, 7, 3, 1, 2, 4, 5};
    public static final int[] methodIds = switchMap;
}
