package unnamed;

/**
 * A candidate kept in MultiTypeHolder's type-12 state: a primary one gives way to a candidate of
 * higher score, a secondary one is kept once stored. EMPTY is the state before any candidate.
 */
public class Candidate {
    public static final Object EMPTY = new Object();
    public final int score;

    public Candidate(int score) {
        this.score = score;
    }

    public static final class Primary extends Candidate {
        public Primary(int score) {
            super(score);
        }
    }

    public static final class Secondary extends Candidate {
        public Secondary(int score) {
            super(score);
        }
    }
}
