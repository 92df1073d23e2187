package com.solbetix.library.gsymweb3j.extensions

import org.bouncycastle.util.encoders.Hex
import org.web3j.crypto.Credentials
import org.web3j.crypto.ECKeyPair
import org.web3j.crypto.Hash
import org.web3j.crypto.Keys
import org.web3j.utils.Numeric

object KeyExtensions {
    private const val PRIVATE_KEY_SIZE = 32
    /**
     * The public key is x followed by y, 32 bytes each. Padding keeps the leading zero bytes that
     * BigInteger drops.
     */
    private const val PUBLIC_KEY_SIZE = 64

    /**
     * A new random secp256k1 private key, as 32 big-endian bytes.
     */
    @JvmStatic
    fun generatePrivateKey(): ByteArray = Numeric.toBytesPadded(Keys.createEcKeyPair().privateKey, PRIVATE_KEY_SIZE)

    /**
     * The bytes are read as an unsigned big-endian number, so a leading 0x80 byte does not make
     * the key negative.
     */
    @JvmStatic
    fun credentials(privateKey: ByteArray): Credentials = Credentials.create(ECKeyPair.create(privateKey))

    /**
     * Keccak-256 of the 64-byte public key, as hex without a prefix.
     */
    @JvmStatic
    fun publicKeyHash(ecKeyPair: ECKeyPair): String =
        Hex.toHexString(Hash.sha3(Numeric.toBytesPadded(ecKeyPair.publicKey, PUBLIC_KEY_SIZE)))
}
