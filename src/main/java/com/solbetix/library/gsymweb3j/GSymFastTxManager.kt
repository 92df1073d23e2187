/*
 * Queues signed transfers for each sender and sends them to a node in one WebSocket batch, then
 * reports each transaction's hash and the transaction data fetched back by that hash. The
 * constructor reaches into the WebSocketService's private ObjectMapper so that
 * SymTransaction.Transaction results use the custom deserializer, then builds GSymWeb3j on that
 * service. pending() reads the sender's pending nonce once per symId and appends raw transactions
 * to a GSymTask in pendingTaskMap. push() turns every queued transaction into one batch, sends it,
 * and fills txHash and receipt on the matching executeTaskMap entries. connect() must succeed
 * first, because pending() and push() throw NotConnectWebSocketException on a closed socket.
 */
package com.solbetix.library.gsymweb3j

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.module.SimpleDeserializers
import com.fasterxml.jackson.databind.module.SimpleModule
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.solbetix.library.gsymweb3j.data.GSymTask
import com.solbetix.library.gsymweb3j.data.GSymTransaction
import com.solbetix.library.gsymweb3j.extensions.BlockChainExtensions.address
import com.solbetix.library.gsymweb3j.util.SCTParameters
import com.solbetix.library.gsymweb3j.web3j.GSymWeb3j
import com.solbetix.library.gsymweb3j.web3j.SymTransaction
import org.bouncycastle.util.encoders.Hex
import org.web3j.protocol.core.BatchRequest
import org.web3j.protocol.core.DefaultBlockParameterName
import org.web3j.protocol.core.methods.response.EthSendRawTransaction
import org.web3j.protocol.websocket.WebSocketClient
import org.web3j.protocol.websocket.WebSocketService
import java.math.BigInteger
import java.net.URI
import java.text.NumberFormat
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicLong

/**
 * chainId and forkId are passed unchanged into every raw transaction built by pending();
 * webSocketEndpoint is parsed as soon as the object is constructed.
 */
class GSymFastTxManager(
    val webSocketEndpoint: String,
    val warrantNode: String,
    val chainId: Byte = MAIN_CHAIN_ID,
    val forkId: Int = FORK_ID
) {
    /**
     * Chain identifiers that callers can pass as chainId; FORK_ID is the default forkId.
     */
    companion object {
        const val MAIN_CHAIN_ID: Byte = 0x01
        const val TEST_CHAIN_ID: Byte = 0x02
        const val DEV_CHAIN_ID: Byte = 0x03
        const val FORK_ID: Int = 0
    }

    /**
     * URI.create throws IllegalArgumentException for a malformed endpoint, so a bad endpoint fails
     * at construction rather than in connect().
     */
    val webSocketClient = WebSocketClient(URI.create(webSocketEndpoint))
    val webSocketService: WebSocketService
    val webSocketWeb3: GSymWeb3j
    val gson: Gson = GsonBuilder().serializeNulls().setPrettyPrinting().create()

    init {
        // The false argument is web3j's includeRawResponses flag, so responses carry no raw JSON.
        val service = WebSocketService(webSocketClient, false)
        // configure the service's private ObjectMapper and register the transaction deserializer
        (service.javaClass.getDeclaredField("objectMapper").apply {
            isAccessible = true
        }.get(service) as ObjectMapper).run {
            setSerializationInclusion(JsonInclude.Include.NON_NULL)
            // Extra fields in node responses are ignored instead of failing the whole parse.
            configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            val simpleDeserializers = SimpleDeserializers().apply {
                addDeserializer(SymTransaction.Transaction::class.java, SymTransaction.GSymTransactionDeserializer())
            }
            val simpleModule = SimpleModule().apply { setDeserializers(simpleDeserializers) }
            registerModule(simpleModule)
        }

        webSocketService = service
        webSocketWeb3 = GSymWeb3j.build(webSocketService)
    }

    /**
     * One task per symId; it holds that sender's nonce counter and its queued transactions until
     * clearPending() or disconnect().
     */
    val pendingTaskMap = mutableMapOf<String, GSymTask>()
    /**
     * Keyed by JSON-RPC request id; rebuilt on every push(), so it only describes the latest
     * batch.
     */
    val executeTaskMap = mutableMapOf<Long, GSymTransaction>()

    /**
     * Failures are printed and swallowed, so a caller only sees them later, when pending() or
     * push() throws NotConnectWebSocketException.
     */
    fun connect() {
        try {
            webSocketService.connect()
            println("web socket is ready. : $webSocketEndpoint")
        } catch (e: Exception) {
            e.printStackTrace()
            println("web socket exception. : $webSocketEndpoint [exception => ${e.message}]")
        }
    }

    fun clearPending() {
        pendingTaskMap.clear()
        executeTaskMap.clear()
    }

    fun disconnect() {
        clearPending()
        webSocketService.close()
    }

    /**
     * push() does not empty pendingTaskMap, so calling it again resends every transaction that is
     * still queued.
     */
    fun push(onResultsListener: OnResultsListener?) {
        if (webSocketClient.socket?.isConnected == true) {
            executeTaskMap.clear()

            val prepareStart = System.currentTimeMillis()
            println("prepare start : make request")
            // make request
            val batchRequest = BatchRequest(webSocketService)
            pendingTaskMap.forEach { entry ->
                entry.value.transactions.forEach { e ->
                    with(
                        webSocketWeb3.symSendRawTransaction("0x" + Hex.toHexString(e.rawTransaction)).apply {
                            // The request id is set to the transaction id so each response can be
                            // matched back to its executeTaskMap entry; if two transactions share
                            // an id, only the later one is kept in the map.
                            id = e.id
                        }
                    ) {
                        batchRequest.add(this)
                        executeTaskMap[e.id] = e
                    }
                }
            }
            val prepareEnd = System.currentTimeMillis()
            println("prepare complete : tx size ${batchRequest.requests.size} ${NumberFormat.getNumberInstance().format(prepareEnd - prepareStart)}ms")

            // send requests to node
            val pushStart = System.currentTimeMillis()
            println("batch send start : push size ${batchRequest.requests.size}")
            // The whole batch goes to the node in one round trip, and this call blocks until the
            // responses arrive.
            val response = batchRequest.send()
            val pushEnd = System.currentTimeMillis()
            println("batch send complete : ${NumberFormat.getNumberInstance().format(pushEnd - pushStart)}ms")

            // write tx_hash and receipt to executeTaskMap
            response.responses.forEach { item ->
                if (item is EthSendRawTransaction) {
                    // Responses of any other type, and ids that are not in the map, are skipped.
                    executeTaskMap[item.id]?.run {
                        txHash = item.result
                        try {
                            // The stored receipt is the transaction fetched by its hash and
                            // serialized to JSON with gson; if that lookup fails, the exception is
                            // printed and receipt keeps its earlier value.
                            receipt = gson.toJson(webSocketWeb3.symGetTransactionByHash(txHash).send().result)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }

            // Keyed by txHash, so entries with equal hashes collapse into one. A transaction the
            // node rejected has no txHash and is keyed by its request id.
            val results = LinkedHashMap<String, Map<String, Any?>>()
            // For example, a rejected transaction with request id 7 is stored under the key "7".
            executeTaskMap.forEach { item ->
                results[item.value.txHash ?: item.key.toString()] = item.value.run {  mapOf(
                    "symId" to symId,
                    "txHash" to txHash,
                    "receipt" to receipt
                ) }
            }

            // The listener may be null; in that case the results are built and then dropped.
            onResultsListener?.onResults(results.values.toList())
        }
        else throw NotConnectWebSocketException("web socket is not ready.")
    }

    fun connectWithPush(onResultsListener: OnResultsListener?){
        connect()
        push(onResultsListener)
    }

    @Throws(NotConnectWebSocketException::class)
    fun pending(
        privateKey: ByteArray,
        symId: String,
        sctType: SCTParameters.SCTType?,
        sctAddress: String?,
        recipient: String,
        amount: BigInteger
    ): Boolean {
        // Both branches below return false on any build error, such as a null address() hitting
        // !!.
        return if (webSocketClient.socket?.isConnected == true) {
            // pending된 작업이 없으면 시작 트랜잭션의 nonce 값을 가져 옴
            var task = pendingTaskMap[symId]
            if (task == null) {
                // The PENDING tag also counts transactions already waiting in the node's pool; if
                // that count is 5, the first queued transaction for this symId is given nonce 5.
                val start = webSocketWeb3.symGetTransactionCount(symId, DefaultBlockParameterName.PENDING)
                    .send().transactionCount
                task = GSymTask(symId, AtomicLong(start.toLong()))
                pendingTaskMap[symId] = task
            }

            if (sctAddress == null) {
                try {
                    task.addTransaction { nonce ->
                        GSymTransaction(privateKey, symId).apply {
                            buildRawTx(
                                warrantNode.address()!!,
                                nonce,
                                chainId,
                                forkId,
                                recipient.address()!!,
                                amount
                            )
                        }
                    }
                    true
                } catch (e: Exception) {
                    e.printStackTrace()
                    // The nonce was handed out by addTransaction before the build failed, so the
                    // task is told to undo it.
                    task.undoNonce()
                    false
                }
            }
            else {
                try {
                    // A token transfer with no sctType given defaults to SCT20.
                    val type = sctType ?: SCTParameters.SCTType.SCT20
                    task.addTransaction { nonce ->
                        GSymTransaction(privateKey, symId).apply {
                            buildSCTRawTx(
                                warrantNode.address()!!,
                                nonce,
                                chainId,
                                forkId,
                                type,
                                sctAddress.address()!!,
                                recipient.address()!!,
                                amount
                            )
                        }
                    }
                    true
                } catch (e: Exception) {
                    e.printStackTrace()
                    task.undoNonce()
                    false
                }
            }
        } else throw NotConnectWebSocketException("web socket is not ready.")
    }

    /**
     * Every null field is replaced with a placeholder ("0x", "SYM", "{}" or an empty hex string),
     * so each value in the pretty-printed JSON is a non-null string.
     */
    fun results() : String {
        val results = LinkedHashMap<String, Map<String, String>>()
        executeTaskMap.forEach { item ->
            results[item.value.txHash ?: item.key.toString()] = item.value.run { mapOf(
                "symId" to symId,
                "to" to (to ?: "0x"),
                "sctType" to (sctType?.name ?: "SYM"),
                "sctAddress" to (sctAddress ?: "0x"),
                "rawTransaction" to Hex.toHexString(rawTransaction ?: byteArrayOf()),
                "txHash" to (txHash ?: "0x"),
                "receipt" to (receipt ?: "{}")
            ) }
        }

        return gson.toJson(results)
    }

    /**
     * Thrown by pending() and push() when the socket is missing or not connected.
     */
    class NotConnectWebSocketException(message: String): Exception(message)

    /**
     * Each map has the keys symId, txHash and receipt; txHash and receipt may be null.
     */
    interface OnResultsListener {
        fun onResults(transactions: List<Map<String, Any?>>)
    }
}
