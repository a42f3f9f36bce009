package helpers;

import android.content.Context;

import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smackx.iqregister.provider.RegistrationProvider;

/**
 * Helpers of the chat login.
 */
public class ChatHelperUtils {
    private static final String REGISTER_ELEMENT = "query";
    private static final String REGISTER_NAMESPACE = "jabber:iq:register";

    /**
     * Makes sure the connection can read account (in-band registration) replies, which Smack's
     * AccountManager needs, before the first connection is made. The context is not needed for it.
     */
    public static void registerAccountManager(Context context) {
        if (ProviderManager.getIQProvider(REGISTER_ELEMENT, REGISTER_NAMESPACE) == null) {
            ProviderManager.addIQProvider(REGISTER_ELEMENT, REGISTER_NAMESPACE, new RegistrationProvider());
        }
    }
}
