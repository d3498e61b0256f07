/*
 * Maps Android layout resource ids and view tags to the data binding classes for this module's
 * layouts, and maps numeric binding-variable ids to their names. getDataBinder turns an R.layout
 * id into a dense internal number from 1 to 82 through INTERNAL_LAYOUT_ID_LOOKUP. It then requires
 * the root view to carry a tag and sends numbers 1 to 50 to internalGetViewDataBinding0 and 51 to
 * 82 to internalGetViewDataBinding1. Those methods compare the tag with one exact string per
 * layout and construct the matching BindingImpl. getLayoutId goes the other way, from tag string
 * to R.layout id, through InnerLayoutIdLookup, and convertBrIdToString reads InnerBrLookup. All
 * four tables are static, filled only in static initializers and shared by every call; instances
 * hold no fields of their own.
 */
package com.my.app;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.my.app.databinding.ActivityMainBindingImpl;
import com.my.app.databinding.AuthQrcodeEmptyViewBindingImpl;
import com.my.app.databinding.ButtonItemMenuBindingImpl;
import com.my.app.databinding.CustomSearchBarBindingImpl;
import com.my.app.databinding.DetailsFragmentNewBindingImpl;
import com.my.app.databinding.DialogPaymentRequestPermissionBindingImpl;
import com.my.app.databinding.DialogScreensaverBindingImpl;
import com.my.app.databinding.EpisodeBindingImpl;
import com.my.app.databinding.ExoControlLiveStreamLayoutBindingImpl;
import com.my.app.databinding.ExoControlLivestreamHolderLayoutBindingImpl;
import com.my.app.databinding.FragmentAppLoginBindingImpl;
import com.my.app.databinding.FragmentAvatarBindingImpl;
import com.my.app.databinding.FragmentDeviceBindingImpl;
import com.my.app.databinding.FragmentDialogNotificationTvodBindingImpl;
import com.my.app.databinding.FragmentForgotPasswordBindingImpl;
import com.my.app.databinding.FragmentKidReportBindingImpl;
import com.my.app.databinding.FragmentLeagueBindingImpl;
import com.my.app.databinding.FragmentLimitContentBindingImpl;
import com.my.app.databinding.FragmentLiveAndVideoBindingImpl;
import com.my.app.databinding.FragmentLiveStreamBindingImpl;
import com.my.app.databinding.FragmentLobbyBindingImpl;
import com.my.app.databinding.FragmentMainLoginBindingImpl;
import com.my.app.databinding.FragmentMyPromotionBindingImpl;
import com.my.app.databinding.FragmentOnboardingBindingImpl;
import com.my.app.databinding.FragmentPhoneLoginBindingImpl;
import com.my.app.databinding.FragmentPlayerLiveNewBindingImpl;
import com.my.app.databinding.FragmentPlayerVodBindingImpl;
import com.my.app.databinding.FragmentProfileInputInfoBindingImpl;
import com.my.app.databinding.FragmentProfileManagerBindingImpl;
import com.my.app.databinding.FragmentPromotionBindingImpl;
import com.my.app.databinding.FragmentSportBindingImpl;
import com.my.app.databinding.FragmentTitleRestrictionBindingImpl;
import com.my.app.databinding.FragmentUnderConstructionBindingImpl;
import com.my.app.databinding.IncludeBackViewBindingImpl;
import com.my.app.databinding.ItemAvatarBindingImpl;
import com.my.app.databinding.ItemBenefitBindingImpl;
import com.my.app.databinding.ItemBenefitPackageBindingImpl;
import com.my.app.databinding.ItemBenefitSpecialPackageBindingImpl;
import com.my.app.databinding.ItemChildScheduleSportBindingImpl;
import com.my.app.databinding.ItemContentLimitBindingImpl;
import com.my.app.databinding.ItemDeviceBindingImpl;
import com.my.app.databinding.ItemDeviceNameBindingImpl;
import com.my.app.databinding.ItemDeviceNameFooterBindingImpl;
import com.my.app.databinding.ItemEmptyTextBindingImpl;
import com.my.app.databinding.ItemEpisodeVideoBindingImpl;
import com.my.app.databinding.ItemGenderBindingImpl;
import com.my.app.databinding.ItemInfoUserBindingImpl;
import com.my.app.databinding.ItemKidProfileReportBindingImpl;
import com.my.app.databinding.ItemLeagueBindingImpl;
import com.my.app.databinding.ItemListLoginBindingImpl;
import com.my.app.databinding.ItemLobbyBindingImpl;
import com.my.app.databinding.ItemOnboardingBindingImpl;
import com.my.app.databinding.ItemOptionBindingImpl;
import com.my.app.databinding.ItemProfileRestrictionBindingImpl;
import com.my.app.databinding.ItemRankingBindingImpl;
import com.my.app.databinding.ItemRankingHeaderBindingImpl;
import com.my.app.databinding.ItemScheduleSportBindingImpl;
import com.my.app.databinding.ItemSearchKeywordBindingImpl;
import com.my.app.databinding.ItemSlideBannerBindingImpl;
import com.my.app.databinding.ItemUserProfileTypeBindingImpl;
import com.my.app.databinding.ItemWatchedContentBindingImpl;
import com.my.app.databinding.ItemWatchedLoadMoreBindingImpl;
import com.my.app.databinding.ItemWatchedTimeBindingImpl;
import com.my.app.databinding.LayoutAwardContentBindingImpl;
import com.my.app.databinding.LayoutContentInfoMainViewBindingImpl;
import com.my.app.databinding.LayoutCustomTvodTriggerBindingImpl;
import com.my.app.databinding.LayoutInputTextBindingImpl;
import com.my.app.databinding.LayoutLiveInfoContentBindingImpl;
import com.my.app.databinding.LayoutMetaDataContentBindingImpl;
import com.my.app.databinding.LayoutPaymentResultBindingImpl;
import com.my.app.databinding.LayoutRecentWatchContentBindingImpl;
import com.my.app.databinding.LayoutResolutionBindingImpl;
import com.my.app.databinding.LayoutSlideItemBindingImpl;
import com.my.app.databinding.LayoutTitlePageBindingImpl;
import com.my.app.databinding.LayoutTopContentBindingImpl;
import com.my.app.databinding.LayoutTvodExpiredTimeInfoBindingImpl;
import com.my.app.databinding.LayoutWarningScreenBindingImpl;
import com.my.app.databinding.PaymentBenefitViewBindingImpl;
import com.my.app.databinding.PaymentResultFailBindingImpl;
import com.my.app.databinding.PaymentResultPendingBindingImpl;
import com.my.app.databinding.PaymentResultType1BindingImpl;
import com.my.app.databinding.WarningMsgTagViewBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each layout appears in four places that must agree: a LAYOUT_ constant, a put into
 * INTERNAL_LAYOUT_ID_LOOKUP, a switch case holding its exact tag string, and an entry in
 * InnerLayoutIdLookup. If one of these is renamed or dropped without the others, that layout gets
 * null from getDataBinder, an IllegalArgumentException, or 0 from getLayoutId. There are no
 * instance fields, so every instance behaves the same.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal numbers start at 1, not 0, because SparseIntArray.get returns 0 for an absent key and
   * getDataBinder reads 0 as "not one of these layouts". The numbers run without gaps in the
   * alphabetical order of the layout names. Dispatch depends only on their being dense from 1
   * upward.
   */
  private static final int LAYOUT_ACTIVITYMAIN = 1;

  private static final int LAYOUT_AUTHQRCODEEMPTYVIEW = 2;

  private static final int LAYOUT_BUTTONITEMMENU = 3;

  private static final int LAYOUT_CUSTOMSEARCHBAR = 4;

  private static final int LAYOUT_DETAILSFRAGMENTNEW = 5;

  private static final int LAYOUT_DIALOGPAYMENTREQUESTPERMISSION = 6;

  private static final int LAYOUT_DIALOGSCREENSAVER = 7;

  private static final int LAYOUT_EPISODE = 8;

  private static final int LAYOUT_EXOCONTROLLIVESTREAMLAYOUT = 9;

  private static final int LAYOUT_EXOCONTROLLIVESTREAMHOLDERLAYOUT = 10;

  /**
   * The fragment_ layouts take numbers 11 to 33 in one run, all inside the first block of 50.
   */
  private static final int LAYOUT_FRAGMENTAPPLOGIN = 11;

  private static final int LAYOUT_FRAGMENTAVATAR = 12;

  private static final int LAYOUT_FRAGMENTDEVICE = 13;

  private static final int LAYOUT_FRAGMENTDIALOGNOTIFICATIONTVOD = 14;

  private static final int LAYOUT_FRAGMENTFORGOTPASSWORD = 15;

  private static final int LAYOUT_FRAGMENTKIDREPORT = 16;

  private static final int LAYOUT_FRAGMENTLEAGUE = 17;

  /**
   * Any number from 1 to 50 is served by internalGetViewDataBinding0, so the case for this
   * constant must stay in that method.
   */
  private static final int LAYOUT_FRAGMENTLIMITCONTENT = 18;

  private static final int LAYOUT_FRAGMENTLIVEANDVIDEO = 19;

  private static final int LAYOUT_FRAGMENTLIVESTREAM = 20;

  private static final int LAYOUT_FRAGMENTLOBBY = 21;

  private static final int LAYOUT_FRAGMENTMAINLOGIN = 22;

  private static final int LAYOUT_FRAGMENTMYPROMOTION = 23;

  private static final int LAYOUT_FRAGMENTONBOARDING = 24;

  private static final int LAYOUT_FRAGMENTPHONELOGIN = 25;

  private static final int LAYOUT_FRAGMENTPLAYERLIVENEW = 26;

  private static final int LAYOUT_FRAGMENTPLAYERVOD = 27;

  private static final int LAYOUT_FRAGMENTPROFILEINPUTINFO = 28;

  private static final int LAYOUT_FRAGMENTPROFILEMANAGER = 29;

  private static final int LAYOUT_FRAGMENTPROMOTION = 30;

  private static final int LAYOUT_FRAGMENTSPORT = 31;

  private static final int LAYOUT_FRAGMENTTITLERESTRICTION = 32;

  private static final int LAYOUT_FRAGMENTUNDERCONSTRUCTION = 33;

  /**
   * include_back_view (34) sits between the fragment_ and item_ runs, because the numbering
   * follows the names alphabetically.
   */
  private static final int LAYOUT_INCLUDEBACKVIEW = 34;

  private static final int LAYOUT_ITEMAVATAR = 35;

  private static final int LAYOUT_ITEMBENEFIT = 36;

  private static final int LAYOUT_ITEMBENEFITPACKAGE = 37;

  private static final int LAYOUT_ITEMBENEFITSPECIALPACKAGE = 38;

  private static final int LAYOUT_ITEMCHILDSCHEDULESPORT = 39;

  private static final int LAYOUT_ITEMCONTENTLIMIT = 40;

  private static final int LAYOUT_ITEMDEVICE = 41;

  private static final int LAYOUT_ITEMDEVICENAME = 42;

  private static final int LAYOUT_ITEMDEVICENAMEFOOTER = 43;

  private static final int LAYOUT_ITEMEMPTYTEXT = 44;

  private static final int LAYOUT_ITEMEPISODEVIDEO = 45;

  private static final int LAYOUT_ITEMGENDER = 46;

  private static final int LAYOUT_ITEMINFOUSER = 47;

  private static final int LAYOUT_ITEMKIDPROFILEREPORT = 48;

  private static final int LAYOUT_ITEMLEAGUE = 49;

  /**
   * Number 50 is the last in the first block: (50 - 1) / 50 = 0 under integer division, so
   * item_list_login is handled by internalGetViewDataBinding0.
   */
  private static final int LAYOUT_ITEMLISTLOGIN = 50;

  /**
   * Number 51 opens the second block: (51 - 1) / 50 = 1, so item_lobby and every later layout goes
   * to internalGetViewDataBinding1. If a constant moves across this boundary, its case must move
   * between the two methods too.
   */
  private static final int LAYOUT_ITEMLOBBY = 51;

  private static final int LAYOUT_ITEMONBOARDING = 52;

  private static final int LAYOUT_ITEMOPTION = 53;

  private static final int LAYOUT_ITEMPROFILERESTRICTION = 54;

  private static final int LAYOUT_ITEMRANKING = 55;

  private static final int LAYOUT_ITEMRANKINGHEADER = 56;

  private static final int LAYOUT_ITEMSCHEDULESPORT = 57;

  private static final int LAYOUT_ITEMSEARCHKEYWORD = 58;

  private static final int LAYOUT_ITEMSLIDEBANNER = 59;

  private static final int LAYOUT_ITEMUSERPROFILETYPE = 60;

  private static final int LAYOUT_ITEMWATCHEDCONTENT = 61;

  private static final int LAYOUT_ITEMWATCHEDLOADMORE = 62;

  private static final int LAYOUT_ITEMWATCHEDTIME = 63;

  /**
   * The layout_ prefixed layouts run from 64 to 77, all in the second block.
   */
  private static final int LAYOUT_LAYOUTAWARDCONTENT = 64;

  private static final int LAYOUT_LAYOUTCONTENTINFOMAINVIEW = 65;

  private static final int LAYOUT_LAYOUTCUSTOMTVODTRIGGER = 66;

  private static final int LAYOUT_LAYOUTINPUTTEXT = 67;

  private static final int LAYOUT_LAYOUTLIVEINFOCONTENT = 68;

  private static final int LAYOUT_LAYOUTMETADATACONTENT = 69;

  private static final int LAYOUT_LAYOUTPAYMENTRESULT = 70;

  private static final int LAYOUT_LAYOUTRECENTWATCHCONTENT = 71;

  private static final int LAYOUT_LAYOUTRESOLUTION = 72;

  private static final int LAYOUT_LAYOUTSLIDEITEM = 73;

  private static final int LAYOUT_LAYOUTTITLEPAGE = 74;

  private static final int LAYOUT_LAYOUTTOPCONTENT = 75;

  private static final int LAYOUT_LAYOUTTVODEXPIREDTIMEINFO = 76;

  private static final int LAYOUT_LAYOUTWARNINGSCREEN = 77;

  private static final int LAYOUT_PAYMENTBENEFITVIEW = 78;

  private static final int LAYOUT_PAYMENTRESULTFAIL = 79;

  private static final int LAYOUT_PAYMENTRESULTPENDING = 80;

  private static final int LAYOUT_PAYMENTRESULTTYPE1 = 81;

  /**
   * Highest number is 82, and (82 - 1) / 50 = 1. A layout appended as 83 still lands in block 1.
   * Number 101 would give (101 - 1) / 50 = 2, which has no case in getDataBinder's switch, so that
   * layout would get null until a third method and case exist.
   */
  private static final int LAYOUT_WARNINGMSGTAGVIEW = 82;

  /**
   * Keyed by R.layout resource id, with the LAYOUT_ numbers above as values. The constructor
   * argument is only an initial capacity matching the 82 puts below; the array grows if more are
   * added.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(82);

  static {
    // Runs once when the outer class is initialized, before any getDataBinder call can read the
    // table. Each R.layout id is put once, so each internal number from 1 to 82 is reached from
    // exactly one resource id.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.auth_qrcode_empty_view, LAYOUT_AUTHQRCODEEMPTYVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.button_item_menu, LAYOUT_BUTTONITEMMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.custom_search_bar, LAYOUT_CUSTOMSEARCHBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.details_fragment_new, LAYOUT_DETAILSFRAGMENTNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_payment_request_permission, LAYOUT_DIALOGPAYMENTREQUESTPERMISSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_screensaver, LAYOUT_DIALOGSCREENSAVER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.episode, LAYOUT_EPISODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.exo_control_live_stream_layout, LAYOUT_EXOCONTROLLIVESTREAMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.exo_control_livestream_holder_layout, LAYOUT_EXOCONTROLLIVESTREAMHOLDERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_app_login, LAYOUT_FRAGMENTAPPLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_avatar, LAYOUT_FRAGMENTAVATAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_device, LAYOUT_FRAGMENTDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dialog_notification_tvod, LAYOUT_FRAGMENTDIALOGNOTIFICATIONTVOD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_forgot_password, LAYOUT_FRAGMENTFORGOTPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_kid_report, LAYOUT_FRAGMENTKIDREPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_league, LAYOUT_FRAGMENTLEAGUE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_limit_content, LAYOUT_FRAGMENTLIMITCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_live_and_video, LAYOUT_FRAGMENTLIVEANDVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_live_stream, LAYOUT_FRAGMENTLIVESTREAM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_lobby, LAYOUT_FRAGMENTLOBBY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main_login, LAYOUT_FRAGMENTMAINLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my_promotion, LAYOUT_FRAGMENTMYPROMOTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_onboarding, LAYOUT_FRAGMENTONBOARDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_phone_login, LAYOUT_FRAGMENTPHONELOGIN);
    // fragment_player_live_new and fragment_player_vod are separate layouts with separate numbers,
    // 26 and 27, and each has its own case below.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_player_live_new, LAYOUT_FRAGMENTPLAYERLIVENEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_player_vod, LAYOUT_FRAGMENTPLAYERVOD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_profile_input_info, LAYOUT_FRAGMENTPROFILEINPUTINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_profile_manager, LAYOUT_FRAGMENTPROFILEMANAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_promotion, LAYOUT_FRAGMENTPROMOTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sport, LAYOUT_FRAGMENTSPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_title_restriction, LAYOUT_FRAGMENTTITLERESTRICTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_under_construction, LAYOUT_FRAGMENTUNDERCONSTRUCTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_back_view, LAYOUT_INCLUDEBACKVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_avatar, LAYOUT_ITEMAVATAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_benefit, LAYOUT_ITEMBENEFIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_benefit_package, LAYOUT_ITEMBENEFITPACKAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_benefit_special_package, LAYOUT_ITEMBENEFITSPECIALPACKAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_child_schedule_sport, LAYOUT_ITEMCHILDSCHEDULESPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_content_limit, LAYOUT_ITEMCONTENTLIMIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_device, LAYOUT_ITEMDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_device_name, LAYOUT_ITEMDEVICENAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_device_name_footer, LAYOUT_ITEMDEVICENAMEFOOTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_empty_text, LAYOUT_ITEMEMPTYTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_episode_video, LAYOUT_ITEMEPISODEVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_gender, LAYOUT_ITEMGENDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_info_user, LAYOUT_ITEMINFOUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_kid_profile_report, LAYOUT_ITEMKIDPROFILEREPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_league, LAYOUT_ITEMLEAGUE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_list_login, LAYOUT_ITEMLISTLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_lobby, LAYOUT_ITEMLOBBY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_onboarding, LAYOUT_ITEMONBOARDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_option, LAYOUT_ITEMOPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_profile_restriction, LAYOUT_ITEMPROFILERESTRICTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_ranking, LAYOUT_ITEMRANKING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_ranking_header, LAYOUT_ITEMRANKINGHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_schedule_sport, LAYOUT_ITEMSCHEDULESPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_search_keyword, LAYOUT_ITEMSEARCHKEYWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_slide_banner, LAYOUT_ITEMSLIDEBANNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_user_profile_type, LAYOUT_ITEMUSERPROFILETYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_watched_content, LAYOUT_ITEMWATCHEDCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_watched_load_more, LAYOUT_ITEMWATCHEDLOADMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_watched_time, LAYOUT_ITEMWATCHEDTIME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_award_content, LAYOUT_LAYOUTAWARDCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_content_info_main_view, LAYOUT_LAYOUTCONTENTINFOMAINVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_custom_tvod_trigger, LAYOUT_LAYOUTCUSTOMTVODTRIGGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_input_text, LAYOUT_LAYOUTINPUTTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_live_info_content, LAYOUT_LAYOUTLIVEINFOCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_meta_data_content, LAYOUT_LAYOUTMETADATACONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_payment_result, LAYOUT_LAYOUTPAYMENTRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_recent_watch_content, LAYOUT_LAYOUTRECENTWATCHCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_resolution, LAYOUT_LAYOUTRESOLUTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_slide_item, LAYOUT_LAYOUTSLIDEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_title_page, LAYOUT_LAYOUTTITLEPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_top_content, LAYOUT_LAYOUTTOPCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_tvod_expired_time_info, LAYOUT_LAYOUTTVODEXPIREDTIMEINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_warning_screen, LAYOUT_LAYOUTWARNINGSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.payment_benefit_view, LAYOUT_PAYMENTBENEFITVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.payment_result_fail, LAYOUT_PAYMENTRESULTFAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.payment_result_pending, LAYOUT_PAYMENTRESULTPENDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.payment_result_type1, LAYOUT_PAYMENTRESULTTYPE1);
    // Last put. A layout left out of this block gets null from getDataBinder even if its switch
    // case exists, because the lookup yields 0 and its tag is never checked.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.warning_msg_tag_view, LAYOUT_WARNINGMSGTAGVIEW);
  }

  /**
   * Handles internal numbers 1 to 50. Each case either returns a new binding built on the given
   * component and view, or throws IllegalArgumentException naming the layout and the tag it
   * received. The final return is reached only when internalId matches no case here. A new object
   * is built on every call; nothing is cached.
   */
  private final ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component,
      View view, int internalId, Object tag) {
    // The case labels are the LAYOUT_ constants, so internalId must already have gone through
    // INTERNAL_LAYOUT_ID_LOOKUP. A raw R.layout id passed here would match the wrong case or none.
    switch(internalId) {
      // Internal number 1. The path for every case below is the same: check the tag, then
      // construct or throw.
      case  LAYOUT_ACTIVITYMAIN: {
        // The tag must equal this exact string. equals is called on the literal, so a non-String
        // tag just fails the comparison instead of throwing ClassCastException, and a null tag
        // fails instead of throwing NullPointerException.
        if ("layout/activity_main_0".equals(tag)) {
          // The constructor gets the same component and root view that getDataBinder received,
          // unchanged.
          return new ActivityMainBindingImpl(component, view);
        }
        // Reached when the layout id says activity_main but the root view's tag is any other
        // value, such as another layout's tag string. The message includes the received tag so it
        // can be traced.
        throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
      }
      case  LAYOUT_AUTHQRCODEEMPTYVIEW: {
        if ("layout/auth_qrcode_empty_view_0".equals(tag)) {
          return new AuthQrcodeEmptyViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for auth_qrcode_empty_view is invalid. Received: " + tag);
      }
      case  LAYOUT_BUTTONITEMMENU: {
        if ("layout/button_item_menu_0".equals(tag)) {
          return new ButtonItemMenuBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for button_item_menu is invalid. Received: " + tag);
      }
      case  LAYOUT_CUSTOMSEARCHBAR: {
        if ("layout/custom_search_bar_0".equals(tag)) {
          return new CustomSearchBarBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for custom_search_bar is invalid. Received: " + tag);
      }
      case  LAYOUT_DETAILSFRAGMENTNEW: {
        if ("layout/details_fragment_new_0".equals(tag)) {
          return new DetailsFragmentNewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for details_fragment_new is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGPAYMENTREQUESTPERMISSION: {
        if ("layout/dialog_payment_request_permission_0".equals(tag)) {
          return new DialogPaymentRequestPermissionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_payment_request_permission is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGSCREENSAVER: {
        if ("layout/dialog_screensaver_0".equals(tag)) {
          return new DialogScreensaverBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_screensaver is invalid. Received: " + tag);
      }
      // Even the shortest layout name follows the same tag form: the name inside "layout/" and
      // "_0", matched exactly.
      case  LAYOUT_EPISODE: {
        if ("layout/episode_0".equals(tag)) {
          return new EpisodeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for episode is invalid. Received: " + tag);
      }
      // exo_control_live_stream_layout (9) and exo_control_livestream_holder_layout (10) differ by
      // one underscore and a word, but they are separate layouts. A view tagged for one and passed
      // under the other's layout id throws here.
      case  LAYOUT_EXOCONTROLLIVESTREAMLAYOUT: {
        if ("layout/exo_control_live_stream_layout_0".equals(tag)) {
          return new ExoControlLiveStreamLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for exo_control_live_stream_layout is invalid. Received: " + tag);
      }
      // This tag has no underscore in "livestream", unlike the case above; the two strings must
      // not be swapped.
      case  LAYOUT_EXOCONTROLLIVESTREAMHOLDERLAYOUT: {
        if ("layout/exo_control_livestream_holder_layout_0".equals(tag)) {
          return new ExoControlLivestreamHolderLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for exo_control_livestream_holder_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTAPPLOGIN: {
        if ("layout/fragment_app_login_0".equals(tag)) {
          return new FragmentAppLoginBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_app_login is invalid. Received: " + tag);
      }
      // fragment_avatar (12) and item_avatar (35) are different layouts with different binding
      // classes. Only the tag decides which case accepts a view.
      case  LAYOUT_FRAGMENTAVATAR: {
        if ("layout/fragment_avatar_0".equals(tag)) {
          return new FragmentAvatarBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_avatar is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDEVICE: {
        if ("layout/fragment_device_0".equals(tag)) {
          return new FragmentDeviceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_device is invalid. Received: " + tag);
      }
      // The tag is the full layout name, so long names such as this one must be copied character
      // for character into both this case and InnerLayoutIdLookup.
      case  LAYOUT_FRAGMENTDIALOGNOTIFICATIONTVOD: {
        if ("layout/fragment_dialog_notification_tvod_0".equals(tag)) {
          return new FragmentDialogNotificationTvodBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_dialog_notification_tvod is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTFORGOTPASSWORD: {
        if ("layout/fragment_forgot_password_0".equals(tag)) {
          return new FragmentForgotPasswordBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_forgot_password is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTKIDREPORT: {
        if ("layout/fragment_kid_report_0".equals(tag)) {
          return new FragmentKidReportBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_kid_report is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLEAGUE: {
        if ("layout/fragment_league_0".equals(tag)) {
          return new FragmentLeagueBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_league is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLIMITCONTENT: {
        if ("layout/fragment_limit_content_0".equals(tag)) {
          return new FragmentLimitContentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_limit_content is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLIVEANDVIDEO: {
        if ("layout/fragment_live_and_video_0".equals(tag)) {
          return new FragmentLiveAndVideoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_live_and_video is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLIVESTREAM: {
        if ("layout/fragment_live_stream_0".equals(tag)) {
          return new FragmentLiveStreamBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_live_stream is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLOBBY: {
        if ("layout/fragment_lobby_0".equals(tag)) {
          return new FragmentLobbyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_lobby is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMAINLOGIN: {
        if ("layout/fragment_main_login_0".equals(tag)) {
          return new FragmentMainLoginBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_main_login is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMYPROMOTION: {
        if ("layout/fragment_my_promotion_0".equals(tag)) {
          return new FragmentMyPromotionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_my_promotion is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTONBOARDING: {
        if ("layout/fragment_onboarding_0".equals(tag)) {
          return new FragmentOnboardingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_onboarding is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPHONELOGIN: {
        if ("layout/fragment_phone_login_0".equals(tag)) {
          return new FragmentPhoneLoginBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_phone_login is invalid. Received: " + tag);
      }
      // Number 26; (26 - 1) / 50 = 0, so this case belongs in this method.
      case  LAYOUT_FRAGMENTPLAYERLIVENEW: {
        if ("layout/fragment_player_live_new_0".equals(tag)) {
          return new FragmentPlayerLiveNewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_player_live_new is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPLAYERVOD: {
        if ("layout/fragment_player_vod_0".equals(tag)) {
          return new FragmentPlayerVodBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_player_vod is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPROFILEINPUTINFO: {
        if ("layout/fragment_profile_input_info_0".equals(tag)) {
          return new FragmentProfileInputInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_profile_input_info is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPROFILEMANAGER: {
        if ("layout/fragment_profile_manager_0".equals(tag)) {
          return new FragmentProfileManagerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_profile_manager is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPROMOTION: {
        if ("layout/fragment_promotion_0".equals(tag)) {
          return new FragmentPromotionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_promotion is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSPORT: {
        if ("layout/fragment_sport_0".equals(tag)) {
          return new FragmentSportBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sport is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTTITLERESTRICTION: {
        if ("layout/fragment_title_restriction_0".equals(tag)) {
          return new FragmentTitleRestrictionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_title_restriction is invalid. Received: " + tag);
      }
      // Like every case, this one allocates a new binding each time it matches, so two calls with
      // the same view give two distinct objects.
      case  LAYOUT_FRAGMENTUNDERCONSTRUCTION: {
        if ("layout/fragment_under_construction_0".equals(tag)) {
          return new FragmentUnderConstructionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_under_construction is invalid. Received: " + tag);
      }
      case  LAYOUT_INCLUDEBACKVIEW: {
        if ("layout/include_back_view_0".equals(tag)) {
          return new IncludeBackViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for include_back_view is invalid. Received: " + tag);
      }
      // item_avatar is number 35; the item_ run continues from here up to 63 and crosses into the
      // second method at 51.
      case  LAYOUT_ITEMAVATAR: {
        if ("layout/item_avatar_0".equals(tag)) {
          return new ItemAvatarBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_avatar is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMBENEFIT: {
        if ("layout/item_benefit_0".equals(tag)) {
          return new ItemBenefitBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_benefit is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMBENEFITPACKAGE: {
        if ("layout/item_benefit_package_0".equals(tag)) {
          return new ItemBenefitPackageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_benefit_package is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMBENEFITSPECIALPACKAGE: {
        if ("layout/item_benefit_special_package_0".equals(tag)) {
          return new ItemBenefitSpecialPackageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_benefit_special_package is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCHILDSCHEDULESPORT: {
        if ("layout/item_child_schedule_sport_0".equals(tag)) {
          return new ItemChildScheduleSportBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_child_schedule_sport is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCONTENTLIMIT: {
        if ("layout/item_content_limit_0".equals(tag)) {
          return new ItemContentLimitBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_content_limit is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMDEVICE: {
        if ("layout/item_device_0".equals(tag)) {
          return new ItemDeviceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_device is invalid. Received: " + tag);
      }
      // item_device (41), item_device_name (42) and item_device_name_footer (43) share a prefix.
      // Each case accepts only its own full tag, so a footer view passed under the
      // item_device_name id throws.
      case  LAYOUT_ITEMDEVICENAME: {
        if ("layout/item_device_name_0".equals(tag)) {
          return new ItemDeviceNameBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_device_name is invalid. Received: " + tag);
      }
      // The tag here ends in "footer_0"; it differs from the one above only by that word.
      case  LAYOUT_ITEMDEVICENAMEFOOTER: {
        if ("layout/item_device_name_footer_0".equals(tag)) {
          return new ItemDeviceNameFooterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_device_name_footer is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMEMPTYTEXT: {
        if ("layout/item_empty_text_0".equals(tag)) {
          return new ItemEmptyTextBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_empty_text is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMEPISODEVIDEO: {
        if ("layout/item_episode_video_0".equals(tag)) {
          return new ItemEpisodeVideoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_episode_video is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMGENDER: {
        if ("layout/item_gender_0".equals(tag)) {
          return new ItemGenderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_gender is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMINFOUSER: {
        if ("layout/item_info_user_0".equals(tag)) {
          return new ItemInfoUserBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_info_user is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMKIDPROFILEREPORT: {
        if ("layout/item_kid_profile_report_0".equals(tag)) {
          return new ItemKidProfileReportBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_kid_profile_report is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMLEAGUE: {
        if ("layout/item_league_0".equals(tag)) {
          return new ItemLeagueBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_league is invalid. Received: " + tag);
      }
      // Number 50, the last case in this method. The next layout, item_lobby at 51, is handled by
      // internalGetViewDataBinding1.
      case  LAYOUT_ITEMLISTLOGIN: {
        if ("layout/item_list_login_0".equals(tag)) {
          return new ItemListLoginBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_list_login is invalid. Received: " + tag);
      }
    }
    // getDataBinder never reaches this for numbers 1 to 50, because each has a case above. It
    // remains as the result for any internalId this block does not list.
    return null;
  }

  /**
   * Same contract as internalGetViewDataBinding0, for internal numbers 51 to 82: build the binding
   * if the tag matches, throw if it does not, and return null only for numbers with no case here.
   */
  private final ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component,
      View view, int internalId, Object tag) {
    // getDataBinder sends only numbers with (n - 1) / 50 equal to 1 here, so every label in this
    // switch must lie from 51 to 100.
    switch(internalId) {
      // Number 51, the first case in this block.
      case  LAYOUT_ITEMLOBBY: {
        if ("layout/item_lobby_0".equals(tag)) {
          return new ItemLobbyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_lobby is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMONBOARDING: {
        if ("layout/item_onboarding_0".equals(tag)) {
          return new ItemOnboardingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_onboarding is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMOPTION: {
        if ("layout/item_option_0".equals(tag)) {
          return new ItemOptionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_option is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPROFILERESTRICTION: {
        if ("layout/item_profile_restriction_0".equals(tag)) {
          return new ItemProfileRestrictionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_profile_restriction is invalid. Received: " + tag);
      }
      // item_ranking (55) and item_ranking_header (56) are distinct layouts. A header view sent
      // under the item_ranking id fails this comparison and throws.
      case  LAYOUT_ITEMRANKING: {
        if ("layout/item_ranking_0".equals(tag)) {
          return new ItemRankingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_ranking is invalid. Received: " + tag);
      }
      // The header tag adds "_header" before the "_0" suffix.
      case  LAYOUT_ITEMRANKINGHEADER: {
        if ("layout/item_ranking_header_0".equals(tag)) {
          return new ItemRankingHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_ranking_header is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSCHEDULESPORT: {
        if ("layout/item_schedule_sport_0".equals(tag)) {
          return new ItemScheduleSportBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_schedule_sport is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSEARCHKEYWORD: {
        if ("layout/item_search_keyword_0".equals(tag)) {
          return new ItemSearchKeywordBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_search_keyword is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSLIDEBANNER: {
        if ("layout/item_slide_banner_0".equals(tag)) {
          return new ItemSlideBannerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_slide_banner is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMUSERPROFILETYPE: {
        if ("layout/item_user_profile_type_0".equals(tag)) {
          return new ItemUserProfileTypeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_user_profile_type is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMWATCHEDCONTENT: {
        if ("layout/item_watched_content_0".equals(tag)) {
          return new ItemWatchedContentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_watched_content is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMWATCHEDLOADMORE: {
        if ("layout/item_watched_load_more_0".equals(tag)) {
          return new ItemWatchedLoadMoreBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_watched_load_more is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMWATCHEDTIME: {
        if ("layout/item_watched_time_0".equals(tag)) {
          return new ItemWatchedTimeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_watched_time is invalid. Received: " + tag);
      }
      // layout_award_content opens the layout_ run, numbers 64 to 77.
      case  LAYOUT_LAYOUTAWARDCONTENT: {
        if ("layout/layout_award_content_0".equals(tag)) {
          return new LayoutAwardContentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_award_content is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTCONTENTINFOMAINVIEW: {
        if ("layout/layout_content_info_main_view_0".equals(tag)) {
          return new LayoutContentInfoMainViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_content_info_main_view is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTCUSTOMTVODTRIGGER: {
        if ("layout/layout_custom_tvod_trigger_0".equals(tag)) {
          return new LayoutCustomTvodTriggerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_custom_tvod_trigger is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTINPUTTEXT: {
        if ("layout/layout_input_text_0".equals(tag)) {
          return new LayoutInputTextBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_input_text is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTLIVEINFOCONTENT: {
        if ("layout/layout_live_info_content_0".equals(tag)) {
          return new LayoutLiveInfoContentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_live_info_content is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTMETADATACONTENT: {
        if ("layout/layout_meta_data_content_0".equals(tag)) {
          return new LayoutMetaDataContentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_meta_data_content is invalid. Received: " + tag);
      }
      // layout_payment_result (70) is distinct from payment_result_fail, payment_result_pending
      // and payment_result_type1 (79 to 81). Each has its own tag and binding class.
      case  LAYOUT_LAYOUTPAYMENTRESULT: {
        if ("layout/layout_payment_result_0".equals(tag)) {
          return new LayoutPaymentResultBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_payment_result is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTRECENTWATCHCONTENT: {
        if ("layout/layout_recent_watch_content_0".equals(tag)) {
          return new LayoutRecentWatchContentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_recent_watch_content is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTRESOLUTION: {
        if ("layout/layout_resolution_0".equals(tag)) {
          return new LayoutResolutionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_resolution is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTSLIDEITEM: {
        if ("layout/layout_slide_item_0".equals(tag)) {
          return new LayoutSlideItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_slide_item is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTTITLEPAGE: {
        if ("layout/layout_title_page_0".equals(tag)) {
          return new LayoutTitlePageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_title_page is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTTOPCONTENT: {
        if ("layout/layout_top_content_0".equals(tag)) {
          return new LayoutTopContentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_top_content is invalid. Received: " + tag);
      }
      // The tag spells tvod in lower case to match the layout name, while the class name is
      // LayoutTvodExpiredTimeInfoBindingImpl.
      case  LAYOUT_LAYOUTTVODEXPIREDTIMEINFO: {
        if ("layout/layout_tvod_expired_time_info_0".equals(tag)) {
          return new LayoutTvodExpiredTimeInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_tvod_expired_time_info is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTWARNINGSCREEN: {
        if ("layout/layout_warning_screen_0".equals(tag)) {
          return new LayoutWarningScreenBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_warning_screen is invalid. Received: " + tag);
      }
      case  LAYOUT_PAYMENTBENEFITVIEW: {
        if ("layout/payment_benefit_view_0".equals(tag)) {
          return new PaymentBenefitViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for payment_benefit_view is invalid. Received: " + tag);
      }
      // payment_result_fail, payment_result_pending and payment_result_type1 share a prefix but
      // are matched only by their complete tags.
      case  LAYOUT_PAYMENTRESULTFAIL: {
        if ("layout/payment_result_fail_0".equals(tag)) {
          return new PaymentResultFailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for payment_result_fail is invalid. Received: " + tag);
      }
      case  LAYOUT_PAYMENTRESULTPENDING: {
        if ("layout/payment_result_pending_0".equals(tag)) {
          return new PaymentResultPendingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for payment_result_pending is invalid. Received: " + tag);
      }
      // type1 is part of the layout name, so the tag ends in "type1_0" and the class is
      // PaymentResultType1BindingImpl.
      case  LAYOUT_PAYMENTRESULTTYPE1: {
        if ("layout/payment_result_type1_0".equals(tag)) {
          return new PaymentResultType1BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for payment_result_type1 is invalid. Received: " + tag);
      }
      // Number 82, the highest in use. (82 - 1) / 50 = 1 keeps it in this method.
      case  LAYOUT_WARNINGMSGTAGVIEW: {
        if ("layout/warning_msg_tag_view_0".equals(tag)) {
          return new WarningMsgTagViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for warning_msg_tag_view is invalid. Received: " + tag);
      }
    }
    // Reached only for internal numbers this block does not list. With the current numbering,
    // getDataBinder never sends such a number here.
    return null;
  }

  /**
   * Returns the binding for one root view. The layout lookup comes first, so a layout id unknown
   * to this mapper gives null without the tag being read, even if the view has no tag. Example:
   * R.layout.item_lobby maps to 51, the view's tag must be "layout/item_lobby_0", and (51 - 1) /
   * 50 = 1 routes the call to internalGetViewDataBinding1, which returns a new
   * ItemLobbyBindingImpl.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a key it does not hold, so an unknown resource id becomes 0
    // here.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only positive values are internal numbers. 0 means the layout is not in this table, and
    // control falls to the final return null.
    if(localizedLayoutId > 0) {
      // The tag is read from the root view and passed unchanged to the block methods, which
      // compare it with the expected string.
      final Object tag = view.getTag();
      // For a known layout, a missing tag leaves nothing to check against the expected string. It
      // is reported as an error instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Bindings are split across methods in blocks of 50 layouts.
      switch ((localizedLayoutId - 1) / 50) {
        // Block 0 covers 1 to 50: (1 - 1) / 50 = 0 and (50 - 1) / 50 = 0.
        case 0: {
          return internalGetViewDataBinding0(component, view, localizedLayoutId, tag);
        }
        // Block 1 covers 51 to 82: (51 - 1) / 50 = 1 and (82 - 1) / 50 = 1. With at most 82
        // numbers, no positive value leaves this switch without a case.
        case 1: {
          return internalGetViewDataBinding1(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached for layout ids unknown to this mapper. It would also be reached by a positive number
    // whose block has no case in the switch above.
    return null;
  }

  /**
   * Multi-view variant. It returns null for a null or empty array and null for an unknown layout
   * id. For a known layout it reads only the first view's tag and throws if that tag is null. With
   * a non-null tag it also returns null, because no binding is constructed on this path.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checked before the lookup, so views[0] below is never read from an empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same translation as the single-view method: 0 for any resource id not in the table.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is examined; later elements of the array are not read.
      final Object tag = views[0].getTag();
      // Same rule as the single-view path: a known layout whose first view has no tag is an error.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path that does not throw ends here with null.
    return null;
  }

  /**
   * The reverse of the tag check: turns a tag string such as "layout/item_lobby_0" into
   * R.layout.item_lobby. It returns 0 both for a null tag and for any string not in
   * InnerLayoutIdLookup, so 0 means "unknown".
   */
  @Override
  public int getLayoutId(String tag) {
    // Because the null check comes first, a null tag never touches InnerLayoutIdLookup; that
    // class's static block runs on the first call with a non-null tag.
    if (tag == null) {
      return 0;
    }
    // HashMap.get yields null for an absent key. The result stays boxed so that null can be tested
    // before unboxing.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing happens only on the non-null branch, which avoids a NullPointerException for
    // unknown tags.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the binding-variable name stored for a numeric id; for example, 0 gives "_all" and 28
   * gives "model". SparseArray.get returns null for ids outside 0 to 46, and that null goes
   * straight to the caller.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // The first call triggers InnerBrLookup's static initializer, which fills all 47 entries
    // before get runs.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a new one-element list on each call, holding a new instance of the data binding
   * library's base adapters mapper. Lookups that also consult dependencies can then reach bindings
   * this class does not define.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single dependency added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The fully qualified name is needed because that class has the same simple name as this one.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Keeping the table in a nested class means the puts run, under Java class-initialization rules,
   * only when sKeys is first read. That first read happens in convertBrIdToString, not when the
   * outer class loads.
   */
  private static class InnerBrLookup {
    /**
     * Keys run from 0 to 46 without gaps, matching the initial capacity of 47. Names are stored
     * exactly as spelled below, capitalization included.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(47);

    static {
      // Apart from id 0, the ids follow the case-sensitive alphabetical order of the names, so
      // inserting a name shifts every later id by one.
      sKeys.put(0, "_all");
      // Ids 1 to 46 each map to one name; no two ids share a name.
      sKeys.put(1, "benefit");
      sKeys.put(2, "contentData");
      sKeys.put(3, "contentDescription");
      sKeys.put(4, "data");
      sKeys.put(5, "existPaymentResult");
      sKeys.put(6, "hasFocus");
      sKeys.put(7, "isBackToUp");
      sKeys.put(8, "isClosePlayVOD");
      sKeys.put(9, "isEmptyState");
      sKeys.put(10, "isFocus");
      sKeys.put(11, "isFocusOnDevice");
      sKeys.put(12, "isFromHomeItemClick");
      sKeys.put(13, "isLoading");
      sKeys.put(14, "isRemoveMarginBottom");
      sKeys.put(15, "isShow");
      sKeys.put(16, "isSingleReminder");
      sKeys.put(17, "isTVodViewShow");
      sKeys.put(18, "isViewBottom");
      sKeys.put(19, "listCategory");
      sKeys.put(20, "liveTV");
      sKeys.put(21, "menuExitItem");
      // menuExitItem (21) sorts before menuItem (22) because upper-case E comes before upper-case
      // I.
      sKeys.put(22, "menuItem");
      sKeys.put(23, "menuPaymentItem");
      sKeys.put(24, "menuPromotionItem");
      sKeys.put(25, "menuSettingItem");
      sKeys.put(26, "menuVoucherItem");
      sKeys.put(27, "message");
      sKeys.put(28, "model");
      sKeys.put(29, "paymentResult");
      sKeys.put(30, "preOrderReminderInfo");
      sKeys.put(31, "reminderNotificationInfo");
      sKeys.put(32, "ribbonInfo");
      sKeys.put(33, "ribbonItemData");
      sKeys.put(34, "ribbonType");
      sKeys.put(35, "singleReminderData");
      sKeys.put(36, "tVodExpiredTime");
      sKeys.put(37, "tVodInfo");
      sKeys.put(38, "tVodNotificationType");
      sKeys.put(39, "title");
      sKeys.put(40, "titleRestriction");
      sKeys.put(41, "txtDesciption");
      sKeys.put(42, "uiviewmodel");
      sKeys.put(43, "updatedRibbonItemData");
      sKeys.put(44, "userName");
      sKeys.put(45, "viewmodel");
      // Id 46 is the highest; convertBrIdToString returns null for 47 or above.
      sKeys.put(46, "visibilitySettingOrExitMenuItem");
    }
  }

  /**
   * Uses the same nested-class pattern for the tag-to-resource table, so its static block runs on
   * the first getLayoutId call with a non-null tag.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Holds 82 entries, one per layout, the same set as INTERNAL_LAYOUT_ID_LOOKUP. A requested
     * capacity of 82 becomes a table of 128 slots, and with the default 0.75 load factor the
     * resize threshold is 96. All 82 puts therefore fit without a resize.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(82);

    static {
      // Keys are the same strings the switch cases compare against. If a key differs from its case
      // string by even one character, getLayoutId and getDataBinder disagree about that layout.
      sKeys.put("layout/activity_main_0", com.my.app.R.layout.activity_main);
      sKeys.put("layout/auth_qrcode_empty_view_0", com.my.app.R.layout.auth_qrcode_empty_view);
      sKeys.put("layout/button_item_menu_0", com.my.app.R.layout.button_item_menu);
      sKeys.put("layout/custom_search_bar_0", com.my.app.R.layout.custom_search_bar);
      sKeys.put("layout/details_fragment_new_0", com.my.app.R.layout.details_fragment_new);
      sKeys.put("layout/dialog_payment_request_permission_0", com.my.app.R.layout.dialog_payment_request_permission);
      sKeys.put("layout/dialog_screensaver_0", com.my.app.R.layout.dialog_screensaver);
      sKeys.put("layout/episode_0", com.my.app.R.layout.episode);
      // These two keys differ only in "live_stream" against "livestream_holder"; each maps to its
      // own resource id.
      sKeys.put("layout/exo_control_live_stream_layout_0", com.my.app.R.layout.exo_control_live_stream_layout);
      sKeys.put("layout/exo_control_livestream_holder_layout_0", com.my.app.R.layout.exo_control_livestream_holder_layout);
      sKeys.put("layout/fragment_app_login_0", com.my.app.R.layout.fragment_app_login);
      sKeys.put("layout/fragment_avatar_0", com.my.app.R.layout.fragment_avatar);
      sKeys.put("layout/fragment_device_0", com.my.app.R.layout.fragment_device);
      sKeys.put("layout/fragment_dialog_notification_tvod_0", com.my.app.R.layout.fragment_dialog_notification_tvod);
      sKeys.put("layout/fragment_forgot_password_0", com.my.app.R.layout.fragment_forgot_password);
      sKeys.put("layout/fragment_kid_report_0", com.my.app.R.layout.fragment_kid_report);
      sKeys.put("layout/fragment_league_0", com.my.app.R.layout.fragment_league);
      sKeys.put("layout/fragment_limit_content_0", com.my.app.R.layout.fragment_limit_content);
      sKeys.put("layout/fragment_live_and_video_0", com.my.app.R.layout.fragment_live_and_video);
      sKeys.put("layout/fragment_live_stream_0", com.my.app.R.layout.fragment_live_stream);
      sKeys.put("layout/fragment_lobby_0", com.my.app.R.layout.fragment_lobby);
      sKeys.put("layout/fragment_main_login_0", com.my.app.R.layout.fragment_main_login);
      sKeys.put("layout/fragment_my_promotion_0", com.my.app.R.layout.fragment_my_promotion);
      sKeys.put("layout/fragment_onboarding_0", com.my.app.R.layout.fragment_onboarding);
      sKeys.put("layout/fragment_phone_login_0", com.my.app.R.layout.fragment_phone_login);
      sKeys.put("layout/fragment_player_live_new_0", com.my.app.R.layout.fragment_player_live_new);
      sKeys.put("layout/fragment_player_vod_0", com.my.app.R.layout.fragment_player_vod);
      sKeys.put("layout/fragment_profile_input_info_0", com.my.app.R.layout.fragment_profile_input_info);
      sKeys.put("layout/fragment_profile_manager_0", com.my.app.R.layout.fragment_profile_manager);
      sKeys.put("layout/fragment_promotion_0", com.my.app.R.layout.fragment_promotion);
      sKeys.put("layout/fragment_sport_0", com.my.app.R.layout.fragment_sport);
      sKeys.put("layout/fragment_title_restriction_0", com.my.app.R.layout.fragment_title_restriction);
      sKeys.put("layout/fragment_under_construction_0", com.my.app.R.layout.fragment_under_construction);
      sKeys.put("layout/include_back_view_0", com.my.app.R.layout.include_back_view);
      sKeys.put("layout/item_avatar_0", com.my.app.R.layout.item_avatar);
      sKeys.put("layout/item_benefit_0", com.my.app.R.layout.item_benefit);
      sKeys.put("layout/item_benefit_package_0", com.my.app.R.layout.item_benefit_package);
      sKeys.put("layout/item_benefit_special_package_0", com.my.app.R.layout.item_benefit_special_package);
      sKeys.put("layout/item_child_schedule_sport_0", com.my.app.R.layout.item_child_schedule_sport);
      sKeys.put("layout/item_content_limit_0", com.my.app.R.layout.item_content_limit);
      sKeys.put("layout/item_device_0", com.my.app.R.layout.item_device);
      sKeys.put("layout/item_device_name_0", com.my.app.R.layout.item_device_name);
      sKeys.put("layout/item_device_name_footer_0", com.my.app.R.layout.item_device_name_footer);
      sKeys.put("layout/item_empty_text_0", com.my.app.R.layout.item_empty_text);
      sKeys.put("layout/item_episode_video_0", com.my.app.R.layout.item_episode_video);
      sKeys.put("layout/item_gender_0", com.my.app.R.layout.item_gender);
      sKeys.put("layout/item_info_user_0", com.my.app.R.layout.item_info_user);
      sKeys.put("layout/item_kid_profile_report_0", com.my.app.R.layout.item_kid_profile_report);
      sKeys.put("layout/item_league_0", com.my.app.R.layout.item_league);
      // Last entry of the first internal block, matching item_list_login at number 50.
      sKeys.put("layout/item_list_login_0", com.my.app.R.layout.item_list_login);
      // First entry of the second internal block. The map itself is unordered, so this position
      // matters only for keeping the lists easy to compare.
      sKeys.put("layout/item_lobby_0", com.my.app.R.layout.item_lobby);
      sKeys.put("layout/item_onboarding_0", com.my.app.R.layout.item_onboarding);
      sKeys.put("layout/item_option_0", com.my.app.R.layout.item_option);
      sKeys.put("layout/item_profile_restriction_0", com.my.app.R.layout.item_profile_restriction);
      sKeys.put("layout/item_ranking_0", com.my.app.R.layout.item_ranking);
      sKeys.put("layout/item_ranking_header_0", com.my.app.R.layout.item_ranking_header);
      sKeys.put("layout/item_schedule_sport_0", com.my.app.R.layout.item_schedule_sport);
      sKeys.put("layout/item_search_keyword_0", com.my.app.R.layout.item_search_keyword);
      sKeys.put("layout/item_slide_banner_0", com.my.app.R.layout.item_slide_banner);
      sKeys.put("layout/item_user_profile_type_0", com.my.app.R.layout.item_user_profile_type);
      sKeys.put("layout/item_watched_content_0", com.my.app.R.layout.item_watched_content);
      sKeys.put("layout/item_watched_load_more_0", com.my.app.R.layout.item_watched_load_more);
      sKeys.put("layout/item_watched_time_0", com.my.app.R.layout.item_watched_time);
      sKeys.put("layout/layout_award_content_0", com.my.app.R.layout.layout_award_content);
      sKeys.put("layout/layout_content_info_main_view_0", com.my.app.R.layout.layout_content_info_main_view);
      sKeys.put("layout/layout_custom_tvod_trigger_0", com.my.app.R.layout.layout_custom_tvod_trigger);
      sKeys.put("layout/layout_input_text_0", com.my.app.R.layout.layout_input_text);
      sKeys.put("layout/layout_live_info_content_0", com.my.app.R.layout.layout_live_info_content);
      sKeys.put("layout/layout_meta_data_content_0", com.my.app.R.layout.layout_meta_data_content);
      sKeys.put("layout/layout_payment_result_0", com.my.app.R.layout.layout_payment_result);
      sKeys.put("layout/layout_recent_watch_content_0", com.my.app.R.layout.layout_recent_watch_content);
      sKeys.put("layout/layout_resolution_0", com.my.app.R.layout.layout_resolution);
      sKeys.put("layout/layout_slide_item_0", com.my.app.R.layout.layout_slide_item);
      sKeys.put("layout/layout_title_page_0", com.my.app.R.layout.layout_title_page);
      sKeys.put("layout/layout_top_content_0", com.my.app.R.layout.layout_top_content);
      sKeys.put("layout/layout_tvod_expired_time_info_0", com.my.app.R.layout.layout_tvod_expired_time_info);
      sKeys.put("layout/layout_warning_screen_0", com.my.app.R.layout.layout_warning_screen);
      sKeys.put("layout/payment_benefit_view_0", com.my.app.R.layout.payment_benefit_view);
      sKeys.put("layout/payment_result_fail_0", com.my.app.R.layout.payment_result_fail);
      sKeys.put("layout/payment_result_pending_0", com.my.app.R.layout.payment_result_pending);
      sKeys.put("layout/payment_result_type1_0", com.my.app.R.layout.payment_result_type1);
      // Last entry. When a layout is added or renamed, its key here must match the tag string in
      // its switch case, or getLayoutId returns 0 for that tag.
      sKeys.put("layout/warning_msg_tag_view_0", com.my.app.R.layout.warning_msg_tag_view);
    }
  }
}
