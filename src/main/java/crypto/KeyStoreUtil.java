/*
 * Makes sure a key exists in the platform key store for a given generation spec, and returns that
 * key's alias. ensureKey first checks the spec against fixed expectations: a 256-bit size, exactly
 * one block mode, exactly one padding, and encrypt-plus-decrypt purposes. It then looks up the
 * alias in the store named by provider and generates a key only when the alias is absent.
 * defaultSpec is built once during class initialisation, and buildSpec sets the same size and
 * purposes that validateSpec demands.
 */
package crypto;

import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;

import javax.crypto.KeyGenerator;

import strings.StringDecoder;

@RequiresApi(api = Build.VERSION_CODES.M)
public final class KeyStoreUtil {
    /**
     * 密钥库提供者
     */
    private static String provider = StringDecoder.decode(new byte[]{}, "");
    /**
     * 密钥Key
     */
    static final String keyAlias = StringDecoder.decode(new byte[]{}, "");
    /**
     * key key别称
     */
    static String defaultAlias = StringDecoder.decode(new byte[]{}, "");
    /**
     * 密钥默认实现
     */
    @NonNull
    public static final KeyGenParameterSpec defaultSpec = buildSpec(StringDecoder.decode(new byte[]{}, ""));

    /**
     * 系统获取KeyGenParameterSpec实例
     *
     * @return KeyGenParameterSpec
     */
    @NonNull
    private static KeyGenParameterSpec buildSpec(@NonNull String str) {
        // keySize is a compile-time constant, so it already reads 256 when defaultSpec calls this
        // during class initialisation, even though the field is declared further down.
        return new KeyGenParameterSpec.Builder(str, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(StringDecoder.decode(new byte[]{}, ""))
                .setEncryptionPaddings(StringDecoder.decode(new byte[]{}, ""))
                .setKeySize(keySize)
                .build();
    }
    /*
    使用默认别称构建密钥参数
     */
    @NonNull
    private static KeyGenParameterSpec createDefaultSpec() {
        // Builds the same parameters as defaultSpec, but uses defaultAlias as the key-store alias
        // instead of the decoded literal.
        return buildSpec(defaultAlias);
    }

    /**
     * 生成系统的Key
     *
     * @param keyGenParameterSpec 密钥
     * @return ks 密钥
     * @throws GeneralSecurityException* @throws IOException抛出异常
     */
    @NonNull
    public static String ensureKey(@NonNull KeyGenParameterSpec keyGenParameterSpec) throws GeneralSecurityException, IOException {
        // Validation runs before any key-store access, so a mismatched spec throws
        // IllegalArgumentException without touching the store.
        validateSpec(keyGenParameterSpec);
        // A key is generated only when the alias is missing; an existing key under that alias is
        // kept even if it was created with other parameters.
        if (!aliasExists(keyGenParameterSpec.getKeystoreAlias())) {
            generateKey(keyGenParameterSpec);
        }
        // TinkCipher builds its master key URI from this returned alias.
        return keyGenParameterSpec.getKeystoreAlias();
    }

    // 验证异常
    private static final int keySize = 256;
    private static void validateSpec(KeyGenParameterSpec spec) {
        // Each check compares against an exact value; for example, a 128-bit spec fails here, and
        // the message includes 128.
        if (spec.getKeySize() != keySize) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, "") + spec.getKeySize() + StringDecoder.decode(new byte[]{}, ""));
        }

        // Arrays.equals needs the list to match exactly, so a spec that lists two block modes
        // fails even when one of them matches.
        if (!Arrays.equals(spec.getBlockModes(), new String[]{StringDecoder.decode(new byte[]{}, "")})) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, "") + Arrays.toString(spec.getBlockModes()));
        }

        // Purposes must equal encrypt-or-decrypt exactly; an encrypt-only spec, or one with extra
        // purposes, is rejected.
        if (spec.getPurposes() != (KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, "") + spec.getPurposes());
        }

        if (!Arrays.equals(spec.getEncryptionPaddings(), new String[]{StringDecoder.decode(new byte[]{}, "")})) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, "") + Arrays.toString(spec.getEncryptionPaddings()));
        }
    }

    /**
     * 生成密钥
     *
     * @param spec 密钥
     * @throws GeneralSecurityException 抛出异常
     */
    private static void generateKey(@NonNull KeyGenParameterSpec spec) throws GeneralSecurityException {
        // The generator uses the same provider as aliasExists, so the new key is stored where the
        // lookup looks.
        KeyGenerator keyGenerator = KeyGenerator.getInstance(StringDecoder.decode(new byte[]{}, ""), provider);
        keyGenerator.init(spec);
        keyGenerator.generateKey();
    }

    /**
     * 判断密钥
     *
     * @param alias 密钥
     * @throws GeneralSecurityException*            @throws IOException抛出异常
     */
    private static boolean aliasExists(@NonNull String alias) throws GeneralSecurityException, IOException {
        KeyStore ks = KeyStore.getInstance(provider);
        // load(null) initialises a provider-backed key store with no stream or password;
        // containsAlias needs the store to be loaded first.
        ks.load(null);
        return ks.containsAlias(alias);
    }
}
