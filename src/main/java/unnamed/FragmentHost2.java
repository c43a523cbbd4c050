/*
 * Interface that adds nothing to MarkerInterface; it only extends it.
 */
package unnamed;

public interface FragmentHost2 extends MarkerInterface {}
