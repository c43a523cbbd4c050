// Stand-in for a javax.inject-style Provider of a generated factory (reader name ResultProvider):
// makes a new object each call.
package unnamed;

public interface ResultProvider {
    Object create();
}
