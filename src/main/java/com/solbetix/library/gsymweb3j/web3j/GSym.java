/*
 * Declares three remote calls: submit a signed raw transaction as a hex string, read an address's
 * transaction count at a block, and fetch a transaction by hash. Each call returns a web3j Request
 * typed with its response class.
 */
package com.solbetix.library.gsymweb3j.web3j;

import org.web3j.protocol.core.DefaultBlockParameter;
import org.web3j.protocol.core.Request;
import org.web3j.protocol.core.methods.response.EthGetTransactionCount;
import org.web3j.protocol.core.methods.response.EthSendRawTransaction;

public interface GSym {

    public Request<?, EthSendRawTransaction> symSendRawTransaction(String signedTransactionData);

    public Request<?, EthGetTransactionCount> symGetTransactionCount(String address, DefaultBlockParameter defaultBlockParameter);

    public Request<?, SymTransaction> symGetTransactionByHash(String transactionHash);
}
