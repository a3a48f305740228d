package app.fs;

import java.net.InetSocketAddress;
import java.net.Proxy;

/**
 * The http proxy for downloads, from the setting {@code lanladex.proxy} (host:port); none when unset.
 */
class ProxySettings {

    static final String SETTING = "lanladex.proxy";

    private final Config config;

    ProxySettings(Config config) {
        this.config = config;
    }

    Proxy toProxy() {
        String value = config.get(SETTING);
        if (value == null || value.trim().isEmpty()) {
            return Proxy.NO_PROXY;
        }
        int colon = value.lastIndexOf(':');
        return new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(
                value.substring(0, colon).trim(), Integer.parseInt(value.substring(colon + 1).trim())));
    }

}
