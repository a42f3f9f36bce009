/*
 * Serves chat requests by reading messenger objects from EmbeddedFileIntegrationMgrHolder and by
 * building one ChatModule lazily. createModule chooses WebChatModule or DefaultChatModule from
 * ZmMainboardManager's global state and caches the result in mChatModule. getIMModule and
 * getModule return that cached module, which is null until createModule has run. The message
 * lookups go from messenger to session to message, and return an empty string when any step is
 * missing. initChatMsg runs only when the conference context and the registered chat service allow
 * it. It then marks web sign-on, attaches UI callback singletons to whichever messenger components
 * exist, refreshes buddies and clears the token-expired flag.
 */
package com.belrozo.videobox.chat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.conference.jni.confinst.IDefaultConfContext;
import com.belrozo.videobox.ptapp.CrawlerLinkPreviewUI;
import com.belrozo.videobox.ptapp.EmbeddedFileIntegrationUICallback;
import com.belrozo.videobox.ptapp.IMCallbackUI;
import com.belrozo.videobox.ptapp.PrivateStickerUICallBack;
import com.belrozo.videobox.ptapp.ThreadDataProvider;
import com.belrozo.videobox.ptapp.ThreadDataUI;
import com.belrozo.videobox.ptapp.ZoomMessageTemplateUI;
import com.belrozo.videobox.ptapp.ZoomMessengerUI;
import com.belrozo.videobox.ptapp.ZoomPublicRoomSearchUI;
import com.belrozo.videobox.ptapp.mm.CrawlerLinkPreview;
import com.belrozo.videobox.ptapp.mm.EmbeddedFileIntegrationMgr;
import com.belrozo.videobox.ptapp.mm.MMPrivateStickerMgr;
import com.belrozo.videobox.ptapp.mm.ZMBuddySyncInstance;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;
import com.belrozo.videobox.ptapp.mm.ZoomMessageTemplate;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.ptapp.mm.ZoomPublicRoomSearchData;

import org.greenrobot.eventbus.EventBus;

import us.zoom.annotation.ZmRoute;
import us.zoom.core.helper.ZMLog;
import us.zoom.core.interfaces.IModule;
import us.zoom.core.model.ZmMainboardType;
import us.zoom.module.api.IMainService;
import us.zoom.module.api.chat.IChatService;
import us.zoom.proguard.ChatModule;
import us.zoom.proguard.DefaultChatModule;
import us.zoom.proguard.EmbeddedFileIntegrationMgrHolder;
import us.zoom.proguard.IMModule;
import us.zoom.proguard.LogStringBuilder;
import us.zoom.proguard.ConfContextProvider;
import us.zoom.proguard.MessageEvent;
import us.zoom.proguard.ModuleProvider;
import us.zoom.proguard.ServiceManager;
import us.zoom.proguard.WebChatModule;
import us.zoom.proguard.ZmMainboardManager;

@ZmRoute(group = "videobox", name = "IChatService", path = "/imcommon/IChatService")
public class ZmChatServiceImpl implements IChatService, ModuleProvider {

  private static final String TAG = "ZmChatServiceImpl";

  /**
   * Null until createModule first runs; after that the same instance is returned on every call,
   * whatever mainboard type is passed later.
   */
  @Nullable
  private ChatModule mChatModule;

  @NonNull
  private ChatModule createMainboard(@NonNull ZmMainboardType mainboardType) {
    // mainboardType is only logged here; the choice between the web and default module depends
    // only on ZmMainboardManager.isWebMainboard.
    ZMLog.d(TAG, LogStringBuilder.fromString("createMainboard mainboardType=").append(
        mainboardType.name()).toString());
    if (ZmMainboardManager.getInstance().isWebMainboard()) {
      return new WebChatModule();
    }
    return new DefaultChatModule();
  }

  @Override
  public void appendCardToCompose(String title, String body, String imagePath, String highImagePath,
      String desc) {
    // The five card fields are posted as a bare String array on the default EventBus in the order
    // title, body, imagePath, highImagePath, desc, so a subscriber gets them only by position and
    // this order must stay fixed.
    EventBus.getDefault().post(new String[] { title, body, imagePath, highImagePath, desc });
  }

  @Nullable
  @Override
  public IModule createModule(@NonNull ZmMainboardType mainboardType) {
    if (mChatModule != null) {
      return mChatModule;
    }
    mChatModule = createMainboard(mainboardType);
    return mChatModule;
  }

  @Override
  public String getChatMessage(String sessionId, String messageId) {
    ZoomMessenger zoomMessenger = EmbeddedFileIntegrationMgrHolder.getZoomMessenger();
    // Empty string rather than null is returned when the messenger, the session or the message
    // cannot be found.
    String body = "";
    if (zoomMessenger != null) {
      ZoomChatSession sessionById = zoomMessenger.getSessionById(sessionId);
      if (sessionById != null) {
        ZoomMessage messageById = sessionById.getMessageById(messageId);
        if (messageById != null) {
          body = (String) messageById.getBody();
        }
      }
    }
    return body;
  }

  @Override
  public String getChatMessageType(String sessionId, String messageId) {
    ZoomMessenger zoomMessenger = EmbeddedFileIntegrationMgrHolder.getZoomMessenger();
    // Empty string means the message was not found; a message with any font style object is
    // reported as richtext and one without as plaintext.
    String chatMessageType = "";
    if(zoomMessenger != null){
      ZoomChatSession sessionById = zoomMessenger.getSessionById(sessionId);
      if(sessionById != null) {
        ZoomMessage messageById = sessionById.getMessageById(messageId);
        if(messageById != null){
            if(messageById.getFontStyte() != null){
                chatMessageType = "richtext";
            }else{
                chatMessageType = "plaintext";
            }
        }
      }
    }
    return chatMessageType;
  }

  @Nullable
  @Override
  public IMModule getIMModule() {
    // Same cached object as getModule, typed as IMModule; null before createModule.
    return mChatModule;
  }

  @Nullable
  public ChatModule getModule() {
    return mChatModule;
  }

  @NonNull
  @Override
  public String getModuleName() {
    // The log tag doubles as the module name.
    return TAG;
  }

  @Override
  public void initChatMsg() {
    IDefaultConfContext confCtx = ConfContextProvider.getInstance().getDefaultConfContext();
    // Nothing is wired unless a default conference context exists and its
    // isPMCNewExperienceEnabled returns true.
    if (confCtx == null || !confCtx.isPMCNewExperienceEnabled()) {
      return;
    }
    // The check goes through ServiceManager's registered chat service, not this instance; this
    // class's isEnabled always returns true.
    IChatService chatService = ServiceManager.getInstance().getService(IChatService.class);
    if(chatService == null){
      return;
    }
    if (!chatService.isEnabled()) {
      return;
    }

    IMainService mainService = ServiceManager.getInstance().getService(IMainService.class);
    if (mainService == null) {
      return;
    }
    // Web sign-on is set only after all three guards pass, and before any callback is attached.
    mainService.setWebSignedOn(true);
    ZoomMessenger zoomMessenger = EmbeddedFileIntegrationMgrHolder.getZoomMessenger();
    if (zoomMessenger != null) {
      // Each messenger sub-object is optional, and a missing one skips only its own callback
      // registration.
      zoomMessenger.setMsgUI(ZoomMessengerUI.getInstance());
      ZoomPublicRoomSearchData zoomPublicRoomSearchData =
          zoomMessenger.getPublicRoomSearchData();
      if (zoomPublicRoomSearchData != null) {
        zoomPublicRoomSearchData.setCallback(ZoomPublicRoomSearchUI.getInstance());
      }
      ThreadDataProvider threadDataProvider = zoomMessenger.getThreadDataProvider();
      if (threadDataProvider != null) {
        threadDataProvider.setMsgUI(ThreadDataUI.getInstance());
      }
      ZoomBuddy zoomBuddy = zoomMessenger.getMyself();
      if (zoomBuddy != null) {
        // Records the signed-in user's JID with the main service.
        mainService.ZmPtUtils_setCurrentLoggedInUserJid(zoomBuddy.getJid());
      }
    }
    MMPrivateStickerMgr privateStickerMgr = EmbeddedFileIntegrationMgrHolder.getPrivateStickerMgr();
    if (privateStickerMgr != null) {
      privateStickerMgr.registerUICallBack(PrivateStickerUICallBack.getInstance());
    }
    // Buddy refresh runs even when no messenger was available.
    ZMBuddySyncInstance.getInsatance().refreshAllBuddy();

    CrawlerLinkPreview crawlerLinkPreview = EmbeddedFileIntegrationMgrHolder.getCrawlerLinkPreview();
    if (crawlerLinkPreview != null) {
      crawlerLinkPreview.RegisterUICallback(CrawlerLinkPreviewUI.getInstance());
    }
    IMCallbackUI.getInstance().registerCallback();

    ZoomMessageTemplate zoomMessageTemplate = EmbeddedFileIntegrationMgrHolder.getZoomMessageTemplate();
    if (zoomMessageTemplate != null) {
      zoomMessageTemplate.registerCommonAppUICallback(ZoomMessageTemplateUI.getInstance());
    }
    EmbeddedFileIntegrationMgr embeddedFileIntegrationMgr = EmbeddedFileIntegrationMgrHolder.getEmbeddedFileIntegrationMgr();
    if (embeddedFileIntegrationMgr != null) {
      embeddedFileIntegrationMgr.registerUICallback(EmbeddedFileIntegrationUICallback.getInstance());
    }
    // The token-expired flag is cleared last, after every callback has been registered.
    mainService.setTokenExpired(false);
  }

  @Override
  public int isFileAllowDownloadInMeetingChat(String fileName) {
    // Returns 7 when needPromotePotentialSecuritylssueDialog gives 0 for the file name, and 8 for
    // any other result.
    if (ConfContextProvider.getInstance().getConfInstance().needPromotePotentialSecuritylssueDialog(fileName) == 0) {
      return 7;
    }
    return 8;
  }

  @Override
  public boolean isEnabled() {
    return true;
  }

  public boolean isInited() {
    // The initialized flag lives in EmbeddedFileIntegrationMgrHolder and is shared with setInited.
    return EmbeddedFileIntegrationMgrHolder.isInited();
  }

  @Override
  public <T> void onMessageReceived(@NonNull MessageEvent<T> messageEvent) {

  }

  @Override
  public void setInited(boolean inited) {
    EmbeddedFileIntegrationMgrHolder.setInited(inited);
  }

  @Override
  public void setWebSignedOn(boolean isWebSignedOn) {
    EmbeddedFileIntegrationMgrHolder.setWebSignedOn(isWebSignedOn);
  }

  @Override
  public void showMainChat() {

  }
}
