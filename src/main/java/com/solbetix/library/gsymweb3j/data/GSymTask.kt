package com.solbetix.library.gsymweb3j.data

import java.math.BigInteger
import java.util.concurrent.atomic.AtomicLong

/**
 * One account's queued transactions, in nonce order. The nonce is counted locally from its start.
 */
class GSymTask(val symId: String, private val nonce: AtomicLong) {
    val transactions = mutableListOf<GSymTransaction>()

    /**
     * Hands the next nonce to the builder and appends what it returns. When the builder throws,
     * the nonce stays taken until undoNonce gives it back.
     */
    fun addTransaction(builder: (BigInteger) -> GSymTransaction) {
        // If builder throws, nothing is appended, but the nonce has already been taken.
        transactions.add(builder(BigInteger.valueOf(nonce.getAndIncrement())))
    }

    /**
     * Call this only for the nonce of a failed build, before another is taken. Otherwise two
     * transactions share a nonce.
     */
    fun undoNonce() {
        nonce.decrementAndGet()
    }
}
