package shimmer;

/**
 * Builds a {@link ShimmerSettings}: subclasses preset its values, {@link #settings()} changes
 * them, and {@link #build()} hands them out.
 */
public abstract class ShimmerBuilder {
    private final ShimmerSettings settings = new ShimmerSettings();

    /**
     * The settings being built; changes through it show in the result of {@link #build()}.
     */
    public final ShimmerSettings settings() {
        return settings;
    }

    /**
     * This builder as its concrete type, for chained calls.
     */
    public abstract ShimmerBuilder self();

    public final ShimmerSettings build() {
        return settings;
    }
}
