/*
 * Integration tests that run the fast-transaction manager and the sym JSON-RPC client against one
 * StubNode, started on a free loopback port for the whole class. Each test builds its own manager,
 * connects it, queues transfers with pending and pushes them. It then compares what the listener
 * received and what results() returns with what the stub stored. Every test uses its own sender
 * ids. This matters because the stub keeps each accepted transaction for the class's lifetime and
 * counts a sender's nonce from them.
 */
package com.solbetix.library.gsymweb3j

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.solbetix.library.gsymweb3j.extensions.KeyExtensions
import com.solbetix.library.gsymweb3j.util.RLPComposer
import com.solbetix.library.gsymweb3j.util.SCTParameters
import com.solbetix.library.gsymweb3j.web3j.GSymWeb3j
import org.junit.jupiter.api.AfterAll
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test
import org.web3j.crypto.Hash
import org.web3j.protocol.core.DefaultBlockParameterName
import org.web3j.protocol.websocket.WebSocketService
import org.web3j.utils.Numeric
import stubs.StubNode
import java.math.BigInteger
import java.net.ServerSocket

class NodeTest {
    companion object {
        private val node = StubNode(0)
        private lateinit var endpoint: String

        @BeforeAll
        @JvmStatic
        fun start() {
            node.start()
            // start() returns before the server is bound. Waiting on the latch, which the stub
            // counts down in onStart, makes node.port the bound port rather than the 0 passed in.
            node.started.await()
            endpoint = "ws://127.0.0.1:${node.port}"
        }

        @AfterAll
        @JvmStatic
        fun stop() = node.stop()
    }

    private val warrantNode = "0x00000000000000000001"
    private val key = KeyExtensions.generatePrivateKey()

    /**
     * The receipt field holds JSON text. The tests parse it and read its hash, nonce and type,
     * with quantities in hex such as "0x1".
     */
    private fun receiptOf(transaction: Map<String, Any?>) = Gson().fromJson(transaction["receipt"] as String, JsonObject::class.java)

    @Test
    fun pushSendsTheQueueInOneBatchAndReadsEachTransactionBack() {
        val manager = GSymFastTxManager(endpoint, warrantNode, GSymFastTxManager.TEST_CHAIN_ID)
        manager.connect()
        val a = "0x000000000000000000a1"
        val b = "0x000000000000000000b1"
        assertTrue(manager.pending(key, a, null, null, b, BigInteger.TEN))
        assertTrue(manager.pending(key, a, null, null, b, BigInteger.ONE))
        assertTrue(manager.pending(key, b, SCTParameters.SCTType.SCT20, "0x00000000000000000020", a, BigInteger.TWO))
        var pushed: List<Map<String, Any?>> = emptyList()
        manager.push(object : GSymFastTxManager.OnResultsListener {
            override fun onResults(transactions: List<Map<String, Any?>>) { pushed = transactions }
        })

        assertEquals(listOf(a, a, b), pushed.map { it["symId"] })
        // Nonces count per sender from zero: a gets 0 and then 1, and b's SCT20 transfer starts
        // again at 0.
        assertEquals(listOf("0x0", "0x1", "0x0"), pushed.map { receiptOf(it)["nonce"].asString })
        // Type 0x0 marks the two native transfers and 0x1 the SCT20 one, the same value
        // OfflineTest finds in field 7.
        assertEquals(listOf("0x0", "0x0", "0x1"), pushed.map { receiptOf(it)["type"].asString })
        // results() is a JSON object keyed by transaction hash. Each entry's rawTransaction must
        // hash under Keccak-256 to its key, which is also how the stub derives the hash it
        // returns.
        val results = Gson().fromJson(manager.results(), JsonObject::class.java)
        pushed.forEach {
            val result = results[it["txHash"] as String].asJsonObject
            assertEquals(it["txHash"], Numeric.toHexString(Hash.sha3(Numeric.hexStringToByteArray(result["rawTransaction"].asString))))
            assertEquals(it["txHash"], receiptOf(it)["hash"].asString)
            assertEquals(it["receipt"], result["receipt"].asString)
        }
        manager.disconnect()
    }

    @Test
    fun aTransactionTheNodeRejectsIsStillReported() {
        // Both managers queue for sender f before either pushes, so both start f at nonce 0. After
        // first's push the stub expects nonce 1 from f and rejects second's copy.
        val first = GSymFastTxManager(endpoint, warrantNode, GSymFastTxManager.TEST_CHAIN_ID)
        val second = GSymFastTxManager(endpoint, warrantNode, GSymFastTxManager.TEST_CHAIN_ID)
        first.connect()
        second.connect()
        val f = "0x000000000000000000f1"
        assertTrue(first.pending(key, f, null, null, warrantNode, BigInteger.ONE))
        assertTrue(second.pending(key, f, null, null, warrantNode, BigInteger.ONE))
        assertTrue(second.pending(key, "0x000000000000000000f2", null, null, warrantNode, BigInteger.ONE))
        // Passing a null listener still sends the batch; second's rejection below depends on that.
        first.push(null)
        var pushed: List<Map<String, Any?>> = emptyList()
        second.push(object : GSymFastTxManager.OnResultsListener {
            override fun onResults(transactions: List<Map<String, Any?>>) { pushed = transactions }
        })

        // The rejected transaction stays in the pushed list with a null txHash, while f2's only
        // transaction is accepted with nonce 0.
        assertEquals(listOf(null, "0x0"), pushed.map { if (it["txHash"] == null) null else receiptOf(it)["nonce"].asString })
        val results = Gson().fromJson(second.results(), JsonObject::class.java)
        // In results() the rejected entry carries "0x" as its txHash, and entries keep the order
        // in which they were queued.
        assertEquals(listOf("0x", pushed[1]["txHash"]), results.entrySet().map { it.value.asJsonObject["txHash"].asString })
        first.disconnect()
        second.disconnect()
    }

    @Test
    fun failedBuildGivesItsNonceBack() {
        val manager = GSymFastTxManager(endpoint, warrantNode, GSymFastTxManager.TEST_CHAIN_ID)
        manager.connect()
        val c = "0x000000000000000000c1"
        // "0x00c1" has too few hex digits to be an address, so building fails and pending returns
        // false. The test then checks that the nonce was given back: the next transfer from c
        // still signs with 0x0.
        assertFalse(manager.pending(key, c, null, null, "0x00c1", BigInteger.TEN))
        assertTrue(manager.pending(key, c, null, null, c, BigInteger.TEN))
        var pushed: List<Map<String, Any?>> = emptyList()
        manager.push(object : GSymFastTxManager.OnResultsListener {
            override fun onResults(transactions: List<Map<String, Any?>>) { pushed = transactions }
        })
        assertEquals("0x0", receiptOf(pushed.single())["nonce"].asString)
        manager.disconnect()
    }

    @Test
    fun pendingAndPushNeedAConnectedSocket() {
        // Binding port 0 and closing the socket at once gives a port that most likely has no
        // listener.
        val closedPort = ServerSocket(0).use { it.localPort }
        val failed = GSymFastTxManager("ws://127.0.0.1:$closedPort", warrantNode)
        // connect() does not throw on failure; the missing connection only shows on the next
        // pending call.
        failed.connect()
        assertThrows(GSymFastTxManager.NotConnectWebSocketException::class.java) {
            failed.pending(key, "0x000000000000000000d1", null, null, warrantNode, BigInteger.ONE)
        }
        assertThrows(GSymFastTxManager.NotConnectWebSocketException::class.java) {
            // A manager that was never connected refuses push in the same way.
            GSymFastTxManager(endpoint, warrantNode).push(null)
        }
    }

    @Test
    fun symWeb3jCallsTheNode() {
        val service = WebSocketService(endpoint, false)
        service.connect()
        val web3j = GSymWeb3j.build(service)
        val e = "0x000000000000000000e1"
        // A transaction from e with nonce 0 and value 2, signed directly with RLPComposer instead
        // of through the manager.
        val signed = RLPComposer.RLPSendRawTransaction.Builder().setFrom(e).setNonce(BigInteger.ZERO)
            .setGasPrice(BigInteger.ONE).setGasLimit(BigInteger.TEN).setTo(warrantNode).setValue(BigInteger.TWO)
            .build(KeyExtensions.credentials(key), warrantNode, GSymFastTxManager.TEST_CHAIN_ID, 0).hexSignMessage()

        assertEquals(BigInteger.ZERO, web3j.symGetTransactionCount(e, DefaultBlockParameterName.LATEST).send().transactionCount)
        val hash = web3j.symSendRawTransaction(signed).send().transactionHash
        // Sending the same bytes again is refused because the stub now expects nonce 1 from e.
        assertNotNull(web3j.symSendRawTransaction(signed).send().error)
        // The stub ignores the block tag and counts every accepted transaction, so latest before
        // and pending after differ only by the one send.
        assertEquals(BigInteger.ONE, web3j.symGetTransactionCount(e, DefaultBlockParameterName.PENDING).send().transactionCount)

        val transaction = web3j.symGetTransactionByHash(hash).send().result
        assertEquals(listOf(hash, e, "0x0", "0x2"), listOf(transaction.hash, transaction.from, transaction.nonce, transaction.value))
        assertEquals(listOf(warrantNode), transaction.warrantNodes)
        // A hash the stub never stored gives a null result, not an error.
        assertNull(web3j.symGetTransactionByHash("0x" + "00".repeat(32)).send().result)
        web3j.shutdown()
    }
}
