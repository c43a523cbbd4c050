// Stand-in for Material's MaterialBackHandler, as BackCallbackRegistrar names it; one type with BackDispatcher.
package unnamed;

public interface BackEventHandler extends BackDispatcher {
}
