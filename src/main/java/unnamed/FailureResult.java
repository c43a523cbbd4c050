/*
 * Failure outcome of a worker whose output data is always the empty WorkData instance.
 */
package unnamed;

public final class FailureResult extends WorkerResult {

    public final WorkData outputData;

    public FailureResult() {
        super();
        this.outputData = WorkData.EMPTY;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires the exact class, so other WorkerResult types with the same data never compare
        // equal.
        if (obj == null || FailureResult.class != obj.getClass()) {
            return false;
        }
        return this.outputData.equals(((FailureResult) obj).outputData);
    }

    public final int hashCode() {
        // Mixes the class name's hash in with the data hash.
        return this.outputData.hashCode() + (FailureResult.class.getName().hashCode() * 31);
    }

    public final String toString() {
        return "Failure {mOutputData=" + this.outputData + "}";
    }
}
