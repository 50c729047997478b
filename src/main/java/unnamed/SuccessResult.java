/*
 * Success result whose output is WorkData.DEFAULT; equality needs the same runtime class and equal
 * output data, and the hash is the class name's hash times 31 plus the data's hash.
 */
package unnamed;

public final class SuccessResult extends WorkResult {
    public final WorkData outputData = WorkData.DEFAULT;

    public SuccessResult() {
        super();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (other == null) return false;
        // Comparing getClass keeps other WorkResult kinds from ever being equal.
        if (getClass() != other.getClass()) return false;
        SuccessResult success = (SuccessResult) other;
        if (!outputData.equals(success.outputData)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return (getClass().getName().hashCode() * 31) + outputData.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Success {");
        sb.append("mOutputData=");
        sb.append(outputData);
        sb.append('}');
        return sb.toString();
    }
}
