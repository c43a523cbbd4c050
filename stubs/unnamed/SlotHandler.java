// Stand-in for an unidentified Kotlin library element type (the slot handlers of ArraySlots).
package unnamed;

public interface SlotHandler {
}
