package unnamed;

import java.util.List;

/**
 * The answer of one suggestion request: the suggestions given on success.
 */
public final class SuggestionHolder extends PendingResult {
    public final int kind;
    public List suggestions;

    public SuggestionHolder(int kind) {
        this.kind = kind;
    }
}
