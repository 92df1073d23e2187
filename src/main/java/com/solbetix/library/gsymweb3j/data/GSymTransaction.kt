package com.solbetix.library.gsymweb3j.data

import com.solbetix.library.gsymweb3j.extensions.BlockChainExtensions.Address
import com.solbetix.library.gsymweb3j.extensions.BlockChainExtensions.address
import com.solbetix.library.gsymweb3j.extensions.BlockChainExtensions.makeRawTx
import com.solbetix.library.gsymweb3j.extensions.BlockChainExtensions.makeSCTRawTx
import com.solbetix.library.gsymweb3j.extensions.KeyExtensions
import com.solbetix.library.gsymweb3j.util.SCTParameters
import java.math.BigInteger
import java.util.concurrent.atomic.AtomicLong

/**
 * One transaction of a GSymTask: what it was built from, its signed bytes, and what the node
 * answered for it.
 */
class GSymTransaction(val privateKey: ByteArray, val symId: String) {
    companion object {
        /**
         * This is shared by every instance, so ids are unique across tasks and managers within one
         * JVM. The first id is 1.
         */
        private val lastId = AtomicLong()
    }

    /** Unique among all transactions; push() sends it as the JSON-RPC request id. */
    val id: Long = lastId.incrementAndGet()
    var to: String? = null
    var sctType: SCTParameters.SCTType? = null
    var sctAddress: String? = null
    var rawTransaction: ByteArray? = null
    var txHash: String? = null
    var receipt: String? = null

    fun buildRawTx(warrantNode: Address, nonce: BigInteger, chainId: Byte, forkId: Int, recipient: Address, amount: BigInteger) {
        to = recipient.address
        // The !! throws NullPointerException when symId is not twenty hex digits, and by then to
        // is already set.
        signed(KeyExtensions.credentials(privateKey).makeRawTx(nonce, warrantNode, chainId, forkId, symId.address()!!, recipient, amount))
    }

    fun buildSCTRawTx(
        warrantNode: Address,
        nonce: BigInteger,
        chainId: Byte,
        forkId: Int,
        sctType: SCTParameters.SCTType,
        sctAddress: Address,
        recipient: Address,
        amount: BigInteger
    ) {
        to = recipient.address
        this.sctType = sctType
        this.sctAddress = sctAddress.address
        // makeSCTRawTx gives an empty array for SCT30 (see OfflineTest), so that type always fails
        // in signed.
        signed(KeyExtensions.credentials(privateKey)
            .makeSCTRawTx(nonce, warrantNode, chainId, forkId, sctType, sctAddress, symId.address()!!, recipient, amount))
    }

    // The make functions give a zero-length array when nothing was signed.
    private fun signed(rawTransaction: ByteArray) {
        // An empty array throws IllegalStateException here, so rawTransaction is never left
        // holding empty bytes.
        check(rawTransaction.isNotEmpty()) { "transaction not signed" }
        this.rawTransaction = rawTransaction
    }
}
