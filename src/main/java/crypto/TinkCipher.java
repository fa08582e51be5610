/*
 * Lazily builds one process-wide AEAD primitive and uses it to encrypt UTF-8 strings to Base64 and
 * decrypt them back. Construction registers Tink, ensures a master key in the platform key store
 * through KeyStoreUtil, then loads or creates a keyset kept in shared preferences and wrapped by
 * that master key. Decrypting needs the same associated data that was used to encrypt.
 */
package crypto;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.google.crypto.tink.Aead;
import com.google.crypto.tink.KeysetHandle;
import com.google.crypto.tink.aead.AeadFactory;
import com.google.crypto.tink.config.TinkConfig;
import com.google.crypto.tink.integration.android.AndroidKeysetManager;
import com.google.crypto.tink.subtle.Base64;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import strings.StringDecoder;

@RequiresApi(api = Build.VERSION_CODES.M)
public class TinkCipher {
    // 实例
    private static TinkCipher instance;
    private static final String keysetPrefix = StringDecoder.decode(new byte[]{}, "");
    private static final String keysetSuffix = StringDecoder.decode(new byte[]{}, "");

    private final Aead aead;
    private final String packageName;

    /**
     * 获取实例
     *
     * @param context 上下文
     * @return TinkCipher
     * @throws GeneralSecurityException* @throws IOException
     */
    public static synchronized TinkCipher getInstance(Context context) throws GeneralSecurityException, IOException {
        if (instance == null) {
            instance = new TinkCipher(context);
        }
        return instance;
    }

    /**
     *  构造方法
     *
     * @param context 上下文
     * @throws GeneralSecurityException 安全异常
     * @throws IOException 文件io读取失败等
     */
    private TinkCipher(Context context) throws GeneralSecurityException, IOException {
        // Registration must come before the keyset manager and AeadFactory run, because they look
        // up key types in the Tink registry.
        TinkConfig.register();
        packageName = context.getPackageName();

        // 生成密钥
        String masterKeyUri = KeyStoreUtil.ensureKey(KeyStoreUtil.defaultSpec);

        KeysetHandle keysetHandle;

        // 未使用的密钥方案
        EncryptionSchemes.KeyScheme keyScheme = EncryptionSchemes.KeyScheme.DEFAULT;

        // 构建密钥
        keysetHandle = new AndroidKeysetManager.Builder()
                // 密钥模版
                .withKeyTemplate(EncryptionSchemes.AeadScheme.AEAD.getKeyTemplate())
                // 密钥存在Shared中
                .withSharedPref(context, StringDecoder.decode(new byte[]{}, "") + context.getPackageName(), StringDecoder.decode(new byte[]{}, "") + context.getPackageName())
                // 主秘钥
                .withMasterKeyUri(StringDecoder.decode(new byte[]{}, "") + masterKeyUri)
                .build()
                .getKeysetHandle();

        // 加密实现
        aead = AeadFactory.getPrimitive(keysetHandle);
    }

    /**
     * 加密
     *
     * @param message 消息文本
     * @param associatedData 关联数据
     * @return 返回Base64
     */
    public String encrypt(String message, String associatedData) throws GeneralSecurityException {
        final byte[] messageBytes = message.getBytes(StandardCharsets.UTF_8);
        // 加密
        final byte[] cipherText = aead.encrypt(messageBytes,
                TextUtils.isEmpty(associatedData) ? null : associatedData.getBytes(StandardCharsets.UTF_8)
        );
        return Base64.encode(cipherText);
    }

    /**
     * 解密
     *
     * @param message 消息文本
     * @param associatedData 关联数据
     * @return 返回字符串文本
     */
    public String decrypt(String message, String associatedData) throws GeneralSecurityException {
        // A wrong key, altered ciphertext or different associated data makes aead.decrypt throw
        // GeneralSecurityException instead of returning null.
        final byte[] messageBytes = Base64.decode(message, Base64.DEFAULT);
        final ByteBuffer plainText = ByteBuffer.wrap(aead.decrypt(messageBytes,
                TextUtils.isEmpty(associatedData) ? null : associatedData.getBytes(StandardCharsets.UTF_8)
        ));
        return StandardCharsets.UTF_8.decode(plainText).toString();
    }
}
