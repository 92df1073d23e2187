/*
 * Builds an RLP list of transaction fields, then either hex-encodes it unsigned or signs it and
 * appends V, R and S. The nested Builder normalises the hex addresses, collects the fields in a
 * fixed order and passes them to the RLPSendRawTransaction constructor, which stores them with the
 * credentials, chain id and fork id. signMessage encodes the stored list, adding chain-id
 * placeholders when there is a chain id, and signs those bytes through SymSign. It then encodes
 * the list again with the returned signature. The stored list is only filled in the constructor,
 * and each encoding works on a copy.
 */
package com.solbetix.library.gsymweb3j.util;

import com.solbetix.library.gsymweb3j.androidsupport.TextUtils;
import com.solbetix.library.gsymweb3j.web3j.SymSign;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;

import org.jetbrains.annotations.NotNull;
import org.web3j.crypto.Credentials;
import org.web3j.crypto.Sign;
import org.web3j.rlp.RlpEncoder;
import org.web3j.rlp.RlpList;
import org.web3j.rlp.RlpString;
import org.web3j.rlp.RlpType;
import org.web3j.utils.Bytes;
import org.web3j.utils.Numeric;

public class RLPComposer implements Serializable {
    /**
     * Empty RLP byte string. BOOLEAN_FALSE, RLP_ZERO and TYPE_ORIGINAL all reuse it, since RLP
     * encodes integer zero as an empty string.
     */
    public static final RlpString RLP_NULL = RlpString.create(new byte[0]);

    public static final RlpString BOOLEAN_TRUE = RlpString.create(1L);
    public static final RlpString BOOLEAN_FALSE = RLP_NULL;
    public static final RlpString RLP_ZERO = RLP_NULL;


    public static class RLPSendRawTransaction extends RLPComposer {

        protected RLPSendRawTransaction(@NotNull Credentials credentials, byte chainId, int forkId, RlpType... rlpTypes) {
            super(credentials, chainId, forkId, rlpTypes);
        }

        public static class Builder {
            private String from;
            private BigInteger nonce;
            private BigInteger gasPrice;
            private BigInteger gasLimit;
            private String to;
            private BigInteger value;
            private byte[] data;

            /**
             * Defaults to TYPE_ORIGINAL, so a builder whose type is never set encodes the type
             * field as an empty string.
             */
            private RLPComposer.Type type = RLPComposer.Type.TYPE_ORIGINAL;
            private byte[] extra;

            /**
             * Null or empty input becomes the bare prefix "0x", and a value without the prefix
             * gets one, e.g. "ab12" becomes "0xab12". This lets build parse it as hex.
             */
            public Builder setFrom(String from) {
                if (TextUtils.isEmpty(from)) {
                    this.from = "0x";
                } else if (from.startsWith("0x")) {
                    this.from = from;
                } else {
                    this.from = String.format("0x%s", from);
                }
                return this;
            }

            public Builder setNonce(BigInteger nonce) {
                this.nonce = nonce;
                return this;
            }

            public Builder setGasPrice(BigInteger gasPrice) {
                this.gasPrice = gasPrice;
                return this;
            }

            public Builder setGasLimit(BigInteger gasLimit) {
                this.gasLimit = gasLimit;
                return this;
            }

            /**
             * Uses the same normalisation as setFrom.
             */
            public Builder setTo(String to) {
                if (TextUtils.isEmpty(to)) {
                    this.to = "0x";
                } else if (to.startsWith("0x")) {
                    this.to = to;
                } else {
                    this.to = String.format("0x%s", to);
                }
                return this;
            }

            public Builder setValue(BigInteger value) {
                this.value = value;
                return this;
            }

            public Builder setData(byte[] data) {
                this.data = data;
                return this;
            }

            public Builder setType(RLPComposer.Type type) {
                this.type = type;
                return this;
            }

            public Builder setExtra(byte[] extra) {
                this.extra = extra;
                return this;
            }

            /**
             * Returns the unsigned hex RLP of the fields. Credentials are null and chain id is -1
             * because encodedData reads only the field list.
             */
            public String encodedData(String warrantNode){
                return build(null, warrantNode, (byte)-1, 0).encodedData();
            }

            /**
             * The order here is the encoded layout: from, nonce, gasPrice, gasLimit, to, value,
             * data, type, a one-element list holding the warrant node bytes, then extra. Signing
             * appends V, R and S after these, and a null data or extra encodes as an empty string.
             */
            public RLPComposer.RLPSendRawTransaction build(Credentials credentials, String warrantNode, byte chainId, int forkId) {
                ArrayList<RlpType> warrantNodeArray = new ArrayList<>();
                warrantNodeArray.add(RlpString.create(Numeric.hexStringToByteArray(warrantNode)));
                RlpList warrantNodeList = new RlpList(warrantNodeArray);
                return new RLPComposer.RLPSendRawTransaction(credentials, chainId, forkId,
                        RlpString.create(Numeric.hexStringToByteArray(from)),
                        RlpString.create(nonce),
                        RlpString.create(gasPrice),
                        RlpString.create(gasLimit),
                        RlpString.create(Numeric.hexStringToByteArray(to)),
                        RlpString.create(value),
                        RlpString.create(data == null ? RLP_NULL.getBytes() : data),
                        type.getTypeValue(),
                        warrantNodeList,
                        RlpString.create(extra == null ? RLP_NULL.getBytes() : extra)
                );
            }
        }
    }

    /**
     * Transaction kinds and their RLP values: TYPE_ORIGINAL is empty (zero), TYPE_SCT is 1 and
     * TYPE_DEPOSIT is 2.
     */
    public enum Type {
        TYPE_ORIGINAL(RLP_NULL),
        TYPE_SCT(BOOLEAN_TRUE),
        TYPE_DEPOSIT(RlpString.create(2L));

        private RlpString typeValue;

        Type(RlpString value) {
            this.typeValue = value;
        }

        public RlpString getTypeValue() {
            return this.typeValue;
        }
    }


    /**
     * A value of -1 or below means the signed bytes carry no chain-id placeholders. Since the
     * field is a byte, it ranges from -128 to 127.
     */
    private byte chainId = -1;
    private int forkId = DEFAULT_FORK_ID;

    private Credentials credentials;
    private ArrayList<RlpType> rlpTypes = new ArrayList<>();
    public static final int DEFAULT_FORK_ID = 0;

    /**
     * Copies the given fields into this composer's own list, and a null varargs array leaves the
     * list empty.
     */
    protected RLPComposer(@NotNull Credentials credentials, byte chainId, int forkId, RlpType... rlpTypes) {
        this.credentials = credentials;
        this.chainId = chainId;
        this.forkId = forkId;
        if (rlpTypes != null) {
            this.rlpTypes.addAll(Arrays.asList(rlpTypes));
        }
    }

    /**
     * Returns the RLP list of fields followed by V, R and S. When chainId is zero or more, the
     * bytes that get signed end with chainId as V, an empty S, and an R that depends on the fork.
     * R is empty when forkId is DEFAULT_FORK_ID and otherwise holds the big-endian product of
     * chainId and forkId, e.g. chainId 3 and forkId 2 give R = 0x06. With a negative chainId the
     * signed bytes are the fields alone.
     */
    public byte[] signMessage() {
        SymSign.SignatureData signatureData = null;
        if (chainId > -1) {
            if (forkId == DEFAULT_FORK_ID) {
                signatureData = new SymSign.SignatureData(chainId, new byte[0], new byte[0]);
            } else {
                BigInteger fork = BigInteger.valueOf(chainId).multiply(BigInteger.valueOf(forkId));
                signatureData = new SymSign.SignatureData(chainId, fork.toByteArray(), new byte[0]);
            }
        }
        // A null signatureData here encodes only the fields.
        byte[] encodedTransaction = innerEncode(signatureData);
        // The placeholders are replaced by the signature that SymSign returns over the pre-sign
        // encoding.
        signatureData = SymSign.signMessage(encodedTransaction, credentials.getEcKeyPair());

        // Both branches append the signed V, R and S after the fields. The first copies them into
        // a new SignatureData before encoding.
        if (chainId > -1) {
            byte v = signatureData.getV();
            SymSign.SignatureData eip155SignatureData = new SymSign.SignatureData(v, signatureData.getR(), signatureData.getS());
            return innerEncode(eip155SignatureData);
        } else {
            return innerEncode(signatureData);
        }
    }

    public String hexSignMessage() {
        return Numeric.toHexString(signMessage());
    }

    /**
     * Hex of the RLP list of fields alone, with no signature. It does not read the credentials,
     * chain id or fork id.
     */
    public String encodedData() {
        return Numeric.toHexString(RlpEncoder.encode(new RlpList(rlpTypes)));
    }
    private byte[] innerEncode(Sign.SignatureData signatureData) {
        ArrayList<RlpType> copyRlpTypes = new ArrayList<>(rlpTypes);
        if (signatureData != null) {
            if (signatureData.getV()[0] == 0) {
                copyRlpTypes.add(RLP_NULL);
            } else {
                copyRlpTypes.add(RlpString.create(signatureData.getV()));
            }
            copyRlpTypes.add(RlpString.create(Bytes.trimLeadingZeroes(signatureData.getR())));
            copyRlpTypes.add(RlpString.create(Bytes.trimLeadingZeroes(signatureData.getS())));
        }
        return RlpEncoder.encode(new RlpList(copyRlpTypes));
    }

    /**
     * Appends V, R and S to a copy of the fields. A V of 0 becomes an empty string, so chainId 0
     * encodes like integer zero. R and S have their leading zero bytes trimmed, e.g. an R of
     * 0x0006 encodes as 0x06.
     */
    private byte[] innerEncode(SymSign.SignatureData signatureData) {
        ArrayList<RlpType> copyRlpTypes = new ArrayList<>(rlpTypes);
        if (signatureData != null) {
            if (signatureData.getV() == 0) {
                copyRlpTypes.add(RLP_NULL);
            } else {
                copyRlpTypes.add(RlpString.create(signatureData.getV()));
            }
            copyRlpTypes.add(RlpString.create(Bytes.trimLeadingZeroes(signatureData.getR())));
            copyRlpTypes.add(RlpString.create(Bytes.trimLeadingZeroes(signatureData.getS())));
        }
        return RlpEncoder.encode(new RlpList(copyRlpTypes));
    }

}
