package shimmer;

/**
 * {@link ShimmerBuilder} whose settings start the shimmer animation automatically by default.
 */
public final class ShimmerFrame extends ShimmerBuilder {
    {
        // Runs at construction, before any caller can change the settings.
        settings().setAutoStart(true);
    }

    @Override
    public final ShimmerBuilder self() {
        return this;
    }
}
