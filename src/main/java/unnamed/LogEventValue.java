/*
 * Value record for one log event with field-by-field equality, a matching hash and a readable
 * dump. equals treats a null field as equal only to null and compares the byte payload by content.
 * hashCode mixes the same nine fields in the same order, so equal events hash alike.
 */
package unnamed;

import java.util.Arrays;

public final class LogEventValue extends lx {
    public final Rk experimentIds;
    /**
     * Boxed so it can be absent; null compares and hashes as a value of its own.
     */
    public final Integer eventCode;
    public final long eventTimeMs;
    public final long eventUptimeMs;
    public final Oc complianceData;
    public final aC networkConnectionInfo;
    public final byte[] sourceExtension;
    public final String sourceExtensionJsonProto3;
    public final long timezoneOffsetSeconds;

    /**
     * The arguments come in a different order from the field list, with time first and experiment
     * ids last; each is stored as given, the byte array included.
     */
    public LogEventValue(long eventTimeMs, Integer eventCode, Oc complianceData, long eventUptimeMs, byte[] sourceExtension, String sourceExtensionJsonProto3, long timezoneOffsetSeconds, aC networkConnectionInfo, Rk experimentIds) {
        this.eventTimeMs = eventTimeMs;
        this.eventCode = eventCode;
        this.complianceData = complianceData;
        this.eventUptimeMs = eventUptimeMs;
        this.sourceExtension = sourceExtension;
        this.sourceExtensionJsonProto3 = sourceExtensionJsonProto3;
        this.timezoneOffsetSeconds = timezoneOffsetSeconds;
        this.networkConnectionInfo = networkConnectionInfo;
        this.experimentIds = experimentIds;
    }

    @Override
    public final boolean equals(Object other) {
        // Identity returns true before any field is compared.
        if (other == this) {
            return true;
        }
        if (!(other instanceof lx)) {
            return false;
        }
        LogEventValue logEvent = (LogEventValue) ((lx) other);
        // Fields are checked in the order that hashCode mixes them, and false is returned at the
        // first difference.
        if (this.eventTimeMs != logEvent.eventTimeMs) {
            return false;
        }
        Integer code = this.eventCode;
        // The same null-safe check is repeated for every object field: both null counts as equal,
        // and only one null does not.
        if (code == null) {
            if (logEvent.eventCode != null) {
                return false;
            }
        } else if (!code.equals(logEvent.eventCode)) {
            return false;
        }
        Oc compliance = this.complianceData;
        if (compliance == null) {
            if (logEvent.complianceData != null) {
                return false;
            }
        } else if (!compliance.equals(logEvent.complianceData)) {
            return false;
        }
        if (this.eventUptimeMs != logEvent.eventUptimeMs) {
            return false;
        }
        // Arrays.equals matches two distinct arrays holding the same bytes, and also two nulls.
        if (!Arrays.equals(this.sourceExtension, other instanceof LogEventValue ? ((LogEventValue) other).sourceExtension : logEvent.sourceExtension)) {
            return false;
        }
        String json = this.sourceExtensionJsonProto3;
        String otherJson = logEvent.sourceExtensionJsonProto3;
        if (json == null) {
            if (otherJson != null) {
                return false;
            }
        } else if (!json.equals(otherJson)) {
            return false;
        }
        if (this.timezoneOffsetSeconds != logEvent.timezoneOffsetSeconds) {
            return false;
        }
        aC connection = this.networkConnectionInfo;
        aC otherConnection = logEvent.networkConnectionInfo;
        if (connection == null) {
            if (otherConnection != null) {
                return false;
            }
        } else if (!connection.equals(otherConnection)) {
            return false;
        }
        Rk experiments = this.experimentIds;
        Rk otherExperiments = logEvent.experimentIds;
        if (experiments == null) {
            if (otherExperiments != null) {
                return false;
            }
        } else if (!experiments.equals(otherExperiments)) {
            return false;
        }
        return true;
    }


    @Override
    public final int hashCode() {
        long timeMs = this.eventTimeMs;
        // Each step XORs in a field's hash and multiplies by 1000003; a long first folds its high
        // 32 bits onto the low ones, e.g. 0x100000002 gives 3.
        int hash = (((((int) (timeMs ^ (timeMs >>> 32))) ^ 1000003) * 1000003) ^ (this.eventCode == null ? 0 : this.eventCode.hashCode())) * 1000003;
        Oc compliance = this.complianceData;
        int hash1 = (hash ^ (compliance == null ? 0 : compliance.hashCode())) * 1000003;
        long uptimeMs = this.eventUptimeMs;
        // The byte array adds Arrays.hashCode, which depends on content and is 0 for null, in step
        // with equals.
        int hash2 = (((hash1 ^ ((int) (uptimeMs ^ (uptimeMs >>> 32)))) * 1000003) ^ Arrays.hashCode(this.sourceExtension)) * 1000003;
        String json = this.sourceExtensionJsonProto3;
        int hash3 = (hash2 ^ (json == null ? 0 : json.hashCode())) * 1000003;
        long offsetSeconds = this.timezoneOffsetSeconds;
        int hash4 = (hash3 ^ ((int) (offsetSeconds ^ (offsetSeconds >>> 32)))) * 1000003;
        aC connection = this.networkConnectionInfo;
        int hash5 = (hash4 ^ (connection == null ? 0 : connection.hashCode())) * 1000003;
        Rk experiments = this.experimentIds;
        // The last field is XORed in without a final multiply.
        return hash5 ^ (experiments != null ? experiments.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // The label reads LogEvent, and the byte payload prints by content, e.g. [1, 2], or as
        // null.
        return "LogEvent{eventTimeMs=" + this.eventTimeMs + ", eventCode=" + this.eventCode + ", complianceData=" + this.complianceData + ", eventUptimeMs=" + this.eventUptimeMs + ", sourceExtension=" + Arrays.toString(this.sourceExtension) + ", sourceExtensionJsonProto3=" + this.sourceExtensionJsonProto3 + ", timezoneOffsetSeconds=" + this.timezoneOffsetSeconds + ", networkConnectionInfo=" + this.networkConnectionInfo + ", experimentIds=" + this.experimentIds + "}";
    }
}
