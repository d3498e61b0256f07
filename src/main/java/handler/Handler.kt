package handler

/**
 * A handler the SDK's container hands out (DefaultProvider); it asks nothing of its implementers,
 * so NoopHandler, the default one, does nothing.
 */
interface Handler
