// Stand-in for SocketCluster's Socket (io.github.sac), written for this project's host build:
// the SocketCluster client is not available here. It never opens a connection: channels can be
// created, subscribed and unsubscribed, and nothing is ever delivered (no message, and no
// subscribe acknowledgement, as with a server that never answers).
package io.github.sac;

import java.util.HashMap;
import java.util.Map;

/** A SocketCluster client socket that talks to nobody. */
public class Socket {

    private final Map<String, Channel> channels = new HashMap<>();

    /** The url is not used: nothing is ever opened. */
    public Socket(String url) {
    }

    /** Does nothing: there is no server to connect to. */
    public void connect() {
    }

    /** Does nothing: there is no connection to close. */
    public void disconnect() {
    }

    /** Returns the channel of that name, making it on first use. */
    public synchronized Channel createChannel(String name) {
        Channel channel = channels.get(name);
        if (channel == null) {
            channel = new Channel(name);
            channels.put(name, channel);
        }
        return channel;
    }

    /** A named channel of this socket. */
    public class Channel {

        private final String name;
        private volatile boolean subscribed;

        Channel(String name) {
            this.name = name;
        }

        public String getChannelName() {
            return name;
        }

        /**
         * Marks the channel subscribed. The ack is never called: with no server, no
         * acknowledgement (and no message) ever arrives.
         */
        public void subscribe(Ack ack) {
            subscribed = true;
        }

        public void unsubscribe() {
            subscribed = false;
        }
    }
}
