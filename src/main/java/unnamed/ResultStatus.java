package unnamed;

/**
 * Outcome of one support-utility step as the result list shows it: code 1 skipped, 2 passed,
 * 3/4 failed, and the text shown beside the step's name.
 */
public final class ResultStatus {
    public final int code;
    public final String text;

    public ResultStatus(int code, String text) {
        this.code = code;
        this.text = text;
    }
}
