// Stand-in for the measurement SDK's process check: mainProcess is null until worked out.
package unnamed;

public class ProcessConfig {
    public final MeasurementService service;
    public Boolean mainProcess;

    public ProcessConfig(MeasurementService service) {
        this.service = service;
    }

    public MeasurementLogger logger() {
        return service.logger;
    }
}
