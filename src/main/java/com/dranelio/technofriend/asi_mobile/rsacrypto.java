/*
 * Encrypts strings with a fixed RSA public key and decrypts them with a fixed RSA private key,
 * both kept as Base64 key text in static fields. encode turns a string into Base64 ciphertext and
 * decode reverses it. Each method rebuilds its key from the field on every call, and returns an
 * empty string instead of throwing on any failure.
 */
package com.dranelio.technofriend.asi_mobile;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class rsacrypto {
    public static String publick="MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAjEBwipovyvKVB6dqYXJ7X0NZRKCLL9Qjxqa511ZsNfIz6095W4xz3JK4IpNlSDD3msHDAkFGY8EEoVQ9wg4nKjr8fAqtq8fmU7NR0fJpi6gl9V3amGFANkw/AiG2zpe3c+Nl9AKwZznhljyq7a1OBPxofyzZ689DW6xzbQqtJ9Re3axSbb4T6KKTVgFvWyk2hYcpnXHTXOWSZ7uDhjy4u9Ns5KInUAOOkOOCXZrvQzwKZg8xgEcvW2uVgRfQ6PwMRkSa9E4mLJoqv9UP6SwxKn3JJ9oeTB2PcmHffk+wDhVC9ZMqTeGUO0IzL2jJEOXxyzbrPXYPutErMJaEFi7PcQIDAQAB";
   public static String privatek="RSA_PRIVATE_KEY_PLACEHOLDER";

 public static String encode(String val1){

        String result="";
        try {
            // The public key text must be Base64 of an X.509 SubjectPublicKeyInfo structure, or
            // generatePublic throws and the result is empty.
            X509EncodedKeySpec pubKeySpec = new X509EncodedKeySpec(Base64.decode(publick, Base64.DEFAULT));
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey publicKey = keyFactory.generatePublic(pubKeySpec);

            Cipher pkCipher = Cipher.getInstance("RSA");
            pkCipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // Bytes come from the platform default charset, and RSA encrypts a single block, so
            // input too long for the key makes doFinal throw and yields an empty string.
            byte[] pkEncoded = pkCipher.doFinal(val1.getBytes());
             // Base64.DEFAULT wraps lines and adds a trailing newline, which decode accepts
             // because it decodes with the same flag.
             result= Base64.encodeToString(pkEncoded, Base64.DEFAULT);
        }catch (Exception e)
        {
        e.printStackTrace();
        result="";
        }
        return result;
    }


    public static String decode(String val1){
        String result="";
        try {
            // The private key text must be Base64 of a PKCS#8 structure.
            PKCS8EncodedKeySpec priKeySpec = new PKCS8EncodedKeySpec(Base64.decode(privatek, Base64.DEFAULT));
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PrivateKey priKey = keyFactory.generatePrivate(priKeySpec);

            Cipher pkCipher1 = Cipher.getInstance("RSA");
            pkCipher1.init(Cipher.DECRYPT_MODE, priKey);
            byte decryptedInByte[] = pkCipher1.doFinal(Base64.decode(val1.getBytes(), Base64.DEFAULT));
            result=new String(decryptedInByte);
        } catch (Exception e) {
            // Unlike encode, this prints nothing, so an empty result is the only sign of a bad
            // key, bad Base64 or ciphertext made with another key.
            result="";
        }

return result;
    }
}
