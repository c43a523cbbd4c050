package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Display names of the JARVIS keyboard's key maps, by key map id. */
public final class KeyboardMaps {
    public static final Map<String, String> layoutNames = new HashMap<>();

    static {
        layoutNames.put("qwerty", "QWERTY");
        layoutNames.put("qwertz", "QWERTZ");
        layoutNames.put("azerty", "AZERTY");
        layoutNames.put("korean", "Korean 2-set");
    }

    private KeyboardMaps() {
    }
}
