/*
 * Shows a bottom sheet of shared screens and keeps it current while its view exists. `show`
 * creates the sheet only when `SheetDialogUtil` allows it under this class's tag, and `dismiss`
 * removes it by the same tag. `onViewCreated` refreshes the sheet and registers a handler for
 * share-source-change commands in the dialog session, and `onDestroyView` unregisters it. When the
 * handler gets such a command carrying `ShareSourceInfo`, it does not refresh directly. It pushes
 * a named event task that refreshes the sheet.
 */
package com.belrozo.videobox.confapp.meeting.actionsheet;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.conference.context.ZmUISessionType;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;

import java.lang.ref.Reference;
import java.util.HashSet;

import us.zoom.core.event.EventAction;
import us.zoom.core.event.IUIElement;
import us.zoom.core.helper.ZMLog;
import us.zoom.proguard.ConfUICommand;
import us.zoom.proguard.ConfUIRegistry;
import us.zoom.proguard.SheetDialogUtil;
import us.zoom.proguard.ShareSourceInfo;
import us.zoom.proguard.WeakConfUIHandler;

public class SharedScreensActionSheet extends ZmBaseSharedScreensActionSheet {
  /**
   * The tag is used by `show`, `shouldShow` and `dismiss`, so `dismiss` finds the instance that
   * `show` added.
   */
  private static final String TAG_NAME = SharedScreensActionSheet.class.getName();

  /**
   * This static set is shared by every instance, and `register` and `unregister` pass the same
   * set.
   */
  private static final HashSet<ZmConfUICmdType> mMonitorConfUICmdTypes = new HashSet<>();

  static {
    mMonitorConfUICmdTypes.add(ZmConfUICmdType.SHARE_SOURCE_CHANGE);
  }

  public static boolean dismiss(@Nullable FragmentManager manager) {
    return SheetDialogUtil.dismiss(manager, TAG_NAME);
  }

  public static void show(@NonNull FragmentManager fragmentManager) {
    // `showNow` commits at once, so the sheet is in the manager when `show` returns.
    if (SheetDialogUtil.shouldShow(fragmentManager, TAG_NAME, null)) {
      new SharedScreensActionSheet().showNow(fragmentManager, TAG_NAME);
    }
  }

  private void sinkActiveUserChanged() {
    getNonNullEventTaskManagerOrThrowException().push("sinkShareSourceChangedOnActionSheet",
        new EventAction("sinkShareSourceChangedOnActionSheet") {

          @Override
          public void run(@NonNull IUIElement uielement) {
            // The task runs only against a `SharedScreensActionSheet` element, and it refreshes
            // the enclosing instance.
            if (!(uielement instanceof SharedScreensActionSheet)) {
              return;
            }
            SharedScreensActionSheet.this.refresh();
          }
        }, false);
  }


  @Override
  public void onDestroyView() {
    // The handler is null if `onViewCreated` never ran, and then there is nothing to unregister.
    if (mWeakConfUIExternalHandler != null) {
      ConfUIRegistry
          .unregister(this, ZmUISessionType.Dialog, mWeakConfUIExternalHandler, mMonitorConfUICmdTypes);
    }
    super.onDestroyView();
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    refresh();
    // The handler outlives view recreation: a later view retargets the existing handler instead of
    // building a new one.
    if (mWeakConfUIExternalHandler == null) {
      mWeakConfUIExternalHandler = new MyWeakConfUIExternalHandler(this);
    } else {
      mWeakConfUIExternalHandler.setTarget(this);
    }
    ConfUIRegistry
        .register(this, ZmUISessionType.Dialog, mWeakConfUIExternalHandler, mMonitorConfUICmdTypes);
  }

  @Nullable
  private MyWeakConfUIExternalHandler mWeakConfUIExternalHandler;

  /**
   * Reaches its host only through the inherited `mRef`, and reports a command as unhandled when
   * the reference or its referent is null.
   */
  private static class MyWeakConfUIExternalHandler extends WeakConfUIHandler<SharedScreensActionSheet> {

    public MyWeakConfUIExternalHandler(@NonNull SharedScreensActionSheet host) {
      super(host);
    }

    @Override
    public <T> boolean handleUICommand(@NonNull ConfUICommand<T> cmd) {
      ZMLog.d(getClass().getName(), "handleUICommand cmd=%s", cmd.toString());
      final Reference<SharedScreensActionSheet> mRef = this.mRef;
      if (mRef == null) {
        return false;
      }
      SharedScreensActionSheet host = mRef.get();
      if (host == null) {
        return false;
      }
      ZmConfUICmdType type = cmd.getHeader().getCmdType();
      T data = cmd.getData();

      // `SHARE_SOURCE_CHANGE` returns true even when its data is not `ShareSourceInfo`, and every
      // other type returns false.
      if (type == ZmConfUICmdType.SHARE_SOURCE_CHANGE) {
        if (data instanceof ShareSourceInfo) {
          host.sinkActiveUserChanged();
        }
        return true;
      }
      return false;
    }
  }

}
