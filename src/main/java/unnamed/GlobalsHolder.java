/*
 * Captures the shared GlobalsConfig at class load, creating one and storing it in
 * GlobalsRegistry.config under that class's lock when none is set yet.
 */
package unnamed;

public abstract class GlobalsHolder {

	public static final GlobalsConfig instance;

	static {
		Class<GlobalsRegistry> lock = GlobalsRegistry.class;
		GlobalsConfig current;
		synchronized (lock) {
			if (GlobalsRegistry.config == null) {
				GlobalsConfig created = new GlobalsConfig();
				synchronized (lock) {
					if (GlobalsRegistry.config != null) {
						throw new IllegalStateException("init() already called");
					}
					GlobalsRegistry.config = created;
				}
			}
			current = GlobalsRegistry.config;
		}
		instance = current;
	}

}
