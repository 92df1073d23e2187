// The library in use against a node (the stub node of stubs/ by default): native transfers from two
// senders and an SCT20 transfer, queued with GSymFastTxManager and pushed in one batch.
package example

import com.solbetix.library.gsymweb3j.GSymFastTxManager
import com.solbetix.library.gsymweb3j.extensions.KeyExtensions
import com.solbetix.library.gsymweb3j.util.SCTParameters
import java.math.BigInteger
import kotlin.system.exitProcess

/** Usage: Example [endpoint] [warrantNode] [senderA] [senderB] [sctAddress]; each key is made anew. */
fun main(args: Array<String>) {
    // Each argument falls back to its default when it is not given, so with no arguments the run
    // targets a node on the local port 8546.
    val endpoint = args.getOrElse(0) { "ws://127.0.0.1:8546" }
    val warrantNode = args.getOrElse(1) { "0x00000000000000000001" }
    val senderA = args.getOrElse(2) { "0x0000000000000000000a" }
    val senderB = args.getOrElse(3) { "0x0000000000000000000b" }
    val sctAddress = args.getOrElse(4) { "0x00000000000000000020" }
    val keyA = KeyExtensions.generatePrivateKey()
    val keyB = KeyExtensions.generatePrivateKey()

    val manager = GSymFastTxManager(endpoint, warrantNode, GSymFastTxManager.TEST_CHAIN_ID)
    manager.connect()
    // pending returns false when the transaction cannot be built. The result is ignored here, so a
    // failed one is just left out of the batch.
    manager.pending(keyA, senderA, null, null, senderB, BigInteger.valueOf(1_000))
    manager.pending(keyB, senderB, null, null, senderA, BigInteger.valueOf(500))
    // This is senderA's second transaction, so it takes the nonce after the one queued above.
    manager.pending(keyA, senderA, SCTParameters.SCTType.SCT20, sctAddress, senderB, BigInteger.valueOf(42))
    manager.push(object : GSymFastTxManager.OnResultsListener {
        override fun onResults(transactions: List<Map<String, Any?>>) = transactions.forEach { println(it) }
    })
    // This is a JSON object keyed by txHash, holding each transaction's raw bytes and receipt.
    println(manager.results())
    manager.disconnect()
    // web3j's executors keep the JVM alive after the socket is closed.
    exitProcess(0)
}
