// Stand-in for a library's monotonic clock type (the type of ClockProvider.clock). The first
// commit calls it ViewFactory, a name the app uses for its settings-row factory; this is its own name.
package unnamed;

public interface MonotonicClock {
}
