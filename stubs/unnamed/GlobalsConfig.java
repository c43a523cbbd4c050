// Stand-in for an unidentified library's global configuration object.
package unnamed;

public final class GlobalsConfig {
}
