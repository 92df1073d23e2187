/*
 * Maps the node's reply to sym_getTransactionByHash onto web3j's Response. Jackson fills the
 * result through setResult, whose annotation sends the result object to
 * GSymTransactionDeserializer. The deserializer copies each named key from the JSON tree into a
 * Transaction and keeps every value as the text the node sent. warrantNodes is collected into a
 * list of strings.
 */
package com.solbetix.library.gsymweb3j.web3j;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.web3j.protocol.core.Response;

/**
 * The reply to sym_getTransactionByHash; the result is null for an unknown hash.
 */
public class SymTransaction extends Response<SymTransaction.Transaction> {

    /**
     * When Jackson fills the result, it reads this annotation and hands the result object to
     * GSymTransactionDeserializer.
     */
    @Override
    @JsonDeserialize(using = GSymTransactionDeserializer.class)
    public void setResult(Transaction result) {
        super.setResult(result);
    }

    /**
     * The fields that RLPComposer writes, as the node returns them (hex strings), and the hash.
     */
    public static class Transaction {
        private String hash;
        private String from;
        private String nonce;
        private String gasPrice;
        private String gas;
        private String to;
        private String value;
        private String data;
        private String type;
        private List<String> warrantNodes;
        private String extra;
        private String v;
        private String r;
        private String s;

        public String getHash() { return hash; }
        public String getFrom() { return from; }
        public String getNonce() { return nonce; }
        public String getGasPrice() { return gasPrice; }
        public String getGas() { return gas; }
        public String getTo() { return to; }
        public String getValue() { return value; }
        public String getData() { return data; }
        public String getType() { return type; }
        public List<String> getWarrantNodes() { return warrantNodes; }
        public String getExtra() { return extra; }
        public String getV() { return v; }
        public String getR() { return r; }
        public String getS() { return s; }
    }

    /**
     * Reads the result as a tree and picks fields by name, so a reply with missing or extra keys
     * still deserializes: absent keys give null.
     */
    public static class GSymTransactionDeserializer extends JsonDeserializer<Transaction> {
        @Override
        public Transaction deserialize(JsonParser jsonParser, DeserializationContext context) throws IOException {
            JsonNode node = jsonParser.readValueAsTree();
            Transaction transaction = new Transaction();
            transaction.hash = text(node, "hash");
            transaction.from = text(node, "from");
            transaction.nonce = text(node, "nonce");
            transaction.gasPrice = text(node, "gasPrice");
            transaction.gas = text(node, "gas");
            transaction.to = text(node, "to");
            transaction.value = text(node, "value");
            transaction.data = text(node, "data");
            transaction.type = text(node, "type");
            // warrantNodes is never null. path() gives a missing node when the key is absent, and
            // iterating that node adds nothing, so an absent or empty array gives an empty list.
            transaction.warrantNodes = new ArrayList<>();
            node.path("warrantNodes").forEach(warrantNode -> transaction.warrantNodes.add(warrantNode.asText()));
            transaction.extra = text(node, "extra");
            transaction.v = text(node, "v");
            transaction.r = text(node, "r");
            transaction.s = text(node, "s");
            return transaction;
        }

        /**
         * Absent keys and JSON null both give null. Any other value is turned into text by asText,
         * so a numeric 5 comes back as "5" and "0x5" stays "0x5".
         */
        private static String text(JsonNode node, String name) {
            JsonNode value = node.get(name);
            return (value == null || value.isNull()) ? null : value.asText();
        }
    }
}
