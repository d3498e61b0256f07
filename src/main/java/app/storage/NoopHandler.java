/*
 * Implements Handler without declaring any members of its own.
 */
package app.storage;

import handler.Handler;

public final class NoopHandler implements Handler {
}
