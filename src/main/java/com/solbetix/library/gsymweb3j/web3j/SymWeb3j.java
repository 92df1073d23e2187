/*
 * Implements the GSym calls over a web3j service by building web3j Request objects. Each Request
 * names its JSON-RPC method, its parameters and the response class to parse into. Building a
 * request sends nothing, because the caller sends it through the Request itself. shutdown releases
 * both the executor and the service.
 */
package com.solbetix.library.gsymweb3j.web3j;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.ScheduledExecutorService;

import org.web3j.protocol.Web3jService;
import org.web3j.protocol.core.DefaultBlockParameter;
import org.web3j.protocol.core.Request;
import org.web3j.protocol.core.methods.response.EthGetTransactionCount;
import org.web3j.protocol.core.methods.response.EthSendRawTransaction;
import org.web3j.utils.Async;

public class SymWeb3j implements GSymWeb3j {
    protected final Web3jService web3jService;
    private final ScheduledExecutorService scheduledExecutorService;
    private final long blockTime;

    /**
     * The one-argument constructor passes 15,000 as the polling interval.
     */
    public static final int DEFAULT_BLOCK_TIME = 15 * 1000;

    public SymWeb3j(Web3jService web3jService) {
        this(web3jService, DEFAULT_BLOCK_TIME, Async.defaultExecutorService());
    }

    public SymWeb3j(Web3jService web3jService,
                      long pollingInterval,
                      ScheduledExecutorService scheduledExecutorService) {
        this.web3jService = web3jService;
        this.blockTime = pollingInterval;
        this.scheduledExecutorService = scheduledExecutorService;
    }


    @Override
    public Request<?, SymTransaction> symGetTransactionByHash(String transactionHash) {
        // The only parameter is the transaction hash, and the result is parsed as a
        // SymTransaction.
        return new Request<>(
                "sym_getTransactionByHash",
                Arrays.asList(transactionHash),
                web3jService,
                SymTransaction.class);
    }

    @Override
    public Request<?, EthGetTransactionCount> symGetTransactionCount(String address, DefaultBlockParameter defaultBlockParameter) {
        // The parameters are the address and the block parameter's string value, e.g. "latest", in
        // that order.
        return new Request<>(
                "sym_getTransactionCount",
                Arrays.asList(address, defaultBlockParameter.getValue()),
                web3jService,
                EthGetTransactionCount.class);
    }

    @Override
    public Request<?, EthSendRawTransaction> symSendRawTransaction(String signedTransactionData) {
        // Sends the already signed, hex-encoded transaction as the only parameter.
        return new Request<>(
                "sym_sendRawTransaction",
                Arrays.asList(signedTransactionData),
                web3jService,
                EthSendRawTransaction.class);
    }



    @Override
    public void shutdown() {
        // The executor is stopped before the service is closed. If the close fails, the
        // IOException is rethrown unchecked as the cause, and the executor stays shut down.
        scheduledExecutorService.shutdown();
        try {
            web3jService.close();
        } catch (IOException e) {
            throw new RuntimeException("Failed to close web3j service", e);
        }
    }
}
