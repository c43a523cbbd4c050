// Stand-in for Google datatransport's LogEventDropped.Reason (the library spells INVALID_PAYLOD so).
package unnamed;

public enum FailureReason {
    REASON_UNKNOWN,
    MESSAGE_TOO_OLD,
    CACHE_FULL,
    PAYLOAD_TOO_BIG,
    MAX_RETRIES_REACHED,
    INVALID_PAYLOD,
    SERVER_ERROR
}
