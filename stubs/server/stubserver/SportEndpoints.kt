// Part of the backend stand-in (see StubServer): sport pages and the first-run onboarding.
package stubserver

internal fun sportEndpoints(server: StubServer) {
}
