/*
 * Offline tests that decode the signed RLP built by RLPComposer, SCTParameters and
 * BlockChainExtensions. They check each field's position and value, then recover the signer from
 * v, r and s to prove which bytes were signed. With one fixed key, the builder path and the
 * makeRawTx and makeSCTRawTx shortcuts are compared byte for byte. The gas tests pin each limit as
 * a sum of a base figure, per-call or per-item figures and a per-data-byte figure.
 */
package com.solbetix.library.gsymweb3j

import com.solbetix.library.gsymweb3j.extensions.BlockChainExtensions
import com.solbetix.library.gsymweb3j.extensions.BlockChainExtensions.address
import com.solbetix.library.gsymweb3j.extensions.BlockChainExtensions.makeRawTx
import com.solbetix.library.gsymweb3j.extensions.BlockChainExtensions.makeSCTRawTx
import com.solbetix.library.gsymweb3j.extensions.KeyExtensions
import com.solbetix.library.gsymweb3j.util.RLPComposer
import com.solbetix.library.gsymweb3j.util.SCTParameters
import com.solbetix.library.gsymweb3j.util.SCTParameters.SCTType
import org.bouncycastle.util.encoders.Hex
import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import org.web3j.crypto.Hash
import org.web3j.crypto.Sign
import org.web3j.rlp.RlpDecoder
import org.web3j.rlp.RlpEncoder
import org.web3j.rlp.RlpList
import org.web3j.rlp.RlpString
import org.web3j.rlp.RlpType
import org.web3j.utils.Numeric
import java.math.BigInteger

class OfflineTest {
    private val credentials = KeyExtensions.credentials(Numeric.hexStringToByteArray("4c0ab6625fdd4b97f9725e3f91fdaabefeb6d482746a4af40f53399132fc61c1"))
    private val from = "0x0000000000000000000a"
    private val to = "0x0000000000000000000b"
    private val warrantNode = "0x00000000000000000001"
    private val contract = "0x00000000000000000020"

    /**
     * A signed transaction decodes to one outer RLP list; this returns its items, 13 of them once
     * signed.
     */
    private fun fields(rlp: ByteArray): List<RlpType> = (RlpDecoder.decode(rlp).values[0] as RlpList).values

    private fun bytes(field: RlpType) = (field as RlpString).bytes

    /** The key that signed: the first ten fields, followed by [signedTail], are what was signed. */
    private fun signer(signed: ByteArray, signedTail: List<RlpType>): BigInteger {
        val fields = fields(signed)
        assertEquals(13, fields.size)
        // RLP writes zero as the empty string, so a v of 0 decodes to no bytes and firstOrNull
        // maps it back to 0. Adding LOWER_REAL_V (27) turns SymSign's bare recovery id into the
        // form web3j's Sign expects.
        val v = bytes(fields[10]).firstOrNull() ?: 0
        // RLP strips leading zero bytes from r and s, so they are padded back to 32 bytes before
        // recovery.
        val signature = Sign.SignatureData(
            (v + Sign.LOWER_REAL_V).toByte(),
            Numeric.toBytesPadded(BigInteger(1, bytes(fields[11])), 32),
            Numeric.toBytesPadded(BigInteger(1, bytes(fields[12])), 32)
        )
        // signedMessageToKey hashes the re-encoded list with Keccak-256, as SymSign does, and
        // returns the public key. A wrong tail gives a different key, so the caller's assertion
        // fails.
        return Sign.signedMessageToKey(RlpEncoder.encode(RlpList(fields.subList(0, 10) + signedTail)), signature)
    }

    private fun nativeBuilder() = RLPComposer.RLPSendRawTransaction.Builder()
        .setFrom(from).setNonce(BigInteger.valueOf(7)).setGasPrice(BlockChainExtensions.DEFAULT_GAS_PRICE)
        .setGasLimit(BlockChainExtensions.STANDARD_GAS_LIMIT).setTo(to).setValue(BigInteger.valueOf(1_000))
        .setData(null).setType(RLPComposer.Type.TYPE_ORIGINAL)

    private fun nativeTransfer(chainId: Byte, forkId: Int) = nativeBuilder().build(credentials, warrantNode, chainId, forkId)

    @Test
    fun keyHashIsThatOfItsPublicKey() {
        val privateKey = KeyExtensions.generatePrivateKey()
        val keyPair = KeyExtensions.credentials(privateKey).ecKeyPair
        val publicKey = Sign.publicKeyFromPrivate(BigInteger(1, privateKey))
        assertEquals(publicKey, keyPair.publicKey)
        assertEquals(Hex.toHexString(Hash.sha3(Numeric.toBytesPadded(publicKey, 64))), KeyExtensions.publicKeyHash(keyPair))
    }

    @Test
    fun nativeTransferHoldsItsFieldsInOrderAndRecoversToItsSigner() {
        // Chain id 2 with fork id 0 is signed with the tail [2, empty, empty], as the last check
        // in this test shows.
        val signed = nativeTransfer(2, 0).signMessage()
        val fields = fields(signed)
        assertEquals(from, Numeric.toHexString(bytes(fields[0])))
        assertEquals(BigInteger.valueOf(7), BigInteger(1, bytes(fields[1])))
        assertEquals(BlockChainExtensions.DEFAULT_GAS_PRICE, BigInteger(1, bytes(fields[2])))
        assertEquals(BlockChainExtensions.STANDARD_GAS_LIMIT, BigInteger(1, bytes(fields[3])))
        assertEquals(to, Numeric.toHexString(bytes(fields[4])))
        assertEquals(BigInteger.valueOf(1_000), BigInteger(1, bytes(fields[5])))
        // For an original native transfer, data, type and extra are all empty; a type of 0 encodes
        // as RLP's empty string.
        assertEquals(0, bytes(fields[6]).size + bytes(fields[7]).size + bytes(fields[9]).size)
        // Field 8 is a nested list, here holding only the single warrant node.
        assertEquals(warrantNode, Numeric.toHexString(bytes((fields[8] as RlpList).values.single())))
        val empty = RlpString.create(ByteArray(0))
        assertEquals(credentials.ecKeyPair.publicKey, signer(signed, listOf(RlpString.create(2L), empty, empty)))

        // makeRawTx builds the same transaction with the fixed gas figures; signing is deterministic
        val raw = credentials.makeRawTx(BigInteger.valueOf(7), warrantNode.address()!!, 2, 0, from.address()!!, to.address()!!, BigInteger.valueOf(1_000))
        assertArrayEquals(signed, raw)
    }

    @Test
    fun chainIdAndForkIdDecideWhatIsSigned() {
        val empty = RlpString.create(ByteArray(0))
        // Chain id -1 signs the ten fields with no tail at all. Chain id 2 with fork id 3 signs
        // the tail [2, 6, empty], so here the second item is 6.
        assertEquals(credentials.ecKeyPair.publicKey, signer(nativeTransfer(-1, 0).signMessage(), emptyList()))
        assertEquals(credentials.ecKeyPair.publicKey, signer(nativeTransfer(2, 3).signMessage(), listOf(RlpString.create(2L), RlpString.create(6L), empty)))
        // encodedData returns the unsigned ten-field list as hex, equal to the first ten fields of
        // the signed form.
        assertEquals(Numeric.toHexString(RlpEncoder.encode(RlpList(fields(nativeTransfer(2, 0).signMessage()).subList(0, 10)))),
            nativeBuilder().encodedData(warrantNode))
    }

    @Test
    fun sct20TransferDataAndGasFollowMakeDataAndCalcGasLimit() {
        val builder = SCTParameters.SCT20Builder(contract, from).setSCT20Transfer(to, BigInteger.valueOf(42))
        val data = builder.makeData()
        // SCT20 transfer data is [20, 1, [recipient, amount]], with the recipient as its raw ten
        // bytes. Encoded, that is 16 bytes: 11 for the address, 1 for 42, 1 inner list header, 1
        // each for 20 and 1, and 1 outer header.
        val arguments = RlpList(RlpString.create(Numeric.hexStringToByteArray(to)), RlpString.create(42L))
        assertArrayEquals(RlpEncoder.encode(RlpList(RlpString.create(20L), RlpString.create(1L), arguments)), data)

        val signed = builder.build(credentials, warrantNode, 2, 0, BigInteger.ONE).signMessage()
        val fields = fields(signed)
        // Base 49,000 plus 7,000 for the transfer plus 680 per data byte. With the 16 bytes above
        // that is 49,000 + 7,000 + 10,880 = 66,880.
        assertEquals(BigInteger.valueOf(49_000L + 7_000L + 680L * data.size), BigInteger(1, bytes(fields[3])))
        // For a contract call the contract sits in to, value is empty, the call goes in data and
        // type is 1.
        assertEquals(contract, Numeric.toHexString(bytes(fields[4])))
        assertEquals(0, bytes(fields[5]).size)
        assertArrayEquals(data, bytes(fields[6]))
        assertArrayEquals(byteArrayOf(1), bytes(fields[7]))

        val raw = credentials.makeSCTRawTx(BigInteger.ONE, warrantNode.address()!!, 2, 0, SCTType.SCT20, contract.address()!!, from.address()!!, to.address()!!, BigInteger.valueOf(42))
        assertArrayEquals(signed, raw)
        // makeSCTRawTx with SCT30 for a plain transfer signs nothing and returns a zero-length
        // array, which GSymTransaction's signed check turns into an error.
        assertEquals(0, credentials.makeSCTRawTx(BigInteger.ONE, warrantNode.address()!!, 2, 0, SCTType.SCT30, contract.address()!!, from.address()!!, to.address()!!, BigInteger.ONE).size)
    }

    @Test
    fun sct30CreateItemIsPricedPerItem() {
        val item = SCTParameters.SCT30Builder.SCT30ItemParams("card", "Sword", BigInteger.TEN, "weapon", "sharp", "a sword")
        val builder = SCTParameters.SCT30Builder(contract, from).setSCT30CreateItem(item, item)
        val data = builder.makeData()
        // SCT30 create-item data is [30, 1, [...]], with each item wrapped in its own inner list.
        assertArrayEquals(RlpEncoder.encode(RlpList(RlpString.create(30L), RlpString.create(1L), RlpList(RlpList(item), RlpList(item)))), data)
        // makeBuilder gives the unsigned builder, so the gas limit is read from encodedData
        // without signing.
        val fields = fields(Numeric.hexStringToByteArray(builder.makeBuilder(BigInteger.ZERO).encodedData(warrantNode)))
        // 49,000 plus 30,000 for each of the two items plus 680 per data byte.
        assertEquals(BigInteger.valueOf(49_000L + 2 * 30_000L + 680L * data.size), BigInteger(1, bytes(fields[3])))
        // For the SCT50 create method with arguments 1 and 100, calcGasLimit gives exactly
        // STANDARD_GAS_LIMIT.
        assertEquals(BlockChainExtensions.STANDARD_GAS_LIMIT, SCTParameters.calcGasLimit(SCTType.SCT50, SCTParameters.SCT50Method.SCT50_CREATE, 1, 100))
    }

    @Test
    fun symIdsAreTwentyHexDigits() {
        // Encodes a transfer-owner call and returns the raw bytes of its one argument.
        val ownerOf = { symId: String -> bytes((fields(SCTParameters.SCT20Builder(contract, from).setSCT20TransferOwner(symId).makeData())[2] as RlpList).values[0]) }
        // Twenty hex digits without a prefix are stored as ten address bytes.
        assertEquals("0000000000000000000b", Hex.toHexString(ownerOf("0000000000000000000b")))
        // Twenty-one digits do not form an address, so the argument keeps the string's own
        // characters.
        assertEquals("0x0000000000000000000b1", String(ownerOf("0x0000000000000000000b1")))
        // address() adds the 0x prefix and keeps the case of the digits.
        assertEquals("0x0000000000000000000B", "0000000000000000000B".address()!!.address)
        assertEquals(to, to.address()!!.address)
        // Nineteen digits, or a non-hex character among twenty, give null.
        assertNull("0x000000000000000000b".address())
        assertNull("0x000000000000000000xb".address())
    }
}
