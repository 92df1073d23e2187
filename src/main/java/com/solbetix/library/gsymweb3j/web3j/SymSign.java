package com.solbetix.library.gsymweb3j.web3j;

import org.web3j.crypto.ECKeyPair;
import org.web3j.crypto.Sign;

/**
 * Signs like web3j's Sign, but keeps v as the bare recovery id (0 or 1).
 */
public class SymSign {

    public static class SignatureData {
        private final byte v;
        private final byte[] r;
        private final byte[] s;

        public SignatureData(byte v, byte[] r, byte[] s) {
            this.v = v;
            this.r = r;
            this.s = s;
        }

        public byte getV() {
            return v;
        }

        public byte[] getR() {
            return r;
        }

        public byte[] getS() {
            return s;
        }
    }

    /**
     * Hashes the message with Keccak-256 and signs the hash.
     */
    public static SignatureData signMessage(byte[] message, ECKeyPair keyPair) {
        // Passing true makes web3j hash the message with Keccak-256 before signing.
        Sign.SignatureData signatureData = Sign.signMessage(message, keyPair, true);
        // web3j gives v as 27 or 28, and LOWER_REAL_V is 27, so 28 becomes recovery id 1.
        return new SignatureData((byte) (signatureData.getV()[0] - Sign.LOWER_REAL_V), signatureData.getR(), signatureData.getS());
    }
}
