package com.solbetix.library.gsymweb3j.web3j;

import java.util.concurrent.ScheduledExecutorService;

import org.web3j.protocol.Web3jService;

public interface GSymWeb3j extends GSym{

    /**
     * Uses the default polling interval and web3j's default executor.
     */
    static SymWeb3j build(Web3jService web3jService) {
        return new SymWeb3j(web3jService);
    }

    /**
     * The polling interval is kept as the block time, in milliseconds.
     */
    static SymWeb3j build(Web3jService web3jService, long pollingInterval, ScheduledExecutorService scheduledExecutorService) {
        return new SymWeb3j(web3jService, pollingInterval, scheduledExecutorService);
    }

    /**
     * This closes any open connections to the solbeTix Node and releases
     * any threads active waiting for responses.
     */
    void shutdown();
}
