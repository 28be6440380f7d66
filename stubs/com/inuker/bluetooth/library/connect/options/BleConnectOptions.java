// Stand-in for BluetoothKit (not served by any registry here): BleConnectOptions, the timeouts of
// one connect attempt.
package com.inuker.bluetooth.library.connect.options;

public class BleConnectOptions {

    private final int connectTimeout;
    /**
     * Stored but never read in this stub, which discovers no services; the library uses it to time
     * service discovery.
     */
    private final int serviceDiscoverTimeout;

    private BleConnectOptions(Builder builder) {
        this.connectTimeout = builder.connectTimeout;
        this.serviceDiscoverTimeout = builder.serviceDiscoverTimeout;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public static class Builder {
        private int connectTimeout = 30000;
        private int serviceDiscoverTimeout = 30000;

        public Builder setConnectTimeout(int timeoutMs) {
            this.connectTimeout = timeoutMs;
            return this;
        }

        public Builder setServiceDiscoverTimeout(int timeoutMs) {
            this.serviceDiscoverTimeout = timeoutMs;
            return this;
        }

        public BleConnectOptions build() {
            return new BleConnectOptions(this);
        }
    }
}
