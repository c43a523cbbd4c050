// Stand-in for the measurement SDK's service interface (IAppMeasurementDynamiteService) as
// ConditionalPropertyTask calls it.
package unnamed;

import android.os.Bundle;

public interface AnalyticsService {
    void setConditionalUserProperty(Bundle property, long timestamp);

    void setConsentThirdParty(Bundle consent, long timestamp);

    void setDefaultEventParameters(Bundle parameters);
}
