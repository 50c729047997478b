package unnamed;

/**
 * A service built from its dependencies: four lazily provided ones, two factories and the
 * callback it reports to.
 */
public final class AssembledService {
    public final LazyProvider first;
    public final LazyProvider second;
    public final LazyProvider third;
    public final LazyProvider fourth;
    public final ServiceFactory fifth;
    public final ServiceFactory sixth;
    public final FileCallback callback;

    public AssembledService(LazyProvider first, LazyProvider second, LazyProvider third, LazyProvider fourth,
            ServiceFactory fifth, ServiceFactory sixth, FileCallback callback) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.callback = callback;
    }
}
