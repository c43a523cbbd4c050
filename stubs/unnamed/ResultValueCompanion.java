// Stand-in for kotlinx.coroutines ChannelResult.Companion (the holder of ResultValue.EMPTY).
package unnamed;

public final class ResultValueCompanion {
}
