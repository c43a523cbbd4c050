// Stand-in for an unidentified library's registry of its one global configuration.
package unnamed;

public abstract class GlobalsRegistry {
    public static GlobalsConfig config;
}
