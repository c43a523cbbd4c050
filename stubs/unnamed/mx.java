// Stand-in for Google datatransport's LogEventDropped.Reason (first commit's shrunk name mx; the transport
// runtime is not served here).
package unnamed;

public enum mx {
    REASON_UNKNOWN,
    MESSAGE_TOO_OLD,
    CACHE_FULL,
    PAYLOAD_TOO_BIG,
    MAX_RETRIES_REACHED,
    INVALID_PAYLOD,
    SERVER_ERROR
}
