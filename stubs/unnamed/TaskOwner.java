// Stand-in for the measurement SDK's client object that runs its tasks: holds the service they
// call (null until connected).
package unnamed;

public class TaskOwner {
    public AnalyticsService service;

    public TaskOwner(AnalyticsService service) {
        this.service = service;
    }
}
