package unnamed;

import java.util.List;

/** Gets the loaded items of a carousel (null or empty when there are none). */
public interface ItemLoader {
    void setItems(List items);
}
