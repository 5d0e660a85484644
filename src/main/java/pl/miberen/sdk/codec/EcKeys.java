package pl.miberen.sdk.codec;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;

import javax.crypto.KeyAgreement;

import org.spongycastle.jce.ECNamedCurveTable;
import org.spongycastle.jce.ECPointUtil;
import org.spongycastle.jce.provider.BouncyCastleProvider;
import org.spongycastle.jce.spec.ECNamedCurveSpec;

public class EcKeys {

    /**
     * Generates a key pair on the secp256k1 curve with the SpongyCastle "ECIES" key pair generator.
     */
    public static KeyPair generateKeyPair() {
        try {
            ECGenParameterSpec eccgen = new ECGenParameterSpec("secp256k1");
            final Provider BC = new BouncyCastleProvider();
            KeyPairGenerator eccgenerator = KeyPairGenerator.getInstance("ECIES", BC);
            eccgenerator.initialize(eccgen);
            return eccgenerator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Decodes an encoded public key point into a PublicKey object for the secp256k1 curve
     * using the SpongyCastle provider.
     */
    public static PublicKey decodePublicKey(byte[] publicKeyByteArray) {
        try {
            org.spongycastle.jce.spec.ECParameterSpec ecSpec = ECNamedCurveTable.getParameterSpec("secp256k1");
            final Provider BC = new BouncyCastleProvider();
            KeyFactory keyFact = KeyFactory.getInstance("ECDH", BC);
            java.security.spec.ECParameterSpec params = new ECNamedCurveSpec("secp256k1", ecSpec.getCurve(), ecSpec.getG(), ecSpec.getN());
            ECPoint point = ECPointUtil.decodePoint(params.getCurve(), publicKeyByteArray);
            ECPublicKeySpec pukSpec = new ECPublicKeySpec(point, params);
            return keyFact.generatePublic(pukSpec);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Performs ECDH key agreement between the given private key and public key, returning the
     * raw shared secret bytes.
     */
    public static byte[] deriveSharedSecret(PrivateKey privateKey, PublicKey publicKey) {
        try {
            final Provider BC = new BouncyCastleProvider();
            KeyAgreement kagr = KeyAgreement.getInstance("ECDH", BC);
            kagr.init(privateKey);
            kagr.doPhase(publicKey, true);
            return kagr.generateSecret();
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }
}
