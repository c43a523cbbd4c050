// Stand-in for an unidentified library's state-listener interface (start, pause, resume, end).
package unnamed;

public interface StateListener {
    void onStart(StateOwner owner);

    void onPause();

    void onResume();

    void onEnd(StateOwner owner);
}
