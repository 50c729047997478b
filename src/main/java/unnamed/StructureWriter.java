/*
 * Tracks the position within one level of a nested JSON structure, linked to its parent, and
 * answers with small integer codes for what the caller should emit next. For type 2 levels,
 * beginField and advance must alternate: beginField records a name and raises expectingValue, and
 * advance consumes it and counts the entry.
 */
package unnamed;

public final class StructureWriter extends JsonPathElement {

    public StructureWriter next;

    public StructureWriter(int i, StructureWriter structureWriter, ActiveScreen propertyPath) {
        type = (byte)i;
        parent = structureWriter;
        seenNames = propertyPath;
        index = -1;
    }

    @Override
    public final String getName() {
        return fieldName;
    }

    /**
     * Returns 4 when a name is not allowed here, else 0 for the first field and 1 for later ones;
     * a name that seenNames reports as a duplicate throws instead.
     */
    public final int beginField(String fieldName) {
        try {
            if (type == 2 && !expectingValue) {
                expectingValue = true;
                this.fieldName = fieldName;
                if (seenNames != null && seenNames.isDuplicate(fieldName)) {
                    throw new JsonSyntaxException(CommonUtils.concatThree("Duplicate field '", fieldName, "'"), null, null, (byte)0);
                } else {
                    return index < 0 ? 0 : 1;
                }
            } else {
                return 4;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final int advance() {
        byte byte0 = type;
        int i;
        if (byte0 == 2) {
            if (!expectingValue) {
                return 5;
            }
            expectingValue = false;
            index++;
            return 2;
        }
        // Other types start at index -1, so the first call returns 0 and later calls return 1 for
        // type 1 or 3 otherwise; e.g. type 1 goes from -1 to 0 returning 0, then from 0 to 1
        // returning 1.
        i = index;
        if (byte0 == 1) {
            index = i + 1;
            if (i >= 0) {
                return 1;
            }
        } else {
            index = i + 1;
            if (index != 0) {
                return 3;
            }
        }
        return 0;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public final StructureWriter parent;
    public String fieldName;
    public final ActiveScreen seenNames;
    public boolean expectingValue;
}
