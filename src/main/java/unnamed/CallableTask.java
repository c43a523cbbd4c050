package unnamed;

/** A unit of work run against a store: with the database (apply) or on its own (execute). */
public interface CallableTask {
    Object apply(Object database);

    Object execute();
}
