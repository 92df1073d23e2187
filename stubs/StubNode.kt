// A stand-in for the chain's node, which cannot be had here: a WebSocket JSON-RPC server on a
// loopback port that answers sym_sendRawTransaction, sym_getTransactionCount and
// sym_getTransactionByHash, single or in a batch, from the transactions it was sent. It checks each
// sender's nonce, not signatures, balances or gas, and mines nothing.
package stubs

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ObjectNode
import org.java_websocket.WebSocket
import org.java_websocket.handshake.ClientHandshake
import org.java_websocket.server.WebSocketServer
import org.web3j.crypto.Hash
import org.web3j.rlp.RlpDecoder
import org.web3j.rlp.RlpList
import org.web3j.rlp.RlpString
import org.web3j.rlp.RlpType
import org.web3j.utils.Numeric
import java.math.BigInteger
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch

class StubNode(port: Int) : WebSocketServer(InetSocketAddress(InetAddress.getLoopbackAddress(), port)) {
    private val mapper = ObjectMapper()
    /** The fields of each accepted transaction, by its hash. */
    private val transactions = LinkedHashMap<String, List<RlpType>>()
    val started = CountDownLatch(1)

    override fun onMessage(conn: WebSocket, message: String) {
        val request = mapper.readTree(message)
        // An empty batch gets an empty array, and requests without an id still get a reply.
        // JSON-RPC 2.0 answers the first with a single error and the second with nothing.
        val reply = if (request.isArray) mapper.createArrayNode().apply { request.forEach { add(answer(it)) } } else answer(request)
        conn.send(mapper.writeValueAsString(reply))
    }

    @Synchronized
    private fun answer(request: JsonNode): ObjectNode {
        val reply = mapper.createObjectNode().put("jsonrpc", "2.0")
        reply.set<JsonNode>("id", request["id"])
        val param = request["params"]?.get(0)?.asText().orEmpty()
        try {
            val result: Any? = when (request["method"]?.asText()) {
                "sym_sendRawTransaction" -> send(param)
                "sym_getTransactionCount" -> Numeric.encodeQuantity(BigInteger.valueOf(count(Numeric.cleanHexPrefix(param).lowercase())))
                "sym_getTransactionByHash" -> transactions[param.lowercase()]?.let { toJson(param.lowercase(), it) }
                else -> return error(reply, -32601, "method not found")
            }
            reply.set<JsonNode>("result", mapper.valueToTree(result))
        } catch (e: Exception) {
            error(reply, -32000, "invalid transaction: ${e.message}")
        }
        return reply
    }

    private fun error(reply: ObjectNode, code: Int, message: String) = reply.apply {
        putObject("error").put("code", code).put("message", message)
    }

    private fun count(sender: String) = transactions.values.count { hex(it[0]) == sender }.toLong()

    /** Takes a signed transaction whose nonce is the sender's next, and gives its hash. */
    private fun send(raw: String): String {
        val bytes = Numeric.hexStringToByteArray(raw)
        val fields = (RlpDecoder.decode(bytes).values.single() as RlpList).values
        require(fields.size == 13) { "${fields.size} fields" }
        require(fields.withIndex().all { (index, field) -> (index == 8) == (field is RlpList) }) { "malformed fields" }
        val nonce = quantity(fields[1])
        val next = count(hex(fields[0]))
        require(nonce == BigInteger.valueOf(next)) { "nonce $nonce, expected $next" }
        return Numeric.toHexString(Hash.sha3(bytes)).also { transactions[it] = fields }
    }

    private fun toJson(hash: String, fields: List<RlpType>) = mapOf(
        "hash" to hash,
        "from" to "0x" + hex(fields[0]),
        "nonce" to Numeric.encodeQuantity(quantity(fields[1])),
        "gasPrice" to Numeric.encodeQuantity(quantity(fields[2])),
        "gas" to Numeric.encodeQuantity(quantity(fields[3])),
        "to" to "0x" + hex(fields[4]),
        "value" to Numeric.encodeQuantity(quantity(fields[5])),
        "data" to "0x" + hex(fields[6]),
        "type" to Numeric.encodeQuantity(quantity(fields[7])),
        "warrantNodes" to (fields[8] as RlpList).values.map { "0x" + hex(it) },
        "extra" to "0x" + hex(fields[9]),
        "v" to Numeric.encodeQuantity(quantity(fields[10])),
        "r" to "0x" + hex(fields[11]),
        "s" to "0x" + hex(fields[12])
    )

    private fun hex(field: RlpType) = Numeric.toHexStringNoPrefix((field as RlpString).bytes)

    private fun quantity(field: RlpType) = (field as RlpString).asPositiveBigInteger()

    override fun onStart() = started.countDown()

    override fun onOpen(conn: WebSocket, handshake: ClientHandshake) {}

    override fun onClose(conn: WebSocket, code: Int, reason: String, remote: Boolean) {}

    override fun onError(conn: WebSocket?, ex: Exception) = ex.printStackTrace()
}

/** Usage: StubNode [port], 8546 by default. */
fun main(args: Array<String>) {
    val node = StubNode(args.getOrNull(0)?.toInt() ?: 8546)
    node.isReuseAddr = true
    node.start()
    node.started.await()
    println("stub node on ws://127.0.0.1:${node.port}")
}
