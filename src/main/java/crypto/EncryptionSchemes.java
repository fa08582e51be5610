/*
 * Names the key and AEAD schemes; the single AEAD scheme always yields Tink's AES-256-GCM key
 * template.
 */
package crypto;

import com.google.crypto.tink.KeyTemplate;
import com.google.crypto.tink.aead.AesGcmKeyManager;

public final class EncryptionSchemes {

    public enum KeyScheme {
        DEFAULT
    }

    public enum AeadScheme {
        AEAD;

        public KeyTemplate getKeyTemplate() {
            return AesGcmKeyManager.aes256GcmTemplate();
        }
    }
}
