// Stand-in for an unidentified library's service type that a ServiceLocator resolves.
package unnamed;

public interface Service {
}
