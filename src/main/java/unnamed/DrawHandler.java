package unnamed;

/** One drawing step that DrawHelper.drawWith runs. */
public interface DrawHandler {
    void draw();
}
