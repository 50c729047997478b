/*
 * Failure result whose output data is always Data.EMPTY from its constructor. Equality requires
 * exactly this class and equal data, and the hash combines the class name's hash times 31 with the
 * data's hash.
 */
package unnamed;

public final class FailureResult extends ResultBase {
    public final Data outputData;

    public FailureResult() {
        this.outputData = Data.EMPTY;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || FailureResult.class != obj.getClass()) {
            return false;
        }
        return this.outputData.equals(((FailureResult) obj).outputData);
    }

    @Override
    public final int hashCode() {
        return (FailureResult.class.getName().hashCode() * 31) + this.outputData.hashCode();
    }

    @Override
    public final String toString() {
        return "Failure {mOutputData=" + this.outputData + '}';
    }
}
