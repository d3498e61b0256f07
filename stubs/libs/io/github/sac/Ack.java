// Stand-in for SocketCluster's Ack callback (io.github.sac), written for this project's host
// build: the SocketCluster client is not available here.
package io.github.sac;

/** Answer to a request sent over the socket: the channel or event name, an error or null, data. */
public interface Ack {

    void call(String name, Object error, Object data);
}
