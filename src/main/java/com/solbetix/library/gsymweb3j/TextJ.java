/*
 * Generates a private key, wraps it in web3j credentials and passes the key pair to publicKeyHash,
 * discarding the result.
 */
package com.solbetix.library.gsymweb3j;

import com.solbetix.library.gsymweb3j.extensions.KeyExtensions;

import org.web3j.crypto.Credentials;

public class TextJ {
    public static void main(String args[]){
        byte[] pk = KeyExtensions.generatePrivateKey();
        Credentials credentials = KeyExtensions.credentials(pk);
        KeyExtensions.publicKeyHash(credentials.getEcKeyPair());

    }
}
