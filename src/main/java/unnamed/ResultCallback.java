package unnamed;

/**
 * Single-method callback that receives the Outcome once an operation finishes.
 */
public interface ResultCallback
{
    void onResult(Outcome result);
}
