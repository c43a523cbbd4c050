// Stand-in for Material's LinearProgressIndicatorSpec.
package unnamed;

public class LinearSpec extends BaseSpec {
}
