/*
 * Builds the RLP data payload and the gas settings for SCT transactions. There is one method enum
 * for each token family (20, 21, 30, 40, 50, 51), and each row holds a method code, a base gas, an
 * extra gas figure and a gas price. A caller creates a family builder, calls a setter, and then
 * calls makeData, makeBuilder or build. The setter clears the shared argument list, records the
 * method and appends that method's arguments in a fixed order. makeData wraps the family code, the
 * method code and the argument list into one RLP list. makeBuilder passes the argument count and
 * the encoded byte length to calcGasLimit and hands everything to RLPComposer's raw-transaction
 * builder, so the last setter or append before that call decides what is sent.
 */
package com.solbetix.library.gsymweb3j.util;

import static com.solbetix.library.gsymweb3j.extensions.BlockChainExtensions.DEFAULT_GAS_PRICE;
import static com.solbetix.library.gsymweb3j.extensions.BlockChainExtensions.GAS_NO_ZERO;
import static com.solbetix.library.gsymweb3j.extensions.BlockChainExtensions.STANDARD_GAS_LIMIT;
import static com.solbetix.library.gsymweb3j.extensions.BlockChainExtensions.STANDARD_SCT_CREATE_GAS_LIMIT;
import static com.solbetix.library.gsymweb3j.util.RLPComposer.RLP_ZERO;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.math.BigInteger;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.web3j.crypto.Credentials;
import org.web3j.rlp.RlpEncoder;
import org.web3j.rlp.RlpList;
import org.web3j.rlp.RlpString;
import org.web3j.rlp.RlpType;
import org.web3j.utils.Numeric;

/**
 * Holds only static helpers and nested types; the private constructor further down means the class
 * is never instantiated.
 */
public class SCTParameters {

    /**
     * Gives each token family the byte that makeData writes as the first element of the payload
     * list; each code equals the family number, so SCT21 writes 21.
     */
    public enum SCTType {
        SCT20((byte)20),
        SCT21((byte)21),
        SCT30((byte)30),
        SCT40((byte)40),
        SCT50((byte)50),
        SCT51((byte)51);

        /**
         * Assigned only by the constructor and read by getTypeCode and findType.
         */
        private byte typeCode;

        SCTType(byte typeCode) {
            this.typeCode = typeCode;
        }

        public byte getTypeCode() {
            return typeCode;
        }

        /**
         * Scans values() in declaration order and returns the first family whose code equals
         * typeCode, or null when none does. For example, (byte)22 returns null, so callers must
         * check the result before using it.
         */
        public static SCTType findType(byte typeCode) {
            SCTType findSCTType = null;
            for(SCTType sctType : values()) {
                if(sctType.typeCode == typeCode) {
                    findSCTType = sctType;
                    break;
                }
            }
            return findSCTType;
        }
    }

    /**
     * Common view over every family's method enum, so Builder and calcGasLimit can handle any
     * method without knowing its concrete enum. getMethodType supplies the second element of the
     * payload, getBaseGas and getSCTGas feed calcGasLimit, and getGasPrice feeds makeBuilder.
     */
    public interface SCTMethod {
        SCTType getSctType();
        byte getMethodType();
        long getBaseGas();
        long getSCTGas();
        BigInteger getGasPrice();
    }

    /**
     * SCT20 methods with unique codes 0 to 9. Each row gives its code, the base gas, the extra gas
     * that calcGasLimit adds, and the gas price; because codes are unique, findMethod matches at
     * most one row.
     */
    public enum SCT20Method implements SCTMethod {
        /**
         * Only this create row starts from STANDARD_SCT_CREATE_GAS_LIMIT; every other SCT20 row
         * starts from STANDARD_GAS_LIMIT. calcGasLimit therefore gives
         * STANDARD_SCT_CREATE_GAS_LIMIT + 49000 plus GAS_NO_ZERO for each byte of encoded data.
         */
        SCT20_CREATE            ((byte)0, STANDARD_SCT_CREATE_GAS_LIMIT.longValue(), 49000L, DEFAULT_GAS_PRICE),
        SCT20_TRANSFER          ((byte)1, STANDARD_GAS_LIMIT.longValue(), 7000L, DEFAULT_GAS_PRICE),
        SCT20_TRANSFER_FROM     ((byte)2, STANDARD_GAS_LIMIT.longValue(), 9000L, DEFAULT_GAS_PRICE),
        SCT20_APPROVE           ((byte)3, STANDARD_GAS_LIMIT.longValue(), 7000L, DEFAULT_GAS_PRICE),
        SCT20_DECREASE_APPROVE  ((byte)4, STANDARD_GAS_LIMIT.longValue(), 7000L, DEFAULT_GAS_PRICE),
        SCT20_MINT              ((byte)5, STANDARD_GAS_LIMIT.longValue(), 7000L, DEFAULT_GAS_PRICE),
        SCT20_BURN              ((byte)6, STANDARD_GAS_LIMIT.longValue(), 7000L, DEFAULT_GAS_PRICE),
        SCT20_PAUSE             ((byte)7, STANDARD_GAS_LIMIT.longValue(), 4000L, DEFAULT_GAS_PRICE),
        SCT20_UNPAUSE           ((byte)8, STANDARD_GAS_LIMIT.longValue(), 4000L, DEFAULT_GAS_PRICE),
        SCT20_TRANSFER_OWNER    ((byte)9, STANDARD_GAS_LIMIT.longValue(), 4000L, DEFAULT_GAS_PRICE);

        /**
         * These fields are set once by the constructor and are only read back through the
         * interface getters.
         */
        private byte methodType;
        private long baseGas;
        private long sctGas;
        private BigInteger gasPrice;

        SCT20Method(byte methodType, long baseGas, long sctGas, BigInteger gasPrice) {
            this.methodType = methodType;
            this.baseGas = baseGas;
            this.sctGas = sctGas;
            this.gasPrice = gasPrice;
        }

        /**
         * Returns SCT20 for every row, so any method of this enum reports its own family, whatever
         * its code.
         */
        @Override
        public SCTType getSctType() {
            return SCTType.SCT20;
        }

        @Override
        public byte getMethodType() {
            return methodType;
        }

        @Override
        public long getBaseGas() {
            return baseGas;
        }

        @Override
        public long getSCTGas() {
            return sctGas;
        }

        @Override
        public BigInteger getGasPrice() {
            return gasPrice;
        }

        /**
         * Scans rows in declaration order and returns the one with the given code, or null if
         * there is none. For example, (byte)3 gives SCT20_APPROVE, while (byte)10 gives null
         * because SCT20 stops at code 9.
         */
        public static SCT20Method findMethod(byte methodType) {
            SCT20Method findSCT20Method = null;
            for(SCT20Method sct20Method : values()) {
                if(sct20Method.methodType == methodType) {
                    findSCT20Method = sct20Method;
                    break;
                }
            }
            return findSCT20Method;
        }
    }

    /**
     * SCT21 keeps codes 0 to 9 with the same meaning as SCT20, so 1 is transfer in both. It adds
     * lock-related codes 10 to 16, and its extra gas is higher for several shared codes, for
     * example 8000 for transfer against 7000 in SCT20.
     */
    public enum SCT21Method implements SCTMethod {
        SCT21_CREATE             ((byte)0, STANDARD_SCT_CREATE_GAS_LIMIT.longValue(), 50000L, DEFAULT_GAS_PRICE),
        SCT21_TRANSFER           ((byte)1, STANDARD_GAS_LIMIT.longValue(), 8000L, DEFAULT_GAS_PRICE),
        SCT21_TRANSFER_FROM      ((byte)2, STANDARD_GAS_LIMIT.longValue(), 10000L, DEFAULT_GAS_PRICE),
        SCT21_APPROVE            ((byte)3, STANDARD_GAS_LIMIT.longValue(), 8000L, DEFAULT_GAS_PRICE),
        SCT21_DECREASE_APPROVE   ((byte)4, STANDARD_GAS_LIMIT.longValue(), 8000L, DEFAULT_GAS_PRICE),
        SCT21_MINT               ((byte)5, STANDARD_GAS_LIMIT.longValue(), 9000L, DEFAULT_GAS_PRICE),
        SCT21_BURN               ((byte)6, STANDARD_GAS_LIMIT.longValue(), 9000L, DEFAULT_GAS_PRICE),
        SCT21_PAUSE              ((byte)7, STANDARD_GAS_LIMIT.longValue(), 4000L, DEFAULT_GAS_PRICE),
        SCT21_UNPAUSE            ((byte)8, STANDARD_GAS_LIMIT.longValue(), 4000L, DEFAULT_GAS_PRICE),
        SCT21_TRANSFER_OWNER     ((byte)9, STANDARD_GAS_LIMIT.longValue(), 4000L, DEFAULT_GAS_PRICE),
        SCT21_LOCK_TRANSFER      ((byte)10, STANDARD_GAS_LIMIT.longValue(), 9000L, DEFAULT_GAS_PRICE),
        SCT21_UNLOCK_AMOUNT      ((byte)11, STANDARD_GAS_LIMIT.longValue(), 9000L, DEFAULT_GAS_PRICE),
        SCT21_RESTORE_LOCK_AMOUNT((byte)12, STANDARD_GAS_LIMIT.longValue(), 9000L, DEFAULT_GAS_PRICE),
        SCT21_ADD_LOCK_AMOUNT    ((byte)13, STANDARD_GAS_LIMIT.longValue(), 6000L, DEFAULT_GAS_PRICE),
        SCT21_SUB_LOCK_AMOUNT    ((byte)14, STANDARD_GAS_LIMIT.longValue(), 6000L, DEFAULT_GAS_PRICE),
        SCT21_ACCOUNT_LOCK       ((byte)15, STANDARD_GAS_LIMIT.longValue(), 7000L, DEFAULT_GAS_PRICE),
        SCT21_ACCOUNT_UNLOCK     ((byte)16, STANDARD_GAS_LIMIT.longValue(), 7000L, DEFAULT_GAS_PRICE);

        private byte methodType;
        private long baseGas;
        private long sctGas;
        private BigInteger gasPrice;

        SCT21Method(byte methodType, long baseGas, long sctGas, BigInteger gasPrice) {
            this.methodType = methodType;
            this.baseGas = baseGas;
            this.sctGas = sctGas;
            this.gasPrice = gasPrice;
        }

        @Override
        public SCTType getSctType() {
            return SCTType.SCT21;
        }

        @Override
        public byte getMethodType() {
            return methodType;
        }

        @Override
        public long getBaseGas() {
            return baseGas;
        }

        @Override
        public long getSCTGas() {
            return sctGas;
        }

        @Override
        public BigInteger getGasPrice() {
            return gasPrice;
        }

        /**
         * Same linear lookup as the other families: (byte)16 returns SCT21_ACCOUNT_UNLOCK and
         * (byte)17 returns null.
         */
        public static SCT21Method findMethod(byte methodType) {
            SCT21Method findSCT21Method = null;
            for(SCT21Method sct21Method : values()) {
                if(sct21Method.methodType == methodType) {
                    findSCT21Method = sct21Method;
                    break;
                }
            }
            return findSCT21Method;
        }
    }

    /**
     * In SCT30, code 1 is item creation, so the later codes sit one higher than in SCT20: transfer
     * is 2 here, not 1. A code read from one family must therefore be looked up only in that
     * family's enum.
     */
    public enum SCT30Method implements SCTMethod {
        SCT30_CREATE            ((byte)0, STANDARD_SCT_CREATE_GAS_LIMIT.longValue(),  79000L, DEFAULT_GAS_PRICE),
        /**
         * calcGasLimit charges this 30000 once per item rather than once per call; for example,
         * two items add 60000 on top of STANDARD_GAS_LIMIT before the byte charge.
         */
        SCT30_CREATE_ITEM       ((byte)1, STANDARD_GAS_LIMIT.longValue(),  30000L, DEFAULT_GAS_PRICE),
        SCT30_TRANSFER          ((byte)2, STANDARD_GAS_LIMIT.longValue(),  14000L, DEFAULT_GAS_PRICE),
        SCT30_TRANSFER_FROM     ((byte)3, STANDARD_GAS_LIMIT.longValue(),  16000L, DEFAULT_GAS_PRICE),
        SCT30_APPROVE           ((byte)4, STANDARD_GAS_LIMIT.longValue(),  14000L, DEFAULT_GAS_PRICE),
        SCT30_ITEM_PAUSE        ((byte)5, STANDARD_GAS_LIMIT.longValue(),  9000L, DEFAULT_GAS_PRICE),
        SCT30_ITEM_UNPAUSE      ((byte)6, STANDARD_GAS_LIMIT.longValue(),  9000L, DEFAULT_GAS_PRICE),
        SCT30_TRANSFER_OWNER    ((byte)7, STANDARD_GAS_LIMIT.longValue(), 4000L, DEFAULT_GAS_PRICE);

        private byte methodType;
        private long baseGas;
        private long sctGas;
        private BigInteger gasPrice;

        SCT30Method(byte methodType, long baseGas, long sctGas, BigInteger gasPrice) {
            this.methodType = methodType;
            this.baseGas = baseGas;
            this.sctGas = sctGas;
            this.gasPrice = gasPrice;
        }

        @Override
        public SCTType getSctType() {
            return SCTType.SCT30;
        }

        @Override
        public byte getMethodType() {
            return methodType;
        }

        @Override
        public long getBaseGas() {
            return baseGas;
        }

        @Override
        public long getSCTGas() {
            return sctGas;
        }

        @Override
        public BigInteger getGasPrice() {
            return gasPrice;
        }

        /**
         * Returns the SCT30 row with this code, or null for any code outside 0 to 7.
         */
        public static SCT30Method findMethod(byte methodType) {
            SCT30Method findSCT30Method = null;
            for(SCT30Method sct30Method : values()) {
                if(sct30Method.methodType == methodType) {
                    findSCT30Method = sct30Method;
                    break;
                }
            }
            return findSCT30Method;
        }
    }

    /**
     * Codes 0 to 4 match SCT30, but ITEM_USE takes code 5. That pushes pause, unpause and owner
     * transfer one code higher than in SCT30; for example, owner transfer is 8 here and 7 in
     * SCT30.
     */
    public enum SCT40Method implements SCTMethod {
        SCT40_CREATE            ((byte)0, STANDARD_SCT_CREATE_GAS_LIMIT.longValue(),  79000L, DEFAULT_GAS_PRICE),
        SCT40_CREATE_ITEM       ((byte)1, STANDARD_GAS_LIMIT.longValue(),  30000L, DEFAULT_GAS_PRICE),
        SCT40_TRANSFER          ((byte)2, STANDARD_GAS_LIMIT.longValue(),  14000L, DEFAULT_GAS_PRICE),
        SCT40_TRANSFER_FROM     ((byte)3, STANDARD_GAS_LIMIT.longValue(),  16000L, DEFAULT_GAS_PRICE),
        SCT40_APPROVE           ((byte)4, STANDARD_GAS_LIMIT.longValue(),  14000L, DEFAULT_GAS_PRICE),
        SCT40_ITEM_USE          ((byte)5, STANDARD_GAS_LIMIT.longValue(),  9000L, DEFAULT_GAS_PRICE),
        SCT40_ITEM_PAUSE        ((byte)6, STANDARD_GAS_LIMIT.longValue(),  9000L, DEFAULT_GAS_PRICE),
        SCT40_ITEM_UNPAUSE      ((byte)7, STANDARD_GAS_LIMIT.longValue(),  9000L, DEFAULT_GAS_PRICE),
        SCT40_TRANSFER_OWNER    ((byte)8, STANDARD_GAS_LIMIT.longValue(), 4000L, DEFAULT_GAS_PRICE);

        private byte methodType;
        private long baseGas;
        private long sctGas;
        private BigInteger gasPrice;

        SCT40Method(byte methodType, long baseGas, long sctGas, BigInteger gasPrice) {
            this.methodType = methodType;
            this.baseGas = baseGas;
            this.sctGas = sctGas;
            this.gasPrice = gasPrice;
        }

        @Override
        public SCTType getSctType() {
            return SCTType.SCT40;
        }

        @Override
        public byte getMethodType() {
            return methodType;
        }

        @Override
        public long getBaseGas() {
            return baseGas;
        }

        @Override
        public long getSCTGas() {
            return sctGas;
        }

        @Override
        public BigInteger getGasPrice() {
            return gasPrice;
        }

        /**
         * Returns the SCT40 row with this code, or null for any code outside 0 to 8.
         */
        public static SCT40Method findMethod(byte methodType) {
            SCT40Method findSCT40Method = null;
            for(SCT40Method sct40Method : values()) {
                if(sct40Method.methodType == methodType) {
                    findSCT40Method = sct40Method;
                    break;
                }
            }
            return findSCT40Method;
        }
    }

    /**
     * Three codes, 0 to 2. calcGasLimit has no SCT50 branch, so these base and extra gas figures
     * do not change the computed limit; the gas price still reaches makeBuilder.
     */
    public enum SCT50Method implements SCTMethod {
        SCT50_CREATE                ((byte)0, STANDARD_SCT_CREATE_GAS_LIMIT.longValue(),  79000L, DEFAULT_GAS_PRICE),
        SCT50_ADD_POLL_CREATORS     ((byte)1, STANDARD_GAS_LIMIT.longValue(),  30000L, DEFAULT_GAS_PRICE),
        SCT50_REMOVE_POLL_CREATORS  ((byte)2, STANDARD_GAS_LIMIT.longValue(),  14000L, DEFAULT_GAS_PRICE);

        private byte methodType;
        private long baseGas;
        private long sctGas;
        private BigInteger gasPrice;

        SCT50Method(byte methodType, long baseGas, long sctGas, BigInteger gasPrice) {
            this.methodType = methodType;
            this.baseGas = baseGas;
            this.sctGas = sctGas;
            this.gasPrice = gasPrice;
        }

        @Override
        public SCTType getSctType() {
            return SCTType.SCT50;
        }

        @Override
        public byte getMethodType() {
            return methodType;
        }

        @Override
        public long getBaseGas() {
            return baseGas;
        }

        @Override
        public long getSCTGas() {
            return sctGas;
        }

        @Override
        public BigInteger getGasPrice() {
            return gasPrice;
        }

        /**
         * Returns the SCT50 row with this code, or null for any code outside 0 to 2.
         */
        public static SCT50Method findMethod(byte methodType) {
            SCT50Method findSCT50Method = null;
            for(SCT50Method sct50Method : values()) {
                if(sct50Method.methodType == methodType) {
                    findSCT50Method = sct50Method;
                    break;
                }
            }
            return findSCT50Method;
        }
    }

    /**
     * Poll methods with codes 0 to 5; code 0 uses the create gas base, like the create rows of the
     * other families. calcGasLimit has no SCT51 branch either, so the limit stays
     * STANDARD_GAS_LIMIT for all of them.
     */
    public enum SCT51Method implements SCTMethod {
        SCT51_CREATE_POLL           ((byte)0, STANDARD_SCT_CREATE_GAS_LIMIT.longValue(),  79000L, DEFAULT_GAS_PRICE),
        SCT51_VOTE_IN_POLL          ((byte)1, STANDARD_GAS_LIMIT.longValue(),  30000L, DEFAULT_GAS_PRICE),
        SCT51_UNSTAKE_TOKENS        ((byte)2, STANDARD_GAS_LIMIT.longValue(),  14000L, DEFAULT_GAS_PRICE),
        SCT51_EMERGENCY_STOP_POLL   ((byte)3, STANDARD_GAS_LIMIT.longValue(),  14000L, DEFAULT_GAS_PRICE),
        SCT51_FINISH_POLL           ((byte)4, STANDARD_GAS_LIMIT.longValue(),  14000L, DEFAULT_GAS_PRICE),
        SCT51_WRITE_POLL_RESULTS    ((byte)5, STANDARD_GAS_LIMIT.longValue(),  14000L, DEFAULT_GAS_PRICE);

        private byte methodType;
        private long baseGas;
        private long sctGas;
        private BigInteger gasPrice;

        SCT51Method(byte methodType, long baseGas, long sctGas, BigInteger gasPrice) {
            this.methodType = methodType;
            this.baseGas = baseGas;
            this.sctGas = sctGas;
            this.gasPrice = gasPrice;
        }

        @Override
        public SCTType getSctType() {
            return SCTType.SCT51;
        }

        @Override
        public byte getMethodType() {
            return methodType;
        }

        @Override
        public long getBaseGas() {
            return baseGas;
        }

        @Override
        public long getSCTGas() {
            return sctGas;
        }

        @Override
        public BigInteger getGasPrice() {
            return gasPrice;
        }

        /**
         * Returns the SCT51 row with this code, or null for any code outside 0 to 5.
         */
        public static SCT51Method findMethod(byte methodType) {
            SCT51Method findSCT51Method = null;
            for(SCT51Method sct51Method : values()) {
                if(sct51Method.methodType == methodType) {
                    findSCT51Method = sct51Method;
                    break;
                }
            }
            return findSCT51Method;
        }
    }

    private SCTParameters() {

    }

    /**
     * Computes base gas + method gas + GAS_NO_ZERO × inputSize, where inputSize is the encoded
     * payload length in bytes. inputCount matters only for CREATE_ITEM in SCT30 and SCT40, where
     * the method gas is charged once per item. A family without a case keeps the starting value,
     * and a null sctType throws NullPointerException at the switch.
     */
    public static BigInteger calcGasLimit(SCTType sctType, SCTMethod sctMethod, int inputCount, int inputSize) {
        // Starting value, which SCT50 and SCT51 return unchanged because the switch has no case
        // for them.
        BigInteger gasLimit = STANDARD_GAS_LIMIT;

        switch (sctType) {
            case SCT20:
            case SCT21: {
                // inputCount is ignored here. For example, SCT20_TRANSFER with a 45-byte payload
                // gives STANDARD_GAS_LIMIT + 7000 + 45 × GAS_NO_ZERO.
                gasLimit = BigInteger.valueOf(sctMethod.getBaseGas() + sctMethod.getSCTGas()).add(GAS_NO_ZERO.multiply(BigInteger.valueOf(inputSize)));
                break;
            }
            case SCT30: {
                // The cast requires sctMethod to be an SCT30Method; an SCT30 type paired with
                // another family's method throws ClassCastException. The builders keep the two
                // matched because each subclass fixes the type and sets only methods of its own
                // family.
                SCT30Method sct30Method = (SCT30Method)sctMethod;
                switch (sct30Method) {
                    case SCT30_CREATE_ITEM: {
                        // Per-item charge: with three items this gives STANDARD_GAS_LIMIT + 3 ×
                        // 30000, that is base + 90000, plus the byte charge. The sum and product
                        // are computed in long before being wrapped as a BigInteger.
                        gasLimit = BigInteger.valueOf(sctMethod.getBaseGas() + (sctMethod.getSCTGas() * inputCount)).add(GAS_NO_ZERO.multiply(BigInteger.valueOf(inputSize)));
                        break;
                    }
                    default: {
                        // Every other SCT30 method is charged its extra gas once, as in the SCT20
                        // and SCT21 branch.
                        gasLimit = BigInteger.valueOf(sctMethod.getBaseGas() + sctMethod.getSCTGas()).add(GAS_NO_ZERO.multiply(BigInteger.valueOf(inputSize)));
                    }
                }
                // Without this break, control would fall into the SCT40 case and cast an
                // SCT30Method to SCT40Method, which throws ClassCastException.
                break;
            }
            case SCT40: {
                // Same precondition as the SCT30 branch: sctMethod must be an SCT40Method, or the
                // cast throws ClassCastException.
                SCT40Method sct40Method = (SCT40Method)sctMethod;
                switch (sct40Method) {
                    case SCT40_CREATE_ITEM: {
                        // For example, two SCT40 items in a 300-byte payload give
                        // STANDARD_GAS_LIMIT + 60000 + 300 × GAS_NO_ZERO.
                        gasLimit = BigInteger.valueOf(sctMethod.getBaseGas() + (sctMethod.getSCTGas() * inputCount)).add(GAS_NO_ZERO.multiply(BigInteger.valueOf(inputSize)));
                        break;
                    }
                    default: {
                        gasLimit = BigInteger.valueOf(sctMethod.getBaseGas() + sctMethod.getSCTGas()).add(GAS_NO_ZERO.multiply(BigInteger.valueOf(inputSize)));
                    }
                }
                break;
            }
        }

        return gasLimit;
    }

    /**
     * Mutable state shared by all family builders: the family is fixed in the constructor, the
     * method and arguments are set later by a subclass setter or by append, and from and
     * contractAddress are only carried through to makeBuilder.
     */
    public static class Builder {
        protected SCTType sctType;
        /**
         * Stays null until a subclass setter assigns it; makeData and makeBuilder dereference it,
         * so calling them first throws NullPointerException.
         */
        protected SCTMethod methodType;
        /**
         * Encoded as the third element of the payload, and its size is the inputCount passed to
         * calcGasLimit. Setters clear it, and append calls grow it.
         */
        protected ArrayList<RlpType> rlpTypes;
        protected String from;
        protected String contractAddress;

        /**
         * Leaves methodType unset. Nullable contractAddress is stored as given and later passed to
         * setTo, while from becomes the transaction sender.
         */
        public Builder(@NotNull SCTType sctType, @Nullable String contractAddress, @NotNull String from) {
            rlpTypes = new ArrayList<>();
            this.sctType = sctType;
            this.from = from;
            this.contractAddress = contractAddress;
        }

        /**
         * Each append overload adds exactly one element to rlpTypes, which raises inputCount by
         * one, and returns this so calls can be chained.
         */
        public Builder append(byte byteValue) {
            rlpTypes.add(RlpString.create(byteValue));
            return this;
        }

        public Builder append(byte[] byteValues) {
            rlpTypes.add(RlpString.create(byteValues));
            return this;
        }

        public Builder append(long longValue) {
            rlpTypes.add(RlpString.create(longValue));
            return this;
        }

        /**
         * A null string throws NullPointerException from matches. The pattern accepts exactly 20
         * hex digits, with or without 0x, so a 40-digit hex value fails it and is encoded as text.
         */
        public Builder append(String string) {
            // 20-digit hex identifiers are encoded as raw bytes, anything else as text
            if (string.matches("^(0x)?[0-9a-fA-F]{20}$")) {
                // replaceFirst strips only a leading 0x, and hexStringToByteArray turns the 20
                // digits into 10 raw bytes.
                rlpTypes.add(RlpString.create(Numeric.hexStringToByteArray(string.replaceFirst("^0x", ""))));
            } else {
                // Names, symbols and any other string that fails the pattern are encoded from
                // their characters rather than parsed as hex.
                rlpTypes.add(RlpString.create(string));
            }

            return this;
        }

        public Builder append(BigInteger bigIntValue) {
            rlpTypes.add(RlpString.create(bigIntValue));
            return this;
        }

        /**
         * Uses RLPComposer's shared true and false encodings, so every builder encodes a boolean
         * the same way.
         */
        public Builder append(boolean booleanValue) {
            rlpTypes.add(booleanValue ? RLPComposer.BOOLEAN_TRUE : RLPComposer.BOOLEAN_FALSE);
            return this;
        }

        /**
         * The element is added as given; SCT51 uses this for RLP_ZERO and the item setters add
         * nested lists in the same way.
         */
        public Builder append(RlpType rlpType) {
            rlpTypes.add(rlpType);
            return this;
        }

        /**
         * Produces the RLP encoding of [typeCode, methodCode, [arguments]]; for example, an SCT20
         * transfer encodes [20, 1, [recipient, amount]]. rlpTypes is read but not modified, so
         * repeated calls return the same bytes until a setter or append changes it.
         */
        public byte[] makeData() {
            ArrayList<RlpType> copyRlpTypes = new ArrayList<>();
            copyRlpTypes.add(RlpString.create(sctType.getTypeCode()));
            byte method = methodType.getMethodType();
            // Method code 0, used by every create row, goes through the shared RLP_ZERO constant
            // instead of RlpString.create(byte), so zero gets RLPComposer's chosen encoding.
            RlpString methodRlpString = (method == 0) ? RLP_ZERO : RlpString.create(method);
            copyRlpTypes.add(methodRlpString);
            // Nesting keeps all arguments in one third element, so the top-level list has three
            // entries no matter how many arguments there are.
            copyRlpTypes.add(new RlpList(rlpTypes));

            return RlpEncoder.encode(new RlpList(copyRlpTypes));
        }

        /**
         * The data is encoded before the gas limit is computed because calcGasLimit needs its byte
         * length, and the value is fixed at zero. The returned RLPComposer builder can still be
         * adjusted by the caller before it is built.
         */
        public RLPComposer.RLPSendRawTransaction.Builder makeBuilder(BigInteger nonce) {
            byte[] data = makeData();

            // inputCount counts top-level arguments only, so for CREATE_ITEM it is the number of
            // item lists, not the six fields inside each one; for example, two items give 2.
            BigInteger gasLimit = calcGasLimit(sctType, methodType, rlpTypes.size(), data.length);

            // The gas price comes from the method row, and every row shown uses DEFAULT_GAS_PRICE;
            // setTo receives contractAddress even when it is null.
            return new RLPComposer.RLPSendRawTransaction.Builder()
                    .setFrom(from)
                    .setTo(contractAddress)
                    .setNonce(nonce)
                    .setGasPrice(methodType.getGasPrice())
                    .setGasLimit(gasLimit)
                    .setValue(BigInteger.ZERO)
                    .setData(data)
                    .setType(RLPComposer.Type.TYPE_SCT);
        }

        /**
         * Passes nonce to makeBuilder and the remaining arguments straight to RLPComposer's build,
         * so it has the same precondition that a setter was called first.
         */
        public RLPComposer.RLPSendRawTransaction build(Credentials credentials, String warrantNode, byte chainId, int forkId, BigInteger nonce) {
            return makeBuilder(nonce).build(credentials, warrantNode, chainId, forkId);
        }
    }

    /**
     * Its setters return SCT20Builder rather than Builder, so SCT20 calls can be chained without
     * casts.
     */
    public static class SCT20Builder extends Builder {
        public SCT20Builder(@Nullable String contractAddress, @NotNull String from) {
            super(SCTType.SCT20, contractAddress, from);
        }

        /**
         * The order name, symbol, totalSupply, owner is the order of the encoded list, so moving
         * an append changes the payload. owner goes through append(String), so a 20-hex-digit
         * owner is sent as bytes.
         */
        public SCT20Builder setSCT20Create(String name, String symbol, BigInteger totalSupply, String owner) {
            // Clearing first makes a later setter replace the earlier method and arguments instead
            // of adding to them.
            rlpTypes.clear();
            methodType = SCT20Method.SCT20_CREATE;
            append(name);
            append(symbol);
            append(totalSupply);
            append(owner);

            return this;
        }

        public SCT20Builder setSCT20Transfer(String recipient, BigInteger amount) {
            rlpTypes.clear();
            methodType = SCT20Method.SCT20_TRANSFER;
            append(recipient);
            append(amount);

            return this;
        }

        /**
         * This from parameter shadows Builder's from field: it is encoded as an argument, while
         * the field still supplies the transaction sender in makeBuilder.
         */
        public SCT20Builder setSCT20TransferFrom(String from, String recipient, BigInteger amount) {
            rlpTypes.clear();
            methodType = SCT20Method.SCT20_TRANSFER_FROM;
            append(from);
            append(recipient);
            append(amount);

            return this;
        }

        public SCT20Builder setSCT20Approve(String spender, BigInteger amount) {
            rlpTypes.clear();
            methodType = SCT20Method.SCT20_APPROVE;
            append(spender);
            append(amount);

            return this;
        }

        public SCT20Builder setSCT20DecreaseApprove(String spender, BigInteger amount) {
            rlpTypes.clear();
            methodType = SCT20Method.SCT20_DECREASE_APPROVE;
            append(spender);
            append(amount);

            return this;
        }

        public SCT20Builder setSCT20Mint(String recipient, BigInteger amount) {
            rlpTypes.clear();
            methodType = SCT20Method.SCT20_MINT;
            append(recipient);
            append(amount);

            return this;
        }

        public SCT20Builder setSCT20Burn(String recipient, BigInteger amount) {
            rlpTypes.clear();
            methodType = SCT20Method.SCT20_BURN;
            append(recipient);
            append(amount);

            return this;
        }

        /**
         * No arguments, so the nested list is empty. The limit is STANDARD_GAS_LIMIT + 4000 plus
         * the byte charge on the three-element payload.
         */
        public SCT20Builder setSCT20Pause() {
            rlpTypes.clear();
            methodType = SCT20Method.SCT20_PAUSE;

            return this;
        }

        public SCT20Builder setSCT20Unpause() {
            rlpTypes.clear();
            methodType = SCT20Method.SCT20_UNPAUSE;

            return this;
        }

        /**
         * symId follows the same string rule as other arguments: 20 hex digits become bytes, and
         * anything else stays text.
         */
        public SCT20Builder setSCT20TransferOwner(String symId) {
            rlpTypes.clear();
            methodType = SCT20Method.SCT20_TRANSFER_OWNER;
            append(symId);

            return this;
        }
    }

    /**
     * Same setter pattern as SCT20Builder, with extra lock setters for codes 10 to 16; each setter
     * returns SCT21Builder for chaining.
     */
    public static class SCT21Builder extends Builder {
        public SCT21Builder(@Nullable String contractAddress, @NotNull String from) {
            super(SCTType.SCT21, contractAddress, from);
        }

        /**
         * Five arguments, with totalLockSupply placed between totalSupply and owner; for this
         * method calcGasLimit gives STANDARD_SCT_CREATE_GAS_LIMIT + 50000 plus the byte charge.
         */
        public SCT21Builder setSCT21Create(String name, String symbol, BigInteger totalSupply,
                                           BigInteger totalLockSupply, String owner) {
            rlpTypes.clear();
            methodType = SCT21Method.SCT21_CREATE;
            append(name);
            append(symbol);
            append(totalSupply);
            append(totalLockSupply);
            append(owner);

            return this;
        }

        public SCT21Builder setSCT21Transfer(String recipient, BigInteger amount) {
            rlpTypes.clear();
            methodType = SCT21Method.SCT21_TRANSFER;
            append(recipient);
            append(amount);

            return this;
        }

        /**
         * As in SCT20, the from parameter is encoded as an argument and leaves the Builder's
         * sender field unchanged.
         */
        public SCT21Builder setSCT21TransferFrom(String from, String recipient, BigInteger amount) {
            rlpTypes.clear();
            methodType = SCT21Method.SCT21_TRANSFER_FROM;
            append(from);
            append(recipient);
            append(amount);

            return this;
        }

        public SCT21Builder setSCT21Approve(String spender, BigInteger amount) {
            rlpTypes.clear();
            methodType = SCT21Method.SCT21_APPROVE;
            append(spender);
            append(amount);

            return this;
        }

        public SCT21Builder setSCT21DecreaseApprove(String spender, BigInteger amount) {
            rlpTypes.clear();
            methodType = SCT21Method.SCT21_DECREASE_APPROVE;
            append(spender);
            append(amount);

            return this;
        }

        public SCT21Builder setSCT21Mint(String recipient, BigInteger amount) {
            rlpTypes.clear();
            methodType = SCT21Method.SCT21_MINT;
            append(recipient);
            append(amount);

            return this;
        }

        public SCT21Builder setSCT21Burn(String recipient, BigInteger amount) {
            rlpTypes.clear();
            methodType = SCT21Method.SCT21_BURN;
            append(recipient);
            append(amount);

            return this;
        }

        public SCT21Builder setSCT21Pause() {
            rlpTypes.clear();
            methodType = SCT21Method.SCT21_PAUSE;

            return this;
        }

        public SCT21Builder setSCT21Unpause() {
            rlpTypes.clear();
            methodType = SCT21Method.SCT21_UNPAUSE;

            return this;
        }

        public SCT21Builder setSCT21TransferOwner(String symId) {
            rlpTypes.clear();
            methodType = SCT21Method.SCT21_TRANSFER_OWNER;
            append(symId);

            return this;
        }

        /**
         * Three arguments in the order recipient, amount, lockAmount; swapping the two amounts
         * changes their meaning in the payload.
         */
        public SCT21Builder setSCT21LockTransfer(String recipient, BigInteger amount, BigInteger lockAmount) {
            rlpTypes.clear();
            methodType = SCT21Method.SCT21_LOCK_TRANSFER;
            append(recipient);
            append(amount);
            append(lockAmount);

            return this;
        }

        public SCT21Builder setSCT21UnlockAmount(String recipient, BigInteger amount) {
            rlpTypes.clear();
            methodType = SCT21Method.SCT21_UNLOCK_AMOUNT;
            append(recipient);
            append(amount);

            return this;
        }

        /**
         * Records code 12, SCT21_RESTORE_LOCK_AMOUNT, with recipient and amount as its arguments.
         */
        public SCT21Builder setSCT21RestoreUnlockAmount(String recipient, BigInteger amount) {
            rlpTypes.clear();
            methodType = SCT21Method.SCT21_RESTORE_LOCK_AMOUNT;
            append(recipient);
            append(amount);

            return this;
        }

        /**
         * Sends only an amount, with no account argument, so inputCount is 1.
         */
        public SCT21Builder setSCT21AddLockAmount(BigInteger amount) {
            rlpTypes.clear();
            methodType = SCT21Method.SCT21_ADD_LOCK_AMOUNT;
            append(amount);

            return this;
        }

        public SCT21Builder setSCT21SubLockAmount(BigInteger amount) {
            rlpTypes.clear();
            methodType = SCT21Method.SCT21_SUB_LOCK_AMOUNT;
            append(amount);

            return this;
        }

        /**
         * Account lock and unlock take one symId each and differ only in their method code, 15 or
         * 16.
         */
        public SCT21Builder setSCT21AccountLock(String symId) {
            rlpTypes.clear();
            methodType = SCT21Method.SCT21_ACCOUNT_LOCK;
            append(symId);

            return this;
        }

        public SCT21Builder setSCT21AccountUnlock(String symId) {
            rlpTypes.clear();
            methodType = SCT21Method.SCT21_ACCOUNT_UNLOCK;
            append(symId);

            return this;
        }
    }

    /**
     * Its setters return Builder, so chaining a further SCT30-specific setter needs a cast back to
     * SCT30Builder.
     */
    public static class SCT30Builder extends Builder {
        /**
         * Holds one item as six RLP strings in a fixed order and is added whole as a nested list.
         * It calls RlpString.create directly rather than append, so hex-looking strings stay text
         * here.
         */
        public static class SCT30ItemParams extends ArrayList<RlpType> {
            public SCT30ItemParams(String type, String name, BigInteger value, String category, String property, String description) {
                add(RlpString.create(type));
                add(RlpString.create(name));
                add(RlpString.create(value));
                add(RlpString.create(category));
                add(RlpString.create(property));
                add(RlpString.create(description));
            }
        }

        public SCT30Builder(@Nullable String contractAddress, @NotNull String from) {
            super(SCTType.SCT30, contractAddress, from);
        }

        public Builder setSCT30Create(String name, String symbol, String owner) {
            rlpTypes.clear();
            methodType = SCT30Method.SCT30_CREATE;
            append(name);
            append(symbol);
            append(owner);

            return this;
        }

        /**
         * Each item becomes one nested list, so rlpTypes.size() equals the item count that
         * calcGasLimit multiplies by 30000. With no items, the per-item charge is zero and only
         * the base and byte charges remain.
         */
        public Builder setSCT30CreateItem(SCT30ItemParams... sct30ItemParams) {
            rlpTypes.clear();
            methodType = SCT30Method.SCT30_CREATE_ITEM;
            for(SCT30ItemParams itemParams : sct30ItemParams) {
                rlpTypes.add(new RlpList(itemParams));
            }

            return this;
        }

        /**
         * The second argument is a BigInteger index, encoded through append(BigInteger), not a
         * token amount.
         */
        public Builder setSCT30Transfer(String recipient, BigInteger index) {
            rlpTypes.clear();
            methodType = SCT30Method.SCT30_TRANSFER;
            append(recipient);
            append(index);

            return this;
        }

        public Builder setSCT30TransferFrom(String from, String recipient, BigInteger index) {
            rlpTypes.clear();
            methodType = SCT30Method.SCT30_TRANSFER_FROM;
            append(from);
            append(recipient);
            append(index);

            return this;
        }

        public Builder setSCT30Approve(String spender, BigInteger index) {
            rlpTypes.clear();
            methodType = SCT30Method.SCT30_APPROVE;
            append(spender);
            append(index);

            return this;
        }

        /**
         * Pause and unpause each send a single index and differ only in their method code, 5 or 6.
         */
        public Builder setSCT30ItemPause(BigInteger index) {
            rlpTypes.clear();
            methodType = SCT30Method.SCT30_ITEM_PAUSE;
            append(index);

            return this;
        }

        public Builder setSCT30ItemUnpause(BigInteger index) {
            rlpTypes.clear();
            methodType = SCT30Method.SCT30_ITEM_UNPAUSE;
            append(index);

            return this;
        }

        public Builder setSCT30TransferOwner(String symId) {
            rlpTypes.clear();
            methodType = SCT30Method.SCT30_TRANSFER_OWNER;
            append(symId);

            return this;
        }
    }

    /**
     * Mirrors SCT30Builder but uses SCT40 codes, adds an item-use setter and a create argument
     * cPoint; its setters also return Builder.
     */
    public static class SCT40Builder extends Builder {
        /**
         * Same six-string layout as SCT30ItemParams with different field names; point is encoded
         * from its BigInteger, and the other five fields are text.
         */
        public static class SCT40ItemParams extends ArrayList<RlpType> {
            public SCT40ItemParams(String type, String name, BigInteger point, String groupNum, String categoryNum, String etc) {
                add(RlpString.create(type));
                add(RlpString.create(name));
                add(RlpString.create(point));
                add(RlpString.create(groupNum));
                add(RlpString.create(categoryNum));
                add(RlpString.create(etc));
            }
        }

        public SCT40Builder(@Nullable String contractAddress, @NotNull String from) {
            super(SCTType.SCT40, contractAddress, from);
        }

        /**
         * Four arguments, where cPoint sits between symbol and owner; SCT30's create has only
         * three.
         */
        public Builder setSCT40Create(String name, String symbol, BigInteger cPoint, String owner) {
            rlpTypes.clear();
            methodType = SCT40Method.SCT40_CREATE;
            append(name);
            append(symbol);
            append(cPoint);
            append(owner);

            return this;
        }

        /**
         * Same per-item rule as SCT30: the item count becomes inputCount, and calcGasLimit charges
         * 30000 for each item.
         */
        public Builder setSCT40CreateItem(SCT40ItemParams... sct40ItemParams) {
            rlpTypes.clear();
            methodType = SCT40Method.SCT40_CREATE_ITEM;
            for(SCT40ItemParams itemParams : sct40ItemParams) {
                rlpTypes.add(new RlpList(itemParams));
            }

            return this;
        }

        public Builder setSCT40Transfer(String recipient, BigInteger index) {
            rlpTypes.clear();
            methodType = SCT40Method.SCT40_TRANSFER;
            append(recipient);
            append(index);

            return this;
        }

        public Builder setSCT40TransferFrom(String from, String recipient, BigInteger index) {
            rlpTypes.clear();
            methodType = SCT40Method.SCT40_TRANSFER_FROM;
            append(from);
            append(recipient);
            append(index);

            return this;
        }

        public Builder setSCT40Approve(String spender, BigInteger index) {
            rlpTypes.clear();
            methodType = SCT40Method.SCT40_APPROVE;
            append(spender);
            append(index);

            return this;
        }

        /**
         * Records code 5, which exists only in SCT40, with the item index as its sole argument.
         */
        public Builder setSCT40ItemUse(BigInteger index) {
            rlpTypes.clear();
            methodType = SCT40Method.SCT40_ITEM_USE;
            append(index);

            return this;
        }

        public Builder setSCT40ItemPause(BigInteger index) {
            rlpTypes.clear();
            methodType = SCT40Method.SCT40_ITEM_PAUSE;
            append(index);

            return this;
        }

        public Builder setSCT40ItemUnpause(BigInteger index) {
            rlpTypes.clear();
            methodType = SCT40Method.SCT40_ITEM_UNPAUSE;
            append(index);

            return this;
        }

        public Builder setSCT40TransferOwner(String symId) {
            rlpTypes.clear();
            methodType = SCT40Method.SCT40_TRANSFER_OWNER;
            append(symId);

            return this;
        }
    }

    /**
     * Setters for the three SCT50 codes; they return Builder, and their gas limit is
     * STANDARD_GAS_LIMIT because calcGasLimit has no SCT50 case.
     */
    public static class SCT50Builder extends Builder {
        public SCT50Builder(@Nullable String contractAddress, @NotNull String from) {
            super(SCTType.SCT50, contractAddress, from);
        }

        /**
         * sct20Address goes through append(String), so it is sent as bytes only when it is exactly
         * 20 hex digits, and otherwise as text.
         */
        public Builder setSCT50Create(String partyName, String sct20Address, String owner) {
            rlpTypes.clear();
            methodType = SCT50Method.SCT50_CREATE;
            append(partyName);
            append(sct20Address);
            append(owner);

            return this;
        }

        /**
         * Each symId becomes its own top-level argument, so three ids give inputCount 3, though
         * for SCT50 neither the count nor the length changes the gas limit.
         */
        public Builder setSCT50AddPollCreators(String... symIds) {
            rlpTypes.clear();
            methodType = SCT50Method.SCT50_ADD_POLL_CREATORS;
            for(String symId : symIds) {
                append(symId);
            }

            return this;
        }

        /**
         * Same layout as adding poll creators, with only the method code changed to 2; passing no
         * ids encodes an empty argument list.
         */
        public Builder setSCT50RemovePollCreators(String... symIds) {
            rlpTypes.clear();
            methodType = SCT50Method.SCT50_REMOVE_POLL_CREATORS;
            for(String symId : symIds) {
                append(symId);
            }

            return this;
        }
    }

    public static class SCT51Builder extends Builder {
        /**
         * A stake of one exposed for callers of setSCT51VoteInPoll.
         */
        public static final BigInteger GENERAL_STAKE = BigInteger.ONE;
        /**
         * The two int values that setSCT51VoteInPoll distinguishes; only AGREE is treated
         * specially.
         */
        public static final int DISAGREE = 0;
        public static final int AGREE = 1;

        /**
         * With SOURCE retention the compiler discards this annotation, so it documents the allowed
         * decision values and nothing checks them at runtime.
         */
        @Retention(RetentionPolicy.SOURCE)
        @Target({ElementType.PARAMETER})
        public @interface VoteDecision {
            int value() default DISAGREE;
        }

        public SCT51Builder(@Nullable String contractAddress, @NotNull String from) {
            super(SCTType.SCT51, contractAddress, from);
        }

        /**
         * Thirteen arguments are appended in parameter order. The BigInteger options go through
         * append(BigInteger), and the strings follow the 20-hex-digit rule of append(String).
         */
        public Builder setSCT51CreatePoll(BigInteger pollNumber, BigInteger category, String agendaName,
                                          String agendaDescription, String owner, BigInteger start,
                                          BigInteger end, String sct50Address, BigInteger secretOption,
                                          BigInteger stakeOption, BigInteger totalVoters, BigInteger quorum,
                                          BigInteger passRate) {
            rlpTypes.clear();
            methodType = SCT51Method.SCT51_CREATE_POLL;
            append(pollNumber);
            append(category);
            append(agendaName);
            append(agendaDescription);
            append(owner);
            append(start);
            append(end);
            append(sct50Address);
            append(secretOption);
            append(stakeOption);
            append(totalVoters);
            append(quorum);
            append(passRate);

            return this;
        }

        /**
         * Encodes two arguments, the stake and then the decision.
         */
        public Builder setSCT51VoteInPoll(BigInteger stake, @VoteDecision int decision) {
            rlpTypes.clear();
            methodType = SCT51Method.SCT51_VOTE_IN_POLL;
            append(stake);
            // Only AGREE (1) becomes BigInteger.ONE; any other int, such as 2 or -1, falls to the
            // default branch and is encoded the same as DISAGREE.
            switch(decision) {
                case AGREE:
                    append(BigInteger.ONE);
                    break;
                case DISAGREE:
                default:
                    // RLP_ZERO is added as is through append(RlpType), the same zero encoding
                    // makeData uses for method code 0.
                    append(RLP_ZERO);
                    break;
            }

            return this;
        }

        public Builder setSCT51UnstakeTokens(BigInteger amount) {
            rlpTypes.clear();
            methodType = SCT51Method.SCT51_UNSTAKE_TOKENS;
            append(amount);

            return this;
        }

        /**
         * Emergency stop and finish each send an empty argument list and differ only in their
         * method code, 3 or 4.
         */
        public Builder setSCT51EmergencyStopPoll() {
            rlpTypes.clear();
            methodType = SCT51Method.SCT51_EMERGENCY_STOP_POLL;

            return this;
        }

        public Builder setSCT51FinishPoll() {
            rlpTypes.clear();
            methodType = SCT51Method.SCT51_FINISH_POLL;

            return this;
        }

        /**
         * Seven BigInteger arguments appended in parameter order, so result is first and
         * votingRate is last in the encoded list.
         */
        public Builder setSCT51WritePollResults(BigInteger result, BigInteger code, BigInteger agrees,
                                                BigInteger disagrees, BigInteger nullities,
                                                BigInteger totalVotes, BigInteger votingRate) {
            rlpTypes.clear();
            methodType = SCT51Method.SCT51_WRITE_POLL_RESULTS;
            append(result);
            append(code);
            append(agrees);
            append(disagrees);
            append(nullities);
            append(totalVotes);
            append(votingRate);

            return this;
        }
    }
}
