/*
 * Module service for video effects: it reports the module name from the module enum, only logs
 * incoming messages, and creates no module for any mainboard type.
 */
package us.zoom.feature.videoeffects;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import us.zoom.core.helper.ZMLog;
import us.zoom.core.interfaces.IModule;
import us.zoom.core.model.ZmMainboardType;
import us.zoom.module.ZmModules;
import us.zoom.module.api.videoeffects.IZmVideoEffectsService;
import us.zoom.proguard.ModuleMessage;

public class ZmVideoEffectsServiceImpl implements IZmVideoEffectsService {

    private final static String TAG = "ZmVideoEffectsServiceImpl";

    @NonNull
    @Override
    public String getModuleName() {
        return ZmModules.MODULE_VIDEOEFFECTS.name();
    }

    @Override
    public <T> void onMessageReceived(@NonNull ModuleMessage<T> msg) {
        ZMLog.d(TAG, "onMessageReceived() called with: msg = [" + msg + "]");
    }

    @Nullable
    @Override
    public IModule createModule(@NonNull ZmMainboardType moduleType) {
        // Returns null for every mainboard type.
        return null;
    }
}
