/*
 * Wraps native contact functions and gates each one behind isInitialized from ContactAppBase.
 * Before initialization, objects and strings come back null and flags come back false. The native
 * getters return raw handles, where 0 means absent and any other value is wrapped in a new helper
 * object on each call. initialize runs the base setup once and then attaches the contacts search
 * event listener.
 */
package com.belrozo.videobox.common.jni;

import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.ABContactsHelper;
import com.belrozo.videobox.ptapp.ContactsSearchMgr;
import com.belrozo.videobox.ptapp.IContactsSearchEventListenerUI;
import com.belrozo.videobox.ptapp.PTBuddyHelper;

import us.zoom.proguard.ContactAppBase;
import us.zoom.proguard.StringUtils2;

public class ZmContactApp extends ContactAppBase {

  private final static String TAG = "ZmContactApp";

  @Nullable
  private native String getMarketplaceURLImpl();

  @Nullable
  public ABContactsHelper getABContactsHelper() {
    if (!isInitialized()) return null;

    // A handle of 0 yields null; otherwise a new ABContactsHelper is built on each call, so two
    // calls never return the same object.
    long handle = getABContactsHelperHandle();
    return handle != 0 ? new ABContactsHelper(handle) : null;
  }

  @Nullable
  public PTBuddyHelper getBuddyHelper() {
    if (!isInitialized()) return null;

    long handle = getBuddyHelperHandle();
    return handle != 0 ? new PTBuddyHelper(handle) : null;
  }

  @Nullable
  public ContactsSearchMgr getContactsSearchMgr() {
    if (!isInitialized()) return null;

    long handle = getContactsSearchMgrImpl();
    return handle == 0 ? null : new ContactsSearchMgr(handle);
  }

  @Nullable
  public String getMarketplaceURL() {
    if (!isInitialized()) return null;

    return getMarketplaceURLImpl();
  }

  @Nullable
  public String getRegisteredPhoneNumber() {
    // The initialization check happens inside getABContactsHelper, so this returns null before
    // initialize.
    final ABContactsHelper abContactsHelper = getABContactsHelper();
    return abContactsHelper != null ? abContactsHelper.getVerifiedPhoneNumber() : null;
  }

  @Nullable
  public String getZoomInvitationEmailBody() {
    if (!isInitialized()) return null;

    return getZoomInvitationEmailBodyImpl();
  }

  @Nullable
  public String getZoomInvitationEmailSubject() {
    if (!isInitialized()) return null;

    return getZoomInvitationEmailSubjectImpl();
  }

  @Override
  protected String getTag() {
    return TAG;
  }

  @Override
  public void initialize() {
    // Repeat calls return at once, so the search listener is attached only on the first
    // initialization.
    if (isInitialized()) return;

    super.initialize();

    // Runs after super.initialize; getContactsSearchMgr returns null while isInitialized is false,
    // and in that case no listener is attached.
    ContactsSearchMgr contactsSearchMgr = getContactsSearchMgr();
    if (contactsSearchMgr != null) {
      contactsSearchMgr.setListener(IContactsSearchEventListenerUI.getInstance());
    }
  }

  public boolean isKeepCompanyContacts() {
    if (!isInitialized()) return false;

    return isKeepCompanyContactsImpl();
  }

  public boolean isPhoneNumberRegistered() {
    String registeredNumber = getRegisteredPhoneNumber();
    // A null number and an empty number both count as not registered.
    return !StringUtils2.isEmpty(registeredNumber);
  }

  public boolean isSyncUserGroupON() {
    if (!isInitialized()) return false;

    return isSyncUserGroupONImpl();
  }

  @Nullable
  private native String getZoomInvitationEmailBodyImpl();

  @Nullable
  private native String getZoomInvitationEmailSubjectImpl();

  private native boolean isKeepCompanyContactsImpl();

  private native boolean isSyncUserGroupONImpl();

  private native long getABContactsHelperHandle();

  private native long getBuddyHelperHandle();

  private native long getContactsSearchMgrImpl();
}
