/*
 * Builds signed transfer transactions and normalizes the address and hex strings they use. A
 * caller first turns text into an Address with address(), then passes it with a nonce, chain id
 * and fork id to makeRawTx for a plain value transfer or to makeSCTRawTx for a token transfer.
 * Both hand the credentials to a builder and return the bytes from signMessage(). An empty array
 * stands for failure in makeRawTx and for unbuilt token types in makeSCTRawTx.
 */
package com.solbetix.library.gsymweb3j.extensions

import com.solbetix.library.gsymweb3j.util.RLPComposer
import com.solbetix.library.gsymweb3j.util.SCTParameters
import java.math.BigInteger
import org.bouncycastle.util.encoders.Hex
import org.web3j.crypto.Credentials

object BlockChainExtensions {
    // 20 hex digits, optionally prefixed with 0x
    private val SYM_ID_PATTERN by lazy { Regex("^(0x)?[0-9a-f]{20}$", RegexOption.IGNORE_CASE) }

    @JvmField
    val STANDARD_GAS_LIMIT = BigInteger.valueOf(49_000)

    @JvmField
    val STANDARD_SCT_CREATE_GAS_LIMIT = BigInteger.valueOf(8_000_000)

    @JvmField
    val GAS_NO_ZERO = BigInteger.valueOf(680)

    private const val DEFAULT_GAS_DECIMALS = 9

    /**
     * 100 × 10^9, which is 100,000,000,000 per gas unit.
     */
    @JvmField
    val DEFAULT_GAS_PRICE = BigInteger.valueOf(100) * BigInteger.TEN.pow(DEFAULT_GAS_DECIMALS)

    class Address(val address: String)

    /**
     * Strips one leading prefix and adds it back, so "ab" and "0xab" both become "0xab". The
     * prefix is used as a regex pattern, and the default "" returns the string unchanged.
     */
    fun String.withPrefix(prefix: String = ""): String = prefix + this.replace(Regex("^" + prefix), "")

    fun String.withSuffix(suffix: String = ""): String = this.replace(Regex(suffix + "$"), "") + suffix

    fun String.address(): Address? {
        // Surrounding whitespace is dropped. The returned address always starts with "0x".
        return if (this.trim().matches(SYM_ID_PATTERN)) Address(this.trim().withPrefix("0x")) else null
    }

    fun BigInteger.toHexString(prefix: Boolean = false): String {
        // toByteArray is two's complement and may add a sign byte, so 255 gives bytes 00 ff and
        // the string "00ff".
        val str = Hex.toHexString(this.toByteArray())

        // pad to an even number of hex digits
        return if (str.length % 2 == 0)
            (if (prefix) "0x" else "") + str
        else
            (if (prefix) "0x" else "") + "0" + str
    }

    fun Credentials.makeRawTx(
        nonce: BigInteger,
        warrantNode: Address,
        chainId: Byte,
        forkId: Int,
        from: Address,
        recipient: Address,
        amount: BigInteger
    ): ByteArray {
        // Any exception from building or signing is printed and turned into an empty array, so
        // callers must check the length.
        return try {
            RLPComposer.RLPSendRawTransaction.Builder()
                .setFrom(from.address)
                .setNonce(nonce)
                .setGasLimit(STANDARD_GAS_LIMIT)
                .setGasPrice(DEFAULT_GAS_PRICE)
                .setTo(recipient.address)
                .setValue(amount)
                .setData(null)
                .setType(RLPComposer.Type.TYPE_ORIGINAL)
                .build(this, warrantNode.address, chainId, forkId)
                .signMessage()
        } catch (err: Exception) {
            err.printStackTrace()
            ByteArray(0)
        }
    }

    fun Credentials.makeSCTRawTx(
        nonce: BigInteger,
        warrantNode: Address,
        chainId: Byte,
        forkId: Int,
        sctType: SCTParameters.SCTType,
        contract: Address,
        from: Address,
        recipient: Address,
        amount: BigInteger,
    ): ByteArray {
        // Unlike makeRawTx, this does not catch exceptions. SCT30 to SCT51 yield an empty array
        // without signing.
        return when (sctType) {
            SCTParameters.SCTType.SCT20 -> {
                // The contract and sender go to the constructor, and the nonce is supplied only at
                // build time.
                SCTParameters.SCT20Builder(contract.address, from.address)
                    .setSCT20Transfer(recipient.address, amount)
                    .build(this, warrantNode.address, chainId, forkId, nonce)
                    .signMessage()
            }

            SCTParameters.SCTType.SCT21 -> {
                SCTParameters.SCT21Builder(contract.address, from.address)
                    .setSCT21Transfer(recipient.address, amount)
                    .build(this, warrantNode.address, chainId, forkId, nonce)
                    .signMessage()
            }

            SCTParameters.SCTType.SCT30 -> ByteArray(0)
            SCTParameters.SCTType.SCT40 -> ByteArray(0)
            SCTParameters.SCTType.SCT50 -> ByteArray(0)
            SCTParameters.SCTType.SCT51 -> ByteArray(0)
        }
    }
}
