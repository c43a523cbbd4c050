/*
 * Contract for resolving a Service by class and checking whether one is available.
 */
package unnamed;

public interface ServiceLocator {
    Service resolve(Class cls);

    boolean hasService(Class cls);
}
